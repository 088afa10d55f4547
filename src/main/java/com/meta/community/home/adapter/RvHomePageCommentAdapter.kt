/*
 * Renders a user's home-page comments in a BaseQuickAdapter with load-more support. Each row shows
 * the commenter's avatar, name and optional honor label, the comment time, the comment text and a
 * card describing what was commented on. module_type picks the card: post comments go through
 * bindFeed, which calls bindDesc and bindPicture, and game comments go through bindGame. Row
 * backgrounds come from themesBean. When a row is attached to the window, its post and data index
 * are reported to the callback given to setOnBrowseListener.
 */
package com.meta.community.home.adapter

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.feed.report.params.ArticlePostHelper
import app.feed.report.params.LabelChecker
import app.feed.report.params.TimeFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.misaza.zhaoq.emotionboardlib.utils.ParseDataUtils
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.community.R
import com.meta.community.bean.GameDetail
import com.meta.community.bean.HomePageCommentDetailBean
import com.meta.community.bean.ListBean
import com.meta.community.bean.ThemesBean
import com.meta.community.constant.CommunityToggleControl
import com.meta.p4n.trace.L
import com.meta.widget.img.MetaImageView
import java.util.Date
import com.torterio.base.util.CountAbbreviator

/**
 * themesBean is read again on every bind, so a reassigned theme appears as rows are next bound.
 */
class RvHomePageCommentAdapter(dataList: MutableList<HomePageCommentDetailBean>, var themesBean: ThemesBean) :
    BaseQuickAdapter<HomePageCommentDetailBean, BaseViewHolder>(R.layout.item_home_page_comment, dataList), LoadMoreModule {

    /**
     * Stays null until setOnBrowseListener is called, and attach events are ignored while it is
     * null.
     */
    private var attachListener: ((detail: ListBean, position: Int) -> Unit)? = null

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition counts header views, so subtracting headerLayoutCount gives an index
        // into data; with one header, adapter position 3 reads data[2]. getItemOrNull yields null
        // for indexes outside data, such as -1 for the header itself. Rows whose feedDetail is
        // null report nothing.
        val pos = holder.adapterPosition - headerLayoutCount
        getItemOrNull(pos)?.feedDetail?.let {
            attachListener?.invoke(it, pos)
        }
    }

    override fun convert(holder: BaseViewHolder, item: HomePageCommentDetailBean) {
        if (item == null) {
            return
        }
        // This uses the same header offset as onViewAttachedToWindow. With 5 comments, only index
        // 4 hides its divider. Both branches are set because holders are reused.
        val layoutPosition = holder.layoutPosition - headerLayoutCount
        if (layoutPosition == data.lastIndex) {
            L.d("comm_tab", data.lastIndex)
            holder.getView<View>(R.id.view_comment_line).gone()
        } else {
            holder.getView<View>(R.id.view_comment_line).visible()
        }
        // The divider, root, card and game button backgrounds are resolved from themesBean's
        // resource ids on each bind.
        holder.getView<View>(R.id.view_comment_line).background = context.getDrawable(themesBean.themeListThickLine)
        holder.getView<LinearLayout>(R.id.ll_home_page_comment_root).background = context.getDrawable(themesBean.themeListBackground)
        val userInfo = item.userInfo
        if (userInfo != null) {
            // The zoomed portrait is preferred. A null or blank portraitZoom falls back to the
            // full portrait, and both paths use the default head placeholder.
            var portraitZoom = userInfo.portraitZoom
            if (portraitZoom == null || portraitZoom.isBlank()) {
                holder.getView<MetaImageView>(R.id.iv_home_page_comment_user_icon)
                    .setUrlWithPlaceholder(userInfo.portrait, R.drawable.user_icon_head_defult)
            } else {
                holder.getView<MetaImageView>(R.id.iv_home_page_comment_user_icon)
                    .setUrlWithPlaceholder(
                        userInfo.portraitZoom,
                        R.drawable.user_icon_head_defult
                    )
            }
            holder.getView<TextView>(R.id.tv_home_page_comment_uname).text = userInfo.nickname

            // The honor label is considered only when the CommunityFour toggle is on and the label
            // has a non-blank icon. Even then, LabelChecker decides the container's visibility
            // from the label and the post's gameCircleId, which is null when feedDetail is null.
            if (CommunityToggleControl.isCommunityFourAvailable() && userInfo.label != null &&
                userInfo.label?.labelIcon != null && userInfo.label?.labelIcon?.isNotBlank() == true
            ) {
                holder.getView<LinearLayout>(R.id.ll_home_page_commen_author_img).visibility =
                    LabelChecker.getLabelVisibility(userInfo.label, item.feedDetail?.gameCircleId)
                holder.getView<MetaImageView>(R.id.img_home_page_comment_honor)
                    .setUrlWithPlaceholder(userInfo.label?.labelIcon, R.color.white)
                holder.getView<TextView>(R.id.tv_home_page_comment_honor).text =
                    userInfo.label?.labelName
            } else {
                holder.getView<LinearLayout>(R.id.ll_home_page_commen_author_img).visibility = View.GONE
            }
        } else {
            // Without userInfo, the item's own avatar and username are used and the label
            // container is hidden.
            holder.getView<MetaImageView>(R.id.iv_home_page_comment_user_icon).setUrl(item.avatar)
            holder.getView<TextView>(R.id.tv_home_page_comment_uname).text = item.username
            holder.getView<LinearLayout>(R.id.ll_home_page_commen_author_img).visibility = View.GONE
        }
        // A null comment_time hides the time view. Otherwise tv_post_post gets a relative time,
        // with comment_time read as epoch milliseconds through Date, and tv_post_post_new gets the
        // fixed comment caption.
        if (item.comment_time == null) {
            holder.getView<View>(R.id.tv_home_page_comment_time).gone()
        } else {
            holder.getView<View>(R.id.tv_home_page_comment_time).visible()
            holder.getView<TextView>(R.id.tv_post_post).text =
                TimeFormatter.formatRelativeTime(Date(item.comment_time!!), true)
            holder.getView<TextView>(R.id.tv_post_post_new).text =
                context.getString(R.string.comm_home_page_comment)
        }
        ParseDataUtils.handleEmojiText(
            holder.getView<TextView>(R.id.tv_home_page_comment_description),
            item.content,
            context
        )
        holder.getView<LinearLayout>(R.id.ll_home_page_comment_card).background =
            context.getDrawable(themesBean.themeCommentListItem)
        // For any module_type other than these two constants, neither bind method runs and the
        // card sections are not touched.
        if (TextUtils.equals(item.module_type, HomePageCommentDetailBean.COMMENT_TYPE_POST)) {
            L.d("comm_comment 展示帖子详情", item.content, item)
            bindFeed(holder, item.feedDetail)
        } else if (TextUtils.equals(item.module_type, HomePageCommentDetailBean.COMMENT_TYPE_GAME)) {
            L.d("comm_comment 展示游戏详情", item.content, item)
            bindGame(holder, item.gameDetail)
        }
    }

    /**
     * Section visibility is switched before the null check, so a game comment with a null
     * gameDetail still shows the game section, with its fields unset.
     */
    private fun bindGame(holder: BaseViewHolder, detail: GameDetail?) {
        holder.getView<View>(R.id.rll_home_page_comment_pic_word).gone()
        holder.getView<View>(R.id.rll_home_page_comment_game).visible()
        if (detail == null) {
            L.d("comm_comment 没游戏的情况")
            return
        }
        holder.getView<TextView>(R.id.tv_go_game_circle).background = context.getDrawable(themesBean.themeCommentListButton)
        holder.getView<MetaImageView>(R.id.iv_home_page_comment_icon).setUrl(detail.iconUrl)
        holder.getView<TextView>(R.id.tv_play_game_name).text = detail.name

        // A missing fileSize or appDownCount is formatted as 0.
        holder.getView<TextView>(R.id.tv_comment_game).text =
            CountAbbreviator.formatFileSize(detail.fileSize ?: 0L)
        holder.getView<TextView>(R.id.tv_comment_game_new).text =
            CountAbbreviator.formatDownloadCount(detail.appDownCount ?: 0L)
    }

    /**
     * Post counterpart of bindGame. A null post is shown as deleted: the description gets
     * home_page_comment_delete and the picture row is hidden.
     */
    private fun bindFeed(holder: BaseViewHolder, bean: ListBean?) {
        holder.getView<View>(R.id.rll_home_page_comment_pic_word).visible()
        holder.getView<View>(R.id.rll_home_page_comment_game).gone()
        if (bean == null) {
            L.d("comm_comment 没数据的情况")
            holder.getView<TextView>(R.id.tv_post_desc).text =
                context.getString(R.string.home_page_comment_delete)
            holder.getView<View>(R.id.rll_home_page_comment_pic).gone()
            return
        }
        bindDesc(holder, bean)

        bindPicture(holder, bean)
    }


    private fun bindDesc(holder: BaseViewHolder, bean: ListBean) {
        holder.getView<View>(R.id.tv_post_desc).visible()
        // getPostSummary returns a pair. Its first value is the text, and a null text falls back
        // to the deleted-post string. Its second value picks emoji parsing or plain text.
        val summary = ArticlePostHelper.getPostSummary(bean)
        var content = summary.first
        if (content == null) {
            content = context.getString(R.string.home_page_comment_delete)
        }
        if (summary.second) {
            ParseDataUtils.handleEmojiText(holder.getView<TextView>(R.id.tv_post_desc), content)
        } else {
            holder.getView<TextView>(R.id.tv_post_desc).text = content
        }
    }

    private fun bindPicture(holder: BaseViewHolder, bean: ListBean) {
        // getCover returns the cover url and a video flag. A null or empty url hides the whole
        // picture row. Otherwise the image is loaded and the pic_video view follows the flag.
        val cover = ArticlePostHelper.getCover(bean)
        val url = cover.first
        val isVideo = cover.second
        if (url == null || url.isEmpty()) {
            holder.getView<View>(R.id.rll_home_page_comment_pic).gone()
        } else {
            holder.getView<View>(R.id.rll_home_page_comment_pic).visible()
            holder.getView<MetaImageView>(R.id.iv_home_page_comment_pic).setUrl(url)
            if (isVideo) {
                holder.getView<View>(R.id.iv_home_page_comment_pic_video).visible()
            } else {
                holder.getView<View>(R.id.iv_home_page_comment_pic_video).gone()
            }
        }
    }

    /**
     * A later call replaces the earlier callback. Rows already attached before registration are
     * not reported until they attach again.
     */
    fun setOnBrowseListener(listener: (detail: ListBean, position: Int) -> Unit) {
        attachListener = listener
    }
}
