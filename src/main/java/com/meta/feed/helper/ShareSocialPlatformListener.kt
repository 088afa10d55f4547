/*
 * Fills in the share-hint dialog for one platform: the WeChat and WeChat timeline types get the
 * WeChat icon and text, and every other type gets the QQ wording. The close icon only dismisses
 * the dialog. Tapping the button container dismisses it and then asks the helper, through
 * runOnMain, to share to that platform.
 */
package com.meta.feed.helper

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.dialog.BaseStyledDialogFragment
import com.meta.feed.R

class ShareSocialPlatformListener(private val helper: ItemFeedShareHelper, private val shareType: Int) : BaseStyledDialogFragment.EmptyDialogListener() {
    override fun onViewCreated(view: View?, fragment: BaseStyledDialogFragment?) {
        // Nothing is bound when there is no view.
        if (view == null) return
        val close = view.findViewById<ImageView>(R.id.iv_close_dialog)
        close.setOnAntiViolenceClickListener {
            fragment?.dismiss()
        }
        val btnContainer = view.findViewById<LinearLayout>(R.id.cl_share_container)
        btnContainer.setOnAntiViolenceClickListener {
            fragment?.dismiss()
            helper.runOnMain {
                helper.shareToPlatform(shareType)
            }

        }
        // Selected only for non-WeChat types, for example qqType or qzoneType.
        btnContainer.isSelected =
            shareType != helper.wechatType && shareType != helper.wechatTimelineType

        val ivShareIcon = view.findViewById<ImageView>(R.id.iv_share_icon)
        ivShareIcon.setImageResource(
            if (shareType == helper.wechatType || shareType == helper.wechatTimelineType) R.drawable.icon_wechat_white
            else R.drawable.qq_icon_white
        )

        val tvContent = view.findViewById<TextView>(R.id.tv_share_content)
        // The text says that, because of the platform's sharing limit, the user should upload the
        // file in that app to share it.
        tvContent.text = if (shareType == helper.wechatType || shareType == helper.wechatTimelineType)
            "由于 微信分享限制，请到微信上传文件来分享。" else "由于 QQ分享限制，请到QQ上传文件来分享。"

        val tvShareBtnText = view.findViewById<TextView>(R.id.tv_share_btn_text)
        tvShareBtnText.text = if (shareType == helper.wechatType || shareType == helper.wechatTimelineType)
            "继续分享到微信" else "继续分享到QQ"
    }
}
