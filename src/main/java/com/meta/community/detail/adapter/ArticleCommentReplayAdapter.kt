/*
 * Binds each reply under an article comment into a list row: the author's name, avatar, official
 * badge, emoji-parsed content and relative time. Author fields come from the nested user info when
 * it exists, otherwise from the reply's own flat fields. The "name replies to name" text is
 * colored by character ranges, so its spans depend on the nickname length. The delete control and
 * its divider show only when the logged-in user's id equals the reply's id, and a tap hands the
 * reply and its position to the callback. Tapping the user area opens that user's home page unless
 * they have quit, and every bind logs a comment-show event.
 */
package com.meta.community.detail.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.feed.report.constants.AnalyticsConstants
import app.feed.report.params.TimeFormatter
import common.support.resource.text.ResourceHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.misaza.zhaoq.emotionboardlib.utils.ParseDataUtils
import com.meta.analytics.Analytics
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.bean.PlayerCommentsBean
import com.meta.community.bean.UserCommonBean
import com.meta.community.detail.viewmodle.ArticleDetailViewModel
import com.meta.community.home.CommunityHomePageActivity
import com.meta.pojos.MetaUserInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.widget.img.MetaImageView
import java.util.Date

/**
 * The item list goes to the base adapter; itemClickCallBack gets delete taps only after convert
 * checks the reply id again.
 */
class ArticleCommentReplayAdapter(dataList: MutableList<PlayerCommentsBean.ReplyBean>, val itemClickCallBack: ItemClickCallBack) :
    BaseQuickAdapter<PlayerCommentsBean.ReplyBean, BaseViewHolder>(R.layout.item_comment_replay, dataList) {
    /**
     * Sent with every comment-show event in convert, so set it before rows bind, or rows bound
     * earlier report null.
     */
    var gameCircleName: String? = null

    interface ItemClickCallBack {
        fun onDeleteClick(item: PlayerCommentsBean.ReplyBean, position: Int)
    }

    override fun convert(helper: BaseViewHolder, bean: PlayerCommentsBean.ReplyBean) {
        bean?.let {
            val userBean: UserCommonBean.UserInfoBean? = it.userInfo
            val currentUserForServe: MetaUserInfo? = ModulesMgr.get(ILoginModule::class.java).currentUser
            val curId: String? = currentUserForServe?.uuId
            val nickname: String?
            val portait: String?
            val isOfficial: Boolean?
            if (userBean == null) {
                nickname = it.username
                portait = it.avatar
                isOfficial = it.isOfficial
            } else {
                nickname = userBean.nickname
                portait = userBean.portrait
                isOfficial = userBean.isOfficial
            }
            if (isOfficial == true) {
                helper.getView<TextView>(R.id.tv_up).visibility = View.VISIBLE
            } else {
                helper.getView<TextView>(R.id.tv_up).visibility = View.GONE
            }
            helper.getView<MetaImageView>(R.id.img_user).setImage(portait, R.drawable.user_icon_head_defult)
            // With no reply target, only the nickname is shown, and it may be null.
            if (it.repliedName == null) {
                helper.getView<TextView>(R.id.tv_name).text = nickname
            } else if (it.repliedName != null && !nickname.isNullOrBlank()) {
                // Example: nickname "Ann" gives span 0–3 in the first color, 3–5 in the second and
                // 5 to the end in the first again; the middle span covers the two characters right
                // after the nickname, where the reply2 text starts.
                val spanString = SpannableString(nickname + ResourceHelper.getString(R.string.reply2) + it.repliedName)
                spanString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#333333")),
                    0,
                    nickname?.length!!,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spanString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#999999")),
                    nickname?.length!!,
                    nickname?.length!! + 2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spanString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#333333")),
                    nickname?.length!! + 2,
                    spanString?.length!!,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                helper.getView<TextView>(R.id.tv_name).text = spanString
            } else {
                // Reached when there is a reply target but the nickname is null or blank: plain
                // text that starts with reply2 and has no color spans.
                val builder = StringBuilder()
                if (!nickname.isNullOrBlank()) {
                    builder.append(nickname)
                }
                builder.append(ResourceHelper.getString(R.string.reply2))
                if (!it.repliedName.isNullOrBlank()) {
                    builder.append(it.repliedName)
                }
                helper.getView<TextView>(R.id.tv_name).text = builder
            }
            // 是否显示删除
            if (curId == it.uuid) {
                helper.getView<TextView>(R.id.tv_delete).visibility = View.VISIBLE
                helper.getView<View>(R.id.view_diver2).visibility = View.VISIBLE
            } else {
                helper.getView<TextView>(R.id.tv_delete).visibility = View.GONE
                helper.getView<View>(R.id.view_diver2).visibility = View.GONE
            }
            // Emoji codes in the content are turned into images in tv_content, using the adapter's
            // context.
            ParseDataUtils.handleEmojiText(helper.getView(R.id.tv_content), it.content, context)
            // replyTime is read as epoch milliseconds, which is what Date(Long) expects.
            helper.getView<TextView>(R.id.tv_time).text = TimeFormatter.formatRelativeTime(Date(it.replyTime), true)
            // Reply rows always hide the floor number and top divider of this layout.
            helper.getView<TextView>(R.id.tv_comment_floor).visibility = View.GONE
            helper.getView<View>(R.id.view_diver0).visibility = View.GONE
            // The id is checked again at tap time. adapterPosition is read when the tap happens,
            // not at bind, so the index matches the row's current place after inserts or removals.
            helper.getView<View>(R.id.tv_delete).setOnAntiViolenceClickListener { _ ->
                if(it.uuid==curId){
                    itemClickCallBack.onDeleteClick(it, helper.adapterPosition)
                }
            }
            helper.getView<View>(R.id.rl_user).setOnAntiViolenceClickListener { _ ->
                if (userBean?.isQuit != true) {
                    Analytics.kind(AnalyticsConstants.AnalyticsEvent.userClick())
                    .put("source", ArticleDetailViewModel.COMMENT_LIST)
                    .send()
                    ModulesMgr.get(ICommunityModule::class.java).gotoHomePage(context, curId, it.uuid, CommunityHomePageActivity.SOURCE_COMMUNITY)
                } else {
                    ToastUtil.showShort(R.string.community_user_quit)
                }
            }
            // Fires on every bind, including rebinds when a row scrolls back into view, always
            // with type 2.
            Analytics.kind(AnalyticsConstants.AnalyticsEvent.commentShow())
                .put("type", 2)
                .put("gameCircleName",gameCircleName)
                .send()
        }
    }
}
