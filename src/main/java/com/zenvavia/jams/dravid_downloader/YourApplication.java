package com.zenvavia.jams.dravid_downloader;

import android.app.Application;

import b.c.g;
import b.c.h;

import com.facebook.ads.AudienceNetworkAds;

public class YourApplication extends Application {

    public void onCreate() {
        super.onCreate();

        // Initialises the ads SDK once per process, before any activity creates an ad view.
        AudienceNetworkAds.initialize(this);

        h.b_2 builder = h.f();
        builder.a( true);
        g.a(this, builder.a());
    }

}
