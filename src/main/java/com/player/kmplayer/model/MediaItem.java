/*
 * Plain record of one media entry: id, display name, title, data string, size, file path and
 * source type. All seven are set together by the full constructor and read through getters, with
 * no setters.
 */
package com.player.kmplayer.model;

/**
 * Media item record
 */
public class MediaItem {
    /**
     * With the no-argument constructor and no setters, every field stays at its default: 0 for id
     * and size, null for the rest.
     */
    private long id;
    private String displayName;
    private String title;
    private String data;
    private long size;
    private String filePath;
    private SourceType sourceType;

    /**
     * constructor
     */
    public MediaItem() {
    }

    /**
     * constructor
     */
    public MediaItem(long id, String displayName, String title, SourceType sourceType, String filePath, String data, long size) {
        // The argument order differs from the field order: sourceType comes before filePath
        // and data.
        this.id = id;
        this.displayName = displayName;
        this.title = title;
        this.sourceType = sourceType;
        this.filePath = filePath;
        this.data = data;
        this.size = size;
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public String getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getData() {
        return data;
    }
}
