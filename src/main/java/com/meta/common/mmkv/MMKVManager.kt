package com.meta.common.mmkv

import android.content.Context

import app.storage.MmkvHelper

import com.meta.common.base.LibApp
import com.tencent.mmkv.MMKV

/**
 * The app's MMKV stores, one per id. Each is opened through MmkvHelper (multi-process mode, one
 * cached instance per id) with the app context from LibApp.
 */
object MMKVManager {
    @Volatile
    private var initialized = false

    /**
     * MMKV is set up from the context on the first call; MmkvHelper then points it at the same
     * root directory, filesDir/mmkv.
     */
    @JvmStatic
    fun getMMKV(context: Context, id: String): MMKV {
        if (!initialized) {
            MMKV.initialize(context)
            initialized = true
        }
        return MmkvHelper.getMmkvById(context, id)
    }

    private fun mmkv(id: String): MMKV = getMMKV(LibApp.context, id)

    fun getDefaultMMKV(): MMKV = mmkv("id_default")

    fun getTorteRioMMKV(): MMKV = mmkv("id_torte_rio")

    @JvmStatic
    fun getAnalyticsMMKV(): MMKV = mmkv("id_analytics")

    @JvmStatic
    fun getLibraMMKV(): MMKV = mmkv("id_libra")

    fun getGameMMKV(): MMKV = mmkv("id_game")

    fun getLoadGameMMKV(): MMKV = mmkv("id_load_game")

    fun getLockMMKV(): MMKV = mmkv("id_lock")

    fun getNPSMMKV(): MMKV = mmkv("id_nps")

    fun getDispatchTimeMMKV(): MMKV = mmkv("id_dispatch_time")

    fun getUserCenterOpen(): MMKV = mmkv("id_user_center_open")

    fun getCommunityEditFirstOpen(): MMKV = mmkv("id_community_edit_first_open")

    fun getShareMMKV(): MMKV = mmkv("id_share")

    fun getShareCSVMMKV(): MMKV = mmkv("id_share_csv")

    fun getVideoCompressUpdateTime(): MMKV = mmkv("id_video_compress_update_time")

    fun getCertificationMMKV(): MMKV = mmkv("id_certification")

    fun getAppointmentMMKV(): MMKV = mmkv("id_appointment")

    fun getBuyLiveMMKV(): MMKV = mmkv("id_buy_live")

    /**
     * True only the first time it is called for this key in the store [id]; the mark is kept, so
     * later calls, in this or a later run, return false.
     */
    fun once(id: String, key: String): Boolean {
        val store = mmkv(id)
        if (store.decodeBool(key, false)) {
            return false
        }
        store.encode(key, true)
        return true
    }
}
