/*
 * Shows a list of MediaItem marks in a RecyclerView, each row with a thumbnail decoded from the
 * item's file path, its display name and its data text. The adapter keeps the list it is given by
 * reference, so the add, replace and remove methods also change the caller's list. Only
 * replaceMark notifies the view; after addMark, removeMark or setMarks the caller has to notify
 * the adapter itself.
 */
package com.player.kmplayer.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.player.kmplayer.R;
import com.player.kmplayer.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class MarkLocalAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list so that getItemCount returns 0 when the constructor or setMarks is
     * given null.
     */
    private List<MediaItem> marks = new ArrayList<>(1);
    private Context context;

    public MarkLocalAdapter(Context context, List<MediaItem> marks){
        this.context = context;
        if(null != marks){
            this.marks = marks;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MarkViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_mark_local, parent, false);
        return new MarkViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MarkViewHolder) holder, position);
    }

    public void bindHolder(MarkViewHolder holder, int position){
        MediaItem item = marks.get(position);
        // The BitmapDrawable(String) constructor decodes the image file at that path on every
        // bind.
        holder.thumbnailView.setBackgroundDrawable(new BitmapDrawable(item.getFilePath()));
        holder.titleView.setText(item.getDisplayName());
        holder.fromView.setText(item.getData());
    }

    public void addMark(MediaItem item){
        marks.add(item);
    }

    public void replaceMark(MediaItem origin, MediaItem target){
        // origin must be in the list, found by equals, and target takes its slot: replacing the
        // item at index 2 keeps the size unchanged and refreshes only row 2.
        int index = marks.indexOf(origin);
        marks.remove(index);
        marks.add(index, target);
        notifyItemChanged(index);
    }


    public void setMarks(List<MediaItem> marks) {
        if(null != marks){
            this.marks = marks;
        }
    }

    public void removeMark(MediaItem mark) {
        marks.remove(mark);
    }

    @Override
    public int getItemCount() {
        return marks.size();
    }

    public class MarkViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnailView;
        private TextView titleView;
        private TextView fromView;

        public MarkViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.ivThumbnail);
            titleView = (TextView) itemView.findViewById(R.id.tvVideoTitle);
            fromView = (TextView) itemView.findViewById(R.id.tvVideoFrom);
        }
    }
}
