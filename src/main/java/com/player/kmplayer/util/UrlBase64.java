package com.player.kmplayer.util;

import android.util.Base64;

/**
 * Encodes a url as Base64, the form in which collections and downloads keep where it came from.
 */
public class UrlBase64 {
    public static String encode(String url) {
        return Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
    }
}
