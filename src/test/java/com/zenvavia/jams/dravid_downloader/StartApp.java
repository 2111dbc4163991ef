package com.zenvavia.jams.dravid_downloader;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the app under Robolectric: {@code mvn -q test -Dtest=StartApp}. The video host stub
 * serves one sample episode, and the screen's texts are printed with a link to paste.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File root = Files.createTempDirectory("videohost").toFile();
        Fixtures.addEpisode(root, "sample", "1", "1", 4096, "480", "720");
        HttpServer host = Fixtures.startHost(root);
        Fixtures.prepareDevice();
        Activity activity = Fixtures.launch();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Fixtures.visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        System.out.println("== link to paste: " + Fixtures.link("sample", "1", "Sample Show", "1"));
        host.stop(0);
    }
}
