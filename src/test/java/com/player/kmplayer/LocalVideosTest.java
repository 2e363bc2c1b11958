/*
 * Checks the local-video screens against a temporary folder of three generated files, two in
 * Camera and one in Movies, mounted as the media store by Host.start before each test. Most tests
 * call startMain, which builds MainActivity and waits for both the first folder's video list and
 * the two-folder list to fill before anything is tapped. They then drive rows through long-press
 * menus picked by position, the refresh and search icons, and check the shown text, toasts, the
 * app's databases and the files on disk. Video IDs are computed with MediaStoreProvider.id, the
 * same CRC the provider puts in its rows.
 */
package com.player.kmplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.player.kmplayer.activity.LocalVideoListActivity;
import com.player.kmplayer.activity.LocalVideoPlayer;
import com.player.kmplayer.activity.MainActivity;
import com.player.kmplayer.activity.SearchListActivity;
import com.player.kmplayer.app.App;
import com.player.kmplayer.model.Playlist;
import com.player.kmplayer.model.SourceType;
import com.player.kmplayer.model.VideoItem;
import com.player.kmplayer.service.callback.GroupCallback;
import com.player.kmplayer.service.task.VideoQueryTask;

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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LocalVideosTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File clip1, clip2, movie;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // 125 seconds is written into the header so the row shows 2:05; Host.video always writes
        // 2048 bytes, shown as 2.0 KB.
        clip1 = Host.video(folder.getRoot(), "Camera/clip1.mp4", 125);
        clip2 = Host.video(folder.getRoot(), "Camera/clip2.mp4", 3);
        // A second parent directory makes a second folder row; its length is 3700 seconds.
        movie = Host.video(folder.getRoot(), "Movies/movie.mp4", 3700);
        Host.start(folder.getRoot());
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until both lists are filled: at least one video of the first folder and exactly
        // two folders.
        Host.idleUntil(() -> videos().getAdapter().getItemCount() > 0 && folders().getAdapter().getItemCount() == 2);
    }

    private RecyclerView videos() {
        return main.findViewById(R.id.rvVideoLists);
    }

    private RecyclerView folders() {
        return main.findViewById(R.id.rvLocalList);
    }

    @Test
    public void listsTheFirstFolderWithSizeAndDurationAndMarksTheCurrentVideo() {
        startMain();
        // Camera's two files are listed in path order, so clip1 is row 0 and clip2 row 1.
        assertEquals(2, videos().getAdapter().getItemCount());
        assertEquals("clip1", Host.text(videos(), 0, R.id.tvVideoTitle));
        assertEquals("2.0 KB", Host.text(videos(), 0, R.id.tvVideoSize));
        assertEquals("2:05", Host.text(videos(), 0, R.id.tvVideoDuration));

        // the id saved when a video was played names the current video at the next load
        App.getInstance().putSetting("last_video_id", String.valueOf(MediaStoreProvider.id(clip2)));
        // Running onCreate again makes the app read the saved id, which here names clip2.
        App.getInstance().onCreate();
        assertEquals("clip2", App.currentVideo.getTitle());
        videos().getAdapter().notifyDataSetChanged();
        Host.idle(100);
        // Row 1 is clip2; after rebinding, its title alone takes the selection colour.
        TextView current = videos().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvVideoTitle);
        assertEquals(main.getResources().getColor(R.color.list_select_name_color), current.getCurrentTextColor());
    }

    @Test
    public void aLoadEndingAfterTheScreenIsGoneIsDropped() {
        // The background thread is held, so the load started by the activity cannot finish until
        // after the activity is destroyed; drain then runs until that result has been handed on.
        CountDownLatch gate = Host.holdBackground();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        gate.countDown();
        Host.drain();
        // The test passes when handing the late result on throws nothing and the app-wide list is
        // still filled from that load.
        assertEquals("clip1", App.localVideos.get(0).getTitle());
    }

    @Test
    public void theCacheFlagReadsTheDatabaseInsteadOfTheMediaStore() {
        startMain();
        // Deleting the movie after the first load shows where the next query reads from: the media
        // store no longer has it.
        assertTrue(movie.delete());
        final List<Playlist> cached = new ArrayList<>();
        // onGroup adds one entry per folder and onGroups adds null, the marker that ends each wait
        // below.
        GroupCallback callback = new GroupCallback() {
            public void onGroup(Playlist folder) { cached.add(folder); }
            public void onGroups(List<Playlist> folders) { cached.add(null); }
        };
        new VideoQueryTask(main, callback).start();
        Host.idleUntil(() -> cached.contains(null));
        // Movies is still reported at index 1 after its file was deleted, so this query was
        // answered from the database, not the media store.
        assertEquals("Movies", cached.get(1).getName());

        // the media store is read again over the stored rows, whose saved places stay
        App.loadedFlag = "false";
        App.videoDatabase.updatePosition(MediaStoreProvider.id(clip1), 5000);
        cached.clear();
        new VideoQueryTask(main, callback).start();
        Host.idleUntil(() -> cached.contains(null));
        // Two entries are Camera and the null marker: Movies is gone now that the media store was
        // read.
        assertEquals(2, cached.size());
        assertEquals(5000, App.videoDatabase.getPosition(MediaStoreProvider.id(clip1)));
        // After a read from the media store the cache setting is stored as "true".
        assertEquals("true", App.getInstance().getSetting("VIDEO_LIST_CACHE", "false"));
    }

    @Test
    public void longPressMenuCollectsDeletesShowsAndShares() {
        startMain();
        videos().findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Host.choose(0);
        // Toast texts are compared verbatim, including their closing full-width stop.
        assertEquals("Video has been collected。", ShadowToast.getTextOfLatestToast());
        // The mark is stored under the file's absolute path with the LOCAL source type; a second
        // collect of the same video gives the other toast.
        assertEquals(SourceType.LOCAL, App.markDatabase.getMark(clip1.getAbsolutePath()).getSourceType());
        videos().findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Host.choose(0);
        assertEquals("The video is already in the collection list。", ShadowToast.getTextOfLatestToast());

        videos().findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Host.choose(2);
        // Entry 2 opens a details dialog showing the title and the absolute path.
        assertEquals("clip1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(clip1.getAbsolutePath(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvData)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        videos().findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Host.choose(3);
        assertEquals("Cannot share。", ShadowToast.getTextOfLatestToast());

        videos().findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Host.choose(1);
        // Cancelling the confirmation leaves both the file and the row.
        Host.confirm(false);
        assertTrue(clip1.exists());
        assertEquals(2, videos().getAdapter().getItemCount());

        videos().findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Host.choose(1);
        Host.confirm(true);
        assertFalse(clip1.exists());
        // A confirmed delete removes the file, the database row and the list row at once, while
        // the folder count updates later, hence the wait.
        assertNull(App.videoDatabase.getVideo(MediaStoreProvider.id(clip1)));
        assertEquals(1, videos().getAdapter().getItemCount());
        Host.idleUntil(() -> "1 videos".equals(Host.text(folders(), 0, R.id.tvFolderCount)));
    }

    @Test
    public void folderTapOpensItsVideosWhoseMenuCollectsToo() {
        startMain();
        assertEquals("Camera", Host.text(folders(), 0, R.id.tvFolderName));
        assertEquals("2 videos", Host.text(folders(), 0, R.id.tvFolderCount));
        assertEquals("Movies", Host.text(folders(), 1, R.id.tvFolderName));
        folders().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The folder tap passes the folder's name as the "folder" extra, which the list screen is
        // then built from.
        assertEquals("Movies", intent.getStringExtra("folder"));

        LocalVideoListActivity list = Robolectric.buildActivity(LocalVideoListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvVideoList);
        assertEquals("movie", Host.text(rows, 0, R.id.tvVideoTitle));
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Host.choose(0);
        assertEquals("movie", App.markDatabase.getMark(movie.getAbsolutePath()).getDisplayName());

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(LocalVideoPlayer.class.getName(), play.getComponent().getClassName());
        // The tapped video travels as the "xdvideo" extra and is also made the app's current
        // video.
        assertEquals("movie", ((VideoItem) play.getSerializableExtra("xdvideo")).getTitle());
        assertEquals("movie", App.currentVideo.getTitle());
    }

    @Test
    public void removingAFolderDeletesItsVideosOnlyOnConfirm() {
        startMain();
        // In the folder menu entry 0 removes the folder; this first attempt is cancelled and the
        // movie must stay.
        folders().findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Host.choose(0);
        Host.confirm(false);
        assertTrue(movie.exists());
        folders().findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Host.choose(0);
        // the list reloads without Camera while the confirm dialog is open
        assertTrue(clip1.delete() && clip2.delete());
        main.findViewById(R.id.ivRefresh).performClick();
        Host.idleUntil(() -> folders().getAdapter().getItemCount() == 1);
        Host.confirm(true);
        Host.idleUntil(() -> folders().getAdapter().getItemCount() == 0);
        assertFalse(movie.exists());
        // Removing a folder also drops its videos' rows from the database.
        assertNull(App.videoDatabase.getVideo(MediaStoreProvider.id(movie)));
    }

    @Test
    public void refreshFindsARemovedFile() {
        startMain();
        // Camera keeps clip1, so both folders stay and only the first folder's count drops to one.
        assertTrue(clip2.delete());
        View refresh = main.findViewById(R.id.ivRefresh);
        refresh.performClick();
        Host.idleUntil(() -> folders().getAdapter().getItemCount() == 2 && "1 videos".equals(Host.text(folders(), 0, R.id.tvFolderCount)));
    }

    @Test
    public void searchListsMatchesAndSaysWhenNoneMatch() {
        startMain();
        main.findViewById(R.id.ivSearch).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etSearchKeyword)).setText("clip");
        ShadowDialog.getLatestDialog().findViewById(R.id.rlSearch).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchListActivity found = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
        RecyclerView rows = found.findViewById(R.id.rvVideoList);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, found.findViewById(R.id.tvNullInfo).getVisibility());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping row 1 starts the player with clip2, matching the sorted order.
        assertEquals("clip2", ((VideoItem) shadowOf(found).getNextStartedActivity().getSerializableExtra("xdvideo")).getTitle());

        main.findViewById(R.id.ivSearch).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etSearchKeyword)).setText("nothing");
        ShadowDialog.getLatestDialog().findViewById(R.id.rlSearch).performClick();
        SearchListActivity none = Robolectric.buildActivity(SearchListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A keyword with no match still opens the result screen, which then shows its empty-result
        // text.
        assertEquals(View.VISIBLE, none.findViewById(R.id.tvNullInfo).getVisibility());
    }
}
