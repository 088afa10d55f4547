package com.meta.common.utils

import ad.core.ChannelInfo
import com.meta.common.base.LibApp
import com.meta.common.mmkv.MetaKV

/**
 * The install channel and the game the app recommends first ("super recommend").
 */
object ChannelUtil {
    private const val KEY_SUPER_RECOMMEND_GAME_ID = "key_super_recommend_game_id"
    private const val KEY_SUPER_RECOMMEND_GAME_PKG = "key_super_recommend_game_pkg"

    private val apkChannel: String by lazy { ChannelInfo.readChannelFromApk(LibApp.context) }

    /**
     * Read once from the APK (ad.core.ChannelInfo), "default" when it carries no channel.
     */
    fun getChannel(): String = apkChannel

    fun isByteDanceChannel(): Boolean {
        return apkChannel.contains("toutiao", ignoreCase = true) || apkChannel.contains("bytedance", ignoreCase = true)
    }

    /**
     * Game id of the super recommend game; [default] when none is stored.
     */
    fun getSuperRecommendGameId(default: String): String {
        val id = MetaKV.getString(KEY_SUPER_RECOMMEND_GAME_ID, "")
        return if (id.isNullOrEmpty()) default else id
    }

    /**
     * Package of the super recommend game; [default] when none is stored.
     */
    fun getSuperRecommendGamePkg(default: String): String {
        val pkg = MetaKV.getString(KEY_SUPER_RECOMMEND_GAME_PKG, "")
        return if (pkg.isNullOrEmpty()) default else pkg
    }

    /**
     * A game id the user arrived with from a share becomes the super recommend game.
     */
    fun saveSharedGid(gid: String) {
        MetaKV.putString(KEY_SUPER_RECOMMEND_GAME_ID, gid)
    }

    fun needShowSuperRecommendApp(): Boolean {
        return getSuperRecommendGameId("").isNotEmpty() || getSuperRecommendGamePkg("").isNotEmpty()
    }
}
