/*
 * Carries one local video's media-store columns plus a saved playback place. Equality and hash use
 * only id. Two items with different paths or titles but the same id therefore count as one in sets
 * and maps. It is Serializable so it can travel as an Intent extra, which LocalVideoPlayer reads
 * with getSerializableExtra.
 */
package com.player.kmplayer.model;

import java.io.Serializable;

/**
 * A local video as the media store and the xd_video table describe it. Two items are the same
 * video when their ids match.
 */
public class VideoItem implements Serializable {
    private long id;
    private String folder;
    /**
     * VideoQueryTask passes null here when building items from the media store.
     */
    private String thumbnail;
    private String title;
    private long size;
    private long duration;
    private String path;
    private String displayName;
    private String mimeType;
    private long dateAdded;
    private long dateModified;
    private String artist;
    private String album;
    private String resolution;
    private String description;
    /**
     * VideoQueryTask passes 0 here for rows fresh from the media store.
     */
    private long position;

    public VideoItem(long id, String folder, String thumbnail, String title, long size, long duration, String path,
                     String displayName, String mimeType, long dateAdded, long dateModified, String artist,
                     String album, String resolution, String description, long position) {
        this.id = id;
        this.folder = folder;
        this.thumbnail = thumbnail;
        this.title = title;
        this.size = size;
        this.duration = duration;
        this.path = path;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
        this.artist = artist;
        this.album = album;
        this.resolution = resolution;
        this.description = description;
        this.position = position;
    }

    public long getId() {
        return id;
    }

    public String getFolder() {
        return folder;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public long getDateModified() {
        return dateModified;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof also rejects null, so equals(null) is false.
        return other instanceof VideoItem && ((VideoItem) other).id == id;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the upper and lower 32 bits of id together; id 5 hashes to 5. This
        // agrees with equals, which compares only id.
        return Long.hashCode(id);
    }
}
