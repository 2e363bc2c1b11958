/*
 * Shows function entries in a RecyclerView, built from two parallel arrays that hold an icon
 * resource and a title for each row, and passes row clicks and long clicks out through listener
 * interfaces. A listener is attached to a row's view only when that row is bound, so it must be
 * set before the rows are shown.
 */
package com.player.kmplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.player.kmplayer.R;

public class MoreFuncAdapter extends RecyclerView.Adapter {

    private Context context;
    private MoreFuncClickListener clickListener;
    private MoreFuncLongClickListener longClickListener;
    /**
     * The row count comes from icons, so titles must hold at least as many entries as icons.
     */
    private int[] icons;
    private CharSequence[] titles;

    public MoreFuncAdapter(Context context, int[] icons, CharSequence[] titles){
        this.context = context;
        this.icons = icons;
        this.titles = titles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MoreFuncViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_more_func, parent, false);
        return new MoreFuncViewHolder(itemView);
    }

    public void setOnItemClickListener(MoreFuncClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MoreFuncViewHolder) holder, position);
    }

    public void bindHolder(final MoreFuncViewHolder holder, int position) {
        holder.titleView.setText(titles[position]);
        holder.iconView.setBackgroundResource(icons[position]);
        // Checked at bind time: with no listener set, the row gets no click handler at all.
        if(clickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's adapter position at click time instead of the bound
                    // position, so a row that has moved since binding reports where it is now.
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
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    /**
     * Static, so holders keep no reference to the adapter; the outer class still reads their
     * private views directly.
     */
    public static class MoreFuncViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;

        public MoreFuncViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView )itemView.findViewById(R.id.tvTitle);
            iconView = (ImageView) itemView.findViewById(R.id.ivIcon);
        }
    }

    public interface MoreFuncClickListener{
        public void onItemClick(View view, int position);
    }

    public interface MoreFuncLongClickListener{
        public void onItemLongClick(View view, int position);
    }
}
