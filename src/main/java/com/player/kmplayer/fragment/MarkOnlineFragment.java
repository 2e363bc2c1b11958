/*
 * Shows the bookmarked online videos in a vertical list and lets the user play, remove, download,
 * rename or share each one. onCreateContent builds the views and shows a loading dialog. It then
 * either starts a CategorySortTask that answers through the ListCallback methods, or passes the
 * cached App.favorites straight to onOnlineList, which fills the list. Rows are read from the
 * static markedVideos list, which is also handed to the adapter. Removals and renames update
 * App.markDatabase, App.favorites and the adapter together, and a weak static reference lets other
 * code reach the live fragment.
 */
package com.player.kmplayer.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.widget.NormalListDialog;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.player.kmplayer.R;
import com.player.kmplayer.activity.LocalVideoPlayer;
import com.player.kmplayer.adapter.MarkLocalAdapter;
import com.player.kmplayer.app.App;
import com.player.kmplayer.util.DownloadDirs;
import com.player.kmplayer.util.DownloadTask;
import com.player.kmplayer.util.FileNameUtils;
import com.player.kmplayer.util.HttpUtils;
import com.player.kmplayer.util.NetworkUtils;
import com.player.kmplayer.util.RecyclerItemClickListener;
import com.player.kmplayer.util.RecyclerItemClickListener.OnItemClickListener;
import com.player.kmplayer.model.MediaItem;
import com.player.kmplayer.model.SourceType;
import com.player.kmplayer.service.callback.ListCallback;
import com.player.kmplayer.service.task.CategorySortTask;

import common.toast.util.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MarkOnlineFragment extends BaseTrackedFragment 
														implements ListCallback{
	
//-------------------  static property ---------------------------------
	
	private static List<MediaItem>  markedVideos           = new ArrayList<MediaItem>(1);
	/**
	 * Weak, so the static field does not keep a destroyed fragment alive; it is set at the end of
	 * onCreateContent.
	 */
	private static WeakReference<MarkOnlineFragment> instance = null;
	
	/**
	 * 获取实例
	 * @return
	 */
	public static MarkOnlineFragment getInstance()
	{
		// Null until onCreateContent has finished, or once the fragment has been collected.
		return (instance != null) ? instance.get():null;
	}

//-------------------  v property ---------------------------------

	private RecyclerView        recyclerView           = null;
	public  MarkLocalAdapter   adapter                = null;	
	private OnItemClickListener itemListener           = null;
	/**
	 * Order matters: the long-press handler maps menu positions 0 to 3 to remove, download, rename
	 * and share.
	 */
	private ArrayList<DialogMenuItem> 	   menuItems         = new ArrayList<DialogMenuItem>();
	/**
	 * Shown in initViews and closed by onEmpty or onOnlineList.
	 */
	private ProgressDialog      loadingDialog          = null;
	/**
	 * Made visible when the last bookmark is removed, and hidden when onOnlineList receives a
	 * non-empty list.
	 */
	public TextView             emptyView              = null;
	
//-------------------  member method ---------------------------------	
	
	/**
	 * remove Bookmark
	 * @param video
	 */
	private void removeVideo(MediaItem video)
	{
		// Deletes the stored entry first, then drops the row from the adapter, from the static
		// list and from the cached App.favorites. The empty view appears once nothing is left.
		App.markDatabase.deleteMark(video.getId());
		ToastUtil.show( "Removed");
		adapter.removeMark(video);
		adapter.notifyDataSetChanged();
		markedVideos.remove(video);
		if (App.favorites != null) App.favorites.remove(video);
		if(markedVideos.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Initialization View 
	 */
	private void initViews()
	{
		// Must run before initData, which attaches the adapter to recyclerView and may call
		// onOnlineList, which uses loadingDialog and emptyView.
		setContentView( R.layout.fragment_mark_online);
		// wait dialog 
		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setMessage( "Looking for a collection list...");		
		// Stays up until onEmpty or onOnlineList dismisses it, including when cached favorites are
		// delivered synchronously from initData.
		loadingDialog.show();	

		recyclerView       = (RecyclerView) findViewById( R.id.rvMarkOnline);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager       (layoutManager);
		recyclerView.setItemAnimator        (new DefaultItemAnimator());		
		emptyView			      = (TextView) findViewById( R.id.tvMarkNone);
	}
	
	/**
	 * Initialization data
	 */
	private void initData()
	{

		// create adapter
		markedVideos.clear();
		// The list is cleared first so a recreated fragment does not append the favorites a second
		// time to the static list.
		adapter = new MarkLocalAdapter(getActivity(),markedVideos);
		recyclerView.setAdapter     (adapter);			
		
		// Builds itemListener before it is wrapped below; while the field is still null, null
		// would be passed to RecyclerItemClickListener.
		initListener();
		recyclerView.addOnItemTouchListener (new RecyclerItemClickListener(getActivity(), recyclerView, itemListener));
		
		// create menu
		menuItems.add(new DialogMenuItem(
				 "Remove from a collection",  R.drawable.ic_menu_delete));
		menuItems.add(new DialogMenuItem(
				 "Download Video",  R.drawable.ic_menu_download));
		menuItems.add(new DialogMenuItem(
				 "Modify video name",  R.drawable.ic_menu_modify));
		menuItems.add(new DialogMenuItem(
				 "Share the video",  R.drawable.ic_menu_share));
		
		// get online favorite data  
		if(App.favorites == null)
		{
			// No cached favorites: the task loads them and reports back through one of the
			// ListCallback methods below.
			new CategorySortTask(this).start();
		}
		else
		{
			// Cached favorites are shown at once without a reload.
			onOnlineList( App.favorites);
		}
		

	}
	
	/**
	 * Initialization handler
	 */
	private void initListener()
	{
		itemListener = new OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				
				// get a collection items
				final MediaItem data = markedVideos.get( position );
				
				// is the network available
				if(!NetworkUtils.isNetworkAvailable( getActivity()))
				{
					ToastUtil.show( "The network is unavailable. Please check your network settings" );
					return;
				}

				// The network check comes first, so while offline no source id is set and no
				// player is opened.
				App.currentSourceId = "-1";				
				Intent intent = new Intent( getActivity(), LocalVideoPlayer.class );
				intent.putExtra( "video_url", data.getFilePath());
				startActivity( intent );
			}

			@Override
			public void onItemLongClick(View view, int position) {
				
				// get a collection items
			    final MediaItem item = markedVideos.get( position );
			    // Gets the shared menuItems, so its positions follow the order set in initData.
			    final NormalListDialog dialog = new NormalListDialog(getActivity(), menuItems);
			    dialog.title("Please select" )
			    .showAnim( App.dialogShowAnim)
				.dismissAnim( App.dialogDismissAnim)
				.show();
								
			    // notification onItemClick
			    dialog.setOnOperItemClickL(new OnOperItemClickL() {
					
					@Override
					public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

						// Here position is the menu entry index, not the row index; item was
						// captured from the row before the dialog opened.
						if ( position == 0 ){							
							removeVideo( item );
						} else if ( position == 1 ) {
						    
							// Builds the file name from the title plus the URL's extension, with
							// slashes and backslashes turned into "&". For example, a title "Part
							// 1/2" gives "Part 1&2" followed by the extension.
							String theFileName = (item.getDisplayName() + FileNameUtils.getExtension(item.getFilePath())).replace("/", "&").replace("\\", "&");
					        String saveTo      = DownloadDirs.downloadPath + File.separator + theFileName;
					    	DownloadTask task  = new DownloadTask(getActivity(), theFileName, item.getData(), saveTo);
					    	task.prepare(item.getFilePath(), saveTo);					    	
					    	// be ready tasks than 0, not open the task directly to the download, instead into the ready to mission team
				            if( App.downloadingTasks.size() == 0 ){
				                // Starts at once only when nothing is downloading; otherwise the
				                // task is parked in App.waitingTasks.
				                task.start();
				                ToastUtil.show( "Start downloading " + theFileName );
				                App.downloadingTasks.add(task);	
				            } else {
				            	ToastUtil.show( "Has been added to the download queue " + theFileName );	              
				            	App.waitingTasks.add(task);	            	
				            }
						    								
						} else if ( position == 2 ) {
							
							// modify the title of video
							AlertDialog.Builder builder = App.createAlertBuilder( getActivity());
							builder.setTitle( "Modify video caption" );
							LayoutInflater inflater = getActivity().getLayoutInflater();
							View dialogView         = inflater.inflate(R.layout.dialog_mark_title, null);
							builder.setView(dialogView);
							final AlertDialog titleDialog= builder.create();
							titleDialog.show();
							
							// initialization data
							final EditText titleEdit = (EditText) dialogView.findViewById(R.id.etVideoTitle);
							String itemTitle         =  item.getDisplayName();
							titleEdit.setText(itemTitle);
							// Places the cursor after the current title so typing appends to it.
							titleEdit.setSelection(item.getDisplayName().length());					
							
							// set modify listener
							RelativeLayout rlOK = (RelativeLayout) dialogView.findViewById(R.id.rlOK);
							rlOK.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View view) {
									String title = titleEdit.getText().toString();
									// An empty title is rejected, but the dialog is still
									// dismissed below, so the user must reopen it to try again.
									if(title.equals("")){
										ToastUtil.show("Video title must not be empty。" );
									} else {
										// The replacement item keeps the stored id, the URL and the
										// size.
										MediaItem newItem = new MediaItem(item.getId(), title, null, SourceType.ONLINE, item.getFilePath(), item.getData(), 0L);  
										// Persists the new title under the same id before the
										// in-memory lists are changed.
										App.markDatabase.renameMark(item.getId(), title);
										ToastUtil.show("The video title has been modified。" );
										// update view
										int position = App.favorites.indexOf(item);
										App.favorites.remove(position);
										App.favorites.add(position, newItem);
										adapter.replaceMark(item, newItem);
									}
									titleDialog.dismiss();
								}
							});
							App.setupWindow(getActivity());
						} else if (position == 3){
							HttpUtils.share(getActivity(), item.getFilePath());
						}
						// The menu closes for every choice, while the rename dialog stays open on
						// its own.
						dialog.dismiss();
					}
				});
			}

		};
	}

//-------------------  system method ---------------------------------

	@Override
	public void onEmpty() {
		// No bookmarks to show: only the loading dialog is closed.
		loadingDialog.dismiss();
	}

	/**
	 * Only the online list is used here; the other list callbacks are ignored.
	 */
	@Override
	public void onNeuList(List<MediaItem> list) { }	
	
	@Override
	public void onBiliList(List<MediaItem> list) { }

	@Override
	public void onLocalList(List<MediaItem> list) { }		

	@Override
	public void onOnlineList(List<MediaItem> list) {
		
		// loading is complete, to remove the dialog
		loadingDialog.dismiss();
		
	   // A null or empty list adds nothing and leaves the empty view as it was.
	   if( list != null && list.size() > 0){
		    emptyView.setVisibility( View.GONE);
		    // Appends rather than replaces, which is why initData clears the static list first.
		    markedVideos.addAll(list);
		
		    // tell adapter who is the data sources
			adapter.setMarks(markedVideos);	
			adapter.notifyDataSetChanged();	
			
		}
	}	
	

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		// Views must exist before initData attaches the adapter and may call onOnlineList
		// synchronously.
		initViews();
		initData();
		instance = new WeakReference<MarkOnlineFragment>(this);
	};	

	


}
