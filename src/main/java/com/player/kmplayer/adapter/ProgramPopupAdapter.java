/*
 * Backs the player's popup playlist. The constructor copies the current source's items from App's
 * shared state into ProgramPopupItem rows, and a click on a row asks the PlayerController to play
 * it. App.currentSourceId chooses both the list and the click action: "2" for review programs, "1"
 * or "3" for play items with URLs, and "5" for local videos. The list is built only once, so it
 * does not follow later changes to those App fields, and any other id leaves it empty.
 */
package com.player.kmplayer.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.player.kmplayer.R;
import com.player.kmplayer.app.App;
import com.player.kmplayer.widget.PlayerController;
import com.player.kmplayer.model.LocalPlayItem;
import com.player.kmplayer.model.ProgramPopupItem;
import com.player.kmplayer.model.VideoItem;
import com.player.kmplayer.util.UrlCodec;

import java.util.ArrayList;
import java.util.List;

public class ProgramPopupAdapter extends BaseAdapter {

    private Context context;
    private PlayerController listener;
    /**
     * Initial capacity only; the list grows past 150 when needed.
     */
    private List<ProgramPopupItem> items = new ArrayList<>(150);

    public ProgramPopupAdapter(Context context, PlayerController listener){
        this.context = context;
        this.listener = listener;
        this.items.clear();
        // build the list from the playlist of the current source
        if(App.currentSourceId.equals("2")){
            for(int i=0;i<App.programs.size();i++){
                // Reads App.programs and App.programSource as ReviewExpandableAdapter set them
                // for the group of the tapped program.
                this.items.add(new ProgramPopupItem(App.programSource, App.programs.get(i).getName(), App.programs.get(i).getStartTime(), App.programs.get(i).getEndTime()));
            }
        }else if(App.currentSourceId.equals("1") || App.currentSourceId.equals("3")){
            // Keeps each play item's URL so that a click can open it directly.
            for(LocalPlayItem item : App.playItems){
                this.items.add(new ProgramPopupItem(item.getTitle(), item.getUrl()));
            }
        }else if(App.currentSourceId.equals("5")){
            for (VideoItem item : App.localVideos) {
                // Stores the VideoItem itself, because local videos are opened as objects and not
                // by URI.
                this.items.add(new ProgramPopupItem(item.getTitle(), item));
            }
        }
    }

    public ProgramPopupItem getItemAt(int position){
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ProgramPopupItem item = items.get(position);
        ProgramPopupHolder holder;
        // A recycled row already carries its holder in the tag, so findViewById runs only for
        // newly inflated rows.
        if (convertView!=null){
            holder = (ProgramPopupHolder) convertView.getTag();
        } else{
            holder = new ProgramPopupHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_popup_program,parent,false);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.llPopProgram);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvPopProgram);
            convertView.setTag(holder);
        }
        holder.titleView.setText(item.getTitle());
        // The listener is replaced on every call because recycled rows are rebound to different
        // items.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source id is read again at click time; it is not the value from when the
                // list was built.
                if("1".equals(App.currentSourceId) || "3".equals(App.currentSourceId)){
                    Uri uri = Uri.parse(item.getUrl());
                    listener.openUri(uri);
                }else if("2".equals(App.currentSourceId)){
                    // Packs the "2" marker, the program's time range and its source into the same
                    // encoded string form that ReviewExpandableAdapter passes to the player.
                    Uri uri = Uri.parse(UrlCodec.encode(new String[]{"2", item.getStartTime(), item.getEndTime(), item.getSource()}));
                    listener.openUri(uri);
                }else if("5".equals(App.currentSourceId)){
                    listener.openVideo(item.getVideo());
                }
            }
        });

        return convertView;
    }

    private static class ProgramPopupHolder{
        public TextView titleView;
        public LinearLayout itemLayout;
    }
}
