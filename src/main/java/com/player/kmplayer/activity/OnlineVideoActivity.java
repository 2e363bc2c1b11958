/*
 * Screen that takes a URL typed by the user and offers three actions on it: play, download and
 * mark. Play checks for a non-empty URL and a network, then hands the raw URL to LocalVideoPlayer.
 * Download and mark both ask for a title in the same dialog layout. Each then builds an online
 * MediaItem from the title, the URL and its Base64 form. Download turns the item into a
 * DownloadTask that is started or queued through App's shared task lists. Mark stores the item in
 * App.markDatabase and, where they exist, in App.favorites and the live favorites fragment.
 */
package com.player.kmplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.player.kmplayer.R;
import com.player.kmplayer.app.App;
import com.player.kmplayer.fragment.MarkOnlineFragment;
import com.player.kmplayer.model.MediaItem;
import com.player.kmplayer.model.SourceType;
import com.player.kmplayer.util.DownloadDirs;
import com.player.kmplayer.util.DownloadTask;
import com.player.kmplayer.util.FileNameUtils;
import com.player.kmplayer.util.NetworkUtils;
import com.player.kmplayer.util.UrlBase64;
import common.toast.util.ToastUtil;

import java.io.File;

public class OnlineVideoActivity extends BaseActivity {
    /**
     * Read afresh on every click, so each action uses whatever text is in the box at that moment.
     */
    private EditText urlInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_video);
        urlInput = findViewById(R.id.etVideoUrl);
        final RelativeLayout play = findViewById(R.id.rlOnlinePlay);
        RelativeLayout download = findViewById(R.id.rlOnlineDownload);
        RelativeLayout mark = findViewById(R.id.rlOnlineMark);
        LinearLayout llBack = findViewById(R.id.llBack);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in_ac, R.anim.push_right_out_ac);
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = urlInput.getText().toString();
                // Only an exactly empty string is rejected; the text is not trimmed, so a URL of
                // spaces passes.
                if (url.equals("")) {
                    ToastUtil.show("URL cannot be empty");
                } else if (!NetworkUtils.isNetworkAvailable(OnlineVideoActivity.this)) {
                    ToastUtil.show("The network is unavailable. Please check your network settings");
                } else {
                    // App.currentSourceId is shared static state and is set to "-1" before every
                    // launch from this screen.
                    App.currentSourceId = "-1";
                    Intent intent = new Intent(OnlineVideoActivity.this, LocalVideoPlayer.class);
                    // The player receives the URL exactly as typed, under the "video_url" extra.
                    intent.putExtra("video_url", url);
                    startActivity(intent);
                }
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = urlInput.getText().toString();
                if (url.equals("")) {
                    ToastUtil.show("URL cannot be empty");
                } else {
                    AlertDialog.Builder builder = App.createAlertBuilder(OnlineVideoActivity.this);
                    builder.setTitle("Video caption");
                    // The inflated layout supplies its own OK view, which confirms in place of
                    // dialog buttons.
                    View view = getLayoutInflater().inflate(R.layout.dialog_mark_title, null);
                    builder.setView(view);
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    // The title field and OK view are looked up in the inflated view, not the
                    // activity, since they belong to the dialog.
                    final EditText etVideoTitle = view.findViewById(R.id.etVideoTitle);
                    RelativeLayout rlOK = view.findViewById(R.id.rlOK);
                    rlOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String videoTitle = etVideoTitle.getText().toString();
                            if (videoTitle.equals("")) {
                                ToastUtil.show("Video title must not be empty");
                            } else {
                                // The Base64 form of the URL is stored alongside the plain URL in
                                // the item.
                                String base64 = UrlBase64.encode(url);
                                // The current time in milliseconds is the first constructor value,
                                // so each confirmation creates a distinct item even for the same
                                // URL.
                                MediaItem item = new MediaItem(System.currentTimeMillis(), videoTitle, null, SourceType.ONLINE, url, base64, 0L);
                                // The file name is the title plus the extension taken from the
                                // item's file path.
                                String displayName = item.getDisplayName() + FileNameUtils.getExtension(item.getFilePath());
                                // Path separators are not allowed in the file name
                                displayName = displayName.replace("/", "&").replace("\\", "&");
                                // With a title such as a/b the name contains a&b, so the file
                                // lands directly in DownloadDirs.downloadPath rather than in a
                                // subfolder.
                                String dir = DownloadDirs.downloadPath + File.separator + displayName;
                                DownloadTask downloadTask = new DownloadTask(OnlineVideoActivity.this, displayName, item.getData(), dir);
                                // prepare runs before the start-or-queue choice, so both branches
                                // receive a prepared task.
                                downloadTask.prepare(item.getFilePath(), dir);
                                // Start right away when nothing is downloading, otherwise queue the task
                                if (App.downloadingTasks.size() == 0) {
                                    downloadTask.start();
                                    ToastUtil.show("Start downloading" + displayName);
                                    // The started task is recorded in App.downloadingTasks, so
                                    // later confirmations see a non-zero size and go to
                                    // App.waitingTasks.
                                    App.downloadingTasks.add(downloadTask);
                                } else {
                                    ToastUtil.show("Has been added to the download queue" + displayName);
                                    App.waitingTasks.add(downloadTask);
                                }
                            }
                            // Runs on every OK tap, so an empty title shows its toast and also
                            // closes the dialog.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = urlInput.getText().toString();
                if (url.equals("")) {
                    ToastUtil.show("URL cannot be empty\u3002");
                } else {
                    // The duplicate check is keyed on the URL, so a URL already marked skips the
                    // dialog entirely whatever title was meant.
                    if (App.markDatabase.getMark(url) == null) {

                        AlertDialog.Builder builder = App.createAlertBuilder(OnlineVideoActivity.this);
                        // The title is set to an empty string, so this dialog shows no title text.
                        builder.setTitle("");
                        View view = getLayoutInflater().inflate(R.layout.dialog_mark_title, null);
                        builder.setView(view);
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                        final EditText etVideoTitle = view.findViewById(R.id.etVideoTitle);
                        RelativeLayout rlOK = view.findViewById(R.id.rlOK);
                        rlOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String videoTitle = etVideoTitle.getText().toString();
                                if (videoTitle.equals("")) {
                                    ToastUtil.show("Video title must not be empty");
                                } else {
                                    String base64 = UrlBase64.encode(url);
                                    MediaItem item = new MediaItem(System.currentTimeMillis(), videoTitle, null, SourceType.ONLINE, url, base64, 0L);
                                    // The item is written to the database first, then mirrored to
                                    // the in-memory list and the visible fragment.
                                    App.markDatabase.addMark(item);
                                    ToastUtil.show("Video has been collected。");
                                    // The in-memory list may not exist yet. The item is then only
                                    // in the mark database.
                                    if (App.favorites != null) App.favorites.add(item);
                                    // Refresh the favorites list if it is currently shown
                                    MarkOnlineFragment fragment = MarkOnlineFragment.getInstance();
                                    // getInstance may return null, and then only the database and
                                    // App.favorites receive the item.
                                    if (fragment != null) {
                                        fragment.adapter.addMark(item);
                                        fragment.adapter.notifyDataSetChanged();
                                        // The list now holds at least one item, so its empty
                                        // notice is hidden.
                                        fragment.emptyView.setVisibility(View.GONE);
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                    } else {
                        ToastUtil.show("The video is already in the collection list");
                    }
                }
                // Called after every mark click, whichever branch ran, in addition to the call at
                // the end of onCreate.
                App.setupWindow(OnlineVideoActivity.this);
            }
        });
        App.setupWindow(this);
    }
}
