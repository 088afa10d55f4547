/*
 * Declares home-screen navigation and request helpers: most members take a Context and open a
 * screen, while getReqCount and getReqId are keyed by a libra String.
 */
package com.meta.router.interfaces.business.home

import android.content.Context
import android.net.Uri
import com.meta.router.IModuleApi

interface IHomeModule : IModuleApi {

    fun getHomeLibra(): String

    val toggleAdapterDisplaySize: Boolean

    fun getHomeActivityClass(): Class<*>

    fun goHome(context: Context)

    fun goGameLib(context: Context)

    fun getReqCount(libra: String): Int

    fun getReqId(libra: String): String

    /**
     * The nullable return means callers must handle a missing map; isAnalytics is false when
     * omitted.
     */
    fun getCommonMap(isAnalytics: Boolean = false): Map<String, String>?

    fun goHomeRecommend(context: Context)

    fun goHomeRecommendWithNoAnimation(context: Context)

    fun goHomeRank(context: Context)

    fun goHomeCategory(context: Context)

    fun goFind(context: Context)

    fun goUser(context: Context)

    fun goNovel(context: Context)

    /**
     * The only navigation call that also takes a Uri, which may be null.
     */
    fun goMain(context: Context, uri: Uri?)

    fun goRank(context: Context)

    fun goVideo(context: Context)

    fun goCommunity(context: Context)

    fun goNewCommunity(context: Context)

    fun goMessageBox(context: Context)

    fun goPoker(context: Context)

    /**
     * url has no default and follows the defaulted packageName, so a caller that skips packageName
     * must pass url by name.
     */
    fun goLivenessWeb(context: Context, isGameJump: Int, packageName: String? = null, url: String)

}
