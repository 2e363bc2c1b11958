package com.player.kmplayer.util;

import android.net.Uri;

/**
 * File name helpers.
 */
public class FileNameUtils {
    /**
     * The extension of the last segment of a url's path, with its dot, or "" when it has none.
     */
    public static String getExtension(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
