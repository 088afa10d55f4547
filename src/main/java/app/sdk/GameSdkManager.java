/*
 * Holds the single loaded GameSDK in a static field and forwards lifecycle calls to it; init must
 * run first, since every forwarding method dereferences sdk and throws NullPointerException while
 * it is null.
 */
package app.sdk;

import android.app.Activity;
import android.app.Application;

public class GameSdkManager {
    public static volatile GameSdkManager instance;
    public static GameSDK sdk;

    /**
     * Double-checked locking on the volatile field creates one shared instance; all instances use
     * the same static sdk anyway.
     */
    public static GameSdkManager getInstance() {
        if (instance == null) {
            synchronized (GameSdkManager.class) {
                if (instance == null) {
                    instance = new GameSdkManager();
                }
            }
        }
        return instance;
    }

    public static void init(Application application,boolean isDebug, String[] sdkClasses) {
        GameSDK loaded = GameSdkLoader.loadSdk(sdkClasses);
        loaded.init(application, isDebug);
        // Assigned only after init succeeds, so a loader or init exception leaves the previous sdk
        // in place.
        sdk = loaded;
    }

    public void onExit(Activity activity) {
        sdk.onExit(activity);
    }

    public void onMainActivityCreate(Activity activity) {
        sdk.onMainActivityCreate(activity);
    }

    public void addFloatView(Activity activity) {
        sdk.addFloatView(activity);
    }

    public void onMainActivityDestroy(Activity activity) {
        sdk.onMainActivityDestroy(activity);
    }

    public void onTerminate(Application application) {
        sdk.onTerminate(application);
    }

    public void onMainContentViewSet(Activity activity) {
        sdk.onMainContentViewSet(activity);
    }
}
