/*
 * Builds the collection tab: an indicator strip over a ViewPager, joined by IndicatorViewPager.
 * The page count comes from tabTitles. getFragmentForPage maps position 0 to the local page and
 * any other position to the online page, so another title would add another online page.
 */
package com.player.kmplayer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.player.kmplayer.R;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * Collection tab: one page of local marks and one of online marks.
 */
public class CollectionFragment extends BaseTrackedFragment {
    /**
     * Its length sets the number of pages, and its order must match getFragmentForPage.
     */
    private String[] tabTitles = {"local collection", "online collection"};
    private LayoutInflater inflater;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_collection);
        ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_collection_viewPager);
        Indicator indicator = (Indicator) findViewById(R.id.fragment_collection_indicator);
        indicator.setScrollBar(new ColorBar(getActivity(), Color.parseColor("#619877"), 5));
        // Tab text colour changes as the pager scrolls; both sizes are 12, so only the colour
        // shifts.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.tab_top_text_2),
                getResources().getColor(R.color.tab_top_text_1)).setSize(12.0F, 12.0F));
        // With two pages this keeps both alive once created, so switching tabs does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(4);
        // Stored before the adapter is set, since getViewForTab inflates tabs with it.
        inflater = LayoutInflater.from(getActivity());
        // The child fragment manager makes the pages belong to this fragment and not to the
        // activity.
        new IndicatorViewPager(indicator, viewPager).setAdapter(new CollectionTabAdapter(getChildFragmentManager()));
    }

    private class CollectionTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private CollectionTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return position == 0 ? new MarkLocalFragment() : new MarkOnlineFragment();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused with only its text reset; the root of tab_top must be
            // a TextView for the cast below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabTitles[position]);
            return textView;
        }
    }
}
