package com.player.kmplayer.fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * Base fragment that reports its page name to the tracker when it starts and stops.
 */
public class BaseTrackedFragment extends com.shizhefei.a.b {
    @Override
    protected void W() {
        super.W();
        // Keyed by the runtime subclass's simple name, so each subclass reports separately.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void X() {
        super.X();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
