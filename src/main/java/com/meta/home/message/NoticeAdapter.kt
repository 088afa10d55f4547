/*
 * Binds notice rows that show an avatar, a sender, a time, a title and a body, with a red dot
 * until the notice is opened. The opened flag is stored in MetaKV per send time, so it persists
 * beyond this adapter. Any tap logs an analytics event, passes the notice's intent data to the
 * push module, stores the flag and redraws the list.
 */
package com.meta.home.message

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.meta.analytics.Analytics
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.visible
import com.meta.common.mmkv.MetaKV
import com.meta.common.utils.DateUtils
import com.meta.home.R
import com.meta.router.getImpl
import com.meta.router.interfaces.business.push.IPushModule
import com.meta.widget.recyclerview.MetaViewHolder
import com.meta.widget.recyclerview.quick.MetaQuickAdapter
import java.text.SimpleDateFormat
import app.home.analytics.HomeTabEvents
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class NoticeAdapter(fragment: Fragment, data: MutableList<NoticeEntity.Data>?) :
    MetaQuickAdapter<NoticeEntity.Data, MetaViewHolder>(R.layout.adapter_notice, fragment, data) {

    /**
     * The key uses only sendTimeMills, so notices sent in the same millisecond share one clicked
     * flag.
     */
    private fun markClicked(data: NoticeEntity.Data) {
        MetaKV.putBoolean("notice_clicked${data.sendTimeMills}", true)
    }

    private fun isClicked(data: NoticeEntity.Data): Boolean {
        return MetaKV.getBoolean("notice_clicked${data.sendTimeMills}", false)
    }

    override fun convert(helper: MetaViewHolder, data: NoticeEntity.Data) {
        if (data == null) return
        val iv_avatar = helper.getView<ImageView>(R.id.iv_avatar)
        val iv_point = helper.getView<ImageView>(R.id.iv_point)
        val tv_user_name = helper.getView<TextView>(R.id.tv_user_name)
        val tv_time = helper.getView<TextView>(R.id.tv_time)
        val tv_title = helper.getView<TextView>(R.id.tv_title)
        val tv_des = helper.getView<TextView>(R.id.tv_des)
        val v_bottom = helper.getView<View>(R.id.v_bottom)

        // Listeners are set on each bind, replacing those left from the row's previous notice.
        bindClickEvents(helper, data ,iv_avatar, tv_user_name)

        Glide.with(iv_avatar).load(data.roleIcon).transform(CircleCrop())
            .placeholder(R.drawable.shape_circle_grey).into(iv_avatar)

        tv_user_name.text = data.roleName

        // 点击过，就不显示小红点
        iv_point.visible(!isClicked(data))

        tv_time.text = formatTime(data.sendTimeMills)

        tv_title.text = data.title

        tv_des.text = data.content

        // 最后一条消息下面的分隔线不显示
        v_bottom.visible(helper.adapterPosition !=  this.data.size - 1)

    }

    /**
     * Taps on the avatar and the name send a user-click event, and taps elsewhere on the row send
     * an item-click event. All three taps then run the same click handling.
     */
    private fun bindClickEvents(holder: MetaViewHolder, data: NoticeEntity.Data, iv_avatar: ImageView, tv_user_name: TextView) {
        holder.itemView.setOnAntiViolenceClickListener {
            Analytics.kind(HomeTabEvents.CLICK_NOTICE_ITEM).put("notice_id", data.id).send()
            performNoticeClick(data)
        }
        iv_avatar.setOnAntiViolenceClickListener {
            Analytics.kind(HomeTabEvents.CLICK_NOTICE_USER).put("notice_id", data.id).send()
            performNoticeClick(data)
        }
        tv_user_name.setOnAntiViolenceClickListener {
            Analytics.kind(HomeTabEvents.CLICK_NOTICE_USER).put("notice_id", data.id).send()
            performNoticeClick(data)
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so convert rereads the stored flag and hides this
     * notice's dot.
     */
    private fun performNoticeClick(data: NoticeEntity.Data) {
        getImpl(IPushModule::class.java).handlePushClick(data.intentData)
        markClicked(data)
        notifyDataSetChanged()
    }

    /**
     * Today's notices show hour and minute, and others show month and day: 09:05 for a notice sent
     * today versus 03-07 for an earlier date. A format failure yields an empty string.
     */
    @SuppressLint("SimpleDateFormat")
    private fun formatTime(time: Long): String {
        var sdf = SimpleDateFormat("MM-dd");
        if (DateUtils.isToday(time)) {
            sdf = SimpleDateFormat("HH:mm")
        }
        return try {
            sdf.format(time)
        } catch (e: Exception) {
            ""
        }
    }

}
