// Stand-in for the virtual-app engine (core.client.MetaCore): the engine is a whole host program and is not in this build.
package core.client;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

import bridge.base.BridgeCallback;
import core.export.client.interfaces.IMetaCore;

/**
 * An engine with no apps in it: nothing is installed or running, installing and launching fail
 * (false or null), and there is no one to send broadcasts to. Its version is empty.
 */
public final class MetaCore implements IMetaCore {

    private static final MetaCore INSTANCE = new MetaCore();

    private MetaCore() {
    }

    public static IMetaCore get() {
        return INSTANCE;
    }

    @Override
    public void startup(Context context) {
    }

    @Override
    public void waitForEngine() {
    }

    @Override
    public String version() {
        return "";
    }

    @Override
    public void sendBroadcast(Intent intent) {
    }

    @Override
    public boolean isAppInstalled(String packageName) {
        return false;
    }

    @Override
    public boolean isAppActive(String packageName) {
        return false;
    }

    @Override
    public boolean resumeOrLaunchApp(String packageName) {
        return false;
    }

    @Override
    public Intent getLaunchIntent(String packageName, int userId) {
        return null;
    }

    @Override
    public boolean installSilence(String packageName, String apkPath) {
        return false;
    }

    @Override
    public boolean uninstallOrDelete(String packageName) {
        return false;
    }

    @Override
    public void killApp(String packageName, int userId) {
    }

    @Override
    public void killAllApps() {
    }

    @Override
    public List<String> getInstalledAppPackageNames() {
        return Collections.emptyList();
    }

    @Override
    public void prepareAppFromAssets(String packageName, String assetPath, boolean update, BridgeCallback callback) {
        callback.on("onComplete", new Object[]{false});
    }
}
