/*
 * Shows the shared App.searchResults list in a RecyclerView, reusing the local video list layout
 * with its heading changed. Tapping a row opens LocalVideoPlayer with the chosen entry. The
 * adapter and the click handler both read the same static list, and a click position maps straight
 * to an index in it.
 */
package com.player.kmplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.player.kmplayer.R;
import com.player.kmplayer.adapter.VideoListAdapter;
import com.player.kmplayer.app.App;

public class SearchListActivity extends BaseActivity implements VideoListAdapter.VideoClickListener{
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, LocalVideoPlayer.class);
        // The position from the adapter indexes App.searchResults directly, and the element is
        // passed under the "xdvideo" extra.
        intent.putExtra("xdvideo", App.searchResults.get(position));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_local_video_list);
        TextView tvListInfo=findViewById(R.id.tvListInfo);
        TextView tvNullInfo=findViewById(R.id.tvNullInfo);
        RecyclerView rvVideoList=findViewById(R.id.rvVideoList);
        LinearLayout llBack =findViewById(R.id.llBack);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.push_right_in_ac,R.anim.push_right_out_ac);
            }
        });
        tvListInfo.setText("search result");
        // Only a null list shows the no-results notice; an empty list hides it and attaches an
        // adapter with no rows.
        if(App.searchResults==null)tvNullInfo.setVisibility(View.VISIBLE);
        else{
            tvNullInfo.setVisibility(View.GONE);
            
            rvVideoList.setLayoutManager(new LinearLayoutManager(this));
            VideoListAdapter adapter=new VideoListAdapter(this, App.searchResults);
            rvVideoList.setAdapter(adapter);
            // This activity implements VideoClickListener, so taps come back to onItemClick above.
            adapter.setOnItemClickListener(this);
        }
    }
}
