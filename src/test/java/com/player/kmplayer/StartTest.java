/*
 * Covers start-up and leaving: the splash screen hands over to the main screen, which shows three
 * tabs, and the main screen's back key asks once by toast before a second press finishes it.
 */
package com.player.kmplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.player.kmplayer.activity.MainActivity;
import com.player.kmplayer.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Empty, so the media store has no videos to list.
     */
    @Rule
    public TemporaryFolder videos = new TemporaryFolder();

    @Test
    public void splashOpensMainWithThreeTabs() {
        Host.start(videos.getRoot());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 700 ms of main-looper time is enough for the splash to start MainActivity and finish
        // itself.
        Host.idle(700);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the splash's own intent, so the main screen starts as it would after the
        // splash.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewGroup tabs = main.findViewById(R.id.tabmain_indicator);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Local", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Collection", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("More", ((TextView) tabs.getChildAt(2)).getText().toString());
    }

    @Test
    public void backOnceToastsAndTwiceFinishes() {
        Host.start(videos.getRoot());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No time passes between the presses, so the second one falls inside whatever window the
        // first opened and finishes the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.toast_key_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
