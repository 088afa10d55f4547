/*
 * Declares recommendation state: the message count and notice-point flag each have save and read
 * methods, and fetchMyGames returns a nullable list by callback.
 */
package com.meta.router.interfaces.business.home

import android.app.Activity
import com.meta.pojos.TorteRioInfo
import com.meta.router.IModuleApi

interface IRecommendModule : IModuleApi {

    fun isMyPlayedOffline(): Boolean

    fun isToggleNoInteresting(): Boolean

    fun saveMessageNum(messageNum: Int)

    fun getMessageNum(): Int

    fun needShowNoticePoint(): Boolean

    fun saveNoticePoint(needShow: Boolean)

    fun fetchMyGames(activity: Activity, callback: (data: ArrayList<TorteRioInfo>?) -> Unit)

}
