/*
 * Binds the user's collected games to rows showing a name, an icon and a divider, and reports a
 * show event on every bind. All rows share one ResIdBean, so each bind and each click first writes
 * its own 1-based position into it before the bean is used. The open button passes the bean to
 * openClickListener, and a row tap opens the game detail page through IGameDetailModule.
 */
package com.meta.user.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.core.analytics.toggle.AnalyticsEvents
import app.report.params.ReportParams
import com.meta.analytics.Analytics
import com.meta.common.ext.invisible
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.visible
import com.meta.common.record.ResIdBean
import com.meta.pojos.TorteRioInfo
import com.meta.pojos.UserCollectionData
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.user.R
import com.meta.widget.img.MetaImageView

class GameCollectionAdapter : BaseQuickAdapter<UserCollectionData, BaseViewHolder>(R.layout.item_mycollection_layout) {

    var openClickListener: ((pos: Int, resIdBean: ResIdBean, metaInfo: TorteRioInfo?) -> Unit)? =
        null
    /**
     * Shared by all rows, so param1 holds whichever row position was written last and must be set
     * before each use.
     */
    private val resIdBean = ResIdBean().setCategoryID(3008).setSource(0)

    override fun convert(helper: BaseViewHolder, data: UserCollectionData) {
        resIdBean.setParam1(helper.layoutPosition + 1)
        helper.getView<TextView>(R.id.tv_name).text = data?.displayName
        helper.getView<MetaImageView>(R.id.iv_game_icon).setUrl(data?.iconUrl)
        val vLine = helper.getView<View>(R.id.v_line)
        helper.getView<View>(R.id.tv_open).setOnAntiViolenceClickListener {
            // This is rewritten at click time because other rows may have bound since; a row at
            // layoutPosition 2 reports param1 3, while the listener receives 2.
            resIdBean.setParam1(helper.layoutPosition + 1)
            resIdBean.setParamExtra("clickOpen")
            openClickListener?.invoke(helper.layoutPosition, resIdBean, data?.toMetaInfo())
        }

        helper.itemView.setOnAntiViolenceClickListener {
            resIdBean.setParam1(helper.layoutPosition + 1)
            resIdBean.setParamExtra("clickItemView")
            ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(context, data?.toMetaInfo(), resIdBean)
        }
        //我的收藏-游戏展示
        Analytics.kind(AnalyticsEvents.myCollectionGameShow()).put(ReportParams.buildParams(resIdBean)).send()

        //封装特殊处理, 最后一个元素分割线不显示
        if (helper.layoutPosition == itemCount - 1) {
            // With itemCount 5, only layoutPosition 4 hides its divider.
            vLine.invisible()
        } else {
            vLine.visible()
        }
    }
}
