package com.player.kmplayer.fragment;

/**
 * A page that may take the main screen's back key; App.currentPage names it when shown.
 */
public class PlaybackFragment extends BaseTrackedFragment {
    /** True when the page used the back key itself. */
    public boolean handleBackPressed() {
        return false;
    }
}
