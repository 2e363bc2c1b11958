/*
 * Shows the names of the download tasks waiting in App.waitingTasks in a RecyclerView. getInstance
 * returns the most recently constructed adapter through a static weak reference, which does not
 * stop that adapter from being garbage collected.
 */
package com.player.kmplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.player.kmplayer.R;
import com.player.kmplayer.app.App;
import com.player.kmplayer.util.DownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WaitDownloadAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DownloadTask> downloads;
    /**
     * Overwritten by every constructor call, so it refers only to the latest adapter.
     */
    private static WeakReference<WaitDownloadAdapter> instance;

    public WaitDownloadAdapter(Context context){
        this.context = context;
        if(App.waitingTasks!=null){
            // Shares App.waitingTasks by reference; edits there show after a notify call.
            downloads = App.waitingTasks;
        }else{
            // With no shared list the adapter keeps its own empty one, which later assignments to
            // App.waitingTasks do not reach.
            downloads = new ArrayList<>(1);
        }
        instance = new WeakReference<WaitDownloadAdapter>(this);
    }

    /**
     * An adapter must have been constructed first, since instance is null until then; returns null
     * once that adapter has been collected.
     */
    public static WaitDownloadAdapter getInstance(){
        return instance.get();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public WaitDownloadHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_wait_download,parent,false);
        return new WaitDownloadHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((WaitDownloadHolder) holder, position);
    }

    public void bindHolder(WaitDownloadHolder holder, int position){
        DownloadTask task = downloads.get(position);
        // Reads the task's name field directly; it is the only data a row shows.
        holder.nameView.setText(task.name);
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    class WaitDownloadHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public WaitDownloadHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvWaitDownloadName);
        }
    }
}
