package com.player.kmplayer.model;

/**
 * A finished download: its file name, where it came from and the saved file's path.
 */
public class DownloadEntry {
    private String name;
    private String videoFrom;
    private String path;

    public DownloadEntry(String name, String videoFrom, String path) {
        this.name = name;
        this.videoFrom = videoFrom;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getVideoFrom() {
        return videoFrom;
    }

    public String getPath() {
        return path;
    }
}
