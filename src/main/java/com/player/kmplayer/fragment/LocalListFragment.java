/*
 * Lists the video folders found on the device, spins a refresh icon while a scan runs, and lets
 * the user open a folder or delete all its videos. VideoQueryTask and MediaScanTask report back
 * through GroupCallback: onGroup appends folders as they arrive, and onGroups replaces the list
 * and marks loading done. A RotationThread sends a message every 20 ms until the static
 * hasFinishedLoading flag is set, and the handler turns those messages into icon rotation on its
 * own thread. Deletion follows the same route: it runs on a background thread and posts a message
 * for the adapter update.
 */
package com.player.kmplayer.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import common.toast.util.ToastUtil;
import com.flyco.dialog.widget.NormalListDialog;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.entity.DialogMenuItem;
import com.player.kmplayer.R;
import com.player.kmplayer.activity.LocalVideoListActivity;
import com.player.kmplayer.adapter.FolderAdapter;
import com.player.kmplayer.app.App;
import com.player.kmplayer.model.Playlist;
import com.player.kmplayer.model.VideoItem;
import com.player.kmplayer.service.callback.GroupCallback;
import com.player.kmplayer.service.task.MediaScanTask;
import com.player.kmplayer.service.task.VideoQueryTask;
import com.player.kmplayer.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LocalListFragment extends BaseTrackedFragment implements
        FolderAdapter.OnItemClickListener, FolderAdapter.OnItemLongClickListener, GroupCallback {
    private static WeakReference<LocalListFragment> instance;
    /**
     * Static, so it is shared by all instances. RotationThread polls it, the refresh click resets
     * it, and onGroups sets it.
     */
    private static boolean hasFinishedLoading = false;
    public FolderAdapter folderAdapter;
    private List<Playlist> folders;
    private int rotationAngle = 0;
    private ImageView refreshButton;
    private ArrayList<DialogMenuItem> menuItems = new ArrayList<>();
    // 0: spin the refresh icon, 1: loading finished, 2: a folder was deleted
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // The icon is rotated to the current angle before the angle advances. At one
                // message per 20 ms that is about 50 steps of 6 degrees, roughly 300 degrees per
                // second.
                refreshButton.setRotation(rotationAngle);
                rotationAngle = rotationAngle + 6;
            } else if (msg.what == 1) {
                rotationAngle = 0;
                // Restores the button's normal selector background once the scan has ended.
                refreshButton.setBackgroundResource(R.drawable.bar_refresh_selector);
            } else if (msg.what == 2) {
                // The folder comes from the bundle that deleteFolder attached under the key
                // "folder".
                folderAdapter.removeFolder((Playlist) msg.getData().getSerializable("folder"));
            }
            return false;
        }
    });

    public static LocalListFragment getInstance() {
        return instance != null ? instance.get() : null;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The folder's videos are passed through App.searchResults, and the activity receives only
        // the folder name as an extra.
        App.searchResults = folders.get(position).getItems();
        App.currentSourceId = "5";
        Intent intent = new Intent(getActivity(), LocalVideoListActivity.class);
        intent.putExtra("folder", folders.get(position).getName());
        getActivity().startActivity(intent);
        // Applies a slide-in transition to the activity just launched.
        getActivity().overridePendingTransition(R.anim.push_left_in_ac, R.anim.push_left_out_ac);
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        // The folder is captured when the long press happens.
        final Playlist folder = folders.get(position);
        final NormalListDialog dialog = new NormalListDialog(getActivity(), menuItems);
        dialog.title("Please select").showAnim(App.dialogShowAnim).dismissAnim(App.dialogDismissAnim).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int menuPosition, long id) {
                if (menuPosition == 0) {
                    final NormalDialog confirmDialog = App.showPopupDialog(getActivity(),
                            "Make sure you want to delete all videos under this folder？\n(Remove from SD at the same time)");
                    confirmDialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            confirmDialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // The folder taken at long-press time, even if the list has changed
                            // since.
                            deleteFolder(folder);
                            confirmDialog.dismiss();
                        }
                    });
                }
                dialog.dismiss();
            }
        });
    }

    // Removes the folder's videos from the media store in the background, then drops the folder from the list
    private void deleteFolder(final Playlist folder) {
        // The video list is read on the calling thread before the worker thread starts.
        final List<VideoItem> videos = folder.getItems();
        ToastUtil.show("Delete……");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver cr = getActivity().getContentResolver();
                for (VideoItem v : videos) {
                    // Each video row is deleted from the external video media store by matching
                    // its _ID, one delete call per video.
                    cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=" + v.getId(), null);
                }
                // Runs only after every media-store delete has returned, and removes the app's own
                // records for the folder name.
                App.videoDatabase.deleteVideosInFolder(folder.getName());
                // Message.obtain(handler) sets the handler as the target, so sendToTarget delivers
                // code 2 to the handler instead of touching the adapter from this worker thread.
                Message msg = Message.obtain(handler);
                Bundle bundle = new Bundle();
                bundle.putSerializable("folder", folder);
                msg.setData(bundle);
                msg.what = 2;
                msg.sendToTarget();
            }
        }).start();
    }

    void scanVideos() {
        ToastUtil.show("Searching for video files……");
        // The spinner thread starts before the query. If hasFinishedLoading is already true from
        // an earlier load, its loop ends at once.
        new RotationThread().start();
        new VideoQueryTask(getActivity(), this).start();
    }

    @Override
    public void onGroup(Playlist folder) {
        // Stores a new Playlist built from the group's name, count and items, appended after the
        // folders already shown.
        folders.add(new Playlist(folder.getName(), folder.getCount(), folder.getItems()));
        folderAdapter.setFolders(folders);
        folderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGroups(List<Playlist> folders) {
        // The flag is set first, which ends any RotationThread loop, then message 1 resets the
        // icon, even when the groups argument is null.
        hasFinishedLoading = true;
        handler.sendEmptyMessage(1);
        if (folders != null) {
            // The list passed in replaces the field, so onItemClick, onItemLongClick and
            // reloadFolders work on it from now on.
            this.folders = folders;
            folderAdapter.setFolders(folders);
            folderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_locals_list);
        RecyclerView localsList = (RecyclerView) findViewById(R.id.rvLocalList);
        refreshButton = (ImageView) findViewById(R.id.ivRefresh);
        localsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        folders = new ArrayList<>();
        folderAdapter = new FolderAdapter(getActivity(), folders);
        // The adapter is attached over the same folders list that onGroup appends to.
        localsList.setAdapter(folderAdapter);
        instance = new WeakReference<>(this);
        folderAdapter.setItemClickListener(this);
        folderAdapter.setItemLongClickListener(this);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show("Updating media database，Please be patient.……", Toast.LENGTH_LONG);
                // MediaScanTask receives the weak reference, not the fragment itself.
                new MediaScanTask(instance).start();
                // The flag is cleared after the scan task starts and before a new RotationThread
                // starts, so the icon spins again.
                hasFinishedLoading = false;
                new RotationThread().start();
            }
        });
        refreshButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast tst = ToastUtil.getToast();
                tst.setGravity(Gravity.TOP, (int) view.getX() - DensityUtil.dip2px(getActivity(), 10.0F),
                        (int) view.getY() + DensityUtil.dip2px(getActivity(), 20.0F));
                tst.setText("Refresh video list");
                tst.show();
                return true;
            }
        });
        // The first scan runs as soon as the content is built. The single delete menu item is
        // added afterwards and becomes menu position 0.
        scanVideos();
        menuItems.add(new DialogMenuItem("remove folders", R.drawable.ic_menu_delete));
    }

    public void reloadFolders() {
        // Clearing empties the current list in place, so the rescan started by scanVideos appends
        // fresh folders to it through onGroup.
        folders.clear();
        folderAdapter.setFolders(folders);
        folderAdapter.notifyDataSetChanged();
        scanVideos();
    }

    // Keeps the refresh icon spinning until loading has finished
    class RotationThread extends Thread {
        @Override
        public void run() {
            // The loop ends only when the flag is true. An interrupt is printed and the loop goes
            // on.
            while (!hasFinishedLoading) {
                handler.sendEmptyMessage(0);
                try {
                    sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
