// Plain stand-in for the analytics SDK: the calls do nothing.
package com.analytics.agent;

import android.content.Context;

public class AnalyticsAgent {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
