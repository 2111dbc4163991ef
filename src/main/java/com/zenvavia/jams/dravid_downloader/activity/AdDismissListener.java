/*
 * Interstitial callback for a play click: when the ad is closed, it loads a new interstitial for
 * the download screen and then opens the video chosen by the held PlayClickListener. The other
 * callbacks do nothing.
 */
package com.zenvavia.jams.dravid_downloader.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class AdDismissListener implements InterstitialAdListener {
    public final PlayClickListener playListener;

    public AdDismissListener(PlayClickListener playListener) {
        this.playListener = playListener;
    }

    public void onInterstitialDismissed(Ad ad) {
        // Loading replaces the activity's interstitialAd field, so the next qualifying play checks
        // the new instance.
        DownloadActivity.loadInterstitialFor(this.playListener.adapter.downloadActivity);
        this.playListener.launchVideoPlayer();
    }

    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }
}
