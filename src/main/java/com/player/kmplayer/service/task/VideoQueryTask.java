/*
 * Builds the local video list grouped by folder and reports it to a GroupCallback. process takes
 * the videos from App.videoDatabase when App.loadedFlag is "true". Otherwise it queries the media
 * store, stores each row, and sets the flag and VIDEO_LIST_CACHE so the next run uses the
 * database. group turns the videos into Playlists, and onResult sends each through onGroup before
 * a final onGroups(null). MediaScanTask resets the same flag, which forces a fresh query.
 */
package com.player.kmplayer.service.task;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.player.kmplayer.app.App;
import com.player.kmplayer.model.BackgroundTask;
import com.player.kmplayer.model.DataHolder;
import com.player.kmplayer.model.Playlist;
import com.player.kmplayer.model.VideoItem;
import com.player.kmplayer.service.callback.GroupCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the local videos, from the database once the video list is cached, else from the media
 * store, storing each one and marking the cache. Each folder is reported through onGroup, then
 * onGroups(null) ends the load.
 */
public class VideoQueryTask extends BackgroundTask<List<Playlist>> {
    private Context context;
    private GroupCallback callback;

    public VideoQueryTask(Context context, GroupCallback callback) {
        // Holding the application context keeps a background query from holding an activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Groups the videos by folder, in the order the folders first appear.
     */
    static List<Playlist> group(List<VideoItem> videos) {
        // LinkedHashMap keeps first-seen order; folders A, B, A give [A with 2, B with 1].
        Map<String, List<VideoItem>> byFolder = new LinkedHashMap<>();
        // A null list gives an empty result.
        if (videos != null) {
            for (VideoItem video : videos) {
                // A null folder is an allowed key, so videos without one form their own group.
                List<VideoItem> items = byFolder.get(video.getFolder());
                if (items == null) {
                    items = new ArrayList<>();
                    byFolder.put(video.getFolder(), items);
                }
                items.add(video);
            }
        }
        List<Playlist> folders = new ArrayList<>(byFolder.size());
        for (Map.Entry<String, List<VideoItem>> entry : byFolder.entrySet()) {
            folders.add(new Playlist(entry.getKey(), entry.getValue().size(), entry.getValue()));
        }
        return folders;
    }

    @Override
    protected DataHolder<List<Playlist>> process(DataHolder<List<Playlist>> input) {
        List<VideoItem> videos;
        // Compared as a string; any other value, null included, leads to a fresh media-store
        // query.
        if ("true".equals(App.loadedFlag)) {
            videos = App.videoDatabase.getAllVideos();
        } else {
            videos = queryMediaStore();
            for (VideoItem video : videos) {
                App.videoDatabase.addVideo(video);
            }
            // Set only after every row is stored, so the next run reads the database in place of
            // the media store.
            App.getInstance().putSetting("VIDEO_LIST_CACHE", "true");
            App.loadedFlag = "true";
        }
        input.setValue(group(videos));
        return input;
    }

    private List<VideoItem> queryMediaStore() {
        List<VideoItem> videos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        // A null cursor gives an empty list, and process still marks the cache as loaded.
        if (cursor == null) return videos;
        while (cursor.moveToNext()) {
            // Fresh rows get a null thumbnail and a place of 0.
            videos.add(new VideoItem(
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)),
                    null,
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE)),
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)),
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)),
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)),
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.ARTIST)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.ALBUM)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DESCRIPTION)),
                    0));
        }
        cursor.close();
        return videos;
    }

    @Override
    protected void onResult(DataHolder<List<Playlist>> result) {
        // process always sets a list from group, so the value is not null here.
        for (Playlist folder : result.getValue()) {
            callback.onGroup(folder);
        }
        // onGroups(null) comes after every folder and signals the end, so listeners must accept
        // null.
        callback.onGroups(null);
    }
}
