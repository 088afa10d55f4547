/*
 * Serves as the SDK's public entry point. init stores the Application, sets isIn233, optionally
 * replaces the server base URL and marks the SDK initialised. Every real-name and UI method checks
 * that flag first: real-name calls report a ResultBean with code 7, while UI calls simply return.
 * Each operation has an overload that uses a lazily created default implementation (RealNameImpl
 * or UIShowImpl) and another that takes a caller-supplied one; a null implementation or context
 * makes the call do nothing. quitGame forwards to the optional listener, and the constants define
 * the broadcast actions, extras, category codes and button positions.
 */
package com.meta.metaxsdk

import android.app.Application
import android.content.Context
import com.meta.metaxsdk.bean.RealNameResult
import com.meta.metaxsdk.bean.ResultBean
import com.meta.metaxsdk.listener.MetaXListener
import com.meta.metaxsdk.net.UrlConstants
import com.meta.metaxsdk.realname.IRealName
import com.meta.metaxsdk.realname.RealNameImpl
import com.meta.metaxsdk.ui.IUIShow
import com.meta.metaxsdk.ui.UIShowImpl
import com.meta.metaxsdk.utils.LogUtil

/**
 * 对外 API
 */
object MetaX {
    /**
     * 广播 Action：弹窗显示
     */
    const val ACTION_META_SDK_DIALOG_SHOW: String = "com.meta.sdk.DIALOG_SHOW"

    /**
     * 广播 Action：弹窗按钮点击
     */
    const val ACTION_META_SDK_BUTTON_CLICK: String = "com.meta.sdk.BUTTON_CLICK"

    /**
     * 广播 extra：弹窗显示、按钮点击
     * category：int，1 - 可玩时间限制类；2 - 充值额度限制类；3 - 退出确认类；4 - 实名认证结果
     */
    const val EXTRA_INT_TYPE: String = "extra_int_type"

    const val EXTRA_INT_RESULT: String = "extra_int_result"

    const val EXTRA_INT_REASON: String = "extra_int_reason"

    /**
     * int，取值见 BTN_POS_*
     */
    const val EXTRA_INT_BTN_POS: String = "extra_int_btn_pos"

    const val EXTRA_STRING_RESULT: String = "extra_string_result"

    /**
     * 广播 extra：弹窗显示、按钮点击
     * String，当前在玩的游戏包名
     */
    const val EXTRA_STRING_CURRENT_PKG: String = "extra_string_current_pkg"

    /**
     * category：int，1 - 可玩时间限制类；2 - 充值额度限制类；3 - 退出确认类；4 - 实名认证结果
     */
    const val TYPE_PLAY: Int = 1

    /**
     * The TYPE_* values 1 to 4 match the categories described for EXTRA_INT_TYPE.
     */
    const val TYPE_RECHARGE: Int = 2

    const val TYPE_QUIT: Int = 3

    const val TYPE_REAL_NAME: Int = 4

    /**
     * 游玩限制类、充值限制类的顶部 banner
     */
    const val BTN_POS_NOTICE: Int = 3

    /**
     * 退出类左侧按钮，游玩限制类、充值限制类右侧按钮
     */
    const val BTN_POS_LEFT: Int = 1

    /**
     * 退出类右侧按钮，游玩限制类、充值限制类左侧按钮
     */
    const val BTN_POS_RIGHT: Int = 2

    /**
     * 退出类中部推荐游戏
     */
    const val BTN_POS_RECOMMEND_GAME: Int = 4

    /**
     * 类别：可游玩时间限制提示用户
     */
    const val EXTRA_PLAY_GAME: String = "extra_play_game"

    /**
     * 类别：充值限制提示用户
     */
    const val EXTRA_RECHARGE: String = "extra_recharge"

    /**
     * String，游戏包名
     */
    const val EXTRA_STRING_PKG_NAME: String = "extra_string_pkg_name"

    /**
     * String，用户 id
     */
    const val EXTRA_STRING_ID: String = "extra_string_id"

    /**
     * String，链接
     */
    const val EXTRA_STRING_URL: String = "extra_string_url"

    const val EXTRA_STRING_TITLE: String = "extra_string_title"

    /**
     * Assigned only by init with a non-null Application, so it stays null before the first
     * successful init.
     */
    var application: Application? = null

    /**
     * Gates every real-name and UI entry point but not quitGame. It becomes true only after init
     * receives a non-null Application and is never reset to false.
     */
    private var isInit: Boolean = false

    /**
     * Recomputed on each init from whether the app's files directory path contains
     * "/virtual/data".
     */
    var isIn233: Boolean = false

    private var iRealName: IRealName? = null

    /**
     * Creates RealNameImpl on first access and reuses it afterwards, so the default overloads
     * never pass null.
     */
    private val realName: IRealName
        get() {
            if (iRealName == null) {
                iRealName = RealNameImpl()
            }
            return iRealName!!
        }

    private var iUIShow: IUIShow? = null

    /**
     * Creates UIShowImpl on first access and then reuses it, so the default UI overloads always
     * supply a non-null implementation.
     */
    private val uIShow: IUIShow
    get() {
        if (iUIShow == null) {
            iUIShow = UIShowImpl()
        }
        return iUIShow!!
    }

    /**
     * Read only by quitGame; while it is null, quitGame does nothing.
     */
    var listener : MetaXListener? = null

    /**
     * 初始化
     * @param application Application?
     * @param baseUrlServer String?
     */
    @JvmOverloads
    fun init(application: Application?, baseUrlServer: String?=null) {
        // Logs before the null check, so even a failing call leaves a log line.
        LogUtil.d("init=${application}")
        if (application != null) {
            this.application = application
            // A repeated init overwrites the stored Application and recomputes this flag.
            this.isIn233 = application.filesDir.absolutePath.contains("/virtual/data")
            LogUtil.d("isIn233=${isIn233},baseUrlServer=${baseUrlServer}")
            // When null, UrlConstants.META_SDK_BASE_URL keeps whatever value it already held.
            if (baseUrlServer != null) {
                //设置服务器地址
                UrlConstants.META_SDK_BASE_URL = baseUrlServer
            }
            isInit = true
        } else {
            // Throws without touching any state, so an earlier successful init stays in effect.
            throw RuntimeException("application is null!")
        }
    }

    /**
     * 使用默认实现获取用户实名信息
     */
    fun getRealNameInfo(
        id: String?,
        pkgName: String?,
        useCache: Boolean = true,
        callback: (resultBean: ResultBean) -> Unit
    ) {
        // The default realName is never null, so only the init check can fail on this path.
        getRealNameInfo(realName, id, pkgName, useCache, callback)
    }

    /**
     * 获取用户实名信息
     * @param realName IRealName?
     * @param id String?，用户 id
     * @param pkgName String?，游戏包名
     * @param callback Function1<ResultBean, Unit>，结果回调
     */
    fun getRealNameInfo(
        realName: IRealName?,
        id: String?,
        pkgName: String?,
        useCache: Boolean = true,
        callback: (resultBean: ResultBean) -> Unit
    ) {
        // The same code 7 reports both "not initialised" and "no implementation". In both cases
        // the callback runs synchronously before the method returns.
        if (!isInit) {
            callback(ResultBean(7, "MetaX is not init"))
            return
        }
        if( realName == null ){
            callback(ResultBean(7, "interface IRealName is not implement"))
            return
        }
        // id and pkgName are forwarded unchanged and may be null; when the callback runs after
        // this point depends on the implementation.
        realName.obtainRealNameInfo(id, pkgName, useCache, callback)
    }


    fun showPlayTimeLimitActivity(
        context: Context?,
        playGameBean: RealNameResult.PlayGameBean?,
        pkgName: String? = null,
        callback : ((reason: Int?, btnPos: Int?, type: Int?) -> Unit)? = null
    ) {
        // Uses the lazily created default UI implementation.
        showPlayTimeLimitActivity(uIShow, context, playGameBean, pkgName, callback)
    }

    /**
     * 显示“可玩时间限制”页面
     * @param uiShow IUIShow?，由外部实现
     * @param context Context?
     * @param playGameBean PlayGameBean?
     */
    fun showPlayTimeLimitActivity(
        uiShow: IUIShow?,
        context: Context?,
        playGameBean: RealNameResult.PlayGameBean?,
        pkgName: String? = null,
        callback : ((reason: Int?, btnPos: Int?, type: Int?) -> Unit)? = null
    ) {
        // Unlike the real-name calls, an uninitialised SDK gives the caller no signal here, and
        // the callback is never invoked.
        if (!isInit) {
            return
        }
        // A null uiShow or context also drops the request silently. playGameBean and pkgName may
        // still be null.
        if (uiShow != null && context != null) {
            uiShow.showPlayTimeLimitActivity(context, playGameBean, pkgName, callback)
        }
    }


    fun showRechargeLimitActivity(
        context: Context?,
        rechargeBean: RealNameResult.RechargeBean?,
        pkgName: String? = null,
        callback : ((reason: Int?, btnPos: Int?, type: Int?) -> Unit)? = null
    ) {
        // Uses the lazily created default UI implementation.
        showRechargeLimitActivity(uIShow, context, rechargeBean, pkgName, callback)
    }

    /**
     * 显示“充值额度限制”页面
     * @param uiShow IUIShow?，由外部实现
     * @param context Context?
     * @param rechargeBean RechargeBean?
     */
    fun showRechargeLimitActivity(
        uiShow: IUIShow?,
        context: Context?,
        rechargeBean: RealNameResult.RechargeBean?,
        pkgName: String? = null,
        callback : ((reason: Int?, btnPos: Int?, type: Int?) -> Unit)? = null
    ) {
        // Returns silently before init, and the callback never runs.
        if (!isInit) {
            return
        }
        // Null uiShow or context skips the call; rechargeBean and pkgName are passed through even
        // when null.
        if (uiShow != null && context != null) {
            uiShow.showRechargeLimitActivity(context, rechargeBean, pkgName, callback)
        }
    }

    fun showQuitConfirmActivity(
        context: Context?,
        reason: Int?,
        pkgName: String? = null,
        callback : ((reason: Int?, btnPos: Int?, type: Int?) -> Unit)? = null
    ) {
        // Uses the lazily created default UI implementation.
        showQuitConfirmActivity(uIShow, context, reason, pkgName, callback)
    }

    /**
     * 显示“退出确认”页面
     * @param uiShow IUIShow?，由外部实现
     * @param context Context?
     * @param reason Int?，显示的原因
     * @param pkgName String?，当前在玩的包名
     */
    fun showQuitConfirmActivity(
        uiShow: IUIShow?,
        context: Context?,
        reason: Int?,
        pkgName: String? = null,
        callback : ((reason: Int?, btnPos: Int?, type: Int?) -> Unit)? = null
    ) {
        // Returns silently before init, and the callback never runs.
        if (!isInit) {
            return
        }
        if (uiShow != null && context != null) {
            // reason and pkgName are forwarded as given, null included.
            uiShow.showQuitConfirmActivity(context, reason, pkgName, callback)
        }
    }

    fun showRealNameHintActivity(
        context: Context?,
        reason: Int?,
        pkgName: String? = null,
        callback : ((reason: Int?, btnPos: Int?, type: Int?) -> Unit)? = null
    ) {
        // Uses the lazily created default UI implementation.
        showRealNameHintActivity(uIShow, context, reason, pkgName, callback)
    }

    /**
     * 显示实名提示页面
     * @param uiShow IUIShow?，由外部实现
     * @param context Context?
     * @param reason Int?，显示的原因
     * @param pkgName String?，游戏包名
     */
    fun showRealNameHintActivity(
        uiShow: IUIShow?,
        context: Context?,
        reason: Int?,
        pkgName: String? = null,
        callback : ((reason: Int?, btnPos: Int?, type: Int?) -> Unit)? = null
    ) {
        // Returns silently before init, and the callback never runs.
        if (!isInit) {
            return
        }
        if (uiShow != null && context != null) {
            uiShow.showRealNameHintActivity(context, reason, pkgName, callback)
        }
    }

    fun startRealName(
        id: String?,
        pkgName: String?,
        name: String?,
        cardNo: String?,
        callback: (resultBean: ResultBean) -> Unit
    ) {
        // Uses the lazily created default realName, so only the init check can reject the call.
        startRealName(realName, id, pkgName, name, cardNo, callback)
    }

    /**
     * 发起真实的实名认证请求，获取该请求结果时的回调
     * @param realName IRealName?
     * @param id String? 用户 id
     * @param name String?，姓名
     * @param cardNo String?，身份证
     */
    fun startRealName(
        realName: IRealName?,
        id: String?,
        pkgName: String?,
        name: String?,
        cardNo: String?,
        callback: (resultBean: ResultBean) -> Unit
    ) {
        // Produces the same code-7 results as getRealNameInfo, with the callback invoked
        // synchronously.
        if (!isInit) {
            callback(ResultBean(7, "MetaX is not init"))
            return
        }
        if (realName == null) {
            callback(ResultBean(7, "interface IRealName is not implement"))
            return
        }
        // name and cardNo are forwarded without any validation at this level.
        realName.startRealName(id, pkgName, name, cardNo, callback)
    }

    /**
     * Its callback receives (reason, type: String?), unlike the three-argument callbacks of the
     * other UI methods.
     */
    fun showRealNameActivityResult(
        context: Context?,
        id: String?,
        pkgName: String?,
        callback : ((reason: Int?, type: String?) -> Unit)? = null
    ) {
        showRealNameActivityResult(uIShow, context, id, pkgName, callback)
    }

    /**
     * 显示“实名认证”页面
     * @param uiShow IUIShow?，由外部实现
     * @param id String?，用户 id
     * @param pkgName String?，游戏包名
     */
    fun showRealNameActivityResult(
        uiShow: IUIShow?,
        context: Context?,
        id: String?,
        pkgName: String?,
        callback : ((reason: Int?, type: String?) -> Unit)? = null
    ) {
        if (!isInit) {
            return
        }
        // This call additionally requires id and pkgName; if either is null, nothing is shown and
        // the callback never runs.
        if (uiShow != null && context != null && id != null && pkgName != null) {
            uiShow.showRealNameActivity(context, id, pkgName, callback)
        }
    }

    /**
     * The default URL applies only when the argument is omitted; an explicit null shows nothing.
     */
    fun showWebActivity(
        context: Context?,
        url: String? = "http://webcdn.example/app/userAgreement/certification.html",
        title: String? = null,
    ) {
        showWebActivity(uIShow, context, url, title)
    }

    /**
     * 显示传入的链接
     * @param uiShow IUIShow?，由外部实现
     * @param url String?，链接
     * @param title String?，标题
     */
    fun showWebActivity(
        uiShow: IUIShow?,
        context: Context?,
        url: String? = "http://webcdn.example/app/userAgreement/certification.html",
        title: String? = null,
    ) {
        if (!isInit) {
            return
        }
        // A null url skips the call, as does a null uiShow or context. title may be null.
        if (uiShow != null && context != null && url != null) {
            uiShow.showWebActivity(context, url, title)
        }
    }

    fun quitGame(pkgName: String?) {
        // Does not check isInit, so it works before init and is a no-op when no listener is set.
        listener?.quitGame(pkgName)
    }

}
