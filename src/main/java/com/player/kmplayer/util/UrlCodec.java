package com.player.kmplayer.util;

import android.net.Uri;

import com.player.kmplayer.service.ProgramBinder;

/**
 * Builds a review stream's address on the review server from {source, start, end, program id}.
 */
public class UrlCodec {
    public static String encode(String[] fields) {
        return Uri.parse(ProgramBinder.serverAddress()).buildUpon().appendPath("review")
                .appendQueryParameter("source", fields[0])
                .appendQueryParameter("start", fields[1])
                .appendQueryParameter("end", fields[2])
                .appendQueryParameter("program", fields[3])
                .build().toString();
    }
}
