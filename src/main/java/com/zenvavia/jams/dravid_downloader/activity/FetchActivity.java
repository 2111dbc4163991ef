/*
 * Gets the quality list for one episode on a background thread and shows it once the result is
 * back on the UI thread. The episode URL is the stored main link, decoded when possible, followed
 * by the folder, uid and ep extras. A tap stores the chosen URL and label in DownloadState and
 * finishes with RESULT_OK.
 */
package com.zenvavia.jams.dravid_downloader.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.app.core.base.BaseActivity;
import b.app.core.base.util.AdConfig;
import b.app.core.base.util.DownloadState;
import b.app.core.base.util.LinkDecoder;
import b.app.core.base.util.PrefsHelper;
import b.app.core.base.util.RemoteConfig;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zenvavia.jams.dravid_downloader.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Shows a banner ad and lists the qualities that the video host, at the stored main link, has
 * for the episode. A tap returns the chosen one to MainActivity.
 */
public class FetchActivity extends BaseActivity {


    public AdView bannerAd;
    public RecyclerView recyclerView;
    public LinearLayout adLayout;
    /**
     * Starts as the stored value and is replaced by the decoded form when decoding succeeds.
     */
    public String mainLink = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch);

        setupBannerAd();

        String folder = getIntent().getStringExtra("folder");
        String uid = getIntent().getStringExtra("uid");
        String ep = getIntent().getStringExtra("ep");

        LinearLayout noData = findViewById(R.id.noData);
        TextView noDataTxt = findViewById(R.id.txtNoData);
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        PrefsHelper.getString(getApplicationContext(), "div", "");
        String videoGetLink = PrefsHelper.getString(getApplicationContext(), "mainLink", "");

        mainLink = videoGetLink;
        // If decoding throws, the stored value is used unchanged.
        try {
            mainLink = LinkDecoder.decode(videoGetLink);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // No separator is added between mainLink and folder, so the main link must end with its
        // own.
        String episodeLink = mainLink + folder + "/" + uid + "/" + ep;
        // The fetch runs on a new thread because Android forbids network access on the main
        // thread, and the views change only inside runOnUiThread because they may only be touched
        // there.
        new Thread(() -> {
            List<String[]> qualities = fetchQualities(episodeLink);
            runOnUiThread(() -> {
                // An empty list covers both a failed fetch and a host that returned no items.
                if (qualities.isEmpty()) {
                    noDataTxt.setText(R.string.no_video_found);
                    noData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setAdapter(new QualityAdapter(qualities));
                }
            });
        }).start();

        findViewById(R.id.layBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.layShare).setOnClickListener(view -> shareApp(view, FetchActivity.this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    /**
     * Reads the host's JSON list of {"quality", "url"} objects. Any failure gives an empty list.
     */
    public static List<String[]> fetchQualities(String link) {
        List<String[]> qualities = new ArrayList<>();
        try (InputStream in = new URL(link).openStream()) {
            // The "\\A" delimiter makes next() return the whole body up to the end of input.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                qualities.add(new String[]{item.getString("quality"), item.getString("url")});
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing drops the items parsed before a later one failed, so callers get either
            // every item or none.
            qualities.clear();
        }
        return qualities;
    }

    public final void setupBannerAd() {

        adLayout = findViewById(R.id.adLayout);
        if (AdConfig.isEnabled(this.getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);

            String adId = RemoteConfig.getString(this.getApplicationContext(), "fbBanner", getResources().getString(R.string.fb_banner_id));

            // This screen uses the 90 dp banner height; the download and help screens use 50 dp.
            bannerAd = new AdView(this, adId, AdSize.BANNER_HEIGHT_90);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(bannerAd);
            bannerAd.loadAd();

        } else {
            adLayout.setVisibility(View.GONE);
        }

    }

    public class QualityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final List<String[]> qualities;

        public QualityAdapter(List<String[]> qualities) {
            this.qualities = qualities;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(FetchActivity.this).inflate(R.layout.adapter_quality, parent, false);
            // The subclass is anonymous because ViewHolder is abstract and these rows need no
            // extra fields.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // quality[0] is the label and quality[1] the URL, in the order fetchQualities builds
            // them.
            String[] quality = qualities.get(position);
            ((TextView) holder.itemView).setText(quality[0]);
            // The choice goes back to MainActivity, which downloads it.
            holder.itemView.setOnClickListener(v -> {
                // The choice goes out through static fields of DownloadState, not through a result
                // Intent, so the receiving screen reads them after RESULT_OK.
                DownloadState.lastUrl = quality[1];
                DownloadState.lastQuality = quality[0];
                setResult(RESULT_OK);
                finish();
            });
        }

        @Override
        public int getItemCount() {
            return qualities.size();
        }
    }
}
