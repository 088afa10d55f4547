/*
 * Declares the community module contract that callers reach through IModuleApi. Most members are
 * navigation entry points that take a Context or FragmentActivity. The rest are Boolean queries,
 * dialogs and a Fragment factory. Activity-result style calls pass request codes, result codes and
 * data keys so the caller can read data back. Sharing a video and looking up a circle report back
 * through Kotlin function callbacks instead of return values.
 */
package com.meta.router.interfaces.business.community

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.meta.router.IModuleApi

interface ICommunityModule : IModuleApi {

    fun gotoCommunityWebDetail(context: Context, webUrl: String?)
    fun gotoPlayGame(context: Context, gamIdList: ArrayList<Long>, gameCircleId: String?)
    /**
     * gameCircleId and blockId default to null, so Kotlin callers may pass only the context and
     * game id. Java callers must still supply all four arguments.
     */
    fun gotoGameCircle(context: Context, gameId: Long?, gameCircleId: String? = null, blockId: String? = null)

    /**
     * @param context
     * @param resId resId
     * @param content content
     * @param parentCommentId parentCommentId
     * @param commentId commentId
     * @param pageFrom 分享的from来源，如富文本为：webview，帖子分享：post
     * @param isFromGameCircle 是否从游戏圈进入
     */
    fun gotoGameCircleDetail(context: Context?, resId: String?, content: String?, parentCommentId: String?, commentId: String?, pageFrom: String?, isFromGameCircle: Boolean)

    /**
     * @description 保存考试是否通过的状态
     */
    fun saveExamStatus(isPassed: Boolean): Boolean

    /**
     * @desc 游戏首页点击进入用户Mine
     */
    fun gotoUserMessage(context: Context, userMessage: String)

    /**
     * @desc 作品中点击进入用户Home
     */
    fun gotoHomePage(context: Context, uuidMine: String?, uuidOther: String?, source: String)

    /**
     * @desc 添加分享视频至游戏圈
     * @param context
     */
    fun shareVideoToGameCircle(context: Context, gameId: Long, videoPath: String, gameCircleId: String?, gameCircleName: String?, callback: (isSuccess: Boolean?) -> Unit)

    /**
     * @desc 游戏圈内替换圈主icon
     */
    fun gotoClipImg(activity: FragmentActivity, requestCode: Int, requestDataKey: String, resultCode: Int, resultDataKey: String, path: String, type: String)
    /**
     * Follows the same request-code and result-code/result-key pairing as gotoClipImg, but has no
     * request data key.
     */
    fun gotoAddGame(activity: FragmentActivity, requestCode: Int, resultCode: Int, resultDataKey: String, gameCircleName: String)
    fun gotoReportWebDetail(context: Context, webUrl: String, title: String, map: HashMap<String, String>?)
    fun getMessageFragmentNewInstance(): Fragment
    /**
     * The result arrives through the callback as nullable gameUUId and gameNameCn values, so both
     * must be null-checked before use.
     */
    fun getGameCircleByGameId(context: Context, gameId: Long, gameCircleIdCallback:((gameUUId:String?, gameNameCn: String?) -> Unit))

    /**
     * Takes no arguments and returns nothing, so any toggle state it prepares lives in the
     * implementation and is only observable through other calls.
     */
    fun initEnterHomePageToggle()
    fun ifCanJumpHomePage(): Boolean

    fun isCanPopCommunityBindPhoneDialog(): Boolean

    //社区 如果登录就是弹窗绑定手机号， 如果没有登录就弹应该弹登陆弹窗
    fun popCommunityBindPhoneDialog(activity: FragmentActivity)

    //社区 采用统一的未登录弹窗，如果是h5就需要小窗样式
    fun popCommunityLoginDialog(activity: FragmentActivity, isWeb: Boolean)

    /**
     * position, otherUid and userName are nullable, so callers may omit them when opening the fans
     * view.
     */
    fun gotoUserFans(context: Context, position: Int?, otherUid: String?, userName: String?)

    /**
     * Unlike gotoHomePage, uuidMine is non-null here, and a theme code is required as well.
     */
    fun gotoThemes(context: Context, uuidMine: String, appliedThemeCode: String)
}
