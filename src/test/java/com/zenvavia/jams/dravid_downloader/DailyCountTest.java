/*
 * Covers the daily download allowance on the main screen: how the stored count and last-check day
 * decide what is shown, how a rewarded ad refills a spent allowance, and how the help and status
 * screens read the same settings. Each test writes "lastCheck" and "count" before launching, so
 * the launch itself makes the day check.
 */
package com.zenvavia.jams.dravid_downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.RewardedVideoAd;
import com.zenvavia.jams.dravid_downloader.activity.HelpActivity;
import com.zenvavia.jams.dravid_downloader.activity.MainActivity;
import com.zenvavia.jams.dravid_downloader.activity.StatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import b.app.core.base.BaseActivity;
import b.app.core.base.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class DailyCountTest {
    /**
     * Day of the month, which is compared with the stored "lastCheck"; any other stored day counts
     * as a new day.
     */
    final int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    @Before
    public void setUp() {
        Fixtures.prepareDevice();
    }

    /**
     * Both values are stored before the launch, so they are in place when the screen reads them at
     * start.
     */
    MainActivity launchWith(int lastCheckDay, int count) throws Exception {
        PrefsHelper.putInt(Fixtures.app(), "lastCheck", lastCheckDay);
        PrefsHelper.putInt(Fixtures.app(), "count", count);
        return Fixtures.launch();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rewardedAdRefillsTheSpentCount() throws Exception {
        // With none left, the reward button replaces the count.
        MainActivity main = launchWith(today, 0);
        assertEquals(View.VISIBLE, main.rewardView.getVisibility());
        assertEquals(View.GONE, main.countTextView.getVisibility());

        main.rewardView.performClick();
        assertTrue(main.adDialog.isShowing());
        // Advancing the main looper two seconds runs the delayed work queued by the click, after
        // which the reward has been granted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("3", text(main, R.id.txtCount));
        assertEquals(View.VISIBLE, main.countTextView.getVisibility());
        assertEquals(View.GONE, main.rewardView.getVisibility());
        // The refill is saved, not only displayed.
        assertEquals(3, PrefsHelper.getInt(main, "count", 0));
    }

    @Test
    public void rotatingWhileTheAdDialogShowsDoesNotCrash() throws Exception {
        MainActivity main = launchWith(today, 0);
        main.rewardView.performClick();
        // recreate destroys this instance while the ad dialog is open; the delayed work then has
        // to run against a destroyed activity without throwing.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(main.isDestroyed());
    }

    @Test
    public void noRewardedAdLoadedAsksToWait() throws Exception {
        MainActivity main = launchWith(today, 0);
        // Swapping in an ad that never loaded takes the not-ready branch, so the reward button
        // stays.
        main.rewardedVideoAd = new RewardedVideoAd(main, "unloaded");
        main.rewardView.performClick();
        assertEquals("Try again after some time", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.rewardView.getVisibility());
    }

    @Test
    public void newDayResetsToTheSettingAndSameDayKeepsTheCount() throws Exception {
        PrefsHelper.putInt(Fixtures.app(), "downloadCount", 5);
        // today % 28 + 1 is always a valid day other than today: day 5 gives 6, day 28 gives 1,
        // day 31 gives 4. That counts as a new day, so the stored 1 is replaced by the setting 5.
        assertEquals("5", text(launchWith(today % 28 + 1, 1), R.id.txtCount));
        assertEquals("1", text(launchWith(today, 1), R.id.txtCount));
        // A first start ever counts as a new day.
        assertEquals("5", text(launchWith(0, 1), R.id.txtCount));
    }

    <T extends BaseActivity> T openFromMain(int button, Class<T> cls) throws Exception {
        MainActivity main = Fixtures.launch();
        // An odd click count lets the button open its screen with no interstitial first.
        PrefsHelper.putInt(main, "clickCount", 1);
        main.findViewById(button).performClick();
        // Builds the target screen from the intent the main screen started.
        return Fixtures.open(cls, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void helpAndStatusShowTheSettings() throws Exception {
        PrefsHelper.putInt(Fixtures.app(), "downloadCount", 4);
        HelpActivity help = openFromMain(R.id.btnHelp, HelpActivity.class);
        // The help text shows "downloadCount", the daily limit setting.
        assertEquals("You can download 4 videos per day.", text(help, R.id.txtCount));

        // A same-day lastCheck keeps the stored count of 2, which the status screen then shows.
        PrefsHelper.putInt(Fixtures.app(), "lastCheck", today);
        PrefsHelper.putInt(Fixtures.app(), "count", 2);
        StatusActivity status = openFromMain(R.id.btnStatus, StatusActivity.class);
        assertEquals("Downloads left today: 2", text(status, R.id.txtCount));
        status.findViewById(R.id.layBack).performClick();
        assertTrue(status.isFinishing());
    }
}
