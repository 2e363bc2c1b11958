/*
 * Lists the device's local videos, opens the player on a tap and offers a long-press menu to
 * collect, delete, inspect or share a video. Everything hangs on the shared App.localVideos list:
 * onCreateContent builds an adapter on its current contents and starts a VideoQueryTask, whose
 * onGroup callback stores each group and points App.localVideos at the first group's items before
 * rebuilding the adapter through runOnUiThread. Click positions index back into App.localVideos,
 * so the adapter and that list must hold the same entries. Collecting writes to App.markDatabase
 * and pushes the mark into MarkLocalFragment when that screen is alive; deleting removes the
 * MediaStore row and the App.videoDatabase row, then starts a FolderGroupTask.
 */
package com.player.kmplayer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.flyco.dialog.widget.NormalListDialog;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.entity.DialogMenuItem;
import com.player.kmplayer.R;
import com.player.kmplayer.activity.LocalVideoPlayer;
import com.player.kmplayer.adapter.VideoListAdapter;
import com.player.kmplayer.app.App;
import com.player.kmplayer.dialog.VideoInfoDialog;
import com.player.kmplayer.model.MediaItem;
import com.player.kmplayer.model.Playlist;
import com.player.kmplayer.model.SourceType;
import com.player.kmplayer.model.VideoItem;
import com.player.kmplayer.service.callback.GroupCallback;
import com.player.kmplayer.service.task.FolderGroupTask;
import com.player.kmplayer.service.task.VideoQueryTask;
import common.toast.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoFragment extends BaseTrackedFragment
        implements VideoListAdapter.VideoClickListener,
                   VideoListAdapter.VideoLongClickListener, GroupCallback
{
    /**
     * Replaced in onGroup once search results arrive, so it is assigned again after
     * onCreateContent.
     */
    private RecyclerView recyclerView;
    private VideoListAdapter adapter;
    /**
     * The order of entries fixes the menu positions 0 to 3 that the long-press switch statements
     * depend on.
     */
    private ArrayList<DialogMenuItem> menuItems = new ArrayList<>();//Long-click menu list
    /**
     * Gets one Playlist per onGroup call and is never cleared here, so index 0 stays the first
     * group delivered since onCreateContent created it.
     */
    private List<Playlist> videoFolders;

    /**
     * Delete video
     * */
    private void deleteVideo(VideoItem video)
    {
        //Delete files
        getActivity().getContentResolver().delete(MediaStore.Video.
                Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=" + video.getId(), null);
        //Delete the data
        App.videoDatabase.deleteVideo(video.getId());
        //Sync folder video collection
        new FolderGroupTask(LocalListFragment.getInstance()).start();
        //Refresh video list
        App.localVideos.remove(video);
        //Update
        adapter.setVideos(App.localVideos);
        // App.localVideos is handed back to the adapter after the remove, and the removal relies
        // on VideoItem equality. The MediaStore row is matched by _ID only, and the
        // FolderGroupTask is given LocalListFragment's current instance, which may be null.
        adapter.notifyDataSetChanged();
    }

    /**
     * Update the list when returning
     * */
    private void refreshAdapter()
    {
        // Redraws every row so the marker for App.currentVideo moves to the newly chosen video.
        adapter.notifyDataSetChanged();
        // The instance is null when the folder list has not been created or has been released, and
        // then only this list refreshes.
        LocalListFragment listFragment = LocalListFragment.getInstance();
        if (listFragment != null)
        {
            // folderAdapter is reached directly as a field of the other fragment.
            listFragment.folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Search for video files
     * */
    void searchVideos()
    {
        ToastUtil.show("Searching for video files……");
        // Passes this fragment as the GroupCallback, so results come back through onGroup, and
        // onGroups is left empty.
        new VideoQueryTask(getActivity(), this).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // requestCode is not checked, so any RESULT_CANCELED result refreshes the lists, and every
        // other result code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode ==  Activity.RESULT_CANCELED)//Return from the video player
        {
            refreshAdapter();
        }
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // The position indexes App.localVideos, which must be the same list the adapter was built
        // with.
        VideoItem video = App.localVideos.get(position);
        // Only a change of video updates App.currentVideo and saves its id as a string under
        // last_video_id. Tapping the current video again just reopens the player.
        if (!video.equals(App.currentVideo))
        {
            App.currentVideo = video;
            App.getInstance().putSetting("last_video_id", String.valueOf(video.getId()));
            //The playing status has changed and refreshed.
            refreshAdapter();
        }
        //Start local player
        Intent intent = new Intent(getActivity(), LocalVideoPlayer.class);
        // The whole VideoItem travels under the "xdvideo" key, so VideoItem must go through one of
        // Intent.putExtra's Parcelable or Serializable overloads.
        intent.putExtra("xdvideo", video);
        // Request code 0. When the player returns RESULT_CANCELED, onActivityResult redraws both
        // lists.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onItemLongClick(View view, int position)
    {
        // position indexes App.localVideos, the same list the click handler uses.
        final VideoItem video = App.localVideos.get(position);
        final NormalListDialog _popupDialog = new NormalListDialog(getActivity(), menuItems);
        // The dialog is shown before its listener is set. The listener is attached right after, on
        // the same thread.
        _popupDialog.title("Please select").showAnim(App.dialogShowAnim).dismissAnim(App.dialogDismissAnim).show();
        _popupDialog.setOnOperItemClickL(new OnOperItemClickL()
        {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Here position is the menu row, matching the order of menuItems, not the list
                // position of the video.
                switch (position)
                {
                    case 0://Collection
                        // The lookup is by file path, so a video counts as already collected when
                        // any mark has the same path.
                        MediaItem localMedia = App.markDatabase.getMark(video.getPath());
                        if (localMedia == null)
                        {
                            // The new mark's id is the current time in milliseconds, and its
                            // source is LOCAL.
                            MediaItem mark = new MediaItem(System.currentTimeMillis(), video.getTitle(),
                                    video.getAlbum(), SourceType.LOCAL, video.getPath(), video.getDisplayName(),
                                    video.getDuration());
                            //Write Data
                            App.markDatabase.addMark(mark);
                            ToastUtil.show("Video has been collected。");
                            //If the collection list is already loaded, add the video to it
                            if (App.markedVideos != null)
                            {
                                // When App.markedVideos is null the collection has not been loaded
                                // yet, and MarkLocalFragment reads it from storage later.
                                App.markedVideos.add(mark);
                            }
                            MarkLocalFragment markFragment = MarkLocalFragment.getInstance();
                            if (markFragment != null)
                            {
                                // The collection screen's adapter is updated directly and its
                                // empty view hidden, because it now has at least one entry.
                                markFragment.adapter.addMark(mark);
                                markFragment.adapter.notifyDataSetChanged();
                                markFragment.emptyView.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            ToastUtil.show("The video is already in the collection list。");
                        }
                        break;
                    case 1://Delete
                        // Deletion waits for confirmation. Nothing is removed until the second
                        // button is pressed.
                        final NormalDialog confirmDialog = App.showPopupDialog(getActivity(), "Make sure to delete this video?" + "\n(Delete from SD card at the same time)");
                        // Buttons are matched by array order: the first only dismisses, and the
                        // second deletes, then dismisses.
                        confirmDialog.setOnBtnClickL(new OnBtnClickL[]{
                                new OnBtnClickL()
                                {
                                    @Override
                                    public void onBtnClick()
                                    {
                                        confirmDialog.dismiss();
                                    }
                                },
                                new OnBtnClickL()
                                {
                                    @Override
                                    public void onBtnClick()
                                    {
                                        deleteVideo(video);
                                        confirmDialog.dismiss();
                                    }
                                }
                        });
                        break;
                    case 2://Details
                        new VideoInfoDialog(getActivity(), video).show();
                        break;
                    case 3://分享
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(video.getPath())));
                        if (shareIntent.resolveActivity(getActivity().getPackageManager()) != null)
                        {
                            startActivity(Intent.createChooser(shareIntent, LocalVideoFragment.this.getString(R.string.share_to)));
                        }
                        else
                        {
                            ToastUtil.show("Cannot share。");
                        }
                        break;
                }
                // Runs for every menu choice, so the list dialog closes even while the delete
                // confirmation stays open.
                _popupDialog.dismiss();
            }
        });
    }

    /**
     * Search for video list callback
     * */
    @Override
    public void onGroup(final Playlist playlist)
    {
        // Stores a new Playlist built from the name, count and items of the one delivered.
        videoFolders.add(new Playlist(playlist.getName(), playlist.getCount(), playlist.getItems()));
        //Default search result is the first video set
        App.localVideos = videoFolders.get(0).getItems();
        // A fragment that has left its activity has no list to update.
        if (getActivity() == null) return;
        // The adapter work is posted to the UI thread because RecyclerView and adapter changes
        // must happen there.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                //Update video list
                adapter = new VideoListAdapter(getActivity(), App.localVideos);
                recyclerView.setAdapter(adapter);
                // Behaves like the fragment's own onItemClick, with the position indexing the
                // updated App.localVideos.
                adapter.setOnItemClickListener(new VideoListAdapter.VideoClickListener()
                {
                    @Override
                    public void onItemClick(View view, int position)
                    {
                        VideoItem video = App.localVideos.get(position);
                        if (!video.equals(App.currentVideo))
                        {
                            App.currentVideo = video;
                            App.getInstance().putSetting("last_video_id", String.valueOf(video.getId()));
                            //The playing status has changed and refreshed.
                            refreshAdapter();
                        }
                        //Start local player
                        Intent intent = new Intent(getActivity(), LocalVideoPlayer.class);
                        intent.putExtra("xdvideo", video);
                        startActivityForResult(intent, 0);
                    }
                });
                // Behaves like the fragment's own onItemLongClick, using the same menuItems and
                // menu positions.
                adapter.setOnItemLongClickListener(new VideoListAdapter.VideoLongClickListener()
                {
                    @Override
                    public void onItemLongClick(View view, int position)
                    {
                        final VideoItem video = App.localVideos.get(position);
                        final NormalListDialog _popupDialog = new NormalListDialog(getActivity(), menuItems);
                        _popupDialog.title("Please select").showAnim(App.dialogShowAnim).dismissAnim(App.dialogDismissAnim).show();
                        _popupDialog.setOnOperItemClickL(new OnOperItemClickL()
                        {
                            @Override
                            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                // As in onItemLongClick, position is the menu row: 0 collect, 1
                                // delete, 2 details, 3 share.
                                switch (position)
                                {
                                    case 0://Collection
                                        // Collecting is skipped when a mark with the same file
                                        // path already exists.
                                        MediaItem localMedia = App.markDatabase.getMark(video.getPath());
                                        if (localMedia == null)
                                        {
                                            MediaItem mark = new MediaItem(System.currentTimeMillis(), video.getTitle(),
                                                    video.getAlbum(), SourceType.LOCAL, video.getPath(), video.getDisplayName(),
                                                    video.getDuration());
                                            //Write Data
                                            App.markDatabase.addMark(mark);
                                            ToastUtil.show("Video has been collected。");
                                            //If the collection list is already loaded, add the video to it
                                            if (App.markedVideos != null)
                                            {
                                                App.markedVideos.add(mark);
                                            }
                                            MarkLocalFragment markFragment = MarkLocalFragment.getInstance();
                                            if (markFragment != null)
                                            {
                                                markFragment.adapter.addMark(mark);
                                                // Redraws the collection screen at once, instead of
                                                // waiting for it to reload from the database.
                                                markFragment.adapter.notifyDataSetChanged();
                                                markFragment.emptyView.setVisibility(View.GONE);
                                            }
                                        }
                                        else
                                        {
                                            ToastUtil.show("The video is already in the collection list。");
                                        }
                                        break;
                                    case 1://Delete
                                        final NormalDialog confirmDialog = App.showPopupDialog(getActivity(), "Make sure to delete this video?" + "\n(Delete from SD card at the same time)");
                                        // First button cancels. Second deletes from the MediaStore
                                        // and the video database, then dismisses.
                                        confirmDialog.setOnBtnClickL(new OnBtnClickL[]{
                                                new OnBtnClickL()
                                                {
                                                    @Override
                                                    public void onBtnClick()
                                                    {
                                                        confirmDialog.dismiss();
                                                    }
                                                },
                                                new OnBtnClickL()
                                                {
                                                    @Override
                                                    public void onBtnClick()
                                                    {
                                                        //Execute deletion
                                                        deleteVideo(video);
                                                        confirmDialog.dismiss();
                                                    }
                                                }
                                        });
                                        break;
                                    case 2://Details
                                        new VideoInfoDialog(getActivity(), video).show();
                                        break;
                                    case 3://Share
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.setType("video/*");
                                        //File to share
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(video.getPath())));
                                        // With no app able to receive the share, the user gets a
                                        // toast instead of an empty chooser.
                                        if (shareIntent.resolveActivity(getActivity().getPackageManager()) != null)
                                        {
                                            startActivity(Intent.createChooser(shareIntent, LocalVideoFragment.this.getString(R.string.share_to)));
                                        }
                                        else
                                        {
                                            ToastUtil.show("Cannot share。");
                                        }
                                        break;
                                }
                                // Closes the menu whichever row was chosen.
                                _popupDialog.dismiss();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Results are taken one group at a time through onGroup. The list form is not used.
     */
    @Override
    public void onGroups(List<Playlist> list)
    {
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState)
    {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_local_video_list);
        // Must exist before searchVideos runs, because each onGroup call appends to it.
        videoFolders = new ArrayList<>();
        // Started before the list view exists. Until onGroup fires, the list shows App.localVideos
        // as it currently stands.
        searchVideos();
        // The RecyclerView is bound only after the search has started. The first adapter shows
        // App.localVideos as it stands, which onGroup later replaces.
        recyclerView = (RecyclerView) findViewById(R.id.rvVideoLists);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoListAdapter(getActivity(), App.localVideos);
        recyclerView.setAdapter(adapter);
        // The fragment itself handles clicks on this first adapter. The adapter built in onGroup
        // uses anonymous listeners instead.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        // Rows 0 to 3 are collect, delete, details and share, and the switch cases rely on this
        // order.
        menuItems.add(new DialogMenuItem("Collect the video", R.drawable.ic_menu_mark));
        menuItems.add(new DialogMenuItem("Delete video file", R.drawable.ic_menu_delete));
        menuItems.add(new DialogMenuItem("View video details", R.drawable.ic_menu_info));
        menuItems.add(new DialogMenuItem("Share the video", R.drawable.ic_menu_share));
    }
}
