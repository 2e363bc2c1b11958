/*
 * Serializable playlist that pairs a name with a count and a list of VideoItem.
 */
package com.player.kmplayer.model;

import java.io.Serializable;
import java.util.List;

/**
 * Playlist, contains the playlist's name, item count and items
 */
public class Playlist implements Serializable{
    private String name;
    /**
     * The count is stored on its own rather than worked out from items; setItems leaves it
     * unchanged, so callers must keep the two in step.
     */
    private int count;
    private List<VideoItem> items;

    /**
     * constructor
     */
    public Playlist() {
    }

    /**
     * constructor
     */
    public Playlist(String name, int count, List<VideoItem> items) {
        this.name = name;
        this.count = count;
        // The list reference is kept as given, so later changes to the caller's list show up here.
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(List<VideoItem> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public List<VideoItem> getItems() {
        return items;
    }
}
