package com.player.kmplayer.util;

import android.content.Context;
import android.content.Intent;

import com.player.kmplayer.R;

import common.toast.util.ToastUtil;

import java.util.Locale;

public class HttpUtils {
    /**
     * Bytes as B, KB, MB or GB with one decimal, e.g. 1536 gives "1.5 KB".
     */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * Seconds as m:ss, or h:mm:ss from an hour on, e.g. 125 gives "2:05".
     */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600, minutes = seconds / 60 % 60, rest = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.US, "%d:%02d", minutes, rest);
    }

    /**
     * Shares the url as text through a chooser, or toasts when nothing takes it.
     */
    public static void share(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_to)));
        } else {
            ToastUtil.show("Cannot share");
        }
    }
}
