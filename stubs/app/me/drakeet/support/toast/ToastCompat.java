// Stand-in for ToastCompat (me.drakeet.support:toastcompat), which Maven Central doesn't serve:
// the library guards toasts against a window-token crash on Android 7.1; here it makes plain toasts.
package me.drakeet.support.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastCompat {

    private ToastCompat() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
