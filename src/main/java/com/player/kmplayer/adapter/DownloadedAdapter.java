/*
 * Shows each finished download's name and path from the shared App.history list, read again at
 * each bind. The most recently built adapter is kept through a weak reference, so other code can
 * reach it with getInstance and call refresh without keeping it alive.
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
import com.player.kmplayer.model.DownloadEntry;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The finished downloads of App.history.
 */
public class DownloadedAdapter extends RecyclerView.Adapter<DownloadedAdapter.DownloadedHolder> {
    /**
     * Weak so that this static field doesn't hold a closed screen's adapter and context;
     * getInstance gives null before any adapter is made or once it has been collected.
     */
    private static WeakReference<DownloadedAdapter> instance;
    private Context context;

    public DownloadedAdapter(Context context) {
        this.context = context;
        instance = new WeakReference<>(this);
    }

    public static DownloadedAdapter getInstance() {
        return instance != null ? instance.get() : null;
    }

    /**
     * Rereads the records from App.downloadCache and redraws.
     */
    public void refresh() {
        List<DownloadEntry> list = App.downloadCache.getDownloads();
        // A null list from the cache leaves the old history in place, but the list is redrawn
        // either way.
        if (list != null) App.history = list;
        notifyDataSetChanged();
    }

    @Override
    public DownloadedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadedHolder(LayoutInflater.from(context).inflate(R.layout.item_downloaded, parent, false));
    }

    @Override
    public void onBindViewHolder(DownloadedHolder holder, int position) {
        // Positions index App.history directly, so it must not change between getItemCount and
        // binding without a refresh.
        DownloadEntry entry = App.history.get(position);
        holder.nameView.setText(entry.getName());
        holder.pathView.setText(entry.getPath());
    }

    @Override
    public int getItemCount() {
        return App.history.size();
    }

    static class DownloadedHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView pathView;

        DownloadedHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvDownloadedName);
            pathView = (TextView) itemView.findViewById(R.id.tvDownloadedPath);
        }
    }
}
