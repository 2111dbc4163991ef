package com.zenvavia.jams.dravid_downloader.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.app.core.base.BaseActivity;
import b.app.core.base.util.AdConfig;
import b.app.core.base.util.LinkDecoder;
import b.app.core.base.util.PrefsHelper;
import b.app.core.base.util.RemoteConfig;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zenvavia.jams.dravid_downloader.R;

/**
 * Shows a banner ad and reads the stored main link, decoding it when that succeeds.
 */
public class FetchActivity extends BaseActivity {


    public AdView bannerAd;
    public RecyclerView recyclerView;
    public LinearLayout adLayout;
    public String mainLink = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch);

        setupBannerAd();

        getIntent().getStringExtra("folder");
        getIntent().getStringExtra("uid");
        getIntent().getStringExtra("ep");

        LinearLayout noData = findViewById(R.id.noData);
        TextView noDataTxt = findViewById(R.id.txtNoData);
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        PrefsHelper.getString(getApplicationContext(), "div", "");
        // The default is empty when "mainLink" has never been stored.
        String videoGetLink = PrefsHelper.getString(getApplicationContext(), "mainLink", "");

        // The raw stored value is assigned first, so mainLink keeps it if decoding throws.
        mainLink = videoGetLink;
        try {
            mainLink = LinkDecoder.decode(videoGetLink);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        findViewById(R.id.layBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.layShare).setOnClickListener(view -> shareApp(view, FetchActivity.this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerAd stays null when ads are disabled, hence the null check.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    public final void setupBannerAd() {

        adLayout = findViewById(R.id.adLayout);
        // When ads are disabled, the whole ad area is hidden and no AdView is created.
        if (AdConfig.isEnabled(this.getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);

            String adId = RemoteConfig.getString(this.getApplicationContext(), "fbBanner", getResources().getString(R.string.fb_banner_id));

            // This screen uses the 90 dp banner height.
            bannerAd = new AdView(this, adId, AdSize.BANNER_HEIGHT_90);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(bannerAd);
            bannerAd.loadAd();

        } else {
            adLayout.setVisibility(View.GONE);
        }

    }

}
