/*
 * Help screen showing the daily download allowance, read from the "downloadCount" preference with
 * 3 as the default, under a 50 dp banner that appears only when AdConfig enables ads. The back and
 * share buttons call onBackPressed and shareApp, and the banner is destroyed along with the
 * activity.
 */
package com.zenvavia.jams.dravid_downloader.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.app.core.base.BaseActivity;
import b.app.core.base.util.AdConfig;
import b.app.core.base.util.PrefsHelper;
import b.app.core.base.util.RemoteConfig;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zenvavia.jams.dravid_downloader.R;

public class HelpActivity extends BaseActivity {

    public TextView countView;
    public AdView bannerAd;
    public LinearLayout adLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        setupBannerAd();

        countView = findViewById(R.id.txtCount);

        // The number is only shown here; nothing on this screen enforces it.
        int perDayCount = PrefsHelper.getInt(this.getApplicationContext(), "downloadCount", 3);

        countView.setText("You can download " + perDayCount + " videos per day.");

        findViewById(R.id.layBack).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.layShare).setOnClickListener(view -> shareApp(view, HelpActivity.this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerAd is null when ads are disabled, so it is checked before destroy.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    public final void setupBannerAd() {

        adLayout = findViewById(R.id.adLayout);
        if (AdConfig.isEnabled(this.getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);

            String adId = RemoteConfig.getString(this.getApplicationContext(), "fbBanner", getResources().getString(R.string.fb_banner_id));

            bannerAd = new AdView(this, adId, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(bannerAd);
            bannerAd.loadAd();

        } else {
            adLayout.setVisibility(View.GONE);
        }

    }

}
