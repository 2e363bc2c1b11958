package com.player.kmplayer.service.callback;

import com.player.kmplayer.model.Playlist;

import java.util.List;

/**
 * Receives videos grouped by folder, on the main thread.
 */
public interface GroupCallback {
    void onGroup(Playlist folder);

    void onGroups(List<Playlist> folders);
}
