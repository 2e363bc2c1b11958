package com.player.kmplayer.activity;

/**
 * Settings screen.
 */
public class SettingsActivity extends BaseActivity {
}
