/*
 * Shows VideoItem rows in a RecyclerView with a title, a formatted size, a formatted duration and
 * a thumbnail, and colors the title of the video in App.currentVideo differently. Clicks and long
 * clicks go to listener interfaces with the row's current position; both listeners are attached
 * only when a row is bound, so they must be set before binding. The list is held by reference and
 * replaced by setVideos, which does not notify the view.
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
import com.player.kmplayer.app.App;
import com.player.kmplayer.model.VideoItem;
import com.player.kmplayer.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {

    private List<VideoItem> videos;
    private Context context;
    private VideoLongClickListener longClickListener;
    private VideoClickListener clickListener;

    public VideoListAdapter(Context context, List<VideoItem> videos){
        this.context = context;
        // A null list becomes an empty one so that getItemCount and bindHolder need no null
        // checks.
        if(videos == null){
            this.videos = new ArrayList<>(1);
        }else{
            this.videos = videos;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_video_list, parent, false);
        return new VideoViewHolder(itemView);
    }

    public void setOnItemClickListener(VideoClickListener listener){
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(VideoLongClickListener listener){this.longClickListener = listener;}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VideoViewHolder) holder,position);
    }

    public void bindHolder(final VideoViewHolder holder, int position) {
        VideoItem video = videos.get(position);
        holder.titleView.setText(video.getTitle());
        // The default color is set first on every bind, because a recycled holder may still have
        // the highlight color from another video.
        holder.titleView.setTextColor(context.getResources().getColor(R.color.title_color));
        holder.sizeView.setText(HttpUtils.formatSize(video.getSize()));
        // The duration is treated as milliseconds and passed as whole seconds: 125400 becomes 125.
        holder.durationView.setText(HttpUtils.formatDuration((int)(video.getDuration()/1000L)));
        // Builds a new BitmapDrawable from the item's thumbnail on every bind.
        holder.thumbnailView.setBackgroundDrawable(new BitmapDrawable(videos.get(position).getThumbnail()));
        // highlight the video that is currently playing
        if(null != App.currentVideo && App.currentVideo.getId() == video.getId()){
            holder.titleView.setTextColor(context.getResources().getColor(R.color.list_select_name_color));
        }

        if(clickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is clicked, so a moved row reports its
                    // current index and not the one it was bound at.
                    int position = holder.getAdapterPosition();
                    clickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        if(longClickListener != null){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    longClickListener.onItemLongClick(holder.itemView, position);
                    // Returning true consumes the long press, so the click listener does not fire
                    // as well.
                    return true;
                }
            });
        }
    }

    public void setVideos(List<VideoItem> videos) {
        if(videos == null){
            // Same null handling as the constructor; the caller must notify the adapter afterwards
            // for the rows to refresh.
            this.videos = new ArrayList<>(1);
        }else{
            this.videos = videos;
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public interface VideoClickListener {
        public void onItemClick(View view , int position);
    }

    public interface VideoLongClickListener{
        public void onItemLongClick(View view, int position);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        private TextView   titleView;
        private TextView   sizeView;
        private TextView   durationView;
        private ImageView  thumbnailView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // init controls
            titleView     = (TextView  )itemView.findViewById(R.id.tvVideoTitle);
            sizeView      = (TextView  )itemView.findViewById(R.id.tvVideoSize);
            durationView  = (TextView  )itemView.findViewById(R.id.tvVideoDuration);
            thumbnailView = (ImageView )itemView.findViewById(R.id.ivThumbnail);
        }
    }
}
