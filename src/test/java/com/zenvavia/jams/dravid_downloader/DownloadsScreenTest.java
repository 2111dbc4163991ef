/*
 * Drives the downloads screen, opened from the main screen's button, over a folder holding one
 * finished file and one unfinished ".Temp" file. It checks the listed titles, episodes, durations
 * and unfinished marker, plays a file through an interstitial, deletes files one at a time or all
 * at once after confirming, and skips names outside the pattern. A test content provider under the
 * "media" authority records media store deletions in MediaStoreRows.deleted, which setUp clears
 * first.
 */
package com.zenvavia.jams.dravid_downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jams.dravid_downloader.activity.DownloadActivity;
import com.zenvavia.jams.dravid_downloader.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.List;

import b.app.core.base.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class DownloadsScreenTest {
    File done;
    File part;
    DownloadActivity screen;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Fixtures.prepareDevice();
        MediaStoreRows.deleted.clear();
        // Registers MediaStoreRows for the "media" authority, so media store deletes reach it and
        // are recorded.
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        File dir = Fixtures.downloadDir();
        dir.mkdirs();
        // Named as MainActivity names them; the second never finished.
        done = new File(dir, "the_long_night_720vid5.mp4");
        part = new File(dir, "my_show_480vid12.mp4.Temp");
        done.createNewFile();
        part.createNewFile();
        // 3725000 ms is 1 h 2 min 5 s, which the row shows as "01:02:05".
        ShadowMediaMetadataRetriever.addMetadata(done.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
    }

    /** Opens the downloads screen from the main screen's button, past the interstitial gate. */
    void open() throws Exception {
        MainActivity main = Fixtures.launch();
        // An odd click count opens the screen with no interstitial first.
        PrefsHelper.putInt(main, "clickCount", 1);
        main.findViewById(R.id.btnDownloads).performClick();
        screen = Fixtures.open(DownloadActivity.class, shadowOf(main).getNextStartedActivity());
        // Lays out the list so that its rows exist as children.
        list = Fixtures.layOut(screen.recyclerView);
    }

    String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Clicks a button of the latest alert dialog, then runs the queued main-thread work so the
     * screen updates.
     */
    void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean empty() {
        // Empty means the no-data view is shown and the list is gone.
        return screen.findViewById(R.id.noData).getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE;
    }

    @Test
    public void listsPlaysAndDeletesOneByOne() throws Exception {
        open();
        assertEquals(2, list.getChildCount());
        // The folder listing fixes no order, so the row whose title starts with "The" is located
        // first.
        int first = text(0, R.id.txtTitle).startsWith("The") ? 0 : 1;
        // "the_long_night_720vid5.mp4" becomes "The Long Night - 720" and "Episode 5": underscores
        // become spaces and each word is capitalized.
        assertEquals("The Long Night - 720", text(first, R.id.txtTitle));
        assertEquals("Episode 5", text(first, R.id.txtSubTitle));
        assertEquals("01:02:05", text(first, R.id.txtDuration));
        assertEquals(View.GONE, list.getChildAt(first).findViewById(R.id.txtCorrupted).getVisibility());
        assertEquals("My Show - 480", text(1 - first, R.id.txtTitle));
        assertEquals("Episode 12", text(1 - first, R.id.txtSubTitle));
        // The ".Temp" file is marked as unfinished.
        assertEquals(View.VISIBLE, list.getChildAt(1 - first).findViewById(R.id.txtCorrupted).getVisibility());

        // The even click count shows the interstitial before the player.
        list.getChildAt(first).findViewById(R.id.mainLayout).performClick();
        assertTrue(screen.dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(Uri.parse(done.getAbsolutePath()), play.getData());

        list.getChildAt(first).findViewById(R.id.txtLanguageTitle).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Answering no keeps the file.
        assertTrue(done.exists());

        list.getChildAt(first).findViewById(R.id.txtLanguageTitle).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(done.exists());
        // Exactly one media store delete, selected by the _data column and the file's path.
        assertEquals(List.of("content://media/external/file _data=? " + done.getAbsolutePath()), MediaStoreRows.deleted);
        Fixtures.layOut(list);
        assertEquals(1, list.getChildCount());
        assertEquals("My Show - 480", text(0, R.id.txtTitle));

        list.getChildAt(0).findViewById(R.id.txtLanguageTitle).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(part.exists());
        // Deleting the last row shows the empty view and makes the delete-all button invisible.
        assertTrue(empty());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.layDelete).getVisibility());
    }

    @Test
    public void deleteAllAfterConfirming() throws Exception {
        open();
        screen.findViewById(R.id.layDelete).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(done.exists() && part.exists());

        screen.findViewById(R.id.layDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Deleting all removes the folder itself, and the screen then shows as empty.
        assertFalse(Fixtures.downloadDir().exists());
        assertTrue(empty());

        screen.findViewById(R.id.layBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherFilesAreSkippedAndEmptyTitlesListed() throws Exception {
        done.delete();
        part.delete();
        // None of these fit name_<quality>vid<n>.mp4: no underscore, no "vid", or another
        // extension.
        for (String name : new String[]{"notes", "clip.mp4", "clip_720.mp4", "clip_720vid5.mkv"}) {
            new File(Fixtures.downloadDir(), name).createNewFile();
        }
        // A title with no Latin letters or digits, and a name with nothing after the quality.
        new File(Fixtures.downloadDir(), "_720vid5.mp4").createNewFile();
        // A double underscore still gives "My Show", and with no number after "vid" the episode
        // text is "Episode ".
        new File(Fixtures.downloadDir(), "my__show_480vid.mp4").createNewFile();
        open();
        assertEquals(2, list.getChildCount());
        // The empty title gives " - 720", so its row starts with a space.
        int first = text(0, R.id.txtTitle).startsWith(" ") ? 0 : 1;
        assertEquals(" - 720", text(first, R.id.txtTitle));
        assertEquals("Episode 5", text(first, R.id.txtSubTitle));
        assertEquals("My Show - 480", text(1 - first, R.id.txtTitle));
        assertEquals("Episode ", text(1 - first, R.id.txtSubTitle));
    }

    @Test
    public void emptyFolderShowsNoData() throws Exception {
        done.delete();
        part.delete();
        open();
        assertTrue(empty());
    }
}
