/*
 * Binds a mixed community feed of circle cards, multi-circle groups, post cards and error rows
 * into RecyclerView rows. Each item type gets its own layout and its own private binder. convert
 * reads bean.itemType and calls the matching binder, which fills text, loads cover bitmaps through
 * Glide and forwards clicks to the stored CardClickListener. The click and attach listeners are
 * stored in fields and read only when a click or attach happens, so they can be set after
 * construction. onViewAttachedToWindow turns the holder position into a data index before calling
 * the attach listener.
 */
package com.meta.community.tab.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.feed.report.params.ArticlePostHelper
import app.feed.report.params.TimeFormatter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.misaza.zhaoq.emotionboardlib.utils.ParseDataUtils
import com.meta.analytics.Analytics
import com.meta.common.ext.gone
import com.meta.common.ext.setHeight
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.visible
import com.meta.community.R
import com.meta.community.bean.CommunityTabCardDetailBean
import com.meta.community.bean.CommunityTabCircleDetailBean
import com.meta.community.bean.CommunityTabPostDetailBean
import com.meta.widget.img.MetaImageView
import app.feed.report.analytics.AnalyticsConstants
import com.bumptech.glide.Glide
import java.util.Date

/**
 * Multi-item adapter: the layout for each row comes from the bean's itemType, and LoadMoreModule
 * adds paging support.
 */
class CardAdapter :
    BaseMultiItemQuickAdapter<CommunityTabCardDetailBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * Read when a click happens, so clicks made before setClickListener is called do nothing.
     */
    private var clickListener: CardClickListener? = null

    init {
        // Every type that convert handles is registered here; a type without a layout cannot be
        // inflated. Content and footer types share a binder but use separate layouts.
        addItemType(CommunityTabCardDetailBean.TYPE_SINGLE_CARD, R.layout.item_single_card)
        addItemType(CommunityTabCardDetailBean.TYPE_MULTI_CARD_HEADER, R.layout.item_multi_card_header)
        addItemType(CommunityTabCardDetailBean.TYPE_MULTI_CARD_CONTENT, R.layout.item_multi_card_content)
        addItemType(CommunityTabCardDetailBean.TYPE_MULTI_CARD_FOOTER, R.layout.item_multi_card_footer)
        addItemType(CommunityTabCardDetailBean.TYPE_POST_CARD_HEADER, R.layout.item_post_card_header)
        addItemType(CommunityTabCardDetailBean.TYPE_POST_CARD_CONTENT, R.layout.item_post_card_content)
        addItemType(CommunityTabCardDetailBean.TYPE_POST_CARD_FOOTER, R.layout.item_post_card_footer)
        addItemType(CommunityTabCardDetailBean.TYPE_ERROR, R.layout.item_error)
    }

    /**
     * Error rows only show their layout and bind no data.
     */
    private fun bindError(holder: BaseViewHolder, bean: CommunityTabCardDetailBean) {
    }

    /**
     * Does nothing when circleDetail is null.
     */
    private fun bindSingleCircle(holder: BaseViewHolder, bean: CommunityTabCardDetailBean) {
        bean.circleDetail?.let {
            // The bitmap goes into CardAdapterSingleCircleTarget, which is given both this adapter
            // and the holder.
            Glide.with(context).asBitmap().load(it.frontCover)
                .into(CardAdapterSingleCircleTarget(this, holder))
            // Keep the card at a 2:1 width-to-height ratio once it has been laid out
            holder.getView<RelativeLayout>(R.id.rl_single_card).post {
                // Posted so it runs after layout, when width is known; integer division means a
                // width of 1081 gives a height of 540.
                val height = holder.getView<RelativeLayout>(R.id.rl_single_card).width / 2
                holder.getView<View>(R.id.rl_single_card).setHeight(height)
            }
            holder.getView<TextView>(R.id.tv_game_name).text = it.name
            holder.getView<TextView>(R.id.tv_post_post).text =
                String.format(context.getString(R.string.all_article_count), it.feedCount)
            holder.getView<TextView>(R.id.tv_post_post_new).text =
                String.format(context.getString(R.string.new_article_count), it.newFeedCount)
            // Clicks anywhere on the row forward the whole bean, not just the circle detail.
            holder.itemView.setOnAntiViolenceClickListener {
                clickListener?.onCardClick(bean)
            }
            // Sent on every bind, so a row that is rebound while scrolling reports the show event
            // again.
            Analytics.kind(AnalyticsConstants.AnalyticsEvent.circleShowEvent()).put("gameId", it.androidGameId).put("location", 3).send()

        }
    }

    /**
     * Group header: a bold title from cardName, followed by the group's first circle.
     */
    private fun bindMultiCircleHeader(holder: BaseViewHolder, bean: CommunityTabCardDetailBean) {
        bean.circleDetail?.let {
            holder.getView<TextView>(R.id.multi_tv_title).text = it.cardName
            holder.getView<TextView>(R.id.multi_tv_title).typeface = Typeface.DEFAULT_BOLD
            holder.getView<MetaImageView>(R.id.image_view).setUrl(it.icon)
            holder.getView<TextView>(R.id.tv_game_name).text = it.name
            // String.format ignores arguments that the format string does not use.
            holder.getView<TextView>(R.id.tv_post_post).text =
                String.format(context.getString(R.string.all_article_count), it.feedCount, it.newFeedCount)
            holder.getView<TextView>(R.id.tv_post_post_new).text =
                String.format(context.getString(R.string.new_article_count), it.newFeedCount)
            // Only the content area is clickable here, so taps on the title row do not open the
            // card.
            holder.getView<View>(R.id.rl_content).setOnAntiViolenceClickListener {
                clickListener?.onCardClick(bean)
            }
            Analytics.kind(AnalyticsConstants.AnalyticsEvent.circleShowEvent()).put("gameId", it.androidGameId).put("location", 3).send()
        }
    }

    /**
     * Shared by the content and footer rows of a group; only their layouts differ.
     */
    private fun bindMultiCircleOther(holder: BaseViewHolder, bean: CommunityTabCardDetailBean) {
        bean.circleDetail?.let {
            holder.getView<MetaImageView>(R.id.image_view).setUrl(it.icon)
            holder.getView<TextView>(R.id.tv_game_name).text = it.name
            holder.getView<TextView>(R.id.tv_post_post).text =
                String.format(context.getString(R.string.all_article_count), it.feedCount, it.newFeedCount)
            holder.getView<TextView>(R.id.tv_post_post_new).text =
                String.format(context.getString(R.string.new_article_count), it.newFeedCount)
            holder.itemView.setOnAntiViolenceClickListener {
                clickListener?.onCardClick(bean)
            }
            Analytics.kind(AnalyticsConstants.AnalyticsEvent.circleShowEvent()).put("gameId", it.androidGameId).put("location", 3).send()

        }
    }

    /**
     * Chooses between a text-only body and a picture body, depending on whether a cover URL
     * exists.
     */
    private fun bindPostHeader(holder: BaseViewHolder, bean: CommunityTabCardDetailBean) {
        bean.postDetail?.let {
            setEmotionText(holder.getView<TextView>(R.id.tv_post_pic_name), it)
            holder.getView<TextView>(R.id.tv_post_card_title).text = it.cardName
            // With no cover, the header reuses bindPostContent, which also sets the click on the
            // whole itemView.
            if (it.frontCover.isNullOrEmpty()) {
                holder.getView<View>(R.id.rl_post_card_pic).gone()
                holder.getView<View>(R.id.rl_post_card_content).visible()
                bindPostContent(holder, bean)
            } else {
                holder.getView<View>(R.id.rl_post_card_pic).visible()
                holder.getView<View>(R.id.rl_post_card_content).gone()
                // A recycled holder may still have the itemView click left from an earlier
                // text-only bind, so it is cleared and only the picture area stays clickable.
                holder.itemView.setOnClickListener(null)
                Glide.with(context).asBitmap().load(it.frontCover)
                    .into(CardAdapterPostHeaderTarget(this, holder))
                // Keep the picture at a 2:1 width-to-height ratio once it has been laid out
                holder.getView<RelativeLayout>(R.id.rl_post_card_pic).post {
                    val height = holder.getView<RelativeLayout>(R.id.rl_post_card_pic).width / 2
                    holder.getView<View>(R.id.rl_post_card_pic).setHeight(height)
                }
                holder.getView<View>(R.id.rl_post_card_pic).setOnAntiViolenceClickListener {
                    clickListener?.onCardClick(bean)
                }
                // A null tag name falls back to the placed_top string.
                holder.getView<TextView>(R.id.tv_three_dot_white_pic_tag).text = it.cardTagName
                    ?: context.getString(R.string.placed_top)
                holder.getView<TextView>(R.id.tv_three_dot_white_pic_comment)
                    .text = context.getString(R.string.comm_card_post_comment, it.commentCount)
                holder.getView<TextView>(R.id.tv_three_dot_white_pic_circle).text = it.gameCircleName
                // A null or negative createTime is replaced with the current time, so a value of
                // -1 is formatted as now.
                holder.getView<TextView>(R.id.tv_three_dot_white_pic_time).text =
                    TimeFormatter.formatRelativeTime(Date((it.createTime ?: System.currentTimeMillis()).let { time ->
                        if (time < 0) System.currentTimeMillis() else time
                    }), false)
            }
        }
    }

    /**
     * Used for post content and footer rows, and for headers that have no cover.
     */
    private fun bindPostContent(holder: BaseViewHolder, bean: CommunityTabCardDetailBean) {
        bean.postDetail?.let {
            setEmotionText(holder.getView<TextView>(R.id.tv_post_content_name), it)
            holder.getView<TextView>(R.id.tv_three_dot_content_tag).text =
                it.cardTagName ?: context.getString(R.string.placed_top)
            holder.getView<TextView>(R.id.tv_three_dot_content_comment)
                .text = context.getString(R.string.comm_card_post_comment, it.commentCount)
            holder.getView<TextView>(R.id.tv_three_dot_content_circle).text = it.gameCircleName
            holder.getView<TextView>(R.id.tv_three_dot_content_time).text =
                TimeFormatter.formatRelativeTime(Date((it.createTime ?: System.currentTimeMillis()).let { time ->
                    if (time < 0) System.currentTimeMillis() else time
                }), false)
            // Color.parseColor throws on a null or malformed color string, and the catch falls
            // back to the orange color resource.
            try {
                holder.getView<TextView>(R.id.tv_three_dot_content_tag).setTextColor(
                    Color.parseColor(it.cardTagColor)
                )
            } catch (e: Exception) {
                holder.getView<TextView>(R.id.tv_three_dot_content_tag)
                    .setTextColor(ContextCompat.getColor(context, R.color.orange_FF5000))
            }
            // Sets the click on the whole row, which covers the text-only header case too.
            holder.itemView.setOnAntiViolenceClickListener {
                clickListener?.onCardClick(bean)
            }
        }
    }

    /**
     * Any itemType not listed here binds nothing.
     */
    override fun convert(helper: BaseViewHolder, bean: CommunityTabCardDetailBean) {
        when (bean.itemType) {
            CommunityTabCardDetailBean.TYPE_SINGLE_CARD -> bindSingleCircle(helper, bean)
            CommunityTabCardDetailBean.TYPE_MULTI_CARD_HEADER -> bindMultiCircleHeader(helper, bean)
            CommunityTabCardDetailBean.TYPE_MULTI_CARD_CONTENT, CommunityTabCardDetailBean.TYPE_MULTI_CARD_FOOTER -> bindMultiCircleOther(helper, bean)
            CommunityTabCardDetailBean.TYPE_POST_CARD_HEADER -> bindPostHeader(helper, bean)
            CommunityTabCardDetailBean.TYPE_POST_CARD_CONTENT, CommunityTabCardDetailBean.TYPE_POST_CARD_FOOTER -> bindPostContent(helper, bean)
            CommunityTabCardDetailBean.TYPE_ERROR -> bindError(helper, bean)
        }
    }

    /**
     * getDetailSummary returns a pair: the summary text, and a flag that decides whether the text
     * goes through emoji parsing.
     */
    private fun setEmotionText(view: TextView, t: CommunityTabPostDetailBean) {
        val result = ArticlePostHelper.getDetailSummary(t)
        val first = result.first

        // An empty summary clears the view and returns.
        if (first.isNullOrEmpty()) {
            // Cleared explicitly so a recycled view does not keep text from the item it showed
            // before.
            view.text = ""
            return
        }
        if (result.second) {
            ParseDataUtils.handleEmojiText(view, first)
        } else {
            view.text = first
        }
    }

    /**
     * Implemented by the host so a card click can be handled outside the adapter; it receives the
     * bean of the bound row.
     */
    interface CardClickListener {
        fun onCardClick(bean: CommunityTabCardDetailBean)
    }

    /**
     * Called with the bean and its data index each time a data row's view attaches to the window.
     */
    private var attachListener: ((bean: CommunityTabCardDetailBean, position: Int) -> Unit)? = null

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition counts header views too, so with one header, adapter position 3 maps to
        // data index 2. Header rows and NO_POSITION give indexes outside the data, so
        // getItemOrNull returns null and the listener is skipped.
        val position = holder.adapterPosition - headerLayoutCount
        val bean = getItemOrNull(position)
        bean?.let { attachListener?.invoke(it, position) }
    }

    /**
     * Replaces any previously set attach listener.
     */
    fun setAttachListener(listener: (bean: CommunityTabCardDetailBean, position: Int) -> Unit) {
        this.attachListener = listener
    }

    /**
     * Exposes the adapter's context, which is the one the binders use for strings, colors and
     * Glide.
     */
    fun getAdapterContext(): Context = context

    /**
     * Replaces the previous click listener; binders read the field when a click happens, so rows
     * that are already bound use the new listener.
     */
    fun setClickListener(mOnItemClickListener: CardClickListener) {
        clickListener = mOnItemClickListener
    }
}
