// Stand-in for the ad SDK exported by the virtual-app engine (core.export.direct.Kkbb): the engine is a whole host program and is not in this build.
package core.export.direct;

import android.app.Activity;
import android.app.Application;

/**
 * An ad SDK that has no ads to show: setting it up and loading do nothing.
 */
public final class Kkbb {

    private Kkbb() {
    }

    /** Creates the SDK for the app; config may be null for the defaults. */
    public static void New(Application app, Object config) {
    }

    public static void Init(Application app) {
    }

    /** Sets the app as the receiver of the SDK's proxy calls. */
    public static void SetKkbbProxyRecv(Application app) {
    }

    /** Lets the SDK's default handler answer proxy calls nobody else takes. */
    public static void SetKkbbProxyDefaultHandler() {
    }

    /** Prepares video ads for the activity. */
    public static void InitVideo(Activity activity) {
    }

    /** Loads the next ads. */
    public static void Load() {
    }
}
