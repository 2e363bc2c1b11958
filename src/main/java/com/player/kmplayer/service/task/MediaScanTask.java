package com.player.kmplayer.service.task;

import android.media.MediaScannerConnection;
import android.os.Environment;

import com.player.kmplayer.app.App;
import com.player.kmplayer.fragment.LocalListFragment;
import com.player.kmplayer.model.BackgroundTask;
import com.player.kmplayer.model.DataHolder;

import java.lang.ref.WeakReference;

/**
 * Asks the media scanner to rescan storage and clears the cached video list, then has the folder
 * list load again if it is still there.
 */
public class MediaScanTask extends BackgroundTask<Void> {
    private WeakReference<LocalListFragment> fragment;

    public MediaScanTask(WeakReference<LocalListFragment> fragment) {
        this.fragment = fragment;
    }

    @Override
    protected DataHolder<Void> process(DataHolder<Void> input) {
        MediaScannerConnection.scanFile(App.getInstance(),
                new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null, null);
        App.videoDatabase.deleteAllVideos();
        App.getInstance().putSetting("VIDEO_LIST_CACHE", "false");
        App.loadedFlag = "false";
        return input;
    }

    @Override
    protected void onResult(DataHolder<Void> result) {
        LocalListFragment listFragment = fragment.get();
        if (listFragment != null) listFragment.reloadFolders();
    }
}
