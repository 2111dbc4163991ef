// Replacement for the PRDownloader library, which no registry here serves: called members only.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One download. It writes to {@code <file>.Temp} and renames that on completion; a pause keeps
 * the part, and resuming asks the server for the rest with a Range request; a cancel deletes it.
 */
public class DownloadRequest implements Runnable {
    private static final AtomicInteger nextId = new AtomicInteger();

    private final String url;
    private final File file;
    private final File tempFile;
    private int id;
    private volatile Status status = Status.QUEUED;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    public DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
        this.tempFile = new File(dirPath, fileName + ".Temp");
    }

    /** The request is built as it is made. */
    public DownloadRequest build() {
        return this;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        // The id here comes from a counter, so requesting the same URL and file twice gives two
        // ids; PRDownloader instead derives the id from the URL, directory and file name.
        id = nextId.incrementAndGet();
        PRDownloader.requests.put(id, this);
        // Each start and each resume runs on a new thread here, whereas PRDownloader runs requests
        // on its own executor.
        new Thread(this).start();
        return id;
    }

    public Status getStatus() {
        return status;
    }

    public synchronized void pause() {
        if (status == Status.RUNNING || status == Status.QUEUED) {
            status = Status.PAUSED;
            post(() -> {
                if (onPauseListener != null) onPauseListener.onPause();
            });
        }
    }

    public synchronized void resume() {
        if (status == Status.PAUSED) {
            status = Status.QUEUED;
            new Thread(this).start();
        }
    }

    public void cancel() {
        synchronized (this) {
            if (status == Status.COMPLETED || status == Status.CANCELLED || status == Status.FAILED) {
                return;
            }
            status = Status.CANCELLED;
        }
        PRDownloader.requests.remove(id);
        //noinspection ResultOfMethodCallIgnored
        tempFile.delete();
        post(() -> {
            if (onCancelListener != null) onCancelListener.onCancel();
        });
    }

    @Override
    public void run() {
        synchronized (this) {
            if (status != Status.QUEUED) {
                return;
            }
            status = Status.RUNNING;
        }
        post(() -> {
            if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
        });
        try {
            download();
        } catch (IOException e) {
            synchronized (this) {
                if (status != Status.RUNNING) {
                    return;
                }
                status = Status.FAILED;
            }
            PRDownloader.requests.remove(id);
            post(() -> onDownloadListener.onError(new Error(e)));
        }
    }

    private void download() throws IOException {
        //noinspection ResultOfMethodCallIgnored
        file.getParentFile().mkdirs();
        long done = tempFile.length();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (done > 0) {
            connection.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int code = connection.getResponseCode();
        if (code >= 400) {
            throw new IOException("HTTP " + code + " for " + url);
        }
        // A server that ignores the Range header sends the whole file again.
        boolean append = code == HttpURLConnection.HTTP_PARTIAL;
        if (!append) {
            done = 0;
        }
        long total = done + connection.getContentLengthLong();
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(tempFile, append)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (status != Status.RUNNING) {
                    break;
                }
                out.write(buffer, 0, read);
                done += read;
                Progress progress = new Progress(done, total);
                post(() -> {
                    if (onProgressListener != null) onProgressListener.onProgress(progress);
                });
            }
        } finally {
            connection.disconnect();
        }
        synchronized (this) {
            if (status == Status.CANCELLED) {
                // The cancel may have come before this thread reopened the part.
                //noinspection ResultOfMethodCallIgnored
                tempFile.delete();
                return;
            }
            if (status != Status.RUNNING) {
                return;
            }
            if (!tempFile.renameTo(file)) {
                throw new IOException("Cannot rename " + tempFile + " to " + file);
            }
            status = Status.COMPLETED;
        }
        PRDownloader.requests.remove(id);
        post(() -> onDownloadListener.onDownloadComplete());
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
