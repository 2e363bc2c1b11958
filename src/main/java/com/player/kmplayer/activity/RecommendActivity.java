package com.player.kmplayer.activity;

/**
 * Recommended apps screen; RecommendAdapter reads each row's download address here.
 */
public class RecommendActivity extends BaseActivity {
    public static String[] downloadUrls = {};
}
