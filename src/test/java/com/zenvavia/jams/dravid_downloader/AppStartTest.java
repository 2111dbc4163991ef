/*
 * Launches the main screen once and checks its start-up state. It covers the application class, ad
 * and downloader set-up, the storage permission request, the daily count and reward views, the
 * running gift animation, the banner, and the native ad already placed in the exit dialog.
 * Robolectric runs it on the JVM, and Fixtures does the launch.
 */
package com.zenvavia.jams.dravid_downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.downloader.PRDownloader;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.zenvavia.jams.dravid_downloader.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTodaysCountGiftBannerAndLoadsExitAd() throws Exception {
        MainActivity main = Fixtures.launch();

        assertTrue(Fixtures.app() instanceof YourApplication);
        assertTrue(AudienceNetworkAds.initialized);
        assertTrue(PRDownloader.config.databaseEnabled);
        // The permission prompt shows up as an activity started for a result with the platform's
        // request action, which is how the request is checked here.
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));

        // A fresh start shows 3 downloads left, so the count stays visible and the reward text is
        // hidden.
        assertEquals("3", ((TextView) main.findViewById(R.id.txtCount)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtCount).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txtReward).getVisibility());
        assertTrue(((AnimationDrawable) main.findViewById(R.id.imgGift).getBackground()).isRunning());
        assertTrue(main.<ViewGroup>findViewById(R.id.banner_container).getChildAt(0) instanceof AdView);
        // The exit dialog holds the native ad before it is ever shown.
        assertEquals(main.nativeAdLayout, main.nativeAdView.getParent());
        assertEquals("Advertiser", ((TextView) main.nativeAdView.findViewById(R.id.native_ad_title)).getText().toString());
    }
}
