/*
 * Plays one video in a VideoView and keeps resume places for local videos in App.videoDatabase.
 * The source comes from the launching intent. Both openVideo and openUri save the place of
 * whatever was playing before they switch. Only openVideo sets video, so only local videos have a
 * place read or written.
 */
package com.player.kmplayer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.player.kmplayer.R;
import com.player.kmplayer.app.App;
import com.player.kmplayer.model.VideoItem;
import com.player.kmplayer.widget.PlayerController;

/**
 * Plays what it is started with: the "xdvideo" VideoItem, the intent's data path, the "video_url"
 * extra or the "program" extra. A local video resumes at its saved place and saves it when left.
 */
public class LocalVideoPlayer extends BaseActivity {
    private VideoView videoView;
    private TextView titleView;
    /** The local video playing, or null for any other address. */
    private VideoItem video;

    /**
     * The intent is checked in a fixed order and the first source found wins; with none of them,
     * nothing plays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        videoView = (VideoView) findViewById(R.id.videoView);
        titleView = (TextView) findViewById(R.id.tvPlayerTitle);
        ((PlayerController) findViewById(R.id.playerController)).setPlayer(this, videoView);

        Intent intent = getIntent();
        VideoItem item = (VideoItem) intent.getSerializableExtra("xdvideo");
        if (item != null) {
            openVideo(item);
        } else if (intent.getData() != null) {
            openUri(intent.getData());
        } else if (intent.hasExtra("video_url")) {
            openUri(Uri.parse(intent.getStringExtra("video_url")));
        } else if (intent.hasExtra("program")) {
            openUri(Uri.parse(intent.getStringExtra("program")));
        }
    }

    public void openVideo(VideoItem item) {
        // Must run before video is replaced, since savePosition writes under the id of the video
        // still held.
        savePosition();
        video = item;
        play(Uri.parse(item.getPath()), item.getTitle());
        // The seek comes after start, to the stored place in milliseconds cast from long to the
        // int that VideoView takes.
        videoView.seekTo((int) App.videoDatabase.getPosition(item.getId()));
    }

    public void openUri(Uri uri) {
        savePosition();
        // Clearing video stops savePosition from writing this address's place under the last local
        // video's id.
        video = null;
        play(uri, uri.toString());
    }

    private void play(Uri uri, String title) {
        titleView.setText(title);
        videoView.setVideoURI(uri);
        videoView.start();
    }

    private void savePosition() {
        if (video != null) App.videoDatabase.updatePosition(video.getId(), videoView.getCurrentPosition());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved before pausing, so the stored place is where the user left.
        savePosition();
        videoView.pause();
    }
}
