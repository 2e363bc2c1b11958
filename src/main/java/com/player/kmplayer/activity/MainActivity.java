/*
 * The app's main screen: three tabs, Local, Collection and More, switched only by tapping the
 * indicator. onCreate starts the Adjust tracker, makes the system bars translucent on KitKat and
 * later, and joins the tab indicator to a non-swipeable pager through MainTabAdapter. onResume and
 * onPause forward the lifecycle to Adjust and AnalyticsAgent. Back presses go first to a
 * PlaybackFragment if it is the current page. Otherwise the app needs a second press within three
 * seconds to close.
 */
package com.player.kmplayer.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.analytics.agent.AnalyticsAgent;
import com.player.kmplayer.R;
import com.player.kmplayer.app.App;
import com.player.kmplayer.fragment.CollectionFragment;
import com.player.kmplayer.fragment.LocalFragment;
import com.player.kmplayer.fragment.MoreFragment;
import com.player.kmplayer.fragment.PlaybackFragment;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;
import common.toast.util.ToastUtil;

public class MainActivity extends BaseActivity {

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;

    private static void initAdjust(Context context) {
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        // Uses the Application context passed from onCreate, so the SDK does not hold this
        // activity.
        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        Adjust.onCreate(config);
    }

    @Override
    public void onBackPressed() {
        boolean pbfResult = true;
        // handleBackPressed returns true when the playback page used the press itself. The exit
        // logic is then skipped.
        if (App.getInstance().currentPage != null) {
            if (App.getInstance().currentPage instanceof PlaybackFragment) {
                pbfResult = !((PlaybackFragment) App.getInstance().currentPage).handleBackPressed();
            }
        }

        if (pbfResult) {
            // A second press within 3000 ms closes the screen. Example: a press at 10000 ms shows
            // the toast, and a press at 11500 ms differs by 1500 ms and calls finish. Math.abs
            // stops a clock moved backwards from counting as a quick second press.
            if (Math.abs(System.currentTimeMillis() - lastBackPressTime) > 3000) {
                ToastUtil.showTextRes(R.string.toast_key_back);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAdjust(getApplication());

        // The translucent status and navigation bar flags exist only from KitKat on, so older
        // versions keep opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.activity_main);

        SViewPager viewPager = (SViewPager) findViewById(R.id.tabmain_viewPager);
        FixedIndicatorView indicatorView = (FixedIndicatorView) findViewById(R.id.tabmain_indicator);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xff303532,
                0xff888888));
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(
                indicatorView, viewPager);
        indicatorViewPager.setAdapter(new MainTabAdapter(getSupportFragmentManager()));
        // Swiping is turned off, so pages change only by tapping a tab.
        viewPager.setCanScroll(false);
        // With three pages, a limit of 4 keeps every tab's fragment alive while switching.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Adjust.onPause(this);

        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Adjust.onResume(this);

        AnalyticsAgent.onResume(this);
    }

    private class MainTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * titles and icons are parallel arrays indexed by tab position, and getCount uses
         * titles.length. Both must stay the same length.
         */
        private String[] titles = {"Local", "Collection", "More"};
        private int[] icons = {R.drawable.tab_computer, R.drawable.tab_mark, R.drawable.tab_more};
        private LayoutInflater inflater;

        private MainTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getFragmentForPage(int position) {

            // Each call builds a fresh fragment. Positions beyond 2 return null, which getCount
            // keeps from happening.
            Fragment fragment = null;

            if (position == 0) {
                fragment = new LocalFragment();
            } else if (position == 1) {
                fragment = new CollectionFragment();
            } else if (position == 2) {
                fragment = new MoreFragment();
            }

            return fragment;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_main, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(titles[position]);
            // Places the tab icon above the text. The tab_main root must be a TextView for the
            // cast above.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
            return textView;
        }
    }
}
