package com.player.kmplayer.fragment;

import com.shizhefei.fragment.LazyFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Base fragment that reports its page name to the tracker when it starts and stops.
 */
public class BaseTrackedFragment extends LazyFragment {
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Keyed by the runtime subclass's simple name, so each subclass reports separately.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
