// Stand-in for the video player library's start-up (PlayerBase PlayerLibrary.init): keeps the application context.
package lib.videoplayer.manager;

import android.content.Context;

public final class PlayerInitializer {

    private static Context appContext;

    private PlayerInitializer() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
