/*
 * Persists a cheat string, a JSON string and a withdrawal flag in MetaKV. markWithdrawn writes the
 * flag under two keys: one suffixed with the current date and one with the DeviceUtil.getOnlyYou
 * value. The two getters read those keys back, so the daily flag reads false on a new date while
 * the device flag carries over.
 */
package sdk.cheat

import com.meta.common.mmkv.MetaKV
import com.meta.common.utils.DateUtils
import com.meta.common.utils.DeviceUtil

object CheatStore {

    /**
     * 获取当日是否已提现
     */
    val hasWithdrawnToday: Boolean
        get() = MetaKV.getBoolean(
            KEY_HAS_WITHDRAWN + DateUtils.getCurrentDate(), false
        )

    /**
     * 获取本设备 是否已提现
     */
    val hasWithdrawnOnDevice: Boolean
        get() = MetaKV.getBoolean(
            KEY_HAS_WITHDRAWN + DeviceUtil.getOnlyYou(), false
        )

    fun setJson(json: String) {
        MetaKV.putString(KEY_JSON, json)
    }

    fun getCheat(): String {
        // Returns an empty string both when nothing was stored and when MetaKV yields null.
        return MetaKV.getString(KEY_CHEAT, "") ?: ""
    }

    fun getJson(): String {
        return MetaKV.getString(KEY_JSON, "") ?: ""
    }

    fun setCheat(cheat: String) {
        MetaKV.putString(KEY_CHEAT, cheat)
    }

    fun markWithdrawn(hasWithdrawn: Boolean) {
        MetaKV.putBoolean(KEY_HAS_WITHDRAWN + DateUtils.getCurrentDate(), hasWithdrawn)
        MetaKV.putBoolean(KEY_HAS_WITHDRAWN + DeviceUtil.getOnlyYou(), hasWithdrawn)
    }

    private const val KEY_HAS_WITHDRAWN = "key_kf_has_withdraw"

    private const val KEY_CHEAT = "key_kf_cheat"

    private const val KEY_JSON = "key_kf_json"

}
