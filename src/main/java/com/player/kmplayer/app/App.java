/*
 * Application subclass that keeps the app's process-wide state in public static fields and fills
 * them in onCreate: storage directories, one saved-state preferences file, three database access
 * objects, the last played video, the download engine, toasts, dialog fade animations and the
 * player libraries. Other classes read these statics directly; SearchDialog, for example, fills
 * searchResults through videoDatabase, and VideoInfoDialog uses the fade animations. Those fields
 * stay null until onCreate has run. Settings are strings read and written through getSetting and
 * putSetting, and getInstance hands out the running Application once onCreate has stored it.
 */
package com.player.kmplayer.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.FadeEnter;
import com.flyco.animation.FadeExit;
import com.flyco.dialog.widget.NormalDialog;
import com.liulishuo.filedownloader.FileDownloader;
import com.player.kmplayer.db.DownloadDao;
import com.player.kmplayer.db.MarkDao;
import com.player.kmplayer.db.VideoDao;
import com.player.kmplayer.model.DownloadEntry;
import com.player.kmplayer.model.LocalPlayItem;
import com.player.kmplayer.model.MediaItem;
import com.player.kmplayer.model.ProgramEntry;
import com.player.kmplayer.model.VideoItem;
import com.player.kmplayer.util.DownloadDirs;
import com.player.kmplayer.util.DownloadTask;
import com.shizhefei.fragment.LazyFragment;
import com.umeng.analytics.MobclickAgent;

import common.toast.util.ToastUtil;
import io.vov.vitamio.Vitamio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class App extends Application
{
    /**
     * Created in onCreate with this Application as context, so these are null before it runs.
     */
    public static VideoDao videoDatabase;
    public static MarkDao markDatabase;
    public static DownloadDao downloadCache;
    public static BaseAnimatorSet dialogShowAnim;
    public static BaseAnimatorSet dialogDismissAnim;
    public static boolean touchBlocked = false;
    public static List<VideoItem> localVideos;
    public static List<LocalPlayItem> playItems;
    public static List<MediaItem> videos;
    public static List<MediaItem> audios;
    public static List<MediaItem> markedVideos;
    public static List<MediaItem> favorites;
    public static List<ProgramEntry> programs;
    /**
     * SearchDialog fills this with the matches for its keyword just before it starts the search
     * list screen.
     */
    public static List<VideoItem> searchResults;
    public static VideoItem currentVideo;
    public static String programSource;
    public static String loadedFlag = "false";
    /**
     * Kept as a string that starts at "-1"; SearchDialog sets it to "5" when it opens search
     * results.
     */
    public static String currentSourceId = "-1";
    /**
     * Starts at -1; onCreate replaces it with the saved last_video_id, whose default is also -1.
     */
    public static long lastPlayedId = -1;
    /**
     * These lists exist from class load, unlike the DAO fields, so they are non-null before
     * onCreate; ArrayList does no locking if several threads touch them.
     */
    public static List<DownloadTask> downloadingTasks = new ArrayList<>();
    public static List<DownloadTask> waitingTasks = new ArrayList<>();
    public static List<DownloadEntry> history = new ArrayList<>();
    /**
     * Set in onCreate and never cleared.
     */
    private static App instance = null;
    private SharedPreferences preferences;
    public LazyFragment currentPage;

    /**
     * Creates a dialog builder for the given activity.
     */
    public static android.support.v7.app.AlertDialog.Builder createAlertBuilder(Activity activity) {
        return new android.support.v7.app.AlertDialog.Builder(activity);
    }

    /**
     * Shows a styled dialog with the specified text message
     */
    public static NormalDialog showPopupDialog(Context context, String msg) {
        // The dialog is already showing when returned. It reads dialogShowAnim and
        // dialogDismissAnim, so calling this before App.onCreate passes null animations.
        NormalDialog dialog = new NormalDialog(context);
        dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#383838")).cornerRadius(5.0f).content(msg).contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#ffffff")).dividerColor(Color.parseColor("#222222"))
                .btnTextSize(new float[]{15.5f, 15.5f})
                .btnTextColor(new int[]{Color.parseColor("#ffffff"), Color.parseColor("#ffffff")})
                .btnPressColor(Color.parseColor("#2B2B2B"))
                .widthScale(0.85f).showAnim(dialogShowAnim).dismissAnim(dialogDismissAnim).show();

        return dialog;
    }

    /**
     * Returns null if called before onCreate has stored the instance.
     */
    public static App getInstance() {
        return instance;
    }

    /**
     * Lets the window take focus and input, and shows the soft keyboard.
     */
    public static void setupWindow(Activity activity) {
        final Window window = activity.getWindow();
        // Clearing both flags is needed because either one keeps the window from working with the
        // input method; the soft input mode then asks for the keyboard to be shown when the window
        // gets focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * mkdirs also creates any missing parent folders, and folders that already exist are left as
     * they are.
     */
    private void createDirectories() {
        /* Create subdirectories in storage */
        File folder = new File(DownloadDirs.rootPath);
        if (!folder.exists())
        {
            folder.mkdirs();
        }

        folder = new File(DownloadDirs.downloadPath);
        if (!folder.exists())
        {
            folder.mkdirs();
        }

        folder = new File(DownloadDirs.cachePath);
        if (!folder.exists())
        {
            folder.mkdirs();
        }

        folder = new File(DownloadDirs.tempPath);
        if (!folder.exists())
        {
            folder.mkdirs();
        }
    }

    private void initPreferences() {
        // getSetting and putSetting use this field, so they throw a NullPointerException if called
        // before this runs; MODE_MULTI_PROCESS makes the file be checked for changes from other
        // processes when it is reopened.
        preferences = getSharedPreferences("saved_state", Context.MODE_MULTI_PROCESS);
    }

    public String getSetting(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Looks up this package's own info; if the lookup throws, the stack trace is printed and 0 is
     * returned.
     */
    public int getVersionCode() {
        PackageManager manager = getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return code;
    }

    public void putSetting(String key, String value) {
        // apply updates the in-memory values at once, so a following getSetting sees the new
        // value, while the disk write happens in the background.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that getInstance works for any code run later in this method.
        instance = this;
        // Must come before the getSetting call below, which reads through these preferences.
        initPreferences();

        /* Create the app's storage directories */
        createDirectories();

        /* Analytics scenario type */
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        /* Data access objects */
        videoDatabase = new VideoDao(this);
        markDatabase = new MarkDao(this);
        downloadCache = new DownloadDao(this);

        /* The video played last */
        lastPlayedId = Long.parseLong(getSetting("last_video_id", "-1"));
        // Depends on videoDatabase having been created just above.
        currentVideo = videoDatabase.getVideo(lastPlayedId);

        /* Download engine */
        FileDownloader.setup(this);

        /* Toast management */
        ToastUtil.init(this);

        /* Dialog show and dismiss styles */
        dialogShowAnim = new FadeEnter();
        dialogDismissAnim = new FadeExit();

        /* Vitamio player libraries */
        Vitamio.isInitialized(this);
    }
}
