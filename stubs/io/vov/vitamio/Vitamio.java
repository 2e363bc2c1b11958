// Plain stand-in for the renderer library: no native player is loaded; the framework's VideoView
// plays instead.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return false;
    }
}
