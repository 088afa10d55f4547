/*
 * Routes every share through the private share method, which turns the numeric target into a
 * WeChat or QQ bean and then into the SDK call. An empty filePath means a web page share, a
 * non-empty one a file or image share. WeChat's toast follows only what sendReq returns; QQ's
 * toasts come from its listener's callbacks.
 */
package app.core.share.helper

import android.app.Activity
import android.os.Bundle
import com.meta.common.base.LibApp
import com.meta.common.utils.ToastUtil
import com.meta.config.LibBuildConfig
import com.meta.p4n.trace.L
import com.meta.share.R
import com.meta.share.bean.QQShareBean
import com.meta.share.bean.WechatShareBean
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

/**
 * Hands a web page (or a local file) share to its platform's SDK by share target: 1 WeChat friend,
 * 2 WeChat moments (the WeChat open SDK), 3 QQ friend, 4 QQ zone (the QQ open SDK). The outcome is shown as a toast.
 */
class PlatformShareHelper private constructor() {

    /**
     * The empty filePath makes every later branch treat this as a web share.
     */
    fun shareWeb(activity: Activity?, target: Int?, url: String?, title: String?, desc: String?, imgUrl: String?) =
        share(activity, target, url, title, desc, imgUrl, "")

    /** Hands a local file to the target's platform: WeChat gets it by path, QQ as a local image. */
    fun shareFile(activity: Activity?, target: Int, filePath: String) =
        share(activity, target, null, null, null, null, filePath)

    /**
     * A null target or one outside 1 to 4 matches no branch, so nothing is sent or shown.
     */
    private fun share(activity: Activity?, target: Int?, url: String?, title: String?, desc: String?, imgUrl: String?, filePath: String) {
        L.d("ShareHelper2", "share", target, url, title, filePath)
        if (activity == null) return
        when (target) {
            // Example: target 2 with filePath "" gives scene MOMENTS and type WEB; a null url or
            // title becomes an empty string, while desc stays as given.
            1, 2 -> shareWechat(
                WechatShareBean(
                    if (target == 1) WechatShareBean.WechatScene.FRIEND else WechatShareBean.WechatScene.MOMENTS,
                    if (filePath.isEmpty()) WechatShareBean.WechatShareType.WEB else WechatShareBean.WechatShareType.IMAGE,
                    url.orEmpty(), title.orEmpty(), desc, filePath = filePath, imgUrl = imgUrl.orEmpty()
                )
            )
            // The success and error callbacks show the toasts; cancel runs the bean's own
            // cancelCallback, which is not set here.
            3, 4 -> shareQQ(
                activity, QQShareBean(
                    if (target == 3) QQShareBean.QQScene.FRIEND else QQShareBean.QQScene.ZONE,
                    title.orEmpty(), desc, url.orEmpty(), imgUrl.orEmpty(), filePath,
                    successCallback = { ToastUtil.showShort(R.string.share_success) },
                    errorCallback = { _, _, _ -> ToastUtil.showShort(R.string.share_failed) }
                )
            )
        }
    }

    private fun shareWechat(bean: WechatShareBean) {
        // The same emptiness test as in share picks the media object, so bean.type only feeds the
        // transaction string.
        val media = if (bean.filePath.isEmpty()) WXWebpageObject(bean.url) else WXFileObject(bean.filePath)
        val message = WXMediaMessage(media).apply {
            title = bean.title
            description = bean.desc
        }
        val req = SendMessageToWX.Req().apply {
            // Appending the current time makes transaction strings of separate shares differ
            // unless they fall in the same millisecond.
            transaction = bean.type.value + System.currentTimeMillis()
            this.message = message
            scene = if (bean.scene == WechatShareBean.WechatScene.MOMENTS) {
                SendMessageToWX.Req.WXSceneTimeline
            } else {
                SendMessageToWX.Req.WXSceneSession
            }
        }
        // A new API object is made for each share; the toast reports sendReq's result, not whether
        // the user finished sharing.
        val sent = WXAPIFactory.createWXAPI(LibApp.context, LibBuildConfig.WX_APP_ID).sendReq(req)
        ToastUtil.showShort(if (sent) R.string.share_success else R.string.share_failed)
    }

    private fun shareQQ(activity: Activity, bean: QQShareBean) {
        val params = Bundle().apply {
            // Without a local path the default type shares the target url; with one, the image
            // type sends the local file.
            if (bean.localPath.isEmpty()) {
                putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
            } else {
                putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
                putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, bean.localPath)
            }
            putString(QQShare.SHARE_TO_QQ_TITLE, bean.title)
            putString(QQShare.SHARE_TO_QQ_SUMMARY, bean.desc)
            putString(QQShare.SHARE_TO_QQ_TARGET_URL, bean.url)
            putString(QQShare.SHARE_TO_QQ_IMAGE_URL, bean.imgUrl)
        }
        val listener = object : IUiListener {
            override fun onComplete(response: Any?) = bean.successCallback(response ?: "")

            // A null error still reaches the callback, as code -1 with an empty message and
            // detail.
            override fun onError(error: UiError?) =
                bean.errorCallback(error?.errorCode ?: -1, error?.errorMessage.orEmpty(), error?.errorDetail.orEmpty())

            override fun onCancel() = bean.cancelCallback()
        }
        val tencent = Tencent.createInstance(LibBuildConfig.QQ_APP_ID, LibApp.context)
        if (bean.scene == QQShareBean.QQScene.ZONE) {
            tencent.shareToQzone(activity, params, listener)
        } else {
            tencent.shareToQQ(activity, params, listener)
        }
    }

    companion object {
        /**
         * Built on first use only; the private constructor leaves this the sole way to get a
         * helper.
         */
        val instance: PlatformShareHelper by lazy { PlatformShareHelper() }
    }
}
