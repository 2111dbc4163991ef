// Replacement for the PRDownloader library, which no registry here serves: called members only.
package com.downloader;

/** Why a download failed. */
public class Error {
    public final Exception cause;

    public Error(Exception cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return String.valueOf(cause);
    }
}
