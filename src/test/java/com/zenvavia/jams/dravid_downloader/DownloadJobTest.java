/*
 * Runs the download path end to end on the JVM against a local HTTP server that serves a temporary
 * folder. A pasted link passes the interstitial gate to the fetch screen, and the chosen quality
 * comes back through DownloadState. The main screen then downloads into the download folder,
 * spends one from the daily count and clears the link. Other tests cover refused links, the daily
 * limit, an existing file, missing storage, a failed request and cancelling. setUp builds the
 * episode and the server before the launch, and tearDown stops the server.
 */
package com.zenvavia.jams.dravid_downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zenvavia.jams.dravid_downloader.activity.FetchActivity;
import com.zenvavia.jams.dravid_downloader.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;

import b.app.core.base.util.DownloadState;
import b.app.core.base.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    @Rule
    public TemporaryFolder hostRoot = new TemporaryFolder();
    HttpServer host;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Episode 7 of show 42 under "shows" with qualities 480 and 720, stored as
        // shows/42/7/<quality>.mp4.
        Fixtures.addEpisode(hostRoot.getRoot(), "shows", "42", "7", 5000, "480", "720");
        host = Fixtures.startHost(hostRoot.getRoot());
        Fixtures.prepareDevice();
        main = Fixtures.launch();
    }

    @After
    public void tearDown() {
        host.stop(0);
    }

    /**
     * Expected saved name: for title "My Show!", quality 720 and episode 7 it is
     * "my_show_720vid7.mp4".
     */
    File target(String quality) {
        return new File(Fixtures.downloadDir(), "my_show_" + quality + "vid7.mp4");
    }

    String count() {
        return ((TextView) main.findViewById(R.id.txtCount)).getText().toString();
    }

    void clickDownload(String link) {
        main.linkEditText.setText(link);
        main.findViewById(R.id.btnDownloading).performClick();
    }

    /** Clicks Download on an odd click count, so that no interstitial comes first. */
    void returnFromFetch(String url, String quality) {
        returnFromFetch("7", url, quality);
    }

    /**
     * Stands in for the fetch screen without opening it: DownloadState is set directly, and then
     * the saved intent is answered with RESULT_OK.
     */
    void returnFromFetch(String episode, String url, String quality) {
        PrefsHelper.putInt(main, "clickCount", 1);
        clickDownload(Fixtures.link("shows", "42", "My Show!", episode));
        Intent fetch = shadowOf(main).getNextStartedActivityForResult().intent;
        // The main screen reads the url and quality from these statics rather than from the result
        // data, which is why null data is enough.
        DownloadState.lastUrl = url;
        DownloadState.lastQuality = quality;
        shadowOf(main).receiveResult(fetch, Activity.RESULT_OK, null);
    }

    @Test
    public void linkToChosenQualityToDownloadedFile() throws Exception {
        clickDownload(Fixtures.link("shows", "42", "My Show!", "7"));
        // The first click passes the interstitial gate: its dialog, then the ad, then the screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Two seconds covers the dialog's delay and the ad, after which the fetch screen is
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent fetchIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FetchActivity.class.getName(), fetchIntent.getComponent().getClassName());

        FetchActivity fetch = Fixtures.open(FetchActivity.class, fetchIntent);
        RecyclerView list = fetch.recyclerView;
        // The qualities load in the background, so the test waits until the adapter is set.
        Fixtures.await(() -> list.getAdapter() != null);
        // Lays out the list so that its rows exist as children.
        Fixtures.layOut(list);
        assertEquals("480", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("720", ((TextView) list.getChildAt(1)).getText().toString());
        // Choosing the second row (720) finishes the fetch screen with RESULT_OK.
        list.getChildAt(1).performClick();
        assertTrue(fetch.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fetch).getResultCode());

        shadowOf(main).receiveResult(fetchIntent, Activity.RESULT_OK, null);
        assertTrue(main.downloadingDialog.isShowing());
        // The count drops from 3 to 2 only when the download completes, so waiting on the text
        // waits for the whole job.
        Fixtures.await(() -> count().equals("2"));

        // The saved file matches the served one byte for byte, and the ".Temp" file used while
        // downloading is gone.
        assertArrayEquals(Files.readAllBytes(new File(hostRoot.getRoot(), "shows/42/7/720.mp4").toPath()), Files.readAllBytes(target("720").toPath()));
        assertFalse(new File(target("720") + ".Temp").exists());
        assertEquals(2, PrefsHelper.getInt(main, "count", 0));
        assertFalse(main.downloadingDialog.isShowing());
        assertEquals("Successfully Downloaded", ShadowToast.getTextOfLatestToast());
        // The saved path is passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(main.filePath));
        assertEquals("", main.linkEditText.getText().toString());
    }

    @Test
    public void episodeWithSeparatorsStaysInTheFolder() throws Exception {
        // The episode "../../7" must not leave the folder: its slashes are dropped and its dots
        // kept, so the file is "my_show_720vid....7.mp4".
        returnFromFetch("../../7", "http://127.0.0.1:" + host.getAddress().getPort() + "/shows/42/7/720.mp4", "720");
        assertEquals(Fixtures.downloadDir(), new File(main.filePath).getParentFile());
        Fixtures.await(() -> count().equals("2"));
        assertTrue(new File(Fixtures.downloadDir(), "my_show_720vid....7.mp4").exists());
    }

    @Test
    public void fetchWithNoQualitiesShowsNoData() throws Exception {
        // The host has no files for episode 8, so the fetch screen shows its no-data view and
        // never sets an adapter.
        Intent intent = new Intent(main, FetchActivity.class).putExtra("folder", "shows").putExtra("uid", "42").putExtra("ep", "8");
        FetchActivity fetch = Fixtures.open(FetchActivity.class, intent);
        Fixtures.await(() -> fetch.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        assertEquals(fetch.getString(R.string.no_video_found), ((TextView) fetch.findViewById(R.id.txtNoData)).getText().toString());
        assertNull(fetch.recyclerView.getAdapter());
    }

    @Test
    public void refusedLinksAndLimits() {
        clickDownload("");
        assertEquals("Please paste link first", ShadowToast.getTextOfLatestToast());

        // Valid Base64 without the link's separators is refused as a wrong link.
        clickDownload(Fixtures.encode("no separators here"));
        assertEquals("Wrong link pasted", ShadowToast.getTextOfLatestToast());

        // With none left, the download is refused before any screen starts, and nextAction stays
        // 0.
        PrefsHelper.putInt(main, "count", 0);
        clickDownload(Fixtures.link("shows", "42", "My Show!", "7"));
        assertEquals("You reached daily limit", ShadowToast.getTextOfLatestToast());
        assertEquals(0, main.nextAction);
    }

    @Test
    public void existingFileOrMissingCardDownloadsNothing() throws Exception {
        // A one-byte file at the target name counts as already downloaded, so the URL is never
        // requested.
        target("720").getParentFile().mkdirs();
        Files.write(target("720").toPath(), new byte[]{1});
        returnFromFetch("http://127.0.0.1:1/unused.mp4", "720");
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Quality 480 avoids the existing file, so the storage check decides: no dialog is created
        // and the count stays 3.
        returnFromFetch("http://127.0.0.1:1/unused.mp4", "480");
        assertEquals("SD Card not found", ShadowToast.getTextOfLatestToast());
        assertNull(main.downloadingDialog);
        assertEquals("3", count());
    }

    @Test
    public void failedDownloadToastsAndSpendsNothing() throws Exception {
        // The host has no 1080 file, so the request fails.
        String missing = "http://127.0.0.1:" + host.getAddress().getPort() + "/shows/42/7/1080.mp4";
        returnFromFetch(missing, "1080");
        Fixtures.await(() -> !main.downloadingDialog.isShowing());
        // The error toast is the string plus a trailing space; the count stays 3 and no file is
        // left behind.
        assertEquals(main.getString(R.string.some_error_occurred) + " ", ShadowToast.getTextOfLatestToast());
        assertEquals("3", count());
        assertFalse(target("1080").exists());
    }

    @Test
    public void cancelStopsTheDownloadAndSpendsOne() throws Exception {
        // A server that accepts and never answers keeps the download running.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The socket accepts the connection but never answers, so the download is still
            // running when Cancel is clicked.
            returnFromFetch("http://127.0.0.1:" + silent.getLocalPort() + "/slow.mp4", "720");
            main.downloadingDialog.findViewById(R.id.btnCancel).performClick();
            // Cancelling still spends one download: 3 becomes 2.
            Fixtures.await(() -> count().equals("2"));
        }
        assertFalse(main.downloadingDialog.isShowing());
        assertEquals("", main.linkEditText.getText().toString());
        // Neither the partial file nor the final file remains.
        assertFalse(new File(target("720") + ".Temp").exists());
        assertFalse(target("720").exists());
    }
}
