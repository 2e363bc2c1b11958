// Stand-in for the indicator library's fixed tab row: tabs of equal width, the selected one drawn
// with the transition colours and the scroll bar under it.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    private ColorBar bar;
    private OnTransitionTextListener transition;
    private int current;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setScrollBar(ColorBar bar) {
        this.bar = bar;
    }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transition = listener;
    }

    @Override
    public void setTabs(List<View> tabs, final ViewPager pager) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            View tab = tabs.get(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position, false);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentItem(pager.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            if (transition != null) transition.apply(getChildAt(i), i == position);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (bar != null && current < getChildCount()) {
            View tab = getChildAt(current);
            bar.draw(canvas, tab.getLeft(), tab.getRight(), getHeight());
        }
    }
}
