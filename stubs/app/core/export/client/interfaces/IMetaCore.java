// Stand-in for the virtual-app engine's client interface (core.export.client.interfaces.IMetaCore): the engine is a whole host program and is not in this build.
package core.export.client.interfaces;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import bridge.base.BridgeCallback;

/**
 * What the app asks of the virtual-app engine, which installs games into its own space and runs
 * them there.
 */
public interface IMetaCore {

    void startup(Context context);

    /** Returns once the engine has started. */
    void waitForEngine();

    String version();

    /** Sends the broadcast to the apps running in the engine. */
    void sendBroadcast(Intent intent);

    boolean isAppInstalled(String packageName);

    /** Whether the app has a live process in the engine. */
    boolean isAppActive(String packageName);

    /** True when the app was brought to the front or launched. */
    boolean resumeOrLaunchApp(String packageName);

    /** The intent that launches the app for the given user, or null when it can't be launched. */
    Intent getLaunchIntent(String packageName, int userId);

    /** Installs the apk at apkPath without asking the user; true on success. */
    boolean installSilence(String packageName, String apkPath);

    /** Uninstalls the app and deletes its data; true when something was removed. */
    boolean uninstallOrDelete(String packageName);

    void killApp(String packageName, int userId);

    void killAllApps();

    List<String> getInstalledAppPackageNames();

    /**
     * Installs the app from an apk among the host's assets. The result comes to callback as the
     * event "onComplete" whose first argument is true on success.
     */
    void prepareAppFromAssets(String packageName, String assetPath, boolean update, BridgeCallback callback);
}
