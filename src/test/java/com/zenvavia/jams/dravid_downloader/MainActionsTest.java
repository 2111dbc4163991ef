/*
 * Tests the main screen's buttons under Robolectric. Each test launches the manifest's launcher
 * activity on a prepared device, clicks views by id, and reads the intents the activity started
 * from its shadow. Tests also check dialogs, toasts and the click counter kept in preferences.
 * That counter drives an ad gate: with the count starting at 0, the first gated click shows the ad
 * dialog and the second opens its screen at once. Tests that want a screen opened directly
 * therefore preset clickCount to 1 first.
 */
package com.zenvavia.jams.dravid_downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zenvavia.jams.dravid_downloader.activity.FetchActivity;
import com.zenvavia.jams.dravid_downloader.activity.HelpActivity;
import com.zenvavia.jams.dravid_downloader.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import b.app.core.base.BaseActivity;
import b.app.core.base.util.DownloadState;
import b.app.core.base.util.PrefsHelper;
import b.app.core.base.util.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class MainActionsTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        Fixtures.prepareDevice();
        main = Fixtures.launch();
    }

    /**
     * Robolectric removes the intent it returns from the activity's queue, and returns null when
     * none is left, so each call reads the next start in click order.
     */
    Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    void click(int id) {
        main.findViewById(id).performClick();
    }

    @Test
    public void pasteFromClipboardAndClear() {
        click(R.id.btnPaste);
        // With nothing on the clipboard, paste leaves the field empty.
        assertEquals("", main.linkEditText.getText().toString());

        String link = Fixtures.link("shows", "1", "Title", "2");
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", link));
        click(R.id.btnPaste);
        assertEquals(link, main.linkEditText.getText().toString());

        click(R.id.btnCancel);
        assertEquals("", main.linkEditText.getText().toString());
    }

    @Test
    public void rateShareMoreAndRequestStartTheirIntents() {
        click(R.id.btnRate);
        Intent rate = started(main);
        assertEquals("market://details?id=com.zenvavia.jams.dravid_downloader", rate.getDataString());
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        click(R.id.btnShare);
        Intent share = started(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(BaseActivity.STORE_LINK + main.getPackageName()));

        click(R.id.btnMore);
        assertEquals("market://search?q=pub:" + main.getString(R.string.developer_name), started(main).getDataString());

        click(R.id.btnRequest);
        Intent request = started(main);
        assertEquals(Intent.ACTION_SENDTO, request.getAction());
        assertEquals("mailto:" + main.getString(R.string.request_email), request.getDataString());
    }

    @Test
    public void interstitialGateShowsTheAdOnEveryOtherClick() {
        click(R.id.btnHelp);
        assertTrue(main.adDialog.isShowing());
        assertNull(started(main));
        // The ad dialog holds the screen back until the main looper's clock moves on; after 2
        // seconds the help screen has started and the dialog is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HelpActivity.class.getName(), started(main).getComponent().getClassName());
        assertFalse(main.adDialog.isShowing());

        click(R.id.btnHelp);
        assertEquals(HelpActivity.class.getName(), started(main).getComponent().getClassName());
        // Two clicks from a count of 0 leave it at 2.
        assertEquals(2, RemoteConfig.getClickCount(main));
    }

    @Test
    public void withoutConnectionNothingOpensAndTheUserIsTold() {
        // Count 1 lets this click pass the gate, so FetchActivity starts at once and its intent
        // can be answered below.
        PrefsHelper.putInt(main, "clickCount", 1);
        main.linkEditText.setText(Fixtures.link("shows", "1", "Title", "2"));
        click(R.id.btnDownloading);
        Intent fetch = started(main);
        // The network goes away only after the fetch screen has started, so the missing connection
        // is seen when its result comes back.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // Gives the result a URL to act on; with no network the app shows a toast and creates no
        // downloading dialog.
        DownloadState.lastUrl = "http://127.0.0.1:1/a.mp4";
        shadowOf(main).receiveResult(fetch, Activity.RESULT_OK, null);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(main.downloadingDialog);

        click(R.id.btnHelp);
        assertNull(started(main));
        // The count stays at 2 from the download click: a click made offline starts nothing and is
        // not counted.
        assertEquals(2, RemoteConfig.getClickCount(main));
    }

    @Test
    public void backAsksBeforeExiting() {
        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());
        main.exitDialog.findViewById(R.id.tvRate).performClick();
        // Rate in the exit dialog opens the store page for this package.
        assertEquals("market://details?id=" + main.getPackageName(), started(main).getDataString());

        main.exitDialog.findViewById(R.id.tvNegative).performClick();
        assertFalse(main.exitDialog.isShowing());
        // Negative closes the dialog and keeps the activity; only positive, after a second back,
        // finishes it.
        assertFalse(main.isFinishing());

        main.onBackPressed();
        main.exitDialog.findViewById(R.id.tvPositive).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void fetchAndHelpScreensShareAndGoBack() {
        // From count 1, as above, the next gated click opens its screen without the ad.
        PrefsHelper.putInt(main, "clickCount", 1);
        // Both screens are built before the loop; each must start a share intent and finish on
        // back.
        for (BaseActivity screen : new BaseActivity[]{
                Fixtures.open(FetchActivity.class, new Intent(main, FetchActivity.class)),
                Fixtures.open(HelpActivity.class, new Intent(main, HelpActivity.class))}) {
            screen.findViewById(R.id.layShare).performClick();
            assertEquals(Intent.ACTION_SEND, started(screen).getAction());
            screen.findViewById(R.id.layBack).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
