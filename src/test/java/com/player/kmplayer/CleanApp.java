package com.player.kmplayer;

import com.player.kmplayer.app.App;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The app for tests: Robolectric starts a new App for each test in the same class loader, so the
 * static state that the last test left is cleared first, as a new process would have it.
 */
public class CleanApp extends App {
    @Override
    public void onCreate() {
        try {
            clear("com.player.kmplayer.db.DatabaseHolder", "sharedHelper", null);
            clear("com.player.kmplayer.fragment.LocalListFragment", "hasFinishedLoading", false);
            clear("com.player.kmplayer.adapter.DownloadingAdapter", "bound", false);
            for (String name : new String[]{"fragment.LocalFragment", "fragment.LocalListFragment",
                    "fragment.MarkLocalFragment", "fragment.MarkOnlineFragment", "fragment.DownloadingFragment",
                    "adapter.DownloadedAdapter"}) {
                clear("com.player.kmplayer." + name, "instance", null);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        localVideos = null;
        markedVideos = null;
        favorites = null;
        programs = null;
        searchResults = null;
        currentVideo = null;
        loadedFlag = "false";
        currentSourceId = "-1";
        downloadingTasks.clear();
        waitingTasks.clear();
        history = new ArrayList<>();
        super.onCreate();
    }

    private static void clear(String type, String name, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
