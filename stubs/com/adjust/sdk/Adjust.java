// Plain stand-in for the ad attribution SDK: the calls do nothing.
package com.adjust.sdk;

import android.content.Context;

public class Adjust {
    public static void onCreate(AdjustConfig config) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
