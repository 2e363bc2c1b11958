/*
 * Lists Playlist folders with their name and video count, and colours the name of the folder that
 * holds App.currentVideo. Clicks and long clicks pass the row's current adapter position to
 * listeners set from outside. With no listener a click is ignored, but a long click is still
 * consumed. The folder list is held by reference, so removeFolder also changes the list the caller
 * passed in.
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
import com.player.kmplayer.model.Playlist;

import java.util.List;

/**
 * Folder rows with their video counts; the folder of the current video is highlighted.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
    private Context context;
    private List<Playlist> folders;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public FolderAdapter(Context context, List<Playlist> folders) {
        this.context = context;
        this.folders = folders;
    }

    /**
     * Does not redraw; the caller notifies the adapter after swapping the list.
     */
    public void setFolders(List<Playlist> folders) {
        this.folders = folders;
    }

    /**
     * Drops the folder of the same name and redraws.
     */
    public void removeFolder(Playlist folder) {
        // Matching is by name, so a different Playlist object with the same name removes the row.
        // Only the first match goes, and no match leaves the list as it was without redrawing.
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).getName().equals(folder.getName())) {
                folders.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(final FolderHolder holder, int position) {
        Playlist folder = folders.get(position);
        holder.nameView.setText(folder.getName());
        holder.countView.setText(folder.getCount() + " videos");
        // A null App.currentVideo highlights no row.
        boolean current = App.currentVideo != null && folder.getName().equals(App.currentVideo.getFolder());
        holder.nameView.setTextColor(context.getResources().getColor(
                current ? R.color.list_select_name_color : R.color.title_color));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of captured at bind, so it stays
                // right after rows move; it can be RecyclerView.NO_POSITION while the row is being
                // removed.
                if (clickListener != null) clickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) longClickListener.onItemLongClick(v, holder.getAdapterPosition());
                // Returning true consumes the long click, so no plain click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class FolderHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView countView;

        FolderHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvFolderName);
            countView = (TextView) itemView.findViewById(R.id.tvFolderCount);
        }
    }
}
