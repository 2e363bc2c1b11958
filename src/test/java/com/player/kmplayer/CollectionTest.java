/*
 * Robolectric tests of the collection screens. Marks are written straight into App.markDatabase,
 * then MainActivity is built and its local and online mark lists are checked: row taps, the
 * long-press menus, refresh pruning of missing files, and the empty state. setUp creates two
 * videos in a temporary folder, plus a path that is never created, and passes the folder root to
 * Host.start. Each test therefore seeds its data first and builds MainActivity itself.
 */
package com.player.kmplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.player.kmplayer.activity.LocalVideoPlayer;
import com.player.kmplayer.activity.MainActivity;
import com.player.kmplayer.app.App;
import com.player.kmplayer.fragment.MarkLocalFragment;
import com.player.kmplayer.model.MediaItem;
import com.player.kmplayer.model.SourceType;
import com.player.kmplayer.util.DownloadDirs;
import com.player.kmplayer.util.DownloadTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File clip, gone;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // clip is a real file for local marks to point at. gone is only a File object that is
        // never written, so a mark on it stands for a deleted video. other.mp4 gives the Local tab
        // a second video.
        clip = Host.video(folder.getRoot(), "Camera/clip.mp4", 1);
        Host.video(folder.getRoot(), "Camera/other.mp4", 1);
        gone = new File(folder.getRoot(), "Camera/gone.mp4");
        Host.start(folder.getRoot());
    }

    /**
     * Blocks until App.markedVideos and App.favorites are both set, so later assertions do not
     * depend on loading order.
     */
    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idleUntil(() -> App.markedVideos != null && App.favorites != null);
        Host.idle(300);
    }

    /**
     * The third constructor argument reads back as the title and the sixth as data, which the row
     * shows as its source text. For example, id 1 gives data1.
     */
    private void mark(long id, String caption, SourceType type, String path) {
        App.markDatabase.addMark(new MediaItem(id, caption, "cover", type, path, "data" + id, 0));
    }

    private RecyclerView list(int id) {
        return main.findViewById(id);
    }

    /**
     * Round-trips one mark through the database, looked up by its path, and checks each field
     * against what was written.
     */
    @Test
    public void addMarkReadsBackTheSameFields() {
        MediaItem item = new MediaItem(7, "caption", "cover", SourceType.ONLINE, "http://127.0.0.1/v.mp4", "encoded", 0);
        App.markDatabase.addMark(item);
        MediaItem read = App.markDatabase.getMark("http://127.0.0.1/v.mp4");
        assertEquals(7, read.getId());
        assertEquals("caption", read.getDisplayName());
        assertEquals("cover", read.getTitle());
        assertEquals(SourceType.ONLINE, read.getSourceType());
        assertEquals("encoded", read.getData());
    }

    /**
     * Walks one local mark through each action. A tap plays the file in LocalVideoPlayer with its
     * path as data. An empty rename is refused with a toast and leaves the database unchanged. A
     * real rename updates both the database and the row. Share ends in a toast. Collecting from
     * the Local tab adds a row, and removing deletes the mark from the database, the list and a
     * newly built MainActivity.
     */
    @Test
    public void localMarksPlayRenameShareAndRemove() {
        mark(1, "My clip", SourceType.LOCAL, clip.getAbsolutePath());
        startMain();
        RecyclerView marks = list(R.id.rvMarkLocal);
        assertEquals("My clip", Host.text(marks, 0, R.id.tvVideoTitle));
        assertEquals("data1", Host.text(marks, 0, R.id.tvVideoFrom));

        Host.touch(marks, 0, false);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), play.getData().toString());

        // On a local mark's long-press menu, item 1 is rename, item 2 is share and item 0 is
        // remove.
        Host.touch(marks, 0, true);
        Host.choose(1);
        Host.caption("");
        assertEquals("Video title must not be empty。", ShadowToast.getTextOfLatestToast());
        assertEquals("My clip", App.markDatabase.getMark(clip.getAbsolutePath()).getDisplayName());
        Host.touch(marks, 0, true);
        Host.choose(1);
        Host.caption("Holiday");
        assertEquals("Holiday", App.markDatabase.getMark(clip.getAbsolutePath()).getDisplayName());
        assertEquals("Holiday", Host.text(marks, 0, R.id.tvVideoTitle));
        assertEquals(SourceType.LOCAL, App.markedVideos.get(0).getSourceType());

        Host.touch(marks, 0, true);
        Host.choose(2);
        assertEquals("Cannot share。", ShadowToast.getTextOfLatestToast());

        // collecting on the Local tab shows here at once
        Host.idleUntil(() -> list(R.id.rvVideoLists).getAdapter().getItemCount() == 2);
        // Long-pressing the second Local-tab video and choosing item 0 collects it, so the
        // collection list grows to two, with other at row 1.
        list(R.id.rvVideoLists).findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Host.choose(0);
        Host.idle(300);
        assertEquals(2, marks.getAdapter().getItemCount());
        assertEquals("other", Host.text(marks, 1, R.id.tvVideoTitle));

        Host.touch(marks, 0, true);
        Host.choose(0);
        assertNull(App.markDatabase.getMark(clip.getAbsolutePath()));
        assertEquals(1, marks.getAdapter().getItemCount());
        // the screen made again from the kept collection lists lacks it too
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, list(R.id.rvMarkLocal).getAdapter().getItemCount());
    }

    /**
     * Seeds one mark on an existing file and one on the never-created path. onRefresh must drop
     * only the second, from both the list and the database.
     */
    @Test
    public void refreshRemovesOnlyTheMarksWhoseFileIsGone() {
        mark(1, "kept", SourceType.LOCAL, clip.getAbsolutePath());
        mark(2, "lost", SourceType.LOCAL, gone.getAbsolutePath());
        startMain();
        assertEquals(2, list(R.id.rvMarkLocal).getAdapter().getItemCount());
        // Called directly on the fragment instance instead of through a swipe gesture.
        MarkLocalFragment.getInstance().onRefresh();
        assertEquals("Cleared1A lapsed collection。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(R.id.rvMarkLocal).getAdapter().getItemCount());
        assertEquals("kept", App.markDatabase.getAllMarks().get(0).getDisplayName());
        assertNull(App.markDatabase.getMark(gone.getAbsolutePath()));
    }

    /**
     * With no marks at all, any ProgressDialog shown during loading must be closed, and the empty
     * text shows in place of rows.
     */
    @Test
    public void noMarksClosesTheLoadingDialogAndShowsTheEmptyText() {
        startMain();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.app.ProgressDialog) assertFalse(dialog.isShowing());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvMarkNone).getVisibility());
        assertEquals(0, list(R.id.rvMarkOnline).getAdapter().getItemCount());
    }

    /**
     * The online mark menu has one more item than the local one: 0 is remove, 1 download, 2 rename
     * and 3 share.
     */
    @Test
    public void onlineMarksPlayQueueADownloadRenameShareAndRemove() {
        String url = "http://127.0.0.1:9/films/trailer.mp4";
        mark(5, "Trailer", SourceType.ONLINE, url);
        startMain();
        RecyclerView marks = list(R.id.rvMarkOnline);
        assertEquals("Trailer", Host.text(marks, 0, R.id.tvVideoTitle));

        Host.touch(marks, 0, false);
        assertEquals(url, shadowOf(main).getNextStartedActivity().getStringExtra("video_url"));

        // A task placed in downloadingTasks beforehand sends the new download to waitingTasks
        // instead of starting it. The task's name is the caption plus the url's extension, so
        // Trailer becomes Trailer.mp4.
        App.downloadingTasks.add(new DownloadTask(main, "running", "", "x"));
        Host.touch(marks, 0, true);
        Host.choose(1);
        assertEquals("Has been added to the download queue Trailer.mp4", ShadowToast.getTextOfLatestToast());
        assertEquals("Trailer.mp4", App.waitingTasks.get(0).name);

        Host.touch(marks, 0, true);
        Host.choose(2);
        Host.caption("Preview");
        assertEquals("Preview", App.markDatabase.getMark(url).getDisplayName());

        Host.touch(marks, 0, true);
        Host.choose(3);
        assertEquals("Cannot share", ShadowToast.getTextOfLatestToast());

        Host.touch(marks, 0, true);
        Host.choose(0);
        assertNull(App.markDatabase.getMark(url));
        assertEquals(0, marks.getAdapter().getItemCount());
        // Building the screen again shows that the online removal also reached the kept lists.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, list(R.id.rvMarkOnline).getAdapter().getItemCount());
    }

    /**
     * Clears the active network after startup, so the tap must start nothing and show the network
     * toast. The download folder must exist as a directory by then.
     */
    @Test
    public void anOnlineMarkWithoutNetworkDoesNotPlay() {
        mark(5, "Trailer", SourceType.ONLINE, "http://127.0.0.1:9/t.mp4");
        startMain();
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Host.touch(list(R.id.rvMarkOnline), 0, false);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("The network is unavailable. Please check your network settings", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(DownloadDirs.downloadPath).isDirectory());
    }
}
