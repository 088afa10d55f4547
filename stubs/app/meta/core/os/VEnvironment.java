// Stand-in for VEnvironment (meta.core.os.VEnvironment) of the MetaCore virtual-space engine, which Maven Central doesn't serve: the engine's folders under the app's data dir.
package meta.core.os;

import com.meta.common.base.LibApp;

import java.io.File;

/**
 * The virtual space lives in the app's data dir under "virtual", laid out like a device's /data.
 */
public final class VEnvironment {

    private VEnvironment() {
    }

    /** virtual/data/app: one folder per installed game, holding its base.apk. */
    public static File getDataAppDirectory() {
        return new File(LibApp.INSTANCE.getContext().getApplicationInfo().dataDir, "virtual/data/app");
    }
}
