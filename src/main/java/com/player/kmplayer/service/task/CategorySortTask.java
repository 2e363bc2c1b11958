/*
 * Reads all marks from App.markDatabase in the background and splits them by source into
 * App.markedVideos and App.favorites. Both lists are then reported to the callback. A null result
 * from the database sends onEmpty instead. An empty list still sends both lists, empty.
 */
package com.player.kmplayer.service.task;

import com.player.kmplayer.app.App;
import com.player.kmplayer.model.BackgroundTask;
import com.player.kmplayer.model.DataHolder;
import com.player.kmplayer.model.MediaItem;
import com.player.kmplayer.model.SourceType;
import com.player.kmplayer.service.callback.ListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the collected items and splits them by source into App.markedVideos (local) and
 * App.favorites (online).
 */
public class CategorySortTask extends BackgroundTask<List<MediaItem>> {
    private ListCallback callback;

    public CategorySortTask(ListCallback callback) {
        this.callback = callback;
    }

    @Override
    protected DataHolder<List<MediaItem>> process(DataHolder<List<MediaItem>> input) {
        List<MediaItem> marks = App.markDatabase.getAllMarks();
        List<MediaItem> local = new ArrayList<>();
        List<MediaItem> online = new ArrayList<>();
        // With null marks both static lists are replaced by empty ones, so an earlier split does
        // not linger.
        if (marks != null) {
            for (MediaItem mark : marks) {
                (mark.getSourceType() == SourceType.LOCAL ? local : online).add(mark);
            }
        }
        // Written on the background thread before onResult reads them.
        App.markedVideos = local;
        App.favorites = online;
        input.setValue(marks);
        return input;
    }

    @Override
    protected void onResult(DataHolder<List<MediaItem>> result) {
        if (result.getValue() == null) {
            callback.onEmpty();
        } else {
            callback.onLocalList(App.markedVideos);
            callback.onOnlineList(App.favorites);
        }
    }
}
