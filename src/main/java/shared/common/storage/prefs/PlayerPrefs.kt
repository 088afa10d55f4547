package shared.common.storage.prefs

import com.meta.common.mmkv.MetaKV

/**
 * Settings of the video players (such as each player's volume), kept in MetaKV.
 */
object PlayerPrefs {

    fun putInt(key: String, value: Int) {
        MetaKV.putInt(key, value)
    }

    fun getInt(key: String, default: Int): Int {
        return MetaKV.getInt(key, default)
    }
}
