// Stand-in for the toast helper library: one application toast whose text each call replaces.
package common.toast.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Context context;

    public static void init(Context context) {
        ToastUtil.context = context.getApplicationContext();
    }

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showTextRes(int resId) {
        show(context.getString(resId));
    }

    /** A toast whose text and place the caller sets before showing it. */
    public static Toast getToast() {
        return Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }
}
