package com.player.kmplayer.fragment;

/**
 * Base fragment that reports its page name to the tracker when it starts and stops.
 */
public class BaseTrackedFragment extends com.shizhefei.a.b {
    @Override
    protected void W() {
        super.W();
        // Keyed by the runtime subclass's simple name, so each subclass reports separately.
        com.a.a.b.b(getClass().getSimpleName());
    }

    @Override
    protected void X() {
        super.X();
        com.a.a.b.a(getClass().getSimpleName());
    }
}
