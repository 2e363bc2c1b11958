/*
 * Holds one playlist row in one of three forms, chosen by constructor. A review program has a
 * source and start and end times; the other forms are a title with an address, or a title with a
 * local VideoItem. Fields a form doesn't set stay null, so readers tell the kinds apart by which
 * getters return non-null.
 */
package com.player.kmplayer.model;

/**
 * A row of the player's playlist: a review program, an address or a local video.
 */
public class ProgramPopupItem {
    private String title;
    private String url;
    private String source;
    private String startTime;
    private String endTime;
    private VideoItem video;

    public ProgramPopupItem(String source, String title, String startTime, String endTime) {
        this.source = source;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public ProgramPopupItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public ProgramPopupItem(String title, VideoItem video) {
        this.title = title;
        this.video = video;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public VideoItem getVideo() {
        return video;
    }
}
