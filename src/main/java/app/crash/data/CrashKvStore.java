/*
 * Wraps the shared MetaKV store with fixed keys for crash-recovery state: JSON crash and launch
 * records, a legacy crash record, an install package name and version code, and a list of package
 * names. Every method is static and reads or writes straight through MetaKV.INSTANCE, so this
 * class holds no state and all callers share the same entries.
 */
package app.crash.data;

import com.meta.common.mmkv.MetaKV;

import java.util.List;

public final class CrashKvStore {

    public static final CrashKvStore INSTANCE = new CrashKvStore();

    /**
     * Reads with an empty string as the default value; setCrashData replaces the whole stored
     * string rather than merging into it.
     */
    public static String getCrashData() {
        return MetaKV.INSTANCE.getString("kv_game_crash_data", "");
    }

    public static void setCrashData(String jsonString) {
        MetaKV.INSTANCE.putString("kv_game_crash_data", jsonString);
    }

    public static String getLaunchData() {
        return MetaKV.INSTANCE.getString("kv_game_crash_launch_data", "");
    }

    public static void setLaunchData(String jsonString) {
        MetaKV.INSTANCE.putString("kv_game_crash_launch_data", jsonString);
    }

    public static String getInstallPackageName() {
        return MetaKV.INSTANCE.getString("key_system_install_app_package_name", "");
    }

    /**
     * Reads with 0 as the default value, stored under a key separate from the package name.
     */
    public static long getInstallPackageCode() {
        return MetaKV.INSTANCE.getLong("key_system_install_app_package_code", 0L);
    }

    public static void setInstallPackageName(String packageName) {
        MetaKV.INSTANCE.putString("key_system_install_app_package_name", packageName);
    }

    public static void setInstallPackageCode(long packageCode) {
        MetaKV.INSTANCE.putLong("key_system_install_app_package_code", packageCode);
    }

    /**
     * Removes only the name entry; the paired code stays until clearInstallPackageCode is also
     * called.
     */
    public static void clearInstallPackageName() {
        MetaKV.INSTANCE.remove("key_system_install_app_package_name");
    }

    public static void clearInstallPackageCode() {
        MetaKV.INSTANCE.remove("key_system_install_app_package_code");
    }

    public static String getLegacyCrashData() {
        return MetaKV.INSTANCE.getString("kv_game_crash_data_legacy", "");
    }

    public static void setLegacyCrashData(String data) {
        MetaKV.INSTANCE.putString("kv_game_crash_data_legacy", data);
    }

    /**
     * Reads with null, not an empty list, as the default value.
     */
    public static List<String> getPackageNameList() {
        return MetaKV.INSTANCE.getList("key_system_app_package_name_list", (List) null);
    }

    public static void setPackageNameList(List<String> names) {
        MetaKV.INSTANCE.putList("key_system_app_package_name_list", names);
    }

    /**
     * Writes under a key the caller chooses, outside the fixed keys used above.
     */
    public static void putString(String key, String value) {
        MetaKV.INSTANCE.putString(key, value);
    }
}
