/*
 * Serves the community module's entry points to other modules through the ICommunityModule
 * interface, and is registered with ARouter under "/community/module". Most methods put their
 * arguments into extras on an ARouter postcard and navigate to a fixed route path. Each extra key
 * here must therefore match the key the destination page reads, as AddGameActivity does for the
 * keys set in gotoAddGame. The other methods delegate: feature switches go to
 * CommunityToggleControl, dialogs to CommunityLoginHelper, exam state to ExamHelper, and web pages
 * and video posts to the IWebModule and IPublishModule found through ModulesMgr. The class keeps
 * no state of its own.
 */
package com.meta.community.router

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.constant.CommunityToggleControl
import com.meta.community.constant.GameCircleRepository
import com.meta.community.message.MessageFragment
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.router.interfaces.business.publishpost.IPublishModule
import com.meta.router.interfaces.func.web.IWebModule

import java.util.ArrayList
import java.util.HashMap

import com.alibaba.android.arouter.launcher.ARouter
import app.feed.report.params.CommunityLoginHelper
import app.feed.report.params.ExamHelper
import common.support.resource.text.ResourceHelper
import shared.common.util.text.TextHelper

/**
 * 社区模块
 */
@Route(path = "/community/module", name = "社区模块-跳转到社区的不同页面及其他")
class CommunityModuleImpl : ICommunityModule {

    /**
     * Builds a new MessageFragment on every call, so each caller gets its own instance.
     */
    override fun getMessageFragmentNewInstance(): Fragment {
        return MessageFragment()
    }

    override fun getGameCircleByGameId(
        context: Context,
        gameId: Long,
        gameCircleIdCallback: (gameId: String?, gameName: String?) -> Unit
    ) {
        // The result comes back through the repository's callback, and its circle id and name are
        // passed on unchanged, so either may be null.
        GameCircleRepository.fetchGameCircle(gameId) { gameCircleId, gameName ->
            gameCircleIdCallback.invoke(gameCircleId, gameName)
        }
    }

    override fun gotoAddGame(
        activity: FragmentActivity,
        requestCode: Int,
        resultCode: Int,
        resultDataKey: String,
        gameCircleName: String
    ) {
        // Navigating with the activity and requestCode opens the add-game page for a result, so
        // the answer returns to that activity. resultCode and resultDataKey only travel as extras
        // for the page to read, and the page slides in from the bottom.
        ARouter.getInstance()
            .build("/community/addGameActivity")
            .withString(
                "key_add_game_result_data",
                resultDataKey
            )
            .withInt(
                "key_add_game_result_code",
                resultCode
            )
            .withTransition(R.anim.bottom_slide_in, R.anim.bottom_silent)
            .withSerializable(
                "key_add_game_circle_name",
                gameCircleName
            )
            .navigation(activity, requestCode)
    }

    override fun gotoClipImg(
        activity: FragmentActivity,
        requestCode: Int,
        requestDataKey: String,
        resultCode: Int,
        resultDataKey: String,
        path: String,
        type: String
    ) {
        // As in gotoAddGame, navigating with requestCode opens the clip page for a result. The
        // request and result keys, the image path and the caller's type travel as extras under the
        // keys the clip page must read.
        ARouter.getInstance()
            .build("/img/clip")
            .withSerializable(
                "key_clip_img_request_data",
                requestDataKey
            )
            .withInt(
                "key_clip_img_result_code",
                resultCode
            )
            .withSerializable(
                "key_clip_img_result_data",
                resultDataKey
            )
            .withSerializable("key_clip_img_data", path)
            .withString("key_from_page", type)
            .navigation(activity, requestCode)
    }

    override fun gotoCommunityWebDetail(context: Context, webUrl: String?) {
        ModulesMgr.get(IWebModule::class.java).gotoWebActivity(
            context,
            webUrl.toString(),
            null, ResourceHelper.getString(R.string.community_title_conduct)
        )
    }

    override fun gotoGameCircle(
        context: Context,
        gameId: Long?,
        gameCircleId: String?,
        blockId: String?
    ) {
        L.d("游戏圈ID", gameId, gameCircleId, blockId)
        // With no gameId the "gameId" extra is left out entirely, so the main activity gets its
        // own default for it. The circle and block ids are sent in both branches, even when they
        // are null.
        if (gameId != null){
            ARouter.getInstance()
                .build("/community/mainactivity")
                .withLong("gameId", gameId)
                .withString("gameCircleId", gameCircleId)
                .withString("blockId", blockId)
                .navigation(context)
        }else{
            ARouter.getInstance()
                .build("/community/mainactivity")
                .withString("gameCircleId", gameCircleId)
                .withString("blockId", blockId)
                .navigation(context)

        }

    }

    override fun gotoGameCircleDetail(
        context: Context?,
        resId: String?,
        content: String?,
        parentCommentId: String?,
        commentId: String?,
        pageFrom: String?,
        isFromGameCircle: Boolean
    ) {
        // parentCommentId is sent under "commentId" and commentId under "replayId", so the detail
        // page must read them by these keys and not by the parameter names.
        ARouter.getInstance()
            .build("/article/detail")
            .withSerializable("EXTRA_RES_ID", resId)
            .withSerializable("content", content)
            .withSerializable("commentId", parentCommentId)
            .withSerializable("replayId", commentId)
            .withSerializable("page_from", pageFrom)
            .withBoolean("fromCircle", isFromGameCircle)
            .navigation(context)
    }

    override fun gotoHomePage(context: Context, uuidMine: String?, uuidOther: String?, source: String) {
        L.d("comm_home_page gotoHomePage",uuidMine,uuidOther)
        // Opens the home page only when the home page switch is on and at least one of the two
        // uuids is non-empty. For example, with both uuids null the unable-to-view toast is shown
        // instead.
        if(CommunityToggleControl.isEnterHomePageAvailable() && (uuidOther.isNullOrEmpty().not() || uuidMine.isNullOrEmpty().not())){
            ARouter.getInstance()
                .build("/community/communityHomePageActivity")
                .withString("uuidMine", uuidMine)
                .withString("uuidOther", uuidOther)
                .withString("source", source)
                .navigation(context)
        } else {
            ToastUtil.showShort(R.string.unable_view_prompt)
        }

    }

    override fun gotoPlayGame(context: Context, gamIdList: ArrayList<Long>, gameCircleId: String?) {
        // The game id list travels as a Serializable extra, which ArrayList satisfies.
        ARouter.getInstance()
            .build("/community/playGameActivity")
            .withString("gameCircleId", gameCircleId)
            .withSerializable("gameList", gamIdList)
            .navigation(context)
    }

    override fun gotoReportWebDetail(
        context: Context,
        webUrl: String,
        title: String,
        map: HashMap<String, String>?
    ) {
        // Builds webUrl followed by "?" and the joined parameters. If TextHelper.joinParams
        // returns null, no page opens and the report-error toast is shown instead.
        val urlStr = StringBuilder()
        urlStr.append(webUrl).append("?")
        val params: String? = TextHelper.joinParams(map)
        if (params != null){
            urlStr.append(params)
            L.d("test_user", "举报参数", urlStr)
            ModulesMgr.get(IWebModule::class.java)
                .gotoWebActivity(context, urlStr.toString(), null, null)
        }else{
            ToastUtil.showShort(ResourceHelper.getString(R.string.community_report_error))
        }
    }

    override fun gotoThemes(context: Context, uuidMine: String, appliedThemeCode: String) {
        ARouter.getInstance()
            .build("/community/homePageThemeActivity")
            .withString("uuidMine", uuidMine)
            .withString("usingThemeCode", appliedThemeCode)
            .navigation(context)
    }

    override fun gotoUserFans(
        context: Context,
        position: Int?,
        otherUid: String?,
        userName: String?
    ) {
        // A null position is sent as 0.
        ARouter.getInstance()
            .build("/usercenter/userfollow")
            .withInt("position", position ?: 0)
            .withSerializable("otherUuid", otherUid)
            .withSerializable("userName", userName)
            .navigation(context)
    }

    override fun gotoUserMessage(context: Context, userMessage: String) {
        ARouter.getInstance()
            .build("/usercenter/usermessage")
            .withSerializable(
                "userMessage",
                userMessage
            )
            .navigation(context)
    }

    /**
     * 初始化方法
     */
    override fun init(context: Context?) {
        super.init(context)
    }
    /**
     * 生命周期方法
     */
    override fun onCreate() {
        super.onCreate()
    }
    /**
     * 生命周期方法
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun ifCanJumpHomePage(): Boolean {
        // Reports the same switch that gotoHomePage checks, so callers can test it before
        // navigating.
        return CommunityToggleControl.isEnterHomePageAvailable()
    }

    /**
     * 是否可以弹出社区绑定手机窗口
     */
    override fun isCanPopCommunityBindPhoneDialog(): Boolean {
        return CommunityToggleControl.isBindPhoneDialogEnabled()
    }

    /**
     * 初始化进入个人中心开关
     */
    override fun initEnterHomePageToggle() {
        CommunityToggleControl.checkEnterHomePageLock()
    }

    /**
     * 弹出社区绑定手机窗口
     */
    override fun popCommunityBindPhoneDialog(activity: FragmentActivity) {
        CommunityLoginHelper.showUnbindPhoneDialog(activity)
    }

    /**
     * 弹出社区的登录框
     */
    override fun popCommunityLoginDialog(activity: FragmentActivity, isWeb: Boolean) {
        CommunityLoginHelper.showLoginDialog(activity, isWeb)
    }

    override fun saveExamStatus(isPassed: Boolean): Boolean {
        return ExamHelper.saveExamFlag(isPassed)
    }

    override fun shareVideoToGameCircle(
        context: Context,
        gameId: Long,
        videoPath: String,
        gameCircleId: String?,
        gameCircleName: String?,
        callback: (success: Boolean?) -> Unit
    ) {
        // Reports failure through callback(false) when the circle id or name is null or empty, so
        // no upload starts without both. After this check both are non-null Strings for the upload
        // call.
        if (gameCircleId.isNullOrEmpty() || gameCircleName.isNullOrEmpty()){
            callback.invoke(false)
            return
        }
        // The publish module does the upload and receives the caller's callback directly, so it
        // reports the outcome from there.
        val iPublishModule = ModulesMgr.get(IPublishModule::class.java)
        iPublishModule.uploadVideoPost(context, gameCircleId, gameCircleName, videoPath, callback)
    }

}
