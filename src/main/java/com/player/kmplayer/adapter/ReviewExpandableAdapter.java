/*
 * Shows review programs grouped under date labels in an expandable list, and starts the player
 * when a program is tapped. setData supplies the labels and, at the same index as each label, the
 * list of its program entries, plus one source string for all of them. A tap stores the tapped
 * group, the source and the id "2" in App's shared fields for ProgramPopupAdapter, then launches
 * LocalVideoPlayer with the program encoded by UrlCodec.
 */
package com.player.kmplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.player.kmplayer.R;
import com.player.kmplayer.activity.LocalVideoPlayer;
import com.player.kmplayer.app.App;
import com.player.kmplayer.model.Label;
import com.player.kmplayer.model.ProgramEntry;
import com.player.kmplayer.util.UrlCodec;

import java.util.List;

public class ReviewExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Label> groups;
    private List<List<ProgramEntry>> children;
    /**
     * One source for every entry; it is sent along with each program's start and end time.
     */
    private String source;

    public ReviewExpandableAdapter(Context context){
        this.context = context;
    }

    /**
     * Must be called before the list uses the adapter, since every count and view method reads
     * groups and children; children.get(i) holds the entries of groups.get(i).
     */
    public void setData(List<Label> groups, List<List<ProgramEntry>> children, String source){
        this.source = source;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        String program = children.get(groupPosition).get(childPosition).getName();
        LayoutInflater mInflater = LayoutInflater.from(this.context);
        ReviewHolder holder;
        if (convertView == null) {
            holder = new ReviewHolder();
            convertView = mInflater.inflate(R.layout.item_neu_review_program , null);
            holder.programView = (TextView) convertView.findViewById(R.id.tvReviewProgram);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.llReviewProgram);
            convertView.setTag(holder);
        }else {
            holder = (ReviewHolder) convertView.getTag();
        }
        holder.programView.setText(program);
        // Kept final so the click handler opens the entry this row was bound to.
        final ProgramEntry entry = children.get(groupPosition).get(childPosition);
        // Set again on every bind because a recycled row may now show a different entry.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share the tapped row's group as the current playlist with the player
                App.programs = children.get(groupPosition);
                // ProgramPopupAdapter checks for "2" to read App.programs and App.programSource.
                App.currentSourceId = "2";
                App.programSource = source;
                // The "program" extra carries "2", the start time, the end time and the source as
                // one string built by UrlCodec.encode.
                Intent intent = new Intent(context, LocalVideoPlayer.class);
                intent.putExtra("program", UrlCodec.encode(new String[]{"2",entry.getStartTime(),entry.getEndTime(), source}));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // children needs an entry for every group index, even an empty list for a group with no
        // programs.
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(this.context);
        // Group rows and child rows share the ReviewHolder type; each layout fills only its own
        // fields and leaves the others null.
        ReviewHolder holder;
        if (convertView == null) {
            holder = new ReviewHolder();
            convertView = mInflater.inflate(R.layout.item_neu_review_date , null);
            holder.dateView = (TextView) convertView.findViewById(R.id.tvReviewDate);
            convertView.setTag(holder);
        }else {
            holder = (ReviewHolder) convertView.getTag();
        }
        holder.dateView.setText(groups.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ReviewHolder{
        public TextView programView;
        public TextView dateView;
        public LinearLayout itemLayout;
    }
}
