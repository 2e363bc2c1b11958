package com.player.kmplayer.service.task;

import com.player.kmplayer.app.App;
import com.player.kmplayer.model.BackgroundTask;
import com.player.kmplayer.model.DataHolder;
import com.player.kmplayer.model.Playlist;
import com.player.kmplayer.service.callback.GroupCallback;

import java.util.List;

/**
 * Regroups the stored videos by folder and hands the whole list to the callback, if there is one.
 */
public class FolderGroupTask extends BackgroundTask<List<Playlist>> {
    private GroupCallback callback;

    public FolderGroupTask(GroupCallback callback) {
        this.callback = callback;
    }

    @Override
    protected DataHolder<List<Playlist>> process(DataHolder<List<Playlist>> input) {
        input.setValue(VideoQueryTask.group(App.videoDatabase.getAllVideos()));
        return input;
    }

    @Override
    protected void onResult(DataHolder<List<Playlist>> result) {
        if (callback != null) callback.onGroups(result.getValue());
    }
}
