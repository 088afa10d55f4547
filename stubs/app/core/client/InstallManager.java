// Stand-in for InstallManager (core.client.InstallManager) of the MetaCore virtual-space engine, which Maven Central doesn't serve: it registers games whose apk is already in place.
package core.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.Signature;

import com.meta.common.base.LibApp;

import java.io.File;

import meta.core.os.VEnvironment;

/**
 * Registers games in the virtual space. The downloader writes a game's apk straight to
 * virtual/data/app/PKG/base.apk; accept then records the package with its signatures. As on a
 * device, a game already installed with other signatures is refused. The records are kept in
 * SharedPreferences, so they outlive the process.
 */
public final class InstallManager {

    private static final InstallManager INSTANCE = new InstallManager();
    private static final String PREFS = "meta_core_installed_apps";

    public static InstallManager get() {
        return INSTANCE;
    }

    private InstallManager() {
    }

    /**
     * Installs the game whose apk is at virtual/data/app/PKG/base.apk. signatures may be null when
     * they are unknown; then the ones recorded before, if any, are kept.
     *
     * @return false when the apk is missing or its signatures differ from the installed game's
     */
    public boolean accept(String packageName, Signature[] signatures) {
        if (!baseApk(packageName).isFile()) {
            return false;
        }
        String sig = join(signatures);
        SharedPreferences prefs = prefs();
        synchronized (this) {
            String old = prefs.getString(packageName, null);
            if (old != null && !old.isEmpty() && !sig.isEmpty() && !old.equals(sig)) {
                return false;
            }
            prefs.edit().putString(packageName, sig.isEmpty() && old != null ? old : sig).commit();
        }
        return true;
    }

    /** Whether the package was accepted and its apk is still in place. */
    public boolean isInstalled(String packageName) {
        return packageName != null && prefs().contains(packageName) && baseApk(packageName).isFile();
    }

    /** The accepted packages whose apk is still in place. */
    public java.util.List<String> installedPackages() {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (String pkg : prefs().getAll().keySet()) {
            if (isInstalled(pkg)) {
                list.add(pkg);
            }
        }
        return list;
    }

    /** Forgets the package and deletes its folder; false when it wasn't installed. */
    public boolean remove(String packageName) {
        boolean had = isInstalled(packageName);
        prefs().edit().remove(packageName).commit();
        File dir = baseApk(packageName).getParentFile();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.delete();
        return had;
    }

    static File baseApk(String packageName) {
        return new File(new File(VEnvironment.getDataAppDirectory(), packageName), "base.apk");
    }

    private static SharedPreferences prefs() {
        return LibApp.INSTANCE.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String join(Signature[] signatures) {
        if (signatures == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Signature s : signatures) {
            if (s == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s.toCharsString());
        }
        return sb.toString();
    }
}
