/*
 * Thin wrappers over MetaKV for download flags, per-key counters and the source recorded for a
 * detail-page download.
 */
package app.melvozo.event

import com.meta.common.mmkv.MetaKV

object DownloadPrefs {

    fun markFakeTagToCategory() {
        MetaKV.putBoolean("fake_tag_to_category", true)
    }

    @JvmStatic
    fun markDownInClick() {
        MetaKV.putBoolean("down_in_click", true)
    }

    @JvmStatic
    fun resetDownloadCount(key: String?) {
        // The count is stored under key plus "download". Key "abc" uses "abcdownload", and a null
        // key uses "nulldownload".
        MetaKV.putInt(key + "download", 0)
    }

    @JvmStatic
    fun getDownloadCount(key: String?, default: Int): Int {
        return MetaKV.getInt(key + "download", default)
    }

    @JvmStatic
    fun resetCount(key: String?) {
        // This uses key unchanged, so it clears a different entry than resetDownloadCount does for
        // the same key.
        MetaKV.putInt(key, 0)
    }

    /**
     * False until markFakeTagToCategory has been called.
     */
    fun isFakeTagToCategory(): Boolean {
        return MetaKV.getBoolean("fake_tag_to_category", false)
    }

    @JvmStatic
    fun getDownloadAppFromDetail(): String {
        // Returns "" both when the entry is absent and when the stored value comes back null.
        return MetaKV.getString("download_app_from_detail", "") ?: ""
    }

    @JvmStatic
    fun setDownloadAppFromDetail(appFrom: String?) {
        return MetaKV.putString("download_app_from_detail", appFrom)
    }
}
