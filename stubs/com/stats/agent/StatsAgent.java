// Plain stand-in for the statistics SDK: the calls do nothing.
package com.stats.agent;

import android.content.Context;

public class StatsAgent {
    public static void configure(boolean enabled) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
