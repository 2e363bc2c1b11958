/*
 * Robolectric tests of downloading end to end, against a local HttpServer that Host.serve builds
 * from a map of paths to bytes. setUp fills the two buffers from seeded Random instances, so every
 * run serves the same 100000 and 50000 bytes and saved files can be compared byte for byte. task()
 * both constructs and prepares a DownloadTask that saves into DownloadDirs.downloadPath under the
 * given name. Tests put tasks straight into App.downloadingTasks or App.waitingTasks to set up a
 * queue before opening a screen. The server is stopped after each test.
 */
package com.player.kmplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.player.kmplayer.activity.DownloadManagerActivity;
import com.player.kmplayer.activity.LocalVideoPlayer;
import com.player.kmplayer.activity.OnlineVideoActivity;
import com.player.kmplayer.app.App;
import com.player.kmplayer.model.SourceType;
import com.player.kmplayer.util.DownloadDirs;
import com.player.kmplayer.util.DownloadTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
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
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Map<String, byte[]> files = new HashMap<>();
    private final byte[] one = new byte[100000];
    private final byte[] two = new byte[50000];
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        new java.util.Random(1).nextBytes(one);
        new java.util.Random(2).nextBytes(two);
        files.put("/films/one.mp4", one);
        files.put("/films/two.mp4", two);
        server = Host.serve(files);
        Host.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String name) {
        return Host.address(server) + "films/" + name;
    }

    private static File saved(String name) {
        return new File(DownloadDirs.downloadPath, name);
    }

    /**
     * The same path goes to the constructor and to prepare. prepare also sets the url, which start
     * needs.
     */
    private static DownloadTask task(String url, String name) {
        DownloadTask task = new DownloadTask(App.getInstance(), name, "from", saved(name).getPath());
        task.prepare(url, saved(name).getPath());
        return task;
    }

    /**
     * Exercises OnlineVideoActivity in this order: empty-address checks on play and download, play
     * passing the url as video_url, a refused empty title, a download with nothing running, a
     * download queued behind a running task, and collecting twice.
     */
    @Test
    public void onlineScreenPlaysDownloadsAndCollects() throws Exception {
        OnlineVideoActivity screen = Robolectric.buildActivity(OnlineVideoActivity.class).setup().get();
        EditText address = screen.findViewById(R.id.etVideoUrl);
        View play = screen.findViewById(R.id.rlOnlinePlay), download = screen.findViewById(R.id.rlOnlineDownload);
        play.performClick();
        assertEquals("URL cannot be empty", ShadowToast.getTextOfLatestToast());
        download.performClick();
        assertEquals("URL cannot be empty", ShadowToast.getTextOfLatestToast());

        address.setText(url("one.mp4"));
        play.performClick();
        assertEquals(url("one.mp4"), shadowOf(screen).getNextStartedActivity().getStringExtra("video_url"));

        download.performClick();
        Host.caption("");
        assertEquals("Video title must not be empty", ShadowToast.getTextOfLatestToast());
        // The refused empty title must not have created or started any task.
        assertTrue(App.downloadingTasks.isEmpty());
        // With no task running the download starts at once. Waiting for App.history to reach one
        // entry shows that the completed callback ran.
        download.performClick();
        Host.caption("Clip");
        assertEquals("Start downloadingClip.mp4", ShadowToast.getTextOfLatestToast());
        Host.idleUntil(() -> App.history.size() == 1);
        assertArrayEquals(one, Files.readAllBytes(saved("Clip.mp4").toPath()));
        assertEquals(saved("Clip.mp4").getPath(), App.downloadCache.getDownloads().get(0).getPath());
        // history keeps the source as Base64 of the url, so decoding with flags 0 must return the
        // typed address.
        assertEquals(url("one.mp4"), new String(Base64.decode(App.history.get(0).getVideoFrom(), 0)));
        assertTrue(App.downloadingTasks.isEmpty());

        // Adding a task without starting it fills the running slot, so the next download goes to
        // the queue.
        App.downloadingTasks.add(task(url("two.mp4"), "running.mp4"));
        download.performClick();
        Host.caption("Later");
        assertEquals("Has been added to the download queueLater.mp4", ShadowToast.getTextOfLatestToast());
        assertEquals("Later.mp4", App.waitingTasks.get(0).name);

        screen.findViewById(R.id.rlOnlineMark).performClick();
        Host.caption("Favourite");
        assertEquals(SourceType.ONLINE, App.markDatabase.getMark(url("one.mp4")).getSourceType());
        // A second collect of the same url is refused with a toast.
        screen.findViewById(R.id.rlOnlineMark).performClick();
        assertEquals("The video is already in the collection list", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Queues three tasks, the first with no file on the server. Tapping the first waiting row
     * starts it, and its failure runs finish, which still starts two.mp4 and then one.mp4 in
     * order. history reaching two entries shows both real files completed, while the failed task
     * leaves no file and no entry.
     */
    @Test
    public void managerStartsAWaitingTaskAndTheQueueGoesOnPastAFailure() throws Exception {
        App.waitingTasks.add(task(url("missing.mp4"), "missing.mp4"));
        App.waitingTasks.add(task(url("two.mp4"), "two.mp4"));
        App.waitingTasks.add(task(url("one.mp4"), "one.mp4"));
        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        RecyclerView waiting = manager.findViewById(R.id.rvWaitDownload);
        assertEquals(3, waiting.getAdapter().getItemCount());
        // Nothing is running yet, so the downloading area shows its empty text.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.tvDownloadingNone).getVisibility());

        Host.touch(waiting, 0, false);
        assertEquals("Start downloading missing.mp4", ShadowToast.getTextOfLatestToast());
        Host.idleUntil(() -> App.history.size() == 2);
        assertFalse(saved("missing.mp4").exists());
        assertArrayEquals(two, Files.readAllBytes(saved("two.mp4").toPath()));
        assertArrayEquals(one, Files.readAllBytes(saved("one.mp4").toPath()));
        assertEquals(2, App.downloadCache.getDownloads().size());
        assertTrue(App.downloadingTasks.isEmpty() && App.waitingTasks.isEmpty());
        // The refresh button reloads the finished list, which must then show both downloads.
        manager.findViewById(R.id.ivRefresh).performClick();
        Host.idle(100);
        assertEquals(2, ((RecyclerView) manager.findViewById(R.id.rvDownloaded)).getAdapter().getItemCount());
    }

    /**
     * The running task is never started; it only occupies App.downloadingTasks so the other two
     * stay waiting. Tapping waiting row 1 moves b.mp4 to the head. A long press with item 0 asks
     * for confirmation, and only confirm(true) removes the head, leaving a.mp4.
     */
    @Test
    public void aTapWhileDownloadingMovesTheTaskUpAndALongPressRemovesIt() {
        App.downloadingTasks.add(task(url("one.mp4"), "running.mp4"));
        App.waitingTasks.add(task(url("one.mp4"), "a.mp4"));
        App.waitingTasks.add(task(url("two.mp4"), "b.mp4"));
        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        RecyclerView waiting = manager.findViewById(R.id.rvWaitDownload);
        assertEquals("running.mp4", ((TextView) manager.findViewById(R.id.tvDownloadingName)).getText().toString());
        Host.touch(waiting, 1, false);
        assertEquals("The download task has been adjusted", ShadowToast.getTextOfLatestToast());
        assertEquals("b.mp4", App.waitingTasks.get(0).name);

        Host.touch(waiting, 0, true);
        Host.choose(0);
        Host.confirm(false);
        assertEquals(2, App.waitingTasks.size());
        Host.touch(waiting, 0, true);
        Host.choose(0);
        Host.confirm(true);
        assertEquals(1, App.waitingTasks.size());
        assertEquals("a.mp4", App.waitingTasks.get(0).name);
    }

    /**
     * Two finished entries point at real files in the download folder. The test checks that
     * removing an entry keeps its file, removing it with its file deletes it, and emptying the
     * list makes the cache return null.
     */
    @Test
    public void finishedDownloadsPlayAndLeaveTheListOrTheCard() throws Exception {
        File kept = Host.video(new File(DownloadDirs.downloadPath), "kept.mp4", 1);
        File deleted = Host.video(new File(DownloadDirs.downloadPath), "deleted.mp4", 1);
        App.downloadCache.addDownload(new com.player.kmplayer.model.DownloadEntry("kept.mp4", "from", kept.getPath()));
        App.downloadCache.addDownload(new com.player.kmplayer.model.DownloadEntry("deleted.mp4", "from", deleted.getPath()));
        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        RecyclerView done = manager.findViewById(R.id.rvDownloaded);
        assertEquals(2, done.getAdapter().getItemCount());
        // keptRow is 0 when history lists kept first and 1 otherwise, so the taps hit the kept
        // file whatever order the entries were stored in.
        int keptRow = App.history.get(0).getPath().equals(kept.getPath()) ? 0 : 1;

        Host.touch(done, keptRow, false);
        Intent play = shadowOf(manager).getNextStartedActivity();
        assertEquals(LocalVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(kept.getPath(), play.getData().toString());

        // Menu item 0 removes the entry but leaves the file on disk. Item 1, used below, removes
        // the entry and deletes the file.
        Host.touch(done, keptRow, true);
        Host.choose(0);
        Host.confirm(true);
        assertTrue(kept.exists());
        assertEquals(1, App.downloadCache.getDownloads().size());

        // After the first removal only deleted.mp4 remains, at row 0.
        Host.touch(done, 0, true);
        Host.choose(1);
        Host.confirm(true);
        assertFalse(deleted.exists());
        assertEquals(0, done.getAdapter().getItemCount());
        // Once the last entry is gone, getDownloads returns null rather than an empty list.
        assertEquals(null, App.downloadCache.getDownloads());
    }
}
