// Plain stand-in for the analytics SDK (page starts and ends, scenario type): the calls do nothing.
package com.a.a;

import android.content.Context;

public class b {
    public enum a_2 { E_UM_NORMAL }

    public static void a(Context context, a_2 type) {
    }

    public static void b(String page) {
    }

    public static void a(String page) {
    }
}
