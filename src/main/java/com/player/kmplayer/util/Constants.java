package com.player.kmplayer.util;

import com.player.kmplayer.R;

public class Constants {
    /** Colours of the pull-to-refresh spinner. */
    public static final int[] SWIPE_COLOR = {R.color.tab_top_text_2, R.color.list_select_name_color, R.color.title_color};
}
