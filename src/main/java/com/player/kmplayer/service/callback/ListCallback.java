package com.player.kmplayer.service.callback;

import com.player.kmplayer.model.MediaItem;

import java.util.List;

/**
 * Receives the collected items by source, on the main thread.
 */
public interface ListCallback {
    void onEmpty();

    void onNeuList(List<MediaItem> list);

    void onBiliList(List<MediaItem> list);

    void onLocalList(List<MediaItem> list);

    void onOnlineList(List<MediaItem> list);
}
