/*
 * Lists finished downloads and plays one in the local player on tap. A long press offers three
 * actions: remove the entry from the list, delete the file from storage, or share it. The entries
 * are held in the shared App.history, loaded from App.downloadCache when the content is built.
 * Every tap and menu handler reads and changes App.history by the tapped position. The two removal
 * actions only run from the second button of a confirmation dialog.
 */
package com.player.kmplayer.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import common.toast.util.ToastUtil;
import com.flyco.dialog.widget.NormalListDialog;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.entity.DialogMenuItem;
import com.player.kmplayer.R;
import com.player.kmplayer.activity.LocalVideoPlayer;
import com.player.kmplayer.adapter.DownloadedAdapter;
import com.player.kmplayer.app.App;
import com.player.kmplayer.model.DownloadEntry;
import com.player.kmplayer.util.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedFragment extends BaseTrackedFragment {
    private RecyclerView recyclerView;
    private DownloadedAdapter adapter;
    /**
     * The order of the add calls in initDownloadedList sets the menu positions 0, 1 and 2 that
     * onOperItemClick tests.
     */
    private ArrayList<DialogMenuItem> menuItems = new ArrayList<>();

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_downloaded);
        recyclerView = (RecyclerView) findViewById(R.id.rvDownloaded);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initDownloadedList();
    }

    private void initDownloadedList() {
        List<DownloadEntry> list = App.downloadCache.getDownloads();
        // When the cache returns null, App.history keeps whatever it held before, so a list from
        // an earlier load stays in place.
        if (list != null) {
            App.history = list;
        }
        adapter = new DownloadedAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        menuItems.add(new DialogMenuItem("Remove from list", R.drawable.ic_menu_delete));
        menuItems.add(new DialogMenuItem("Remove from SD", R.drawable.ic_menu_delete_from_disk));
        menuItems.add(new DialogMenuItem("Share the video", R.drawable.ic_menu_share));
        RecyclerItemClickListener.OnItemClickListener onItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                App.currentSourceId = "-1";
                Intent intent = new Intent(getActivity(), LocalVideoPlayer.class);
                // The stored path is parsed as a URI and passed as the intent data that
                // LocalVideoPlayer receives.
                intent.setData(Uri.parse(App.history.get(position).getPath()));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                // A new list dialog is built for each long press, using the shared menuItems.
                final NormalListDialog dialog = new NormalListDialog(getActivity(), menuItems);
                dialog.title("Please select").showAnim(App.dialogShowAnim).dismissAnim(App.dialogDismissAnim).show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int menuPosition, long id) {
                        if (menuPosition == 0) {
                            // showPopupDialog returns the dialog. The first listener below only
                            // closes it, and the second carries out the removal.
                            final NormalDialog confirmDialog = App.showPopupDialog(getActivity(), "Make sure that the video is removed from the list?\n(Do not delete files on SD)");
                            confirmDialog.setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    confirmDialog.dismiss();
                                }
                            }, new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // The cache entry is removed by path before
                                    // App.history.remove(position). After that call the same index
                                    // points at the next entry.
                                    App.downloadCache.removeDownload(App.history.get(position).getPath());
                                    App.history.remove(position);
                                    adapter.notifyDataSetChanged();
                                    ToastUtil.show("已移除");
                                    confirmDialog.dismiss();
                                }
                            });
                        } else if (menuPosition == 1) {
                            final NormalDialog confirmDialog = App.showPopupDialog(getActivity(), "Make sure the video is deleted from the SD card?\n(Remove from the list at the same time)");
                            confirmDialog.setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    confirmDialog.dismiss();
                                }
                            }, new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // The path is read twice before the entry is dropped. The
                                    // cache entry and the list entry are removed whether or not
                                    // file.delete() succeeds, and the toast reports which case
                                    // happened.
                                    App.downloadCache.removeDownload(App.history.get(position).getPath());
                                    File file = new File(App.history.get(position).getPath());
                                    boolean deleted = file.delete();
                                    App.history.remove(position);
                                    adapter.notifyDataSetChanged();
                                    ToastUtil.show(deleted ? "Deleted" : "Removed, but the file could not be deleted");
                                    confirmDialog.dismiss();
                                }
                            });
                        } else if (menuPosition == 2) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("video/*");
                            // The file is shared as a file-scheme URI in EXTRA_STREAM, with a
                            // generic video MIME type.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(App.history.get(position).getPath())));
                            // resolveActivity returns null when no installed app handles this send
                            // intent, and then a toast is shown instead of the chooser.
                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                DownloadedFragment.this.startActivity(Intent.createChooser(intent, DownloadedFragment.this.getString(R.string.share_to)));
                            } else {
                                ToastUtil.show("Cannot share");
                            }
                        }
                        // The menu dialog closes after any choice, while a confirmation dialog
                        // stays open until one of its buttons is pressed.
                        dialog.dismiss();
                    }
                });
            }
        };
        // Taps and long presses reach the handlers above through this touch listener, not through
        // the adapter.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, onItemClickListener));
    }
}
