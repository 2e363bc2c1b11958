/*
 * Splash screen that turns on StatsAgent, shows its layout and, after a 600 ms delay, runs three
 * steps in order. It records the app version, copies the cached video-list flag into App, and then
 * replaces itself with MainActivity. Back is ignored while it is shown.
 */
package com.player.kmplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.player.kmplayer.R;
import com.player.kmplayer.app.App;
import com.stats.agent.StatsAgent;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsAgent.configure(true);
        setContentView(R.layout.activity_splash);
        // Created on the main thread, so the delayed runnable also runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash destroyed meanwhile, e.g. by rotation, leaves the opening to its new
                // instance.
                if (isDestroyed()) return;
                saveVersionCode();
                loadVideoListCache();
                openMainActivity();
            }
        }, 600);
    }
    @Override
    public void onBackPressed() { }
    private void saveVersionCode() {
        int versionCode = App.getInstance().getVersionCode();
        // The stored version is only ever raised: with "3" stored, version 5 writes "5" while
        // version 2 leaves "3", and a missing setting reads as "0".
        if (versionCode > Integer.parseInt(App.getInstance().getSetting("version", "0"))) {
            App.getInstance().putSetting("version", String.valueOf(versionCode));
        }
    }
    private void loadVideoListCache() {
        // Copies the stored string as is, defaulting to "false"; it is not parsed into a boolean
        // here.
        App.loadedFlag = App.getInstance().getSetting("VIDEO_LIST_CACHE", "false");
    }
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return here.
        finish();
    }
}
