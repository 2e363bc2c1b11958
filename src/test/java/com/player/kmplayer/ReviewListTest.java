/*
 * Runs the review list screen against a loopback server that serves one listing per program id,
 * set up as the review server before each test. One test checks that days become groups, programs
 * become children, and that a tap starts the player with the encoded review address for the tapped
 * row. Another holds the background thread to leave the screen mid-load and checks that the
 * progress dialog closes and the late listing is dropped. The last checks that a missing or
 * unreadable listing still ends with the dialog gone and an empty list.
 */
package com.player.kmplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.player.kmplayer.activity.LocalVideoPlayer;
import com.player.kmplayer.activity.NEU_ReviewListActivity;
import com.player.kmplayer.app.App;
import com.player.kmplayer.model.Label;
import com.player.kmplayer.util.UrlCodec;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ReviewListTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Bodies by path, filled before the server starts; a path with no entry, such as "/404.json",
     * gets 404.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The listing for id 42: Monday holds News 0800–0830 and Weather 0830–0840, Tuesday holds
        // Sport 2000–2100.
        files.put("/42.json", ("[{\"day\":\"Monday\",\"programs\":[{\"name\":\"News\",\"start\":\"0800\",\"end\":\"0830\"},"
                + "{\"name\":\"Weather\",\"start\":\"0830\",\"end\":\"0840\"}]},"
                + "{\"day\":\"Tuesday\",\"programs\":[{\"name\":\"Sport\",\"start\":\"2000\",\"end\":\"2100\"}]}]").getBytes());
        // Id 7 gets a body that is not JSON, so the screen's parse fails.
        files.put("/7.json", "not a listing".getBytes());
        server = Host.serve(files);
        Host.start(folder.getRoot());
        // Host.address ends in "/", so the review path lands straight under the server's root, as
        // the check on the encoded address spells out.
        App.getInstance().putSetting("REVIEW_SERVER", Host.address(server));
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, so no test waits on the one before.
        server.stop(0);
    }

    /**
     * The "program" extra is a pair of channel name and program id, and the ids used here match
     * the served "/<id>.json" paths.
     */
    private static ActivityController<NEU_ReviewListActivity> screen(String id) {
        Intent intent = new Intent(App.getInstance(), NEU_ReviewListActivity.class)
                .putExtra("program", new String[]{"Channel", id});
        return Robolectric.buildActivity(NEU_ReviewListActivity.class, intent).setup();
    }

    private NEU_ReviewListActivity open(String id) {
        NEU_ReviewListActivity activity = screen(id).get();
        // The screen shows a progress dialog while it loads; once that is hidden the listing has
        // been read or has failed.
        Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void daysShowAsGroupsAndATapPlaysTheProgram() {
        NEU_ReviewListActivity activity = open("42");
        ExpandableListView list = activity.findViewById(R.id.elvReview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Monday", ((Label) adapter.getGroup(0)).getName());
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(1, adapter.getChildrenCount(1));

        // a row of Monday is tapped after a row of Tuesday was bound last
        View weather = adapter.getChildView(0, 1, false, null, list);
        // Binding a Tuesday row last checks that Weather's click uses its own row's times, not
        // those of whichever row was bound most recently.
        adapter.getChildView(1, 0, true, null, list);
        weather.findViewById(R.id.llReviewProgram).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalVideoPlayer.class.getName(), play.getComponent().getClassName());
        // Weather gives {"2", "0830", "0840", "42"}: source 2, its start and end, and the id from
        // the intent; encoded, that is the server address plus
        // "review?source=2&start=0830&end=0840&program=42".
        assertEquals(UrlCodec.encode(new String[]{"2", "0830", "0840", "42"}), play.getStringExtra("program"));
        assertEquals(Host.address(server) + "review?source=2&start=0830&end=0840&program=42", play.getStringExtra("program"));
        // The tap also sets App.currentSourceId to "2" and App.programs to Monday's two programs.
        assertEquals("2", App.currentSourceId);
        assertEquals(2, App.programs.size());
    }

    @Test
    public void leavingWhileTheListingLoadsClosesTheProgressDialog() {
        // From here on, any background work queues behind this held task, so the listing cannot
        // arrive before the screen is gone.
        CountDownLatch gate = Host.holdBackground();
        ActivityController<NEU_ReviewListActivity> screen = screen("42");
        // 10 ms on the main looper lets the screen put up its progress dialog.
        Host.idle(10);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Destroy alone is expected to dismiss the dialog, with the listing still pending.
        screen.pause().stop().destroy();
        assertFalse(progress.isShowing());
        // the listing that arrives late is not put on the gone screen
        gate.countDown();
        // Releasing the gate and draining delivers every queued result, the late listing included,
        // before the check below.
        Host.drain();
        // No adapter at all means the late result was never put on the destroyed screen.
        assertNull(((ExpandableListView) screen.get().findViewById(R.id.elvReview)).getExpandableListAdapter());
    }

    @Test
    public void anUnknownOrUnreadableListingEndsWithAnEmptyList() {
        // "404" has no file, so the server answers 404, and "7" is unreadable; each must end like
        // an empty listing, with no error.
        for (String id : new String[]{"404", "7"}) {
            NEU_ReviewListActivity activity = open(id);
            Dialog progress = ShadowDialog.getLatestDialog();
            assertFalse(progress.isShowing());
            ExpandableListView list = activity.findViewById(R.id.elvReview);
            // An adapter is still set when nothing was read, just with zero groups.
            assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        }
    }
}
