/*
 * Asks the play record DAO for a top record of today, looks up that game's app name and id, and
 * requests games to insert next to it. The DAO reads run in order inside execute, then a request
 * is sent. Its success callback stamps the first returned item with the played game's name,
 * package and id. It then posts the list to the view model's insertRecommendData.
 */
package com.meta.home.recommend.mv

import android.text.TextUtils
import app.home.analytics.ToggleConfig
import com.meta.common.room.MetaDBHelper
import com.meta.common.utils.DateUtils
import com.meta.home.recommend.bean.RecommendGamesEntity
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L

/**
 * Looks up today's play record and requests games to insert next to it,
 * posting the result to the insert live data.
 */
internal class InsertRecommendCoroutine(
    val viewModule: GameViewModule,
    val libraValue: Int,
    val similarNum: Int) {
    suspend fun execute() {
        // Passes the minute setting from ToggleConfig and today's midnight in milliseconds; a null
        // result ends execute with nothing posted.
        val recentlyPlayRecord = MetaDBHelper.getPlayRecordDao().findTopByTotalTime(ToggleConfig.insertGameTimeMinuteValue, DateUtils.getToday0Mills())
        if (recentlyPlayRecord != null && !TextUtils.isEmpty(recentlyPlayRecord.packageName)) {
            L.i("dev_dao", recentlyPlayRecord.packageName)
            // The check above has already rejected a null or empty package name.
            val pkgName = recentlyPlayRecord.packageName!!
            val appInfo = MetaDBHelper.getTorteRioInfoDao().getTorteRioInfoByPkg(pkgName)
            val insertGameName = appInfo?.appName
            // Falls back to 0 when no app info row exists, but then the name is null and the check
            // below stops the request.
            val insertGid = appInfo?.gid ?: 0L
            if (!TextUtils.isEmpty(insertGameName)) {
                L.i("dev_dao", insertGameName)
                // Paging values come from the view model's state, alongside libraValue and
                // similarNum from the constructor.
                val call = HttpRequest.create(
                    viewModule.api.postInsertRecommendGames(
                        libraValue,
                        recentlyPlayRecord.id,
                        recentlyPlayRecord.packageName,
                        reqId = viewModule.requestId,
                        libra = viewModule.libra,
                        recCount = viewModule.spanCount,
                        index = viewModule.pageIndex,
                        size = viewModule.pageSize,
                        similarNum = similarNum
                    )
                )
                call.call(object : OnRequestCallback<RecommendGamesEntity>() {
                    override fun onSuccess(data: RecommendGamesEntity?) {
                        try {
                            // A null at any level or an empty list throws here; the catch swallows
                            // it, so nothing is posted.
                            data!!.data!!.data!![0].insertGameName = insertGameName
                            data.data!!.data!![0].packageName = recentlyPlayRecord.packageName
                            data.data!!.data!![0].id = insertGid
                            viewModule.insertRecommendData.postValue(data.data?.data)
                        } catch (exception: Throwable) {
                            exception.printStackTrace()
                        }
                    }

                    // Failures are only logged and nothing is posted.
                    override fun onFailed(error: HttpBaseException?) {
                        L.e("dev_dao", error.toString())
                    }
                })
            }
        }
    }
}
