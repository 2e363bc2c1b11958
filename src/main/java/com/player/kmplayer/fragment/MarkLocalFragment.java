/*
 * Shows the collected local videos, drops entries whose files are gone when the user swipes to
 * refresh, and offers a long-press menu to remove, rename or share an entry. The rows come from a
 * static collectionList that initData clears. It is then filled from App.markedVideos when that
 * cache exists, or else from a CategorySortTask whose result comes back through onLocalList. A
 * weak static instance lets other screens push new marks into the public adapter and hide
 * emptyView. It is set at the end of onCreateContent, so getInstance returns null until then.
 * Removing an entry updates storage, the adapter, collectionList and App.markedVideos together.
 */
package com.player.kmplayer.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalListDialog;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.entity.DialogMenuItem;
import com.player.kmplayer.R;
import com.player.kmplayer.activity.LocalVideoPlayer;
import com.player.kmplayer.adapter.MarkLocalAdapter;
import com.player.kmplayer.app.App;
import com.player.kmplayer.model.MediaItem;
import com.player.kmplayer.model.SourceType;
import com.player.kmplayer.service.callback.ListCallback;
import com.player.kmplayer.service.task.CategorySortTask;
import com.player.kmplayer.util.Constants;
import com.player.kmplayer.util.RecyclerItemClickListener;
import common.toast.util.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MarkLocalFragment extends BaseTrackedFragment
        implements SwipeRefreshLayout.OnRefreshListener, ListCallback
{
    /**
     * A weak reference, so the static field does not keep a destroyed fragment alive.
     */
    private static WeakReference<MarkLocalFragment> instance;
    /**
     * Public so that LocalVideoFragment can add marks and refresh it directly.
     */
    public MarkLocalAdapter adapter;
    /**
     * Static, so it outlives any one fragment instance. initData clears it before each fill so
     * entries are not doubled.
     */
    private static List<MediaItem> collectionList = new ArrayList<>(1);
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Must be assigned by setupItemListener before initData registers the touch listener that uses
     * it.
     */
    private RecyclerItemClickListener.OnItemClickListener itemClickListener;
    private ProgressDialog loadingDialog;
    /**
     * Public so that LocalVideoFragment can hide it after adding the first mark.
     */
    public TextView emptyView;

    /**
     * Collection menu
     * */
    private ArrayList<DialogMenuItem> menuItems = new ArrayList<>();

    public static MarkLocalFragment getInstance()
    {
        // Returns null both when no instance was ever stored and when the fragment has been
        // released.
        return instance != null ? instance.get() : null;
    }

    /**
     * Remove video from collection
     * */
    private void removeCollectedVideo(MediaItem local)
    {
        // The entry is removed from storage, the adapter, the backing list and the cached
        // App.markedVideos, in that order.
        App.markDatabase.deleteMark(local.getId());//Delete from collection list
        // The adapter is told to drop the item and redraw before the backing list is changed.
        adapter.removeMark(local);
        adapter.notifyDataSetChanged();
        collectionList.remove(local);
        if (App.markedVideos != null) App.markedVideos.remove(local);
        // The empty view comes back once the last entry is removed.
        if (collectionList.size() == 0) emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Initialize the view
     * */
    private void setupList()
    {
        setContentView(R.layout.fragment_mark_local);
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage("Looking for a collection list...");
        // Shown until onLocalList or onEmpty dismisses it.
        loadingDialog.show();
        recyclerView = (RecyclerView) findViewById(R.id.rvMarkLocal);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // The refresh spinner uses the colours from Constants.SWIPE_COLOR.
        swipeRefresh.setColorSchemeResources(Constants.SWIPE_COLOR);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The empty view is looked up here but only shown or hidden later, by onLocalList,
        // removeCollectedVideo or LocalVideoFragment.
        emptyView = (TextView) findViewById(R.id.tvMarkNone);
    }

    /**
     * Initialize the data
     * */
    private void initData()
    {
        // Clearing first keeps a re-created fragment from adding the same marks twice to the
        // static list.
        collectionList.clear();
        // The adapter is built on the static collectionList, so later addAll calls fill it in
        // place.
        adapter = new MarkLocalAdapter(getActivity(), collectionList);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
        // Must run before the touch listener below, which reads itemClickListener.
        setupItemListener();
        //Set item listener
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener
                (getActivity(), recyclerView, itemClickListener));
        //Initialize the long-pressed pop-up box menu
        //Remove with a collection; modify video name; share the video
        menuItems.add(new DialogMenuItem("Remove from a collection", R.drawable.ic_menu_delete));
        // Menu rows are 0 remove, 1 rename, 2 share, and the long-press handler checks these
        // positions.
        menuItems.add(new DialogMenuItem("Modify video name", R.drawable.ic_menu_modify));
        menuItems.add(new DialogMenuItem("Share the video", R.drawable.ic_menu_share));
        //Refresh the cache if not
        if (null == App.markedVideos)
        {
            //Temporary cache small video collection list
            new CategorySortTask(this).start();
        }
        else
        {
            // With a cached list, onLocalList runs right away, and that also dismisses the loading
            // dialog.
            onLocalList(App.markedVideos);
        }
    }

    /**
     * Set project listener
     * */
    private void setupItemListener()
    {
        itemClickListener = new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // position indexes collectionList, the list the adapter shows.
                MediaItem video = collectionList.get(position);
                // App.currentSourceId is set to "-1" before the player starts.
                App.currentSourceId = "-1";
                Intent intent = new Intent(getActivity(), LocalVideoPlayer.class);
                // The player gets the file path as the intent data, instead of the VideoItem extra
                // that LocalVideoFragment sends.
                intent.setData(Uri.parse(video.getFilePath()));
                // Started without a request code, so no result comes back to this fragment.
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, final int position)
            {
                //Long press menu options
                final MediaItem mark = collectionList.get(position);
                // The menu is built on the shared menuItems filled in initData.
                final NormalListDialog _popupDialog = new NormalListDialog(getActivity(), menuItems);
                //Pop-up pop-up box
                _popupDialog.title("Please select").showAnim(App.dialogShowAnim).dismissAnim(App.dialogDismissAnim).show();
                //Confirm event
                _popupDialog.setOnOperItemClickL(new OnOperItemClickL()
                {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // position is the menu row here, not the list position captured in mark.
                        if (position == 0)//Remove
                        {
                            removeCollectedVideo(mark);
                            ToastUtil.show("Removed。");
                        }
                        else if (position == 1)//Modify title
                        {
                            //Pop-up pop-up box
                            AlertDialog.Builder createBuilder = App.createAlertBuilder(getActivity());
                            //Set Title
                            createBuilder.setTitle("Modify video caption");
                            // Inflated with no parent, and the dialog takes the view through
                            // setView.
                            View titleLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_mark_title, null);
                            createBuilder.setView(titleLayout);
                            final AlertDialog titleDialog = createBuilder.create();
                            titleDialog.show();
                            final EditText etVideoTitle = (EditText) titleLayout.findViewById(R.id.etVideoTitle);
                            etVideoTitle.setText(mark.getDisplayName());
                            // Puts the cursor after the current name so the user can edit at the
                            // end.
                            etVideoTitle.setSelection(mark.getDisplayName().length());
                            RelativeLayout rlOK = (RelativeLayout)
                                    titleLayout.findViewById(R.id.rlOK);
                            rlOK.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    String title = etVideoTitle.getText().toString();
                                    // Only an exactly empty string is refused. A title of spaces
                                    // is accepted.
                                    if (!title.equals(""))
                                    {
                                        // The in-memory replacement keeps the stored id, so that it
                                        // can still be removed, and its LOCAL source, with
                                        // duration 0. Only the stored title changes.
                                        MediaItem renamed = new MediaItem(mark.getId(),
                                                title, mark.getTitle(), SourceType.LOCAL, mark.getFilePath(), mark.getData(), 0L);
                                        //Update
                                        App.markDatabase.renameMark(mark.getId(), title);
                                        ToastUtil.show("The video title has been modified。");
                                        //Update the small video collection list, ie App.markedVideos
                                        int index = App.markedVideos.indexOf(mark);
                                        App.markedVideos.remove(index);
                                        App.markedVideos.add(index, renamed);
                                        MarkLocalFragment markFragment = MarkLocalFragment.getInstance();
                                        if (markFragment != null)
                                        {
                                            // The adapter swaps the old item for the renamed one.
                                            // collectionList is not changed here.
                                            markFragment.adapter.replaceMark(mark, renamed);
                                        }
                                    }
                                    else
                                    {
                                        ToastUtil.show("Video title must not be empty。");
                                    }
                                    // The dialog closes whether the rename was applied or refused.
                                    titleDialog.dismiss();
                                }
                            });
                        }
                        else if (position == 2)//Share
                        {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mark.getFilePath())));
                            // resolveActivity returns null when no app can take the share.
                            if (shareIntent.resolveActivity(getActivity().getPackageManager()) != null)
                            {
                                startActivity(Intent.createChooser(shareIntent, MarkLocalFragment.this.getString(R.string.share_to)));
                            }
                            else
                            {
                                ToastUtil.show("Cannot share。");
                            }
                        }
                        // Closes the menu after any of the three choices.
                        _popupDialog.dismiss();
                    }
                });
            }
        };
    }

    /**
     * List data is empty
     * */
    @Override
    public void onEmpty()
    {
        // Only the loading dialog is closed. emptyView is left as it was.
        loadingDialog.dismiss();
    }

    /**
     * Other list kinds from the task are ignored, because this screen shows local marks only.
     */
    @Override
    public void onNeuList(List<MediaItem> list)
    {
    }

    @Override
    public void onBiliList(List<MediaItem> list)
    {
    }

    /**
     * Local video collection list
     * @param list
     * */
    @Override
    public void onLocalList(List<MediaItem> list)
    {
        loadingDialog.dismiss();
        // A null or empty list leaves collectionList and emptyView unchanged.
        if (list != null && list.size() > 0)
        {
            emptyView.setVisibility(View.GONE);
            // Appends to collectionList, which initData has just cleared, then points the adapter
            // at it again.
            collectionList.addAll(list);
            adapter.setMarks(collectionList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOnlineList(List<MediaItem> list)
    {
    }

    /**
     * Refresh collection list
     * */
    @Override
    public void onRefresh()
    {
        System.out.println("onRefresh");
        int num = 0;
        boolean refresh = false;
        if (collectionList != null && collectionList.size() > 0)
        {
            // A copy is walked because removeCollectedVideo removes from collectionList, and
            // removing during a for-each over that list would throw
            // ConcurrentModificationException.
            List<MediaItem> temp = new ArrayList<>(collectionList.size());
            for (MediaItem item : collectionList)
            {
                temp.add(item);
            }
            for (MediaItem tempItem : temp)
            {
                //Remove collections whose file no longer exists
                if (!new File(tempItem.getFilePath()).exists())
                {
                    // Each missing file removes its mark everywhere. With 3 marks and 1 missing
                    // file, num ends at 1 and the toast reads "Cleared1A lapsed collection。".
                    removeCollectedVideo(tempItem);
                    num++;
                    refresh = true;
                }
            }
        }
        // refresh is true exactly when num is above 0.
        if (refresh)
        {
            ToastUtil.show("Cleared" + num + "A lapsed collection。");
        }
        else
        {
            ToastUtil.show("An invalid collection。");
        }
        // Stops the spinner in both branches, including when the list is empty.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState)
    {
        super.onCreateContent(savedInstanceState);
        // setupList must come first, since initData uses swipeRefresh, recyclerView and emptyView.
        setupList();
        initData();
        // Set last, so other screens see the instance only after its adapter and emptyView exist.
        instance = new WeakReference<>(this);
    }
}
