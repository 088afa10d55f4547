/*
 * Describes one tab of the game detail page by a numeric id, a title and a url, and builds the web
 * urls that the comment, question and brief tabs load. Each url builder follows the same chain. A
 * non-empty lock url from TabLockUrlHelper wins. Otherwise IS_GLOBAL picks a hash-route page, and
 * the else branch picks a static html page. The url is logged and then passed through
 * UrlTransformer, and the transformed value is what the caller gets.
 */
package com.meta.gamedetail.bean

import android.net.Uri
import android.text.TextUtils
import app.web.url.transform.UrlTransformer
import com.meta.config.LibBuildConfig.BASE_GAME_DETAIL_CDN_URL
import com.meta.config.LibBuildConfig.IS_GLOBAL
import com.meta.config.LibBuildConfig.WEB_GAME_URL
import com.meta.gamedetail.helper.TabLockUrlHelper
import com.meta.p4n.trace.L

/**
 * Because url, questionUrl and gameId are vars in the primary constructor, they take part in the
 * generated equals and hashCode, so changing one after the tab is stored in a hash set or map
 * changes its hash.
 */
data class TabInfo(
        val id:Int, val title:String, var url:String,
        var questionUrl:String = "",
        var gameId: Long = 0,
        val gamePackageName: String = ""
){

    /**
     * These checks compare id only, so tabs with the same id but different titles or urls answer
     * alike.
     */
    val isBriefTab:Boolean
        get() = id == ID_BRIEF

    val isCommentTab:Boolean
        get() = id == ID_COMMENT

    val isCommunityTab:Boolean
        get() = id == ID_COMMUNITY

    val isRecommendTab:Boolean
        get() = id == ID_RECOMMEND

    companion object {
        const val ID_BRIEF = 1
        const val ID_COMMENT = 2
        const val ID_COMMUNITY = 10
        const val ID_RECOMMEND = 110

        fun isBriefTab(id:Int) : Boolean {
            return id == ID_BRIEF
        }

        fun isCommentTab(id:Int) : Boolean {
            return id == ID_COMMENT
        }

        fun getCommentUrl(gameId: Long):String {
            val params = "gameId=$gameId&isGlobal=${IS_GLOBAL.toString()}"
            val url = when{
                // The lock url is used as a bare base and the params follow a literal '?'. With no
                // lock url, IS_GLOBAL false and gameId 42, the result is WEB_GAME_URL followed by
                // webserver/gameserv/GameDetail/detail-comment.html?gameId=42&isGlobal=false.
                !TextUtils.isEmpty(TabLockUrlHelper.lockCtrlCommentUrl)->{
                    "${TabLockUrlHelper.lockCtrlCommentUrl}?${params}"
                }
                IS_GLOBAL-> "$WEB_GAME_URL#/gamebox/detail-comment?$params"
                else -> "${WEB_GAME_URL}webserver/gameserv/GameDetail/detail-comment.html?$params"
            }
            L.d("WEB-URL-getCommentUrl:$url")
            return UrlTransformer.instance.transform(url)
        }


        fun getQuestionUrl(gameId: Long, gameName: String):String {
            // Only gameName goes through Uri.encode, so a name such as 'A&B' cannot split the
            // query; the numeric gameId needs no encoding.
            val params = "gameName=${Uri.encode(gameName)}&gameId=$gameId&isGlobal=${IS_GLOBAL.toString()}"
            val url = when{
                !TextUtils.isEmpty(TabLockUrlHelper.lockQuestionUrl)->{
                    "${TabLockUrlHelper.lockQuestionUrl}?${params}"
                }
                IS_GLOBAL->"$WEB_GAME_URL#/gamebox/game-feedback?$params"
                else ->"${WEB_GAME_URL}webserver/gameserv/GameDetail/feedback.html?${params}"
            }
            L.d("WEB-URL-getQuestionUrl:$url")
            return UrlTransformer.instance.transform(url)
        }

        fun getBriefUrl(gameId: Long, cdnUrl: String?):String {
            L.d("jdoe_gamedetail", "getBriefUrl", gameId, cdnUrl)
            // The version is the file name of a ".json" CDN url, without its extension
            val gameInfoVersion = try {
                if (!cdnUrl.isNullOrEmpty() && cdnUrl.endsWith(".json")) {
                    // substringBefore cuts at the first dot, so '.../v1.2.json' yields 'v1' while
                    // '.../123.json' yields '123'. A null, empty or non-.json url leaves the
                    // version empty, but the parameter is still sent as gameInfoVersion=.
                    cdnUrl.substringAfterLast("/").substringBefore(".")
                } else {
                    ""
                }
            } catch (e: Exception) {
                ""
            }
            L.d("jdoe_gamedetail", "gameInfoVersion=$gameInfoVersion")
            val params = "gameId=$gameId&gameInfoVersion=$gameInfoVersion&isGlobal=${IS_GLOBAL.toString()}"
            val url: String
            when{
                !TextUtils.isEmpty(TabLockUrlHelper.lockCtrlBriefUrl)-> {
                    url ="${TabLockUrlHelper.lockCtrlBriefUrl}?$params"
                }
                IS_GLOBAL->{
                    // Brief pages are built on BASE_GAME_DETAIL_CDN_URL rather than WEB_GAME_URL,
                    // and the non-global path has no webserver/ prefix.
                    url ="$BASE_GAME_DETAIL_CDN_URL#/gamebox/detail-info?$params"
                }
                else -> {
                    url = "${BASE_GAME_DETAIL_CDN_URL}gameserv/GameDetail/detail-info.html?$params"
                }
            }
            L.d("WEB-URL-getBriefUrl:$url")
            return UrlTransformer.instance.transform(url)
        }
    }
}
