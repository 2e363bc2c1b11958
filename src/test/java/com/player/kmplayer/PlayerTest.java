/*
 * Drives the local player screen under Robolectric through each way a video reaches it: a tapped
 * row of the main screen's list, an intent's data uri, a "video_url" extra, a "program" extra and
 * a "xdvideo" item with a playlist. Every test calls Host.start first, so the media store over the
 * temporary folder and the bound services exist before any screen is built. The checks read the
 * VideoView's shadow for the address played and the video database for saved positions, so a
 * player left and reopened, or switched to another row, is seen to keep where each video stopped.
 */
package com.player.kmplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.player.kmplayer.activity.LocalVideoPlayer;
import com.player.kmplayer.activity.MainActivity;
import com.player.kmplayer.app.App;
import com.player.kmplayer.model.VideoItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Each test gets a new folder, which Host.start makes the media store's root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Robolectric's shadow of the player's VideoView records the uri given and the play state
     * without decoding any video.
     */
    private static ShadowVideoView video(LocalVideoPlayer player) {
        return shadowOf((VideoView) player.findViewById(R.id.videoView));
    }

    /**
     * setup runs create, start and resume, so by return the player has already chosen its address
     * and started it.
     */
    private static ActivityController<LocalVideoPlayer> play(Intent intent) {
        return Robolectric.buildActivity(LocalVideoPlayer.class, intent).setup();
    }

    @Test
    public void aTappedVideoPlaysAndResumesWhereItWasLeft() throws Exception {
        // Host.video writes a header with timescale 1000 and duration 60 × 1000 = 60000, so the
        // clip reads as 60 seconds long.
        File clip = Host.video(folder.getRoot(), "Camera/clip.mp4", 60);
        // Has to come after the clip exists and before MainActivity is built, since the main
        // screen queries the media store as it starts.
        Host.start(folder.getRoot());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The local list is filled by background work; once App.localVideos is set, 300 ms more
        // lets the list lay out, so position 0 has a view holder to click.
        Host.idleUntil(() -> App.localVideos != null);
        Host.idle(300);
        android.support.v7.widget.RecyclerView list = main.findViewById(R.id.rvVideoLists);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The same intent opens both players below, so both play the same file.
        Intent intent = shadowOf(main).getNextStartedActivity();

        ActivityController<LocalVideoPlayer> first = play(intent);
        assertEquals(clip.getAbsolutePath(), video(first.get()).getVideoURIString());
        assertEquals(ShadowVideoView.START, video(first.get()).getCurrentVideoState());
        assertEquals(0, ((VideoView) first.get().findViewById(R.id.videoView)).getCurrentPosition());
        ((VideoView) first.get().findViewById(R.id.videoView)).seekTo(42000);
        // The first player is torn down completely, so the 42000 ms can only reach the second one
        // through what was stored.
        first.pause().stop().destroy();

        LocalVideoPlayer second = play(intent).get();
        assertEquals(42000, ((VideoView) second.findViewById(R.id.videoView)).getCurrentPosition());
    }

    @Test
    public void eachWayInPlaysItsAddress() {
        Host.start(folder.getRoot());
        Intent intent = new Intent(App.getInstance(), LocalVideoPlayer.class);
        assertEquals("/sdcard/a.mp4", video(play(new Intent(intent).setData(Uri.parse("/sdcard/a.mp4"))).get()).getVideoURIString());
        LocalVideoPlayer online = play(new Intent(intent).putExtra("video_url", "http://127.0.0.1/b.mp4")).get();
        assertEquals("http://127.0.0.1/b.mp4", video(online).getVideoURIString());
        assertEquals("http://127.0.0.1/b.mp4", ((TextView) online.findViewById(R.id.tvPlayerTitle)).getText().toString());
        assertEquals("http://127.0.0.1/c?d=1", video(play(new Intent(intent).putExtra("program", "http://127.0.0.1/c?d=1")).get()).getVideoURIString());
    }

    @Test
    public void aPlaylistRowSwitchesTheVideo() {
        Host.start(folder.getRoot());
        // Two items with ids 1 and 2 and paths /v/one.mp4 and /v/two.mp4; both are stored and also
        // set as App.localVideos, which the playlist is expected to list.
        VideoItem one = new VideoItem(1, "f", null, "one", 1, 1, "/v/one.mp4", "one.mp4", null, 0, 0, null, null, null, null, 0);
        VideoItem two = new VideoItem(2, "f", null, "two", 1, 1, "/v/two.mp4", "two.mp4", null, 0, 0, null, null, null, null, 0);
        App.videoDatabase.addVideo(one);
        App.videoDatabase.addVideo(two);
        App.localVideos = java.util.Arrays.asList(one, two);
        App.currentSourceId = "5";
        LocalVideoPlayer player = play(new Intent(App.getInstance(), LocalVideoPlayer.class).putExtra("xdvideo", one)).get();
        ((VideoView) player.findViewById(R.id.videoView)).seekTo(7000);
        player.findViewById(R.id.btnPlaylist).performClick();
        ListView playlist = player.findViewById(R.id.lvPlaylist);
        assertEquals(2, playlist.getAdapter().getCount());
        // getView builds row 1 afresh, and clicking its llPopProgram stands in for a tap on the
        // second entry.
        playlist.getAdapter().getView(1, null, playlist).findViewById(R.id.llPopProgram).performClick();
        assertEquals("/v/two.mp4", video(player).getVideoURIString());
        assertEquals("two", ((TextView) player.findViewById(R.id.tvPlayerTitle)).getText().toString());
        // Switching rows is expected to save video one's 7000 ms under its id 1 before video two
        // takes over.
        assertEquals(7000, App.videoDatabase.getPosition(1));
    }
}
