package com.player.kmplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.player.kmplayer.activity.MainActivity;
import com.player.kmplayer.activity.SplashActivity;
import com.player.kmplayer.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app from its launcher activity with the folder -Dvideos as the media store,
 * prints what each main tab shows and writes a PNG of each into -Dshots. Run by the README's start
 * command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        Host.start(new File(System.getProperty("videos")));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.idle(700);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.idleUntil(() -> App.localSongs != null || "true".equals(App.loadedFlag));
        Host.idle(1000);
        File shots = new File(System.getProperty("shots"));
        shots.mkdirs();
        ViewGroup tabs = main.findViewById(R.id.tabmain_indicator);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            Host.idle(1000);
            String name = ((TextView) tabs.getChildAt(i)).getText().toString();
            System.out.println("== " + name + " tab");
            android.support.v4.view.ViewPager pager = main.findViewById(R.id.tabmain_viewPager);
            print(pager.getChildAt(pager.getCurrentItem()) == null ? pager : page(pager), "  ");
            shoot(main.getWindow().getDecorView(), new File(shots, name.toLowerCase() + ".png"));
        }
        System.out.println("PNGs written to " + shots.getAbsolutePath());
    }

    /** The view of the pager's current fragment page. */
    private static View page(android.support.v4.view.ViewPager pager) {
        android.support.v4.app.FragmentActivity activity = (android.support.v4.app.FragmentActivity) pager.getContext();
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().getParent() == pager
                    && fragment.getUserVisibleHint()) return fragment.getView();
        }
        return pager;
    }

    /** Prints the text of each shown TextView, in the order of the tree. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    static void shoot(View root, File out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
