/*
 * Screen listing the videos already saved in the app's download folder on external storage.
 * onCreate sets up the ads, scans the folder into the videos list, and shows that list through
 * VideoAdapter wrapped by AdapterBuilder. Row clicks go to PlayClickListener and
 * DeleteClickListener, which reach back into this activity through the static helpers. The
 * delete-all control wipes the folder and switches to the empty view. updateEmptyState must run
 * whenever videos changes, so the list, the delete control and the empty message stay in step.
 */
package com.zenvavia.jams.dravid_downloader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import b.app.core.base.BaseActivity;
import b.app.core.base.adapter.AdapterBuilder;
import b.app.core.base.util.AdConfig;
import b.app.core.base.util.FileHelper;
import b.app.core.base.util.RemoteConfig;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.zenvavia.jams.dravid_downloader.R;
import com.zenvavia.jams.dravid_downloader.model.AlbumData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DownloadActivity extends BaseActivity {

    /**
     * One list object shared with VideoAdapter. The adapter and its listeners change it in place,
     * so reassigning the field would split the activity's list from the adapter's.
     */
    public ArrayList<AlbumData> videos = new ArrayList<>();

    public RelativeLayout deleteLayout;
    public LinearLayout noDataLayout;
    public RecyclerView recyclerView;
    /**
     * Kept in a field so the delayed callback in showLoadingDialog can dismiss it.
     */
    public AlertDialog dialog;
    public AdView bannerAd;
    /**
     * Replaced on each loadInterstitial call; PlayClickListener reads it through
     * getInterstitialAd.
     */
    public InterstitialAd interstitialAd;
    public LinearLayout adLayout;

    // Static accessors used by the adapter's listener classes.
    public static void updateEmptyStateFor(DownloadActivity activity) {
        activity.updateEmptyState();
    }

    public static InterstitialAd getInterstitialAd(DownloadActivity activity) {
        return activity.interstitialAd;
    }

    public static void showLoadingDialogFor(DownloadActivity activity) {
        activity.showLoadingDialog();
    }

    public static void loadInterstitialFor(DownloadActivity activity) {
        activity.loadInterstitial();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        setupBannerAd();
        // Unlike the banner, the interstitial is loaded whether or not AdConfig enables ads.
        loadInterstitial();

        deleteLayout = findViewById(R.id.layDelete);
        noDataLayout = findViewById(R.id.noData);
        recyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        // videos must be filled before updateEmptyState, which picks the visible views from its
        // size.
        loadVideos();

        updateEmptyState();

        VideoAdapter adapter = new VideoAdapter(this, videos);
        AdapterBuilder adapterBuilder = AdapterBuilder.AdapterBuilderOptions.with(this.getApplicationContext(), adapter).build();
        recyclerView.setAdapter(adapterBuilder);

        deleteLayout.setOnClickListener(v -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(DownloadActivity.this);
            builder.setMessage(getResources().getString(R.string.delete_all_item));
            builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton("Yes", (dialog, which) -> {

                // The same folder path that loadVideos scans.
                String mCurrentVideoPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.download_video_path) + File.separator;
                File videoFile = new File(mCurrentVideoPath);
                // The contents go first because File.delete removes a directory only when it is
                // empty.
                new FileHelper(videoFile).deleteContents();
                //noinspection ResultOfMethodCallIgnored
                videoFile.delete();

                // The views are switched by hand below, which gives the same result as
                // updateEmptyState for an empty list.
                videos.clear();

                deleteLayout.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            });
            builder.setCancelable(true);
            builder.create().show();

        });

        findViewById(R.id.layBack).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerAd stays null when ads are disabled, so it is checked before destroy.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Shows a dialog with a transparent background for 2000 ms, then dismisses it and shows the
     * interstitial. PlayClickListener calls this only after checking that the ad is loaded.
     */
    public final void showLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.dialog_ad, null);
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // A Handler made here uses the current thread's looper, so the delayed dismiss and show
        // run on the UI thread that called this method.
        new Handler().postDelayed(() -> {
            dialog.dismiss();
            interstitialAd.show();
        }, 2000);

    }

    /**
     * Shows the ad area and loads a 50 dp banner only when AdConfig reports ads enabled. Otherwise
     * the area is hidden and bannerAd stays null.
     */
    public final void setupBannerAd() {

        adLayout = findViewById(R.id.adLayout);
        if (AdConfig.isEnabled(this.getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);

            // The ad unit id comes from the RemoteConfig key "fbBanner", with the string resource
            // as the fallback.
            String adId = RemoteConfig.getString(this.getApplicationContext(), "fbBanner", getResources().getString(R.string.fb_banner_id));

            bannerAd = new AdView(this, adId, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(bannerAd);
            bannerAd.loadAd();

        } else {
            adLayout.setVisibility(View.GONE);
        }

    }

    public final void loadInterstitial() {
        // The id comes from RemoteConfig key "fbInter", with the resource string as the fallback;
        // each call builds and loads a new InterstitialAd.
        String adId = RemoteConfig.getString(this, "fbInter", getResources().getString(R.string.fb_interstitial_id));
        interstitialAd = new InterstitialAd(this, adId);
        interstitialAd.loadAd();
    }

    public final void updateEmptyState() {
        // INVISIBLE keeps the delete control's space in the layout, while GONE on the list frees
        // its space for the empty message.
        if (videos.size() == 0) {
            deleteLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one AlbumData for each matching .mp4 in the download folder, then reverses the list.
     * Nothing is added if the folder is missing or listFiles returns null.
     */
    public final void loadVideos() {
        String mCurrentVideoPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.download_video_path) + File.separator;
        File videoFile = new File(mCurrentVideoPath);
        if (videoFile.exists()) {
            File[] files = videoFile.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {

                    // File names have the form <title>_<quality>vid<subtitle>.mp4, and other files
                    // are skipped.
                    if (!files[i].getName().matches(".*_[^_]*vid[^_]*\\.mp4[^_]*")) {
                        continue;
                    }
                    String file_name_only = files[i].getName().substring(0, files[i].getName().lastIndexOf("_")).replaceAll("_", " ");
                    // Example: "My_Show_720vid3.mp4" gives name "My Show", and "720vid3" splits at
                    // its first "vid" into quality "720" and subtitle "3".
                    String file_subtitle_name_only = files[i].getName().substring(files[i].getName().lastIndexOf("_") + 1, files[i].getName().lastIndexOf(".mp4")).replaceAll("_", " ");

                    // The limit of 2 keeps any later "vid" inside the subtitle, and the name
                    // filter guarantees a "vid" before the last ".mp4", so qualityArray[1] always
                    // exists.
                    String qualityArray[] = file_subtitle_name_only.split("vid", 2);
                    String quality = qualityArray[0];
                    String subtitle = qualityArray[1];

                    // Names that still carry ".mp4.Temp" pass the filter, so partial downloads are
                    // listed but flagged, and their row shows the corrupted label.
                    boolean corrupted = files[i].getName().contains(".mp4.Temp");

                    String duration = "";

                    // duration stays empty when the file can't be read or has no duration
                    // metadata. A null from extractMetadata makes parseLong throw inside the try.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(files[i].getPath(), new HashMap<>());
                        long durationInms = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        duration = formatDuration(durationInms);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Released in finally so the retriever is freed on both paths; a
                            // failure here is only logged.
                            retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    videos.add(new AlbumData(files[i].getName(), files[i].getAbsolutePath(), file_name_only, quality, duration, subtitle, corrupted));
                }
                // listFiles guarantees no order, so the reversal only flips the scan order; it
                // does not sort.
                Collections.reverse(videos);
            }
        }
    }

    /**
     * Turns milliseconds into "mm:ss", or "hh:mm:ss" from one hour up, with hours wrapping at 24.
     * For example, 3725000 ms is 3725 s, giving h=1, m=2, s=5 and "01:02:05", while 65000 ms gives
     * "01:05".
     */
    public String formatDuration(long diff) {

        long second = diff / 1000;
        long s = second % 60;
        long m = (second / 60) % 60;
        long h = (second / (60 * 60)) % 24;

        if (h > 0)
            return String.format("%02d:%02d:%02d", h, m, s);
        else
            return String.format("%02d:%02d", m, s);
    }

    /**
     * Raises each word's first letter and lowercases the rest, but writes the listed short words
     * all lowercase. Empty pieces from repeated spaces are dropped. For example, "the END of it"
     * gives "the End of It".
     */
    public String toTitleCase(String str) {

        String[] words = str.split(" ");
        StringBuilder ret = new StringBuilder();
        List<String> defaultArray = new ArrayList<>(Arrays.asList("a", "an", "the", "of", "up", "is", "by", "and", "on", "in", "to", "from", "if"));

        for (String word : words) {

            if (defaultArray.contains(word.toLowerCase())) {
                ret.append(word.toLowerCase());
                ret.append(" ");
            } else if (!word.isEmpty()) {
                ret.append(Character.toUpperCase(word.charAt(0)));
                ret.append(word.substring(1).toLowerCase());
                ret.append(" ");
            }
        }
        return ret.toString().trim();
    }

    /**
     * Row adapter over the activity's videos list. Each bind creates new delete and play listeners
     * tied to that row's position.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

        public ArrayList<AlbumData> videos;
        public DownloadActivity downloadActivity;
        public Activity activity;

        public VideoAdapter(Activity activity, ArrayList<AlbumData> videos) {
            super();
            this.activity = activity;
            // downloadActivity is always the enclosing activity, whatever was passed in. The
            // listeners use it for dialogs, ads and deletion, and activity is used for inflation
            // and Glide.
            this.downloadActivity = DownloadActivity.this;
            this.videos = videos;
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_video_downloaded, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, final int position) {

            if (videos.get(position).isInterrupted()) {
                holder.corruptedView.setVisibility(View.VISIBLE);
            } else {
                holder.corruptedView.setVisibility(View.GONE);
            }

            String titleCase = toTitleCase(videos.get(position).getTitle());
            // toTitleCase leaves a leading listed word lowercase, so the first letter is raised
            // again here: "the end" becomes "the End", then "The End".
            String title = titleCase.isEmpty() ? titleCase : titleCase.substring(0, 1).toUpperCase() + titleCase.substring(1);
            holder.titleView.setText(title + " - " + videos.get(position).getQuality());

            holder.durationView.setText(videos.get(position).getDuration());
            holder.subtitleView.setText("Episode " + videos.get(position).getSubtitle());

            Glide.with(activity).load(videos.get(position).getCover())
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.thumbnailView);

            // A rebind creates new listeners, so each one's stored position matches the row it was
            // bound to at that time.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
            holder.itemLayout.setOnClickListener(new PlayClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnailView;

            public ImageView deleteButton;

            public LinearLayout itemLayout;

            public TextView titleView;

            public TextView subtitleView;

            public TextView durationView;

            public TextView corruptedView;

            public VideoViewHolder(View itemView) {
                super(itemView);

                thumbnailView = itemView.findViewById(R.id.ivThumbVideo);
                deleteButton = itemView.findViewById(R.id.txtLanguageTitle);
                itemLayout = itemView.findViewById(R.id.mainLayout);
                titleView = itemView.findViewById(R.id.txtTitle);
                subtitleView = itemView.findViewById(R.id.txtSubTitle);
                durationView = itemView.findViewById(R.id.txtDuration);
                corruptedView = itemView.findViewById(R.id.txtCorrupted);

            }
        }
    }

}
