/*
 * Shows a list of extra functions and opens the matching screen when one is tapped.
 * onCreateContent fills a RecyclerView from the icons and titles arrays and registers the fragment
 * itself as the click listener, so onItemClick receives the tapped row position.
 */
package com.player.kmplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.player.kmplayer.R;
import com.player.kmplayer.activity.DownloadManagerActivity;
import com.player.kmplayer.activity.OnlineVideoActivity;
import com.player.kmplayer.activity.SettingsActivity;
import com.player.kmplayer.adapter.MoreFuncAdapter;
import com.player.kmplayer.adapter.MoreFuncAdapter.MoreFuncClickListener;

/**
 * 更多界面
 */
public class MoreFragment extends BaseTrackedFragment implements MoreFuncClickListener {

    //图片
    private int[] icons = new int[]{
            R.mipmap.bofang, R.mipmap.xiazai_more};

    //标题
    private CharSequence[] titles = new CharSequence[]{
            "play online video", "download Management"};

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_more);
        RecyclerView rvMoreFunc = (RecyclerView) findViewById(R.id.rvMoreFunc);
        rvMoreFunc.setLayoutManager(new LinearLayoutManager(getActivity()));
        // icons and titles are paired by index, so both arrays need the same length and order.
        MoreFuncAdapter adapter = new MoreFuncAdapter(getActivity(), icons, titles);
        rvMoreFunc.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
	}

    @Override
    public void onItemClick(View view, int position) {
        // Positions follow the row order in titles: 0 opens online playback and 1 opens the
        // download manager.
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), OnlineVideoActivity.class));
                // Every case slides the new screen in with the same pair of animations.
                getActivity().overridePendingTransition(R.anim.push_left_in_ac, R.anim.push_left_out_ac);
                break;
            case 1:
                startActivity(new Intent(getActivity(), DownloadManagerActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in_ac, R.anim.push_left_out_ac);
                break;
			// Position 3 also opens the download manager.
			case 3:
				startActivity(new Intent(getActivity(), DownloadManagerActivity.class));
				getActivity().overridePendingTransition(R.anim.push_left_in_ac, R.anim.push_left_out_ac);
				break;
			// Position 4 opens settings; a position with no case does nothing.
			case 4:
				startActivity(new Intent(getActivity(), SettingsActivity.class));
				getActivity().overridePendingTransition(R.anim.push_left_in_ac, R.anim.push_left_out_ac);
				break;
        }
    }

}
