/*
 * Application entry point that starts the Audience Network ad SDK and then PRDownloader, with its
 * database enabled, before any activity is created.
 */
package com.zenvavia.jams.dravid_downloader;

import android.app.Application;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

import com.facebook.ads.AudienceNetworkAds;

public class YourApplication extends Application {

    public void onCreate() {
        super.onCreate();

        AudienceNetworkAds.initialize(this);

        PRDownloaderConfig.Builder builder = PRDownloaderConfig.newBuilder();
        builder.setDatabaseEnabled( true);
        PRDownloader.initialize(this, builder.build());
    }

}
