/*
 * Declares the game-detail contract that other modules reach through IModuleApi. Navigation calls
 * open the detail, native-detail, image and list screens. Lookups fetch a TorteRioInfo by CDN URL,
 * package name or numeric id, and most return it through a callback; one is suspend. Boolean
 * getters report the rating, gift-tab and community-tab switches and whether the super-recommended
 * game is empty.
 */
package com.meta.router.interfaces.business.gamedetail

import android.content.Context
import com.meta.common.record.ResIdBean
import com.meta.pojos.TorteRioInfo
import com.meta.pojos.NewCdnUrlInfo
import com.meta.router.IModuleApi

/**
 * Defaults such as jumpTab = null and loactionId = 0 are declared here, and Kotlin overrides
 * cannot redeclare them, so every caller through this interface gets these values when it omits
 * the arguments.
 */
interface IGameDetailModule : IModuleApi {

    /**
     * 跳转到游戏详情页
     */
    fun gotoDetail(context: Context?, info: TorteRioInfo?, resIdBean: ResIdBean?, jumpTab: Int? = null)

    /**
     * 跳转到游戏详情页,带 jumpTab 和 loactionId
     */
    fun gotoDetail(context: Context?, info: TorteRioInfo?, resIdBean: ResIdBean?, isFromMyGame: Boolean, jumpTab: Int? = null, loactionId: Int = 0)

    /**
     * 跳转到原生游戏详情页
     */
    fun gotoNativeDetail(context: Context?, info: TorteRioInfo?, resIdBean: ResIdBean?)

    /**
     * 跳转到图片详情页
     */
    fun gotoImageDetail(context: Context?, images: ArrayList<String>, curPosition: Int)

    /**
     * 跳转到详情大类页面
     * @param pkgName 包名
     * @param isVirtual 是否子游
     */
    fun gotoIntermodalList(context: Context?, type: Int, pkgName: String? = null, gid: String? = null, isVirtual: Boolean? = false)

    // 以下方法用户查询各种信息

    fun loadSupperRecommendApp(gameId: Long?, callback: (TorteRioInfo?) -> Unit)

    /**
     * These lookups report through a callback that takes a nullable TorteRioInfo, so every caller
     * must handle null.
     */
    fun getInfoFromNet(cdnUrl: String, callback: (TorteRioInfo?) -> Unit)

    fun getMetaInfoByCdn(cdnUrl: String, callback: (TorteRioInfo?) -> Unit)

    fun getMetaInfoByPkgName(pkgName: String, callback: (TorteRioInfo?) -> Unit)

    /**
     * Keyed by a non-null Long, whereas loadSupperRecommendApp accepts a nullable id.
     */
    fun getMetaInfoById(id: Long, callback: (TorteRioInfo?) -> Unit)

    /**
     * Reports a NewCdnUrlInfo rather than a TorteRioInfo, with checkVersion passed alongside the
     * id; the callback can still receive null.
     */
    fun getNewCdnUrl(id: Long, checkVersion: Long, callback: (NewCdnUrlInfo?) -> Unit)

    /**
     * Returns its result directly instead of calling back, so it must run inside a coroutine;
     * unlike the callback lookups it accepts a null pkgName.
     */
    suspend fun getInfoByPkg(pkgName: String?): TorteRioInfo?

    /**
     * 是否开启评分
     */
    fun isEnableRating(): Boolean

    /**
     * 超级推荐游戏是否为空
     */
    fun isEmptySuperGame(): Boolean

    /**
     * 是否开启游戏详情页礼包tab
     */
    fun isGameDetailGiftEnabled(): Boolean

    /**
     * 游戏详情页圈子标签是否开启
     */
    fun isGameDetailCommunityTabEnabled(): Boolean

}
