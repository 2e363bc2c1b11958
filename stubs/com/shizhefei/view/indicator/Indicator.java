// Stand-in for the indicator library's tab row interface; IndicatorViewPager hands it the tabs.
package com.shizhefei.view.indicator;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

public interface Indicator {
    void setScrollBar(ColorBar bar);

    void setOnTransitionListener(OnTransitionTextListener listener);

    /** One tab per page of pager; a tap selects that page. */
    void setTabs(List<View> tabs, ViewPager pager);

    void setCurrentItem(int position);
}
