// Replacement for the PRDownloader library, which no registry here serves: called members only.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
