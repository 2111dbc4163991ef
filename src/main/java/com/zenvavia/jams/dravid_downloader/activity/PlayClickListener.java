/*
 * Row click handler that opens a saved video in an outside player through ACTION_VIEW. When the
 * connection check passes, it may first show the download screen's interstitial on every n-th
 * click. When the ad is shown, the player waits for AdDismissListener; otherwise it opens at once.
 */
package com.zenvavia.jams.dravid_downloader.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import b.app.core.base.util.RemoteConfig;

public class PlayClickListener implements View.OnClickListener {

    public final DownloadActivity.VideoAdapter adapter;
    public final int position;

    public PlayClickListener(DownloadActivity.VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // Unless checkConnection passes, nothing happens, not even a click count.
        if(adapter.downloadActivity.checkConnection( adapter.activity, false)) {
            // Show the interstitial on every n-th play, n taken from the "getDiv1" setting.
            if(RemoteConfig.getClickCount(adapter.activity) % RemoteConfig.getInt(adapter.activity, "getDiv1", 2) == 0) {
                // A missing or not-yet-loaded ad falls back to opening the player directly.
                if(DownloadActivity.getInterstitialAd(adapter.downloadActivity) != null && DownloadActivity.getInterstitialAd(adapter.downloadActivity).isAdLoaded()) {
                    DownloadActivity.showLoadingDialogFor(adapter.downloadActivity);
                    // The listener is set while the loading dialog's 2000 ms delay runs, before
                    // the ad itself is shown.
                    DownloadActivity.getInterstitialAd(adapter.downloadActivity).setAdListener(new AdDismissListener(this));
                } else {
                    launchVideoPlayer();
                }
            } else {
                launchVideoPlayer();
            }
            // The count rises after the choice, so with the default n of 2, counts 4 and 6 try the
            // ad and count 5 does not.
            RemoteConfig.incrementClickCount( adapter.activity);
        }
    }

    public final void launchVideoPlayer() {
        // The row's cover value is used as the data URI that the player opens.
        Uri path = Uri.parse(adapter.videos.get(this.position).getCover());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "video/*");
        // Read permission is granted so the receiving player can open the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        adapter.downloadActivity.startActivity(intent);
    }
}
