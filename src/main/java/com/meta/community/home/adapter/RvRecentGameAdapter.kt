/*
 * Binds each recent-game row of a load-more list: icon, name, total play time, a divider and a
 * playing status, with backgrounds drawn from the themes object. The base adapter calls convert
 * for every row it binds. Since row views are reused, each view that gets toggled is set visible
 * in one branch and gone in the other. The status comes from the bean's serverTime minus
 * lastPlayTime.
 */
package com.meta.community.home.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.feed.report.params.TimeFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.community.R
import com.meta.community.bean.HomePageRecentGameDetailBean
import com.meta.community.bean.ThemesBean
import com.meta.p4n.trace.L
import com.meta.widget.img.MetaImageView
import java.util.Date

/**
 * themes is a var, so a caller can swap it, but the new drawables only appear as rows are bound
 * again.
 */
class RvRecentGameAdapter(
    dataList: MutableList<HomePageRecentGameDetailBean>,
    var themes: ThemesBean
) :
    BaseQuickAdapter<HomePageRecentGameDetailBean, BaseViewHolder>(
        R.layout.item_home_page_recent_game, dataList
    ), LoadMoreModule {

    companion object {}

    override fun convert(helper: BaseViewHolder, bean: HomePageRecentGameDetailBean) {
        bean ?: return
        // Subtracting headerLayoutCount turns the adapter position into an index in data, so with
        // one header the row at position 5 is data[4]; only the last data row loses its divider.
        if (helper.layoutPosition - headerLayoutCount == data.lastIndex) {
            //最后一个隐藏分割线
            L.d("comm_tab", data.lastIndex)
            helper.getView<View>(R.id.view_recent_game_line).gone()
        } else {
            helper.getView<View>(R.id.view_recent_game_line).visible()
        }
        helper.getView<View>(R.id.tv_go_game_circle).background =
            context.getDrawable(themes.themeRecentListButton)
        helper.getView<RelativeLayout>(R.id.rl_home_page_recent_game_item).background =
            context.getDrawable(themes.themeListBackground)
        helper.getView<View>(R.id.view_recent_game_line).background =
            context.getDrawable(themes.themeListLine)

        val view: View = helper.getView(R.id.view_home_page_recent_game_playing)
        val tvPlaying = helper.getView<TextView>(R.id.tv_home_page_recent_game_playing)
        val llPlaying = helper.getView<LinearLayout>(R.id.ll_home_page_recent_game_playing)
        val viewTime = helper.getView<TextView>(R.id.tv_home_page_recent_game_time)
        helper.getView<MetaImageView>(R.id.iv_home_page_recent_game_icon).apply {
            setUrl(bean.iconUrl)
        }
        helper.getView<TextView>(R.id.tv_home_page_recent_game_name).apply {
            text = bean.name
        }
        // A null duration counts as 0 and still shows the text; only a negative value hides it.
        val duration = bean.duration ?: 0L
        if (duration >= 0) {
            viewTime.visible()
            // duration is multiplied by 1000 before formatting, so a value of 90 is passed as
            // 90000.
            viewTime.text = context.getString(R.string.comm_home_page_played_time, TimeFormatter.formatDuration(duration * 1000))
        } else {
            viewTime.gone()
        }
        //服务器时间与lastPlayTime相差不超过1分钟显示正在玩，超过则显示上次游玩时间
        val diffTime = bean.serverTime - bean.lastPlayTime
        var minTime = 60000L
        llPlaying.visible()
        // The range is inclusive: a gap of 30000 ms, or exactly 60000 ms, shows playing with the
        // dot, while 60001 ms goes to the next branch.
        if (diffTime in 0..minTime) {
            tvPlaying.visible()
            view.visible()
            tvPlaying.setTextColor(ContextCompat.getColor(context, R.color.playing_dot))
            tvPlaying.text = context.getString(R.string.comm_home_page_playing)
        } else if (diffTime > minTime) {
            tvPlaying.visible()
            view.gone()
            tvPlaying.setTextColor(ContextCompat.getColor(context, R.color.text_gray_999))
            tvPlaying.text = context.getString(R.string.comm_home_page_played, TimeFormatter.formatRelativeTime(Date(bean.lastPlayTime), true))
        } else {
            // A negative gap, where lastPlayTime is after serverTime, hides the whole status
            // block.
            llPlaying.gone()
        }

    }
}
