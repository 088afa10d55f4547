package com.meta.share.utils

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.func.share.IShareModule
import com.meta.share.R
import com.meta.share.adapter.SharePlatformAdapter
import com.meta.share.bean.ShareContentBean
import com.meta.share.bean.SharePlatformBean

/**
 * The share panel: the platforms that the share config holds for the location (all four when it
 * names none). Picking one fills the content for that platform (ShareParamsRequest.replaceParams)
 * and hands it to the share module. An activity that is a DialogInterface.OnDismissListener hears
 * when the panel closes.
 */
object ShareDialog {

    /** Each platform's share target, name and icon. */
    private val platforms = listOf(
        Triple(1, R.string.share_wechat_friend, R.drawable.share_icon_wechat),
        Triple(2, R.string.share_wechat_moments, R.drawable.share_icon_moments),
        Triple(3, R.string.share_qq_friend, R.drawable.share_icon_qq),
        Triple(4, R.string.share_qq_zone, R.drawable.share_icon_qzone)
    )

    /** The four platforms, or those of them whose targets are given. */
    fun platforms(context: Context, targets: Set<Int> = emptySet()): List<SharePlatformBean> =
        platforms.filter { targets.isEmpty() || it.first in targets }
            .map { SharePlatformBean(it.first, context.getString(it.second), it.third) }

    fun show(activity: FragmentActivity, shareBean: ShareContentBean, locationId: Int): Dialog {
        val configured = ShareParamsRequest.funIdHashMap[locationId]?.keys.orEmpty()
        val title = shareBean.dialogTitle ?: activity.getString(R.string.share_dialog_title)
        val dialog = show(activity, title, platforms(activity, configured)) { platform ->
            ShareParamsRequest.replaceParams(platform.target, shareBean)
            ModulesMgr.get(IShareModule::class.java).shareWeb(
                activity, platform.target, shareBean.targetUrl, shareBean.title, shareBean.desc, shareBean.imgUrl
            )
        }
        if (activity is DialogInterface.OnDismissListener) dialog.setOnDismissListener(activity)
        return dialog
    }

    /** The panel with the given choices; a pick closes it and goes to onPick. */
    fun show(activity: FragmentActivity, title: String, choices: List<SharePlatformBean>, onPick: (SharePlatformBean) -> Unit): Dialog {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_share)
        dialog.findViewById<TextView>(R.id.tvShareTitle).text = title
        dialog.findViewById<RecyclerView>(R.id.rvSharePlatform).adapter =
            SharePlatformAdapter(choices.toMutableList(), null) { platform ->
                dialog.dismiss()
                onPick(platform)
            }
        dialog.findViewById<TextView>(R.id.tvShareCancel).setOnAntiViolenceClickListener { dialog.dismiss() }
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        return dialog
    }
}
