/*
 * Hosts a two-tab screen for downloads, one tab for transfers in progress and one for finished
 * files. onCreate wires the back and refresh buttons, styles the tab indicator, and joins it to a
 * ViewPager through DownloadTabAdapter. DownloadTabAdapter builds a new fragment and a text tab
 * label for each position. The refresh button does not go through the pager. It reaches the live
 * DownloadingFragment and DownloadedAdapter through their static getInstance accessors and skips
 * whichever one is null.
 */
package com.player.kmplayer.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.player.kmplayer.R;
import com.player.kmplayer.adapter.DownloadedAdapter;
import com.player.kmplayer.fragment.DownloadedFragment;
import com.player.kmplayer.fragment.DownloadingFragment;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class DownloadManagerActivity extends BaseActivity {

    /**
     * Tab labels in page order. The array's length sets the page count, so adding a title also
     * needs a matching branch in getFragmentForPage.
     */
    private String[] tabTitles = {"downloading", "download complete"};
    /**
     * Set in onCreate before the adapter is attached, because getViewForTab inflates each tab
     * through it.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);

        LinearLayout llBack = (LinearLayout) findViewById(R.id.llBack);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in_ac, R.anim.push_right_out_ac);
            }
        });

        ImageView ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either instance can be null when its page has not been created yet, so each
                // refresh is guarded separately.
                DownloadingFragment downloadingFrag = DownloadingFragment.getInstance();
                if (downloadingFrag != null) {
                    downloadingFrag.refreshAdapters();
                    downloadingFrag.updateEmptyViews();
                }
                DownloadedAdapter adapter = DownloadedAdapter.getInstance();
                if (adapter != null) {
                    adapter.refresh();
                }
            }
        });

        //Initialize the tabs
        Resources resources = getResources();
        ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_download_viewPager);
        Indicator indicatorView = (Indicator) findViewById(R.id.fragment_download_indicator);
        // The slide bar under the selected tab is drawn 5 units tall in a fixed colour.
        indicatorView.setScrollBar(new ColorBar(getApplicationContext(),
                Color.parseColor("#619877"), 5));
        int selectColor = resources.getColor(R.color.tab_top_text_2);
        int unSelectColor = resources.getColor(R.color.tab_top_text_1);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor,
                unSelectColor).setSize(12.0F, 12.0F));

        // With only two pages, a limit of 4 keeps both fragments alive, so switching tabs never
        // rebuilds them.
        viewPager.setOffscreenPageLimit(4);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(
                indicatorView, viewPager);
        inflater = LayoutInflater.from(getApplicationContext());
        indicatorViewPager.setAdapter(new DownloadTabAdapter(getSupportFragmentManager()));

    }

    private class DownloadTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private DownloadTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getFragmentForPage(int position) {

            Fragment fragment = null;

            // Positions outside 0 and 1 return null. getCount limits positions to the two titles,
            // so that case is not reached.
            if (position == 0) {
                fragment = new DownloadingFragment();
            } else if (position == 1) {
                fragment = new DownloadedFragment();
            }

            return fragment;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // The tab_top layout must have a TextView as its root, because the reused or new
                // view is cast to one on the next line.
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabTitles[position]);
            return textView;
        }

    }

}
