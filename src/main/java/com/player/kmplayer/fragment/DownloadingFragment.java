/*
 * Shows active downloads and queued downloads in two lists backed by App.downloadingTasks and
 * App.waitingTasks, each with a placeholder text that appears when its list is empty. Tapping a
 * queued task starts it when nothing is active, and otherwise moves it to the head of the queue. A
 * long press offers removal from the queue after confirmation. A weak static reference, set at the
 * end of content creation, lets other code reach the live fragment through getInstance and call
 * refreshAdapters or updateEmptyViews.
 */
package com.player.kmplayer.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import common.toast.util.ToastUtil;
import com.flyco.dialog.widget.NormalListDialog;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.entity.DialogMenuItem;
import com.player.kmplayer.R;
import com.player.kmplayer.adapter.DownloadingAdapter;
import com.player.kmplayer.adapter.WaitDownloadAdapter;
import com.player.kmplayer.app.App;
import com.player.kmplayer.util.DownloadTask;
import com.player.kmplayer.util.RecyclerItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DownloadingFragment extends BaseTrackedFragment {
    /**
     * Weak, so the static reference does not keep the fragment alive. getInstance returns null
     * before the first onCreateContent or after collection.
     */
    private static WeakReference<DownloadingFragment> instance;
    /**
     * The first list shows active tasks and the second shows queued tasks. The placeholders below
     * pair with them in the same order.
     */
    private RecyclerView downloadingList, waitingList;
    private TextView downloadingEmpty, waitingEmpty;
    private DownloadingAdapter downloadingAdapter;
    private WaitDownloadAdapter waitingAdapter;
    /**
     * Holds a single entry, so menu position 0 is the only action.
     */
    private ArrayList<DialogMenuItem> menuItems = new ArrayList<>();

    public static DownloadingFragment getInstance() {
        return instance != null ? instance.get() : null;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        initViews();
        initAdapters();
        // Set only after initViews and initAdapters, so a fragment obtained from getInstance
        // already has its lists and adapters.
        instance = new WeakReference<>(this);
    }

    private void initViews() {
        setContentView(R.layout.fragment_downloading);
        downloadingList = (RecyclerView) findViewById(R.id.rvDownloading);
        waitingList = (RecyclerView) findViewById(R.id.rvWaitDownload);
        downloadingEmpty = (TextView) findViewById(R.id.tvDownloadingNone);
        waitingEmpty = (TextView) findViewById(R.id.tvWaitDownloadNone);
        downloadingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        waitingList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void initAdapters() {
        downloadingAdapter = new DownloadingAdapter(getActivity());
        waitingAdapter = new WaitDownloadAdapter(getActivity());
        // A static field on DownloadingAdapter, shared by all its instances. It is cleared each
        // time this fragment builds its content, before the adapter is attached.
        DownloadingAdapter.bound = false;
        downloadingList.setAdapter(downloadingAdapter);
        waitingList.setAdapter(waitingAdapter);
        // Sets the placeholders from the current list sizes as soon as both adapters are attached.
        updateEmptyViews();
        menuItems.add(new DialogMenuItem("Remove from queue", R.drawable.ic_menu_delete));
        RecyclerItemClickListener.OnItemClickListener onItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
            // Starts the tapped task if nothing is downloading, otherwise moves it to the head of the queue
            @Override
            public void onItemClick(View view, final int position) {
                final DownloadTask task = App.waitingTasks.get(position);
                if (App.downloadingTasks.size() == 0) {
                    App.downloadingTasks.add(task);
                    // Removes by object, which drops the first equal entry in the queue.
                    App.waitingTasks.remove(task);
                    // downloadingTasks was empty before the add, so the new task is the only row,
                    // inserted at index 0.
                    downloadingAdapter.notifyItemInserted(0);
                    waitingAdapter.notifyDataSetChanged();
                    // The task is started only after both adapters have been notified of the move.
                    task.start();
                    ToastUtil.show("Start downloading " + task.name);
                    updateEmptyViews();
                } else {
                    // Removing and then reinserting at index 0 moves the task to the front. For
                    // example, queue [A, B, C] with a tap on position 2 becomes [C, A, B].
                    App.waitingTasks.remove(position);
                    App.waitingTasks.add(0, task);
                    waitingAdapter.notifyDataSetChanged();
                    ToastUtil.show("The download task has been adjusted");
                }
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
                            final NormalDialog confirmDialog = App.showPopupDialog(getActivity(),
                                    "Make sure you remove the download task?");
                            confirmDialog.setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    confirmDialog.dismiss();
                                }
                            }, new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // Only the waiting list is changed. The active list in
                                    // downloadingTasks is left as is.
                                    App.waitingTasks.remove(position);
                                    waitingAdapter.notifyDataSetChanged();
                                    ToastUtil.show("Removed");
                                    // Refreshes the placeholders, so removing the last queued task
                                    // makes the empty text for the queue visible.
                                    updateEmptyViews();
                                    confirmDialog.dismiss();
                                }
                            });
                        }
                        // The menu dialog closes after any choice, while the confirmation dialog
                        // stays open until one of its buttons is pressed.
                        dialog.dismiss();
                    }
                });
            }
        };
        // Clicks are attached to the waiting list only, so positions index App.waitingTasks.
        waitingList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), waitingList, onItemClickListener));
    }

    /**
     * Each placeholder is VISIBLE exactly when its backing list has zero entries, and GONE
     * otherwise, so it takes no space when rows are shown.
     */
    public void updateEmptyViews() {
        if (App.downloadingTasks.size() == 0) {
            downloadingEmpty.setVisibility(View.VISIBLE);
        } else {
            downloadingEmpty.setVisibility(View.GONE);
        }
        if (App.waitingTasks.size() == 0) {
            waitingEmpty.setVisibility(View.VISIBLE);
        } else {
            waitingEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds both lists in full but leaves the placeholders alone. A caller that changes list
     * sizes also needs updateEmptyViews.
     */
    public void refreshAdapters() {
        downloadingAdapter.notifyDataSetChanged();
        waitingAdapter.notifyDataSetChanged();
    }
}
