package com.zenvavia.jams.dravid_downloader.model;

/**
 * One downloaded video as the downloads screen lists it.
 */
public class AlbumData {
    public final String name;
    public final String cover;
    public final String title;
    public final String quality;
    public final String duration;
    public final String subtitle;
    public final boolean interrupted;

    /**
     * @param cover       the file's absolute path
     * @param subtitle    the episode
     * @param interrupted true for an unfinished download
     */
    public AlbumData(String name, String cover, String title, String quality, String duration, String subtitle, boolean interrupted) {
        this.name = name;
        this.cover = cover;
        this.title = title;
        this.quality = quality;
        this.duration = duration;
        this.subtitle = subtitle;
        this.interrupted = interrupted;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getQuality() {
        return quality;
    }

    public String getDuration() {
        return duration;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isInterrupted() {
        return interrupted;
    }
}
