/*
 * Lists the videos held in App.searchResults for one folder and lets the user play them or act on
 * them. A tap makes the video current, saves its id as a setting, and starts LocalVideoPlayer for
 * a result. A long press opens a four-item menu to collect, delete, inspect or share the video.
 * The adapter and the activity share the App.searchResults list, so every change to it is followed
 * by an adapter update. refreshList and deleteVideo also update LocalListFragment through its
 * static instance when one exists.
 */
package com.player.kmplayer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.player.kmplayer.R;
import com.player.kmplayer.adapter.VideoListAdapter;
import com.player.kmplayer.app.App;
import com.player.kmplayer.dialog.VideoInfoDialog;
import com.player.kmplayer.fragment.LocalListFragment;
import com.player.kmplayer.fragment.MarkLocalFragment;
import com.player.kmplayer.model.MediaItem;
import com.player.kmplayer.model.SourceType;
import com.player.kmplayer.model.VideoItem;
import com.player.kmplayer.service.task.FolderGroupTask;
import common.toast.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class LocalVideoListActivity extends BaseActivity implements VideoListAdapter.VideoClickListener,
        VideoListAdapter.VideoLongClickListener {

    /**
     * Bound to App.searchResults, the same list that click positions index into.
     */
    private VideoListAdapter adapter;

    /**
     * Menu order must match the case numbers in onItemLongClick: 0 collect, 1 delete, 2 details, 3
     * share.
     */
    private ArrayList<DialogMenuItem> menuItems = new ArrayList<DialogMenuItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video_list);

        TextView tvListInfo = (TextView) findViewById(R.id.tvListInfo);
        RecyclerView rvVideoList = (RecyclerView) findViewById(R.id.rvVideoList);

        LinearLayout llBack = (LinearLayout) findViewById(R.id.llBack);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in_ac, R.anim.push_right_out_ac);
            }
        });

        // The folder name passed by the caller is shown only as the header text. The list contents
        // come from App.searchResults.
        String folder = getIntent().getStringExtra("folder");
        tvListInfo.setText(folder);

        rvVideoList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoListAdapter(this, App.searchResults);
        rvVideoList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);

        menuItems.add(new DialogMenuItem("Collect the video", R.drawable.ic_menu_mark));
        menuItems.add(new DialogMenuItem("Delete video file", R.drawable.ic_menu_delete));
        menuItems.add(new DialogMenuItem("View video details", R.drawable.ic_menu_info));
        menuItems.add(new DialogMenuItem("Share the video", R.drawable.ic_menu_share));
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes App.searchResults directly, so the adapter must be showing that
        // list unchanged.
        final VideoItem videoItem = App.searchResults.get(position);
        // The current video, its saved setting and the list refresh change only when a different
        // video is tapped. Re-tapping the current one just starts the player again.
        if (!videoItem.equals(App.currentVideo)) {
            App.currentVideo = videoItem;
            // The id is stored as text under "last_video_id", so it can be read back after a
            // restart.
            App.getInstance().putSetting("last_video_id",
                    String.valueOf(videoItem.getId()));
            refreshList();
        }

        Intent intent = new Intent(this, LocalVideoPlayer.class);
        intent.putExtra("xdvideo", videoItem);
        // Request code 0. onActivityResult refreshes when the player comes back with
        // RESULT_CANCELED.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onItemLongClick(View v, int position) {
        // This item is captured for the menu callback. Inside that callback, `position` means the
        // menu row, not the list row.
        final VideoItem videoItem = App.searchResults.get(position);
        final NormalListDialog dialog = new NormalListDialog(this, menuItems);
        dialog.title("Please select").showAnim(App.dialogShowAnim).dismissAnim(App.dialogDismissAnim).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    // A video counts as collected if the mark database already has an entry for
                    // its path, so the same file is never added twice.
                    case 0:
                        //Collect the video
                        if (App.markDatabase.getMark(videoItem.getPath()) == null) {
                            //Check to see if this video has not been favorited
                            MediaItem item = new MediaItem(System.currentTimeMillis(),
                                    videoItem.getTitle(), videoItem.getAlbum(), SourceType.LOCAL,
                                    videoItem.getPath(), videoItem.getDisplayName(), videoItem.getDuration());
                            // The mark is written to the database first. The in-memory list and
                            // the open MarkLocalFragment are then updated so they show it without
                            // reloading. The list is skipped if it has not been loaded.
                            App.markDatabase.addMark(item);
                            ToastUtil.show("Video has been collected");
                            if (App.markedVideos != null) {
                                App.markedVideos.add(item);
                            }
                            MarkLocalFragment localMarkFrag = MarkLocalFragment.getInstance();
                            if (localMarkFrag != null) {
                                localMarkFrag.adapter.addMark(item);
                                localMarkFrag.adapter.notifyDataSetChanged();
                                localMarkFrag.emptyView.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.show("The video is already in the collection list");
                        }
                        break;
                    case 1: {
                        //Delete video file
                        final NormalDialog confirmDialog = App.showPopupDialog(LocalVideoListActivity.this,
                                "Make sure to delete this video?\n(Remove from the SD card at the same time)");
                        // The first listener only closes the dialog. Only the second one deletes
                        // the video.
                        confirmDialog.setOnBtnClickL(
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        confirmDialog.dismiss();
                                    }
                                },
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        deleteVideo(videoItem);
                                        confirmDialog.dismiss();
                                    }
                                }
                        );
                        break;
                    }
                    case 2:
                        //View video details
                        VideoInfoDialog videoInfoDialog = new VideoInfoDialog(LocalVideoListActivity.this,
                                videoItem);
                        videoInfoDialog.show();
                        break;
                    case 3:
                        //Share the video
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        // The share points at the file itself through a file Uri built from the
                        // stored path.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoItem.getPath())));
                        if (shareIntent.resolveActivity(getPackageManager()) != null){
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
                        } else {
                            ToastUtil.show("Cannot share");
                        }
                        break;
                }
                // Runs after every case, including a row index with no case, so the menu always
                // closes.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The player returns RESULT_CANCELED when it finishes without setting a result, including
        // a back-press exit.
        if (resultCode == RESULT_CANCELED) {
            refreshList();
        }
    }

    /**
     * Removes the video from MediaStore by its row id and from the app's video database. It then
     * regroups the folder list in the background, and finally drops the item from
     * App.searchResults and redraws this list.
     */
    private void deleteVideo(VideoItem videoItem) {
        //Delete from the database
        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=" + videoItem.getId(), null);
        App.videoDatabase.deleteVideo(videoItem.getId());
        // FolderGroupTask is given the folder fragment so it can rebuild the folder grouping and
        // counts without this video.
        new FolderGroupTask(LocalListFragment.getInstance()).start();
        // The item is removed by equality from the shared list before the adapter is reset to it
        // and notified.
        App.searchResults.remove(videoItem);
        adapter.setVideos(App.searchResults);
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws this list and, if the folder list fragment exists, its folder adapter, so both
     * reflect a new current video.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
        LocalListFragment localList = LocalListFragment.getInstance();
        if (localList != null) {
            localList.folderAdapter.notifyDataSetChanged();
        }
    }

}
