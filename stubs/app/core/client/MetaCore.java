// Stand-in for the virtual-app engine (core.client.MetaCore): the engine is a whole host program and is not in this build.
package core.client;

import android.content.Context;
import android.content.Intent;

import com.meta.common.base.LibApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import bridge.base.BridgeCallback;
import core.export.client.interfaces.IMetaCore;

/**
 * An engine that keeps its games but runs none: a game is installed when its apk lies at
 * virtual/data/app/PKG/base.apk and InstallManager accepted it; launching an installed game
 * (resumeOrLaunchApp, or getLaunchIntent handed to MActivityManager.startActivity) marks it active
 * until it is killed, and starts nothing. Broadcasts have no one to go to. Its version is empty.
 */
public final class MetaCore implements IMetaCore {

    private static final MetaCore INSTANCE = new MetaCore();

    private final Set<String> active = Collections.synchronizedSet(new HashSet<>());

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
        return InstallManager.get().isInstalled(packageName);
    }

    @Override
    public boolean isAppActive(String packageName) {
        return active.contains(packageName);
    }

    @Override
    public boolean resumeOrLaunchApp(String packageName) {
        return launch(packageName);
    }

    /** Marks an installed game active; false when it isn't installed. */
    boolean launch(String packageName) {
        if (!isAppInstalled(packageName)) {
            return false;
        }
        active.add(packageName);
        return true;
    }

    @Override
    public Intent getLaunchIntent(String packageName, int userId) {
        if (!isAppInstalled(packageName)) {
            return null;
        }
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
    }

    /** Copies the apk to the game's place (unless it lies there) and accepts it. */
    @Override
    public boolean installSilence(String packageName, String apkPath) {
        File target = InstallManager.baseApk(packageName);
        try {
            if (!new File(apkPath).getCanonicalFile().equals(target.getCanonicalFile())) {
                try (InputStream in = new java.io.FileInputStream(apkPath)) {
                    copy(in, target);
                }
            }
        } catch (Exception e) {
            return false;
        }
        return InstallManager.get().accept(packageName, null);
    }

    @Override
    public boolean uninstallOrDelete(String packageName) {
        active.remove(packageName);
        return InstallManager.get().remove(packageName);
    }

    @Override
    public void killApp(String packageName, int userId) {
        active.remove(packageName);
    }

    @Override
    public void killAllApps() {
        active.clear();
    }

    @Override
    public List<String> getInstalledAppPackageNames() {
        return InstallManager.get().installedPackages();
    }

    /** Installs the game from the app's asset at assetPath; "onComplete" carries whether it worked. */
    @Override
    public void prepareAppFromAssets(String packageName, String assetPath, boolean update, BridgeCallback callback) {
        boolean ok;
        try (InputStream in = LibApp.INSTANCE.getContext().getAssets().open(assetPath)) {
            copy(in, InstallManager.baseApk(packageName));
            ok = InstallManager.get().accept(packageName, null);
        } catch (Exception e) {
            ok = false;
        }
        callback.on("onComplete", new Object[]{ok});
    }

    private static void copy(InputStream in, File target) throws java.io.IOException {
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
