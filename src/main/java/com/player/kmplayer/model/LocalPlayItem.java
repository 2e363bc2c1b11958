package com.player.kmplayer.model;

/**
 * A playlist entry given by title and address.
 */
public class LocalPlayItem {
    private String title;
    private String url;

    public LocalPlayItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
