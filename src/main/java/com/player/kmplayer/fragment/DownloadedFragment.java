package com.player.kmplayer.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import a.a.a.a_2;
import com.flyco.dialog.d.b_2;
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
    private ArrayList<com.flyco.dialog.a.a_2> menuItems = new ArrayList<>();

    @Override
    protected void k(Bundle savedInstanceState) {
        super.k(savedInstanceState);
        d(R.layout.fragment_downloaded);
        recyclerView = (RecyclerView) e(R.id.rvDownloaded);
        recyclerView.setLayoutManager(new LinearLayoutManager(c()));
        initDownloadedList();
    }

    private void initDownloadedList() {
        List<DownloadEntry> list = App.downloadCache.getCacheList();
        // A null cache list keeps the previous App.history. The click handlers index App.history,
        // not this local list.
        if (list != null) {
            App.history = list;
        }
        adapter = new DownloadedAdapter(c());
        recyclerView.setAdapter(adapter);
        // Order matters: the long-press handler maps choice 0, 1 and 2 to these three entries by
        // index.
        menuItems.add(new com.flyco.dialog.a.a_2("Remove from list", R.drawable.ic_menu_delete));
        menuItems.add(new com.flyco.dialog.a.a_2("Remove from SD", R.drawable.ic_menu_delete_from_disk));
        menuItems.add(new com.flyco.dialog.a.a_2("Share the video", R.drawable.ic_menu_share));
        RecyclerItemClickListener.OnItemClickListener onItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                App.currentSourceId = "-1";
                Intent intent = new Intent(c(), LocalVideoPlayer.class);
                // The tapped position is used directly as an index into App.history.
                intent.setData(Uri.parse(App.history.get(position).getPath()));
                a(intent);
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                final b_2 dialog = new b_2(c(), menuItems);
                dialog.a("Please select").a(App.popupStyle).b(App.dialogStyle).show();
                dialog.a(new com.flyco.dialog.b.b() {
                    @Override
                    public void a(AdapterView<?> aadapterView, View aview, final int aposition, long aid) {
                        // The row position is captured at long-press time and used later, when the
                        // confirm button is pressed.
                        if (aposition == 0) {
                            final com.flyco.dialog.d.a_2 confirmDialog = App.showPopupDialog(c(), "Make sure that the video is removed from the list?\n(Do not delete files on SD)");
                            confirmDialog.a(new com.flyco.dialog.b.a_2() {
                                @Override
                                public void a() {
                                    confirmDialog.dismiss();
                                }
                            }, new com.flyco.dialog.b.a_2() {
                                @Override
                                public void a() {
                                    // The path is read from the item at position, so this must run
                                    // before App.history.remove shifts later items down.
                                    App.downloadCache.deleteCacheByFileName(App.history.get(position).getPath());
                                    App.history.remove(position);
                                    adapter.notifyDataSetChanged();
                                    a_2.a("已移除");
                                    confirmDialog.dismiss();
                                }
                            });
                        } else if (aposition == 1) {
                            final com.flyco.dialog.d.a_2 confirmDialog = App.showPopupDialog(c(), "Make sure the video is deleted from the SD card?\n(Remove from the list at the same time)");
                            confirmDialog.a(new com.flyco.dialog.b.a_2() {
                                @Override
                                public void a() {
                                    confirmDialog.dismiss();
                                }
                            }, new com.flyco.dialog.b.a_2() {
                                @Override
                                public void a() {
                                    // Cache entry and file are both found through the item's path,
                                    // so both steps must come before the entry is removed from
                                    // App.history.
                                    App.downloadCache.deleteCacheByFileName(App.history.get(position).getPath());
                                    File file = new File(App.history.get(position).getPath());
                                    file.delete();
                                    App.history.remove(position);
                                    adapter.notifyDataSetChanged();
                                    a_2.a("Deleted");
                                    confirmDialog.dismiss();
                                }
                            });
                        } else if (aposition == 2) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("video/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(App.history.get(position).getPath())));
                            // Without a matching activity, starting the chooser intent could throw
                            // ActivityNotFoundException, so the user gets a toast instead.
                            if (intent.resolveActivity(c().getPackageManager()) != null) {
                                DownloadedFragment.this.a(Intent.createChooser(intent, DownloadedFragment.this.a(R.string.share_to)));
                            } else {
                                a_2.a("Cannot share");
                            }
                        }
                        // The menu closes for every choice. The confirm dialogs it opened stay up
                        // on their own.
                        dialog.dismiss();
                    }
                });
            }
        };
        recyclerView.a(new RecyclerItemClickListener(c(), recyclerView, onItemClickListener));
    }
}
