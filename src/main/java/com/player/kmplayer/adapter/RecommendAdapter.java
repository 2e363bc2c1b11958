/*
 * Lists recommended apps, each row showing an icon, a name and a description taken from arrays of
 * resource ids, with a download button that hands the row's download URL to a listener. The URL
 * comes from RecommendActivity.downloadUrls at the same position, so that array must line up with
 * the adapter's arrays.
 */
package com.player.kmplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.player.kmplayer.R;
import com.player.kmplayer.activity.RecommendActivity;

public class RecommendAdapter extends BaseAdapter {

    private Context context;
    /**
     * icons, titles and descriptions are parallel arrays of resource ids indexed by row; getCount
     * uses icons, so the other two must be at least that long.
     */
    private int[] icons;
    private int[] titles;
    private int[] descriptions;

    private RecommendClickListener listener;

    public RecommendAdapter(Context context, int[] icons, int[] titles, int[] descriptions){
        this.context = context;
        this.icons = icons;
        this.titles = titles;
        this.descriptions = descriptions;
    }

    public void setOnRecommendClickListener(RecommendClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no item object, so callers work by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        RecommendHolder holder;
        if (convertView == null) {
            holder = new RecommendHolder();
            convertView = mInflater.inflate(R.layout.item_recommend, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivRecommendIcon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvRecommendName);
            holder.descView = (TextView) convertView.findViewById(R.id.tvRecommendDesc);
            holder.downloadButton = (Button) convertView.findViewById(R.id.btnDownload);
            convertView.setTag(holder);
        }else{
            holder = (RecommendHolder) convertView.getTag();
        }
        holder.iconView.setImageResource(icons[position]);
        // setText with an int loads the string resource with that id, not the number itself.
        holder.nameView.setText(titles[position]);
        holder.descView.setText(descriptions[position]);
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after the rows are shown still receives
                // clicks; with none set, the click does nothing.
                if(listener != null){
                    listener.onRecommendClick(RecommendActivity.downloadUrls[position]);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the download URL of the row whose button was pressed.
     */
    public interface RecommendClickListener{
        public void onRecommendClick(String url);
    }

    private static class RecommendHolder{
        public ImageView iconView;
        public TextView nameView;
        public TextView descView;
        public Button downloadButton;
    }
}
