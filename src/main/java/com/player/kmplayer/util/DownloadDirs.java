/*
 * Builds the app's folder paths once, when the class loads: the download, cache and temp folders
 * all sit under rootPath on external storage.
 */
package com.player.kmplayer.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public class DownloadDirs {
    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "VideoPlayer";
    public static final String downloadPath = rootPath + File.separator + "download";
    public static final String cachePath = rootPath + File.separator + "cache";
    public static final String tempPath = rootPath + File.separator + "temp";
}
