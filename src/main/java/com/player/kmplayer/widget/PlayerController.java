/*
 * A vertical control strip, inflated from player_controller, that drives a VideoView and hands
 * source switches to a LocalVideoPlayer. setPlayer must be called before any button is pressed or
 * openUri or openVideo is called, because all of them use the fields it sets. The playlist button
 * toggles the list and builds a new ProgramPopupAdapter, given this controller, each time the list
 * opens. openUri and openVideo hide the list, then pass the choice on to the player.
 */
package com.player.kmplayer.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.VideoView;

import com.player.kmplayer.R;
import com.player.kmplayer.activity.LocalVideoPlayer;
import com.player.kmplayer.adapter.ProgramPopupAdapter;
import com.player.kmplayer.model.VideoItem;

/**
 * The player's controls: play/pause, and the playlist of the current source, whose rows switch
 * what plays.
 */
public class PlayerController extends LinearLayout {
    private LocalVideoPlayer player;
    private VideoView videoView;
    private Button playPause;
    private ListView playlist;

    public PlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.player_controller, this);
        playPause = (Button) findViewById(R.id.btnPlayPause);
        playlist = (ListView) findViewById(R.id.lvPlaylist);
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names the next action: Pause once playback has started, Play once it
                // is paused.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPause.setText("Play");
                } else {
                    videoView.start();
                    playPause.setText("Pause");
                }
            }
        });
        findViewById(R.id.btnPlaylist).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playlist.getVisibility() == VISIBLE) {
                    playlist.setVisibility(GONE);
                } else {
                    // A new adapter is built at every opening rather than kept between openings,
                    // and it receives this controller.
                    playlist.setAdapter(new ProgramPopupAdapter(getContext(), PlayerController.this));
                    playlist.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void setPlayer(LocalVideoPlayer player, VideoView videoView) {
        this.player = player;
        this.videoView = videoView;
    }

    public void openUri(Uri uri) {
        // Hiding the list first keeps it from staying over the newly chosen video.
        playlist.setVisibility(GONE);
        player.openUri(uri);
    }

    public void openVideo(VideoItem video) {
        playlist.setVisibility(GONE);
        player.openVideo(video);
    }
}
