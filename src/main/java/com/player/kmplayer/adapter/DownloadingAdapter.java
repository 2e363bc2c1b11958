/*
 * Binds one row for each entry of App.downloadingTasks. Each row shows the task's name, a
 * percentage bar, and bytes so far over the total, formatted by HttpUtils.formatSize. Rows read
 * the task only when bound, so progress moves only when the list is redrawn. The bound flag
 * records that a row has been bound at least once.
 */
package com.player.kmplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.player.kmplayer.R;
import com.player.kmplayer.app.App;
import com.player.kmplayer.util.DownloadTask;
import com.player.kmplayer.util.HttpUtils;

/**
 * The running downloads of App.downloadingTasks with their progress.
 */
public class DownloadingAdapter extends RecyclerView.Adapter<DownloadingAdapter.DownloadingHolder> {
    /**
     * Whether a list shows these rows, so that progress is worth redrawing.
     */
    public static boolean bound;
    private Context context;

    public DownloadingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public DownloadingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadingHolder(LayoutInflater.from(context).inflate(R.layout.item_downloading, parent, false));
    }

    @Override
    public void onBindViewHolder(DownloadingHolder holder, int position) {
        // Set on every bind and not cleared here.
        bound = true;
        DownloadTask task = App.downloadingTasks.get(position);
        holder.nameView.setText(task.name);
        long total = task.getTotalBytes();
        // Multiplying before dividing keeps the precision in long; 250 of 1000 bytes gives
        // 250*100/1000 = 25. A zero or negative total shows 0 instead of dividing by zero.
        holder.progressBar.setProgress(total > 0 ? (int) (task.getSoFarBytes() * 100 / total) : 0);
        holder.progressView.setText(HttpUtils.formatSize(task.getSoFarBytes()) + " / " + HttpUtils.formatSize(total));
    }

    @Override
    public int getItemCount() {
        return App.downloadingTasks.size();
    }

    static class DownloadingHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ProgressBar progressBar;
        private TextView progressView;

        DownloadingHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvDownloadingName);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pbDownloading);
            progressView = (TextView) itemView.findViewById(R.id.tvDownloadingProgress);
        }
    }
}
