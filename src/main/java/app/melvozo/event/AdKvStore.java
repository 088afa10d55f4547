/*
 * Reads and writes ad state in MetaKV under fixed string keys: a prepared flag, a cached string, a
 * list string, per-ad show counters, the time of the last update and a showed-times count. Each
 * method is a single MetaKV call, apart from the counter increment, so all state lives in MetaKV
 * and none in this object. Missing values read back as false, 0 or 0L.
 */
package app.melvozo.event;

import com.meta.common.mmkv.MetaKV;

// MMKV access for ad state, cache and show counters.
public final class AdKvStore {
    public static final AdKvStore instance = new AdKvStore();

    public final boolean isAdPrepared() {
        return MetaKV.INSTANCE.getBoolean("key_meta_a_d_is_prepared", false);
    }

    public final void setAdPrepared(boolean prepared) {
        MetaKV.INSTANCE.putBoolean("key_meta_a_d_is_prepared", prepared);
    }

    public final void clearAdPrepared() {
        MetaKV.INSTANCE.remove("key_meta_a_d_is_prepared");
    }

    public final String getAdCache() {
        // MetaKV.getString's default, "", when nothing is stored.
        return MetaKV.INSTANCE.getString("key_meta_a_d_cache", "");
    }

    public final void setAdCache(String value) {
        MetaKV.INSTANCE.putString("key_meta_a_d_cache", value);
    }

    public final void clearAdCache() {
        MetaKV.INSTANCE.remove("key_meta_a_d_cache");
    }

    public final void setAdList(String value) {
        MetaKV.INSTANCE.putString("key_meta_a_d_list", value);
    }

    public final void clearAdList() {
        MetaKV.INSTANCE.remove("key_meta_a_d_list");
    }

    /**
     * Reads the count and then writes it back plus one, for example 2 stored becomes 3. The id is
     * joined into the key, so ad 7 uses "key_meta_a_d_show_times:7" and a null id uses a key
     * ending in "null".
     */
    public final void incrementAdShowTimes(Integer adId) {
        MetaKV.INSTANCE.putInt("key_meta_a_d_show_times:" + adId, getAdShowTimes(adId) + 1);
    }

    public final int getAdShowTimes(Integer adId) {
        // An ad with no stored count reads as 0.
        return MetaKV.INSTANCE.getInt("key_meta_a_d_show_times:" + adId, 0);
    }

    public final void updateAdLastTimeStamp() {
        // Stores wall-clock milliseconds; getAdLastTimeStamp returns 0 until this has been called
        // once.
        MetaKV.INSTANCE.putLong("key_tt_a_d_last_time_stamp", System.currentTimeMillis());
    }

    public final long getAdLastTimeStamp() {
        return MetaKV.INSTANCE.getLong("key_tt_a_d_last_time_stamp", 0L);
    }

    public final void setAdShowedTimes(int times) {
        // Overwrites the stored count with the given value; nothing in this class resets or raises
        // it.
        MetaKV.INSTANCE.putInt("key_tt_a_d_today_showed_times", times);
    }

    public final int getAdShowedTimes() {
        return MetaKV.INSTANCE.getInt("key_tt_a_d_today_showed_times", 0);
    }

}
