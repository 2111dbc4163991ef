package com.zenvavia.jams.dravid_downloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import b.app.core.base.BaseActivity;
import b.app.core.base.util.PrefsHelper;
import videohost.VideoHost;

/** What the start and the tests share: the device, the video host, links and the screen's texts. */
public class Fixtures {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A device with its external storage mounted (Robolectric's default is removed), which the user let the app write to. */
    public static void prepareDevice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static File downloadDir() {
        return new File(Environment.getExternalStorageDirectory(), app().getString(R.string.download_video_path));
    }

    /** Starts the video host over {@code root} and points the mainLink setting at it. */
    public static HttpServer startHost(File root) throws Exception {
        HttpServer server = VideoHost.start(root, 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        PrefsHelper.prefs(app()).edit().putString("mainLink", encode(base)).commit();
        return server;
    }

    /** Writes {@code <root>/<folder>/<uid>/<ep>/<quality>.mp4} of {@code size} bytes for each quality. */
    public static void addEpisode(File root, String folder, String uid, String ep, int size, String... qualities) throws Exception {
        File dir = new File(root, folder + "/" + uid + "/" + ep);
        dir.mkdirs();
        for (String quality : qualities) {
            byte[] bytes = new byte[size];
            for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 31 + quality.hashCode());
            Files.write(new File(dir, quality + ".mp4").toPath(), bytes);
        }
    }

    /** The pasted link: Base64 of folder@uid@title@episode, title and episode Base64 again. */
    public static String link(String folder, String uid, String title, String episode) {
        return encode(folder + "@" + uid + "@" + encode(title) + "@" + encode(episode));
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Starts the launcher activity that the manifest names. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseActivity> T launch() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open((Class<T>) Class.forName(launch.getComponent().getClassName()), launch);
    }

    /** Builds the screen for an intent that the app started, as the system would. */
    public static <T extends BaseActivity> T open(Class<T> cls, Intent started) {
        T activity = Robolectric.buildActivity(cls, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Idles the main looper until the condition holds (background threads post to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Lays out a list so that its rows exist as views. */
    public static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The texts of the shown text views below {@code view}, in screen order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
