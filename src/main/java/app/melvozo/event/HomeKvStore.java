/*
 * Wraps MetaKV for the last Java crash time, stored in wall-clock milliseconds and used by
 * HomeEvents.onHappenCrash, and for an int read under "new_home_red_point". Both read as 0 when
 * nothing is stored.
 */
package app.melvozo.event;

import com.meta.common.mmkv.MetaKV;

// MMKV access for the last crash time and the home red point.
public final class HomeKvStore {
    public static final HomeKvStore instance = new HomeKvStore();

    public final void saveCrashTime() {
        MetaKV.INSTANCE.putLong("KEY_LAST_CRASH_BY_JAVA_TYPE_TIME", System.currentTimeMillis());
    }

    public final void clearCrashTime() {
        MetaKV.INSTANCE.remove("KEY_LAST_CRASH_BY_JAVA_TYPE_TIME");
    }

    public final long getCrashTime() {
        return MetaKV.INSTANCE.getLong("KEY_LAST_CRASH_BY_JAVA_TYPE_TIME", 0L);
    }

    public final int getHomeRedPoint() {
        return MetaKV.INSTANCE.getInt("new_home_red_point", 0);
    }
}
