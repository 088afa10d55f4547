/*
 * Implements IShareModule. QQ sharing is handed to PayShareActivity, web sharing to
 * PlatformShareHelper, and QQ login to the Tencent SDK. A login creates a listener, records it as
 * the current one, starts the SDK login, and registers an activity-result listener. That result
 * listener passes the result to the SDK only while its listener is still current, and clears it
 * once the result is handled. getQQLoginListener turns the SDK's callbacks into a single
 * (successful, info) callback.
 */
package com.meta.share

import android.app.Activity
import android.content.Context
import app.core.share.helper.PlatformShareHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.base.BaseKtActivity
import com.meta.common.base.LibApp
import com.meta.config.LibBuildConfig
import com.meta.p4n.trace.L
import com.meta.router.interfaces.func.share.IShareModule
import com.meta.share.pay.PayShareActivity
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

@Route(path = "/share/module", name = "QQ登录")
class ShareModuleImpl : IShareModule {

    /**
     * Holds the listener of the most recent login; it becomes null once that login's result has
     * been handled.
     */
    private var currentQQLoginListener: IUiListener? = null


    override fun gotoShareQQ(
        context: Context,
        target: Int,
        shareUrl: String,
        title: String?,
        desc: String?,
        imgUrl: String?,
        packageName: String?
    ) {
        PayShareActivity.start(context, target, shareUrl, title, desc, imgUrl, packageName)
    }

    override fun getQQFriendTarget(): Int = 3

    override val wxFriendTarget: Int
        get() = 1


    override fun shareWeb(
        activity: Activity?,
        target: Int?,
        url: String?,
        title: String?,
        desc: String?,
        imgUrl: String?
    ) {
        PlatformShareHelper.instance.shareWeb(activity, target, url, title, desc, imgUrl)
    }


    override fun loginQQ(activity: Activity, qqLoginCallback: (successful: Boolean, info: String?) -> Unit) {
        // For any other activity type the call only logs, and qqLoginCallback is never invoked.
        if (activity is BaseKtActivity) {
            val qqLoginListener = getQQLoginListener(qqLoginCallback)
            currentQQLoginListener = qqLoginListener
            Tencent.createInstance(LibBuildConfig.QQ_APP_ID, LibApp.application)
                .login(activity, "all", qqLoginListener)
            // Each call registers one more result listener on the activity; only the latest login
            // handles a result, and only once.
            activity.addOnActivityResultListener { requestCode, resultCode, data ->
                val handled = qqLoginListener === currentQQLoginListener &&
                    Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener)
                if (handled) currentQQLoginListener = null
                // Returning handled tells the activity whether this listener consumed the result.
                handled
            }
        } else {
            L.e("mingbin_login you need to use BaseKtActivity")
        }
    }

    fun getQQLoginListener(
        qqLoginCallback: (successful: Boolean, info: String?) -> Unit
    ): IUiListener {
        return object : IUiListener {
            override fun onComplete(response: Any?) {
                if (null == response) {
                    qqLoginCallback(false, "qq登录失败, 数据为空")
                    return
                }
                val jsonResponse = response as JSONObject
                // An empty JSON object is reported as the same failure as a null response.
                if (jsonResponse.length() == 0) {
                    qqLoginCallback(false, "qq登录失败, 数据为空")
                    return
                }
                // On success, info is the whole response serialized as a JSON string.
                qqLoginCallback(true, jsonResponse.toString())
            }

            override fun onError(uiError: UiError?) {
                qqLoginCallback(false, "qq登录失败, $uiError")
            }

            override fun onCancel() {
                qqLoginCallback(false, "qq登录失败, 用户取消")
            }
        }
    }
}
