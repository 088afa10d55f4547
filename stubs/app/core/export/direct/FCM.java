// Stand-in for the pre-hook exported by the virtual-app engine (core.export.direct.FCM): the engine is a whole host program and is not in this build.
package core.export.direct;

import android.app.Activity;
import android.app.Application;

/**
 * Hooks the engine puts in place before an app and its activities are created; without the engine
 * there is nothing to hook.
 */
public final class FCM {

    private FCM() {
    }

    public static void initialize(Application app) {
    }

    /** Completes what the activity needs from the engine before it is created. */
    public static void supplement(Activity activity) {
    }
}
