/*
 * Drives the app from its splash screen to the end of each action under Robolectric, one screen at
 * a time. Each next screen is built from the intent the one before it started, so every step
 * relies on the tap just made having launched something. The activities share the field main,
 * which each later step reads its views and started intents from. Helpers walk the view tree to
 * print text, find a folder or video row by its shown text, and draw a view into a bitmap.
 */
package com.player.kmplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.player.kmplayer.activity.DownloadManagerActivity;
import com.player.kmplayer.activity.LocalVideoListActivity;
import com.player.kmplayer.activity.LocalVideoPlayer;
import com.player.kmplayer.activity.MainActivity;
import com.player.kmplayer.activity.NEU_ReviewListActivity;
import com.player.kmplayer.activity.OnlineVideoActivity;
import com.player.kmplayer.activity.SearchListActivity;
import com.player.kmplayer.activity.SplashActivity;
import com.player.kmplayer.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app from its launcher activity with the folder -Dvideos as the media store.
 * Each other property that is given is done through the screens, in this order: play, collect,
 * delete (a video's title; the video is opened from its folder), search (a keyword), download (a
 * url), program ("name,id" of a review listing). Then it prints what each main tab shows and
 * writes a PNG of each into -Dshots. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private MainActivity main;

    @Test
    public void run() throws Exception {
        // Host.start has to come before any activity is built, since the provider and the bound
        // services must exist when the app first queries them; if videos is not set, new
        // File(null) throws.
        Host.start(new File(System.getProperty("videos")));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets what the splash posted run, so getNextStartedActivity has an intent; if nothing was
        // started yet it returns null and the next line throws.
        Host.idle(700);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened " + next.getComponent().getShortClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits for both the app's loaded flag and a non-empty folder list; with no videos under
        // the folder the count never rises and idleUntil fails after 20 seconds.
        Host.idleUntil(() -> "true".equals(App.loadedFlag) && ((RecyclerView) main.findViewById(R.id.rvLocalList)).getAdapter().getItemCount() > 0);
        Host.idle(500);

        if (given("play")) {
            // The play property is a video title, not a path: openFolderOf looks its folder up in
            // the app's database first.
            LocalVideoListActivity list = openFolderOf(System.getProperty("play"));
            row(list, System.getProperty("play")).performClick();
            LocalVideoPlayer player = Robolectric.buildActivity(LocalVideoPlayer.class, shadowOf(list).getNextStartedActivity()).setup().get();
            // Prints the URI the player handed its VideoView, read through the shadow.
            System.out.println("== Player plays " + shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
        }
        // Both actions go through the same long-press menu, entry 0 collecting and entry 1
        // deleting, and only delete then asks for confirmation; collect runs first, so a title
        // given to both is collected before its file goes.
        for (String action : new String[]{"collect", "delete"}) {
            if (!given(action)) continue;
            LocalVideoListActivity list = openFolderOf(System.getProperty(action));
            row(list, System.getProperty(action)).performLongClick();
            Host.choose(action.equals("collect") ? 0 : 1);
            if (action.equals("delete")) Host.confirm(true);
            Host.idle(500);
            System.out.println("== " + action + " " + System.getProperty(action)
                    + (action.equals("collect") ? ": " + ShadowToast.getTextOfLatestToast() : ", the folder now holds:"));
            print(list.findViewById(R.id.rvVideoList), "  ");
        }
        if (given("search")) {
            // The search icon opens a dialog; its keyword field is filled and its search row
            // pressed, which starts the result screen from main.
            main.findViewById(R.id.ivSearch).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etSearchKeyword)).setText(System.getProperty("search"));
            ShadowDialog.getLatestDialog().findViewById(R.id.rlSearch).performClick();
            System.out.println("== Search result for " + System.getProperty("search"));
            print(Robolectric.buildActivity(SearchListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get().getWindow().getDecorView(), "  ");
        }
        if (given("download")) {
            OnlineVideoActivity online = Robolectric.buildActivity(OnlineVideoActivity.class).setup().get();
            ((EditText) online.findViewById(R.id.etVideoUrl)).setText(System.getProperty("download"));
            online.findViewById(R.id.rlOnlineDownload).performClick();
            // The caption is the url's last path segment without its last extension, so a url
            // ending in /a/clip.mp4 is captioned "clip".
            Host.caption(Uri.parse(System.getProperty("download")).getLastPathSegment().replaceFirst("\\.[^.]*$", ""));
            System.out.println("== " + ShadowToast.getTextOfLatestToast());
            // Waits until the app's list of running downloads is empty; the toast printed next is
            // whatever the download shown last.
            Host.idleUntil(() -> App.downloadingTasks.isEmpty());
            System.out.println(ShadowToast.getTextOfLatestToast());
            DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
            ((ViewGroup) manager.findViewById(R.id.fragment_download_indicator)).getChildAt(1).performClick();
            Host.idle(500);
            System.out.println("== download complete");
            print(manager.findViewById(R.id.rvDownloaded), "  ");
        }
        if (given("program")) {
            // The value is split at commas into a String array extra, so "name,7" is passed as
            // {"name", "7"}.
            Intent intent = new Intent(main, NEU_ReviewListActivity.class).putExtra("program", System.getProperty("program").split(","));
            NEU_ReviewListActivity review = Robolectric.buildActivity(NEU_ReviewListActivity.class, intent).setup().get();
            // Waits for the latest dialog, shown while the listing loads, to close; if no dialog
            // was ever shown getLatestDialog gives null and this throws.
            Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            ExpandableListView list = review.findViewById(R.id.elvReview);
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            System.out.println("== Programs of " + ((TextView) review.findViewById(R.id.tvReviewProgram)).getText());
            // Each group is printed with its children indented one level further, in adapter
            // order.
            for (int day = 0; day < adapter.getGroupCount(); day++) {
                print(adapter.getGroupView(day, true, null, list), "  ");
                for (int i = 0; i < adapter.getChildrenCount(day); i++) print(adapter.getChildView(day, i, false, null, list), "    ");
            }
        }

        // The shots property must be set, as for videos.
        File shots = new File(System.getProperty("shots"));
        shots.mkdirs();
        ViewGroup tabs = main.findViewById(R.id.tabmain_indicator);
        ViewPager pager = main.findViewById(R.id.tabmain_viewPager);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            Host.idle(1000);
            // The tab's text names both the printed heading and the PNG, lower-cased, so a tab
            // reading "Name" is written to name.png.
            String name = ((TextView) tabs.getChildAt(i)).getText().toString();
            System.out.println("== " + name + " tab");
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // Fragments without a view, or whose user-visible hint is false such as pager
                // pages kept alive off screen, are skipped so only the shown page is printed.
                if (fragment.getView() != null && fragment.getUserVisibleHint()) print(fragment.getView(), "  ");
            }
            // The whole decor view is drawn, so the tab indicator is in the picture too.
            shoot(main.getWindow().getDecorView(), new File(shots, name.toLowerCase() + ".png"));
        }
        System.out.println("PNGs written to " + shots.getAbsolutePath());
    }

    private static boolean given(String name) {
        // A property that is absent and one set to an empty string are treated alike, as not
        // given.
        return System.getProperty(name, "").length() > 0;
    }

    /** Taps the folder that holds the video of that title in the folder list. */
    private LocalVideoListActivity openFolderOf(String title) {
        // Takes the folder of the first search match; a title matching nothing makes get(0) throw.
        String folder = App.videoDatabase.searchVideos(title).get(0).getFolder();
        RecyclerView folders = main.findViewById(R.id.rvLocalList);
        for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
            // Only rows laid out on screen have a view holder, so the wanted folder must be
            // visible; each matching row is clicked.
            View row = folders.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tvFolderName)).getText().toString().equals(folder)) row.performClick();
        }
        return Robolectric.buildActivity(LocalVideoListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static View row(Activity list, String title) {
        RecyclerView rows = list.findViewById(R.id.rvVideoList);
        // Only the laid-out children are searched, and the first whose title equals the given text
        // exactly is returned.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tvVideoTitle)).getText().toString().equals(title)) return rows.getChildAt(i);
        }
        throw new IllegalArgumentException("no video " + title);
    }

    /** Prints the text of each shown TextView, in the order of the tree. */
    private static void print(View view, String indent) {
        // A view that is invisible or gone hides its whole subtree, so nothing below it is
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Text views with empty text are skipped, which keeps blank labels out of the listing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private static void shoot(View root, File out) throws Exception {
        // The root must already be laid out: createBitmap throws when the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect on the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
