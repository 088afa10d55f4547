/*
 * Binds each ListBean post to an item_feed_list row: the author's avatar, name and optional honor
 * label, a time, a description, either a video card or an image grid, the evaluation counts with
 * the selected state highlighted, and a list of top comments. convert() runs the full binding,
 * while the payload overload only refreshes the counts and icons when the evaluate tag is sent.
 * bindVideo records one DataSource per holder position in videoSources, and resetVideoState
 * discards that map and resets playingPosition. Taps on images, comments and the first row's video
 * are passed to the constructor callbacks or to videoCallback, using the item's data index
 * (adapter position minus header count).
 */
package com.meta.community.main.adapter

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.misaza.zhaoq.emotionboardlib.utils.ParseDataUtils
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.base.video.MetaVideoPlayerLayout
import com.meta.common.base.LibApp
import com.meta.common.ext.getDp
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.common.utils.DisplayUtil
import com.meta.community.R
import com.meta.community.bean.ArticleContentBeanNew
import com.meta.community.bean.ListBean
import com.meta.community.bean.TopCommentBean
import com.meta.community.constant.CommunityToggleControl
import com.meta.community.view.DefaultItemDecoration
import com.meta.community.view.MRecyclerView
import com.meta.p4n.trace.L
import com.meta.widget.img.MetaImageLoader
import com.meta.widget.img.MetaImageView
import java.util.Date
import app.feed.report.params.ArticlePostHelper
import app.feed.report.params.CommunityPlayHelper
import app.feed.report.params.CountFormatter
import app.feed.report.params.LabelChecker
import app.feed.report.params.TimeFormatter
import common.support.resource.text.ResourceHelper
import app.feed.common.util.ColorResolver
import com.torterio.base.util.CountAbbreviator

/**
 * newestType stays mutable and is read on every bind: when it equals 2 and the post has a
 * non-negative replyTime, the time label shows the reply time instead of the creation time.
 * dataList becomes the adapter's data list.
 */
class CircleBlockAdapter(
    private val activity: FragmentActivity,
    searchType: Int,
    var newestType: Int,
    dataList: MutableList<ListBean>?,
    private val imageCallback: (images: List<ArticleContentBeanNew.ImgBean>, index: Int) -> Unit,
    private val commentCallback: (listBean: ListBean, topBean: TopCommentBean?, index: Int) -> Unit
) : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_feed_list, dataList),
    LoadMoreModule {

    // 视频播放回调
    var videoCallback: ((containerView: ViewGroup, dataSource: DataSource) -> Unit)? = null

    // 列表项附加到窗口的监听器
    var itemAttachListener: ((item: ListBean, position: Int) -> Unit)? = null

    /**
     * Payload marker for partial updates: when a payload list containing this string reaches
     * convert(helper, bean, payloads), only the evaluation counts and icons are rebound, not the
     * whole row.
     */
    private val evaluateTag = "evaluate"

    // 视频数据源哈希表，key为位置，value为数据源
    var videoSources: HashMap<Int, DataSource> = HashMap()

    // 正在播放的视频位置
    var playingPosition: Int = -1

    // 最大视频宽度
    private val maxVideoWidth = (DisplayUtil.getScreenWidth(LibApp.context) * 2F / 3F).toInt()

    // 内容区域宽度
    private val contentWidth =
        DisplayUtil.getScreenWidth(LibApp.context) - DisplayUtil.dip2px(32f)

    // 默认高度
    private val defaultHeight = getDp(175)

    // item附加到窗口时调用
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // adapterPosition also counts header rows, so headerLayoutCount is subtracted to get the
        // data index; for a header, footer or detached holder getItemOrNull gives null and the
        // listener is not called.
        super.onViewAttachedToWindow(holder)
        // 计算数据项索引
        val index = holder.adapterPosition - headerLayoutCount
        // 获取对应数据项
        val item = getItemOrNull(index)
        // 如果数据项不为空
        item?.let {
            // 调用附加监听器
            itemAttachListener?.invoke(it, index)
        }
    }

    // 预留方法
    fun onReserved(index: Int) {
    }

    /**
     * Same effect as assigning videoCallback directly; bindVideo calls it only for the first data
     * item.
     */
    fun setOnVideoLoadListener(listener: (ViewGroup, DataSource) -> Unit) {
        videoCallback = listener
    }

    /**
     * Same effect as assigning itemAttachListener; it is called from onViewAttachedToWindow with
     * the item and its data index.
     */
    fun setOnItemAttachListener(listener: (ListBean, Int) -> Unit) {
        itemAttachListener = listener
    }

    // 绑定视频
    fun bindVideo(holder: BaseViewHolder, bean: ListBean?): Boolean {
        // 从数据项中查找视频信息
        val video = CommunityPlayHelper.findVideoFromBean(bean)

        // Returns true whenever a video object is found, even when its url is null and the video
        // block stays hidden, so convert then hides the image card instead of binding images.
        video?.let {
            // 获取视频宽高
            var width: Int? = it.width
            // Both sizes are nullable vars because the video may not report them; when they are
            // missing or negative they are replaced by the cover bitmap's size in the load
            // callback.
            var height: Int? = it.height
            // 如果视频的播放地址为null
            if (it.url == null) {
                // 则将Linearlayout的可见性设置为gone
                holder.getView<LinearLayout>(R.id.ll_video).visibility = View.GONE
            } else {
                // 否则将Linearlayout的可见性设置为visible
                holder.getView<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE
                // 获取video的预览图组件
                val iv = holder.getView<MetaImageView>(
                    R.id.iv
                )
                // 获取播放按钮的控件
                val playButton = holder.getView<MetaImageView>(
                    R.id.iv_play
                )
                // 获取卡片视图组件
                val cardView = holder.getView<CardView>(
                    R.id.cv_video
                )
                // 获取播放器布局容器
                val playerLayout = holder.getView<MetaVideoPlayerLayout>(
                    R.id.player
                )
                // 创建数据源对象
                val dataSource = DataSource(it.url)
                // 将数据源与位置关联
                videoSources[holder.position] = dataSource
                // Extra values attached to the data source: circle name and resource id, with
                // empty strings when the bean or the field is null, plus a fixed source value of
                // "1".
                val map = HashMap<String, String>()
                map["gameCircleName"] = bean?.gameCircleName ?: ""
                map["resId"] = bean?.resId ?: ""
                map["source"] = "1"
                dataSource.extra = map
                // 清空播放器容器的所有子视图
                playerLayout.removeAllViews()
                // 设置播放按钮可见
                playButton.visible()
                // 打印原始宽高
                L.d("comm_video 原始宽高", width, height)
                // 如果宽高都存在且大于等于0
                if (width != null && height != null && width!! >= 0 && height!! >= 0) {
                    // 计算适合的视频尺寸
                    val wh = CommunityPlayHelper.computeVideoSize(
                        width!!, height!!,
                        defaultHeight, contentWidth, maxVideoWidth
                    )
                    // 设置卡片视图布局参数
                    cardView.layoutParams = LinearLayout.LayoutParams(wh.first, wh.second)
                    // 设置预览图布局参数
                    iv.layoutParams = FrameLayout.LayoutParams(wh.first, wh.second)
                    // 设置播放器布局参数
                    playerLayout.layoutParams = FrameLayout.LayoutParams(wh.first, wh.second)
                    // 加载预览图
                    iv.loadImage(it.cover, R.drawable.community_placeholder)
                } else {
                    // 获取视频封面图并计算宽高
                    MetaImageLoader.getInstance()
                        .loadBitmap(context, it.cover,
                            Consumer<Bitmap> { bitmap ->
                                if (getItemOrNull(holder.adapterPosition - headerLayoutCount) !== bean) return@Consumer
                                // Reached only when this holder still shows the same bean
                                // (reference check against the item at its current position); if
                                // the row was rebound while the cover loaded, the result is
                                // dropped so another post's layout is not resized.
                                width = bitmap.getWidth()
                                height = bitmap.getHeight()
                                // Sized from the bitmap with the same limits as the known-size
                                // branch: defaultHeight (175dp), contentWidth (screen width minus
                                // 32dp) and maxVideoWidth (two thirds of the screen width). For
                                // example, on a 1080 px wide screen maxVideoWidth is 720. The
                                // returned pair is applied to the card, preview and player so all
                                // three match.
                                val wh = CommunityPlayHelper.computeVideoSize(
                                    width!!,
                                    height!!,
                                    defaultHeight,
                                    contentWidth,
                                    maxVideoWidth
                                )
                                // 设置卡片视图布局参数
                                cardView.layoutParams = LinearLayout.LayoutParams(wh.first, wh.second)
                                // 设置预览图布局参数
                                iv.layoutParams = FrameLayout.LayoutParams(wh.first, wh.second)
                                // 设置播放器布局参数
                                playerLayout.layoutParams = FrameLayout.LayoutParams(wh.first, wh.second)
                                // 设置预览图的位图
                                iv.setBitmap(bitmap)
                            })
                    // Logged right after the load is requested, so width and height show the
                    // bitmap size only if the callback has already run; otherwise they still hold
                    // the original values.
                    L.d("comm_video 未知宽高已获取封面", width, height)
                }

                // getItemPosition looks the bean up in the data list, so index 0 means the first
                // post regardless of headers; only that post with a non-empty resId has its player
                // container handed to videoCallback.
                val resId = bean?.resId
                //第一个item且有资源id时加载播放器
                resId?.let {
                   if (getItemPosition(bean)==0 && it.isNotEmpty()) {
                        //加载播放控制器
                       videoCallback?.invoke(playerLayout, dataSource)
                    }
                }
                // The listener is replaced on every bind so it always holds this row's current
                // play button, player layout and data source.
                cardView?.setOnClickListener(CircleBlockAdapterClickListener(playButton,playerLayout,dataSource))

                L.d("comm_adapter 这个item有视频，位置是", holder?.position)
                L.d("comm_adapter 全部有视频的位置", videoSources.keys, "对应的数据", videoSources)
            }
            // 在检查通过后返回真
            return true
        }
        // 视频为null时返回假
        return false
    }

    // 重置视频状态
    fun resetVideoState() {
        // Called when the list is switched; replacing the map drops every position-to-source entry
        // from the old list, and -1 marks that no position is playing.
        L.d("comm_adapter 切换列表，重置播放数据")
        videoSources = HashMap()

        playingPosition = -1

        // 停止播放实现
        CommunityPlayHelper.stopPlayer()
    }

    /**
     * Every view's visibility is set in both branches because holders are recycled and may still
     * show a previous post's state. The steps run in this order: divider, author, time,
     * description, video or images, counts, comments.
     */
    override fun convert(helper: BaseViewHolder, bean: ListBean) {
        bean?.let { item ->
            val position = helper.layoutPosition - headerLayoutCount
            // position is a data index, so it is compared with lastIndex: with one header and 10
            // posts the last row has layoutPosition 10, which gives position 9, equal to lastIndex
            // 9, and its divider is hidden.
            if (position == data.lastIndex) {
                L.d("comm_line", data.lastIndex)
                helper.getView<View>(R.id.view_line).gone()
            } else {
                helper.getView<View>(R.id.view_line).visible()
            }


            // With userInfo present, the zoomed portrait is preferred and the plain portrait is
            // used only when portraitZoom is null or blank.
            if (item.userInfo != null) {
                // 处理用户信息
                val portraitZoom = item.userInfo?.portraitZoom
                if (portraitZoom.isNullOrBlank()) {
                    helper.getView<MetaImageView>(R.id.cImageView).loadImage(item.userInfo?.portrait, R.drawable.user_icon_head_defult)
                } else {
                    helper.getView<MetaImageView>(R.id.cImageView).loadImage(item.userInfo?.portraitZoom, R.drawable.user_icon_head_defult)
                }
                helper.getView<TextView>(R.id.tv_uname).text = item.userInfo?.nickname

                // 处理标签显示
                if (CommunityToggleControl.isCommunityFourAvailable() && item.userInfo?.label!= null && !item.userInfo?.label?.labelIcon.isNullOrBlank()) {

                    // The honor row is considered only when the community toggle is on and the
                    // label has a non-blank icon; LabelChecker then decides its visibility from
                    // the label and the post's circle id.
                    helper.getView<LinearLayout>(R.id.ll_circle_block_author_img).visibility =
                        LabelChecker.getLabelVisibility(item.userInfo?.label!!, item.gameCircleId)
                    helper.getView<MetaImageView>(R.id.img_circle_block_article_honor).loadImage(item.userInfo?.label?.labelIcon, R.drawable.corner_circle_white)
                    helper.getView<TextView>(R.id.tv_circle_block_honor).text = item.userInfo?.label!!.labelName

                } else {
                    helper.getView<LinearLayout>(R.id.ll_circle_block_author_img).visibility = View.GONE
                }

            } else {
                // Without userInfo the flat uportrait and uname fields are used, and the honor row
                // is always hidden.
                helper.getView<MetaImageView>(R.id.cImageView).loadImage(item.uportrait, R.drawable.user_icon_head_defult)
                helper.getView<TextView>(R.id.tv_uname).text = item.uname
                helper.getView<LinearLayout>(R.id.ll_circle_block_author_img).visibility = View.GONE
            }

            // 初始化视频布局
            helper.getView<LinearLayout>(R.id.ll_video).visibility = View.GONE

            // With newestType 2 and replyTime 0 or more, the label reads as the reply_at_time
            // string filled with the relative reply time; otherwise, or when replyTime is null or
            // negative, createTime is shown.
            val replyTime = item.replyTime
            if (newestType == 2 && replyTime != null && replyTime >= 0) {
                helper.getView<TextView>(R.id.tv_time).text = ResourceHelper.formatString(R.string.reply_at_time, TimeFormatter.formatRelativeTime(Date(replyTime), true))
            } else {
                helper.getView<TextView>(R.id.tv_time).text = TimeFormatter.formatRelativeTime(Date(item.createTime), true)
            }

            bindDescription(helper, item)

            // A video takes precedence over images. When bindVideo succeeds, the image card is
            // hidden explicitly because a recycled holder may still show another post's grid.
            if (!bindVideo(helper, item)) {
                bindImages(helper, item)
            } else {
                helper.itemView.findViewById<CardView>(R.id.card_pic).visibility = View.GONE
            }

            // 处理评论和统计数据
            bindCounts(helper, item)

            // 处理评论列表
            if (item.topCommentList.isNullOrEmpty()) {
                // The comment list is hidden when topCommentList is null or empty.
                helper.itemView.findViewById<MRecyclerView>(R.id.rv_comment).visibility = View.GONE
            } else {
                helper.itemView.findViewById<MRecyclerView>(R.id.rv_comment).visibility = View.VISIBLE
                // A new layout manager and TopCommentAdapter are created on each bind. The
                // callback computes the data index when it fires, so it reflects the row's current
                // position.
                helper.itemView.findViewById<RecyclerView>(R.id.rv_comment).layoutManager = LinearLayoutManager(activity)
                helper.itemView.findViewById<RecyclerView>(R.id.rv_comment).adapter =
                    TopCommentAdapter(activity, item.topCommentList, item.commentCount) {
                        commentCallback.invoke(item, it, helper.adapterPosition - headerLayoutCount)
                    }
            }
        }
    }


    /**
     * An empty payload list means a full rebind. A payload containing evaluateTag refreshes only
     * the counts and icons, and any other payload does nothing beyond the base call.
     */
    override fun convert(helper: BaseViewHolder, bean: ListBean, payloads: List<Any>) {
        super.convert(helper, bean, payloads)
        if (payloads.isEmpty()) {
            convert(helper, bean)
        } else if (payloads.contains(evaluateTag)) {
            //点赞触发刷新
            bean?.apply {
                bindEvaluateCounts(this, helper)
            }
        }
    }


    /**
     * 评论和统计数据
     */
    private fun bindCounts(holder: BaseViewHolder, bean: ListBean) {
        // Each count is formatted by CountFormatter, with the localized label passed as the
        // fallback text.
        holder.getView<TextView>(R.id.tv_comment).text = CountFormatter.formatCountOrDefault(bean.commentCount, context.getString(R.string.comm_home_page_comment))
        holder.getView<TextView>(R.id.tv_like).text = CountFormatter.formatCountOrDefault(bean.likeCount, context.getString(R.string.article_like))
        holder.getView<TextView>(R.id.tv_hate).text = CountFormatter.formatCountOrDefault(bean.hateCount, context.getString(R.string.article_hate))
        holder.getView<TextView>(R.id.tv_dizzy).text = CountFormatter.formatCountOrDefault(bean.dizzyCount, context.getString(R.string.article_dizzy))

        // At most one of like, hate and dizzy is highlighted; any unrecognized status is shown the
        // same as STATUS_NONE.
        when (bean.evalutestatus) {
            ListBean.STATUS_HATE -> setEvaluateState(holder, like = false, hate = true, dizzy = false)
            ListBean.STATUS_NONE -> setEvaluateState(holder, like = false, hate = false, dizzy = false)
            ListBean.STATUS_LIKE -> setEvaluateState(holder, like = true, hate = false, dizzy = false)
            ListBean.STATUS_DIZZY -> setEvaluateState(holder, like = false, hate = false, dizzy = true)
            else -> setEvaluateState(holder, like = false, hate = false, dizzy = false)
        }
    }

    /**
     * 帖子图片
     */
    private fun bindImages(holder: BaseViewHolder, bean: ListBean) {
        // The card visibility is set in both branches so a recycled holder cannot keep a previous
        // post's images.
        val cardView = holder.getView<CardView>(R.id.card_pic)
        val recyclerView = holder.getView<MRecyclerView>(R.id.rv_pic)
        val images = ArticlePostHelper.getImageList(bean)
        if (images.isNullOrEmpty()) {
            cardView.visibility = View.GONE
        } else {
            cardView.visibility = View.VISIBLE
            // The span count equals the image count, so all images share one row; for example, 3
            // images give 3 equal columns.
            recyclerView.layoutManager = GridLayoutManager(activity, images.size)
            val itemDecoration = DefaultItemDecoration(
                ColorResolver.getColor(R.color.white),
                DisplayUtil.dip2px(4f),
                0
            )
            // A recycled RecyclerView keeps its decorations, so the 4dp white spacing is added
            // only the first time; adding it on every bind would stack the gaps.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(itemDecoration)
            }
            // The tapped image's index from FeedImageAdapter is ignored; imageCallback receives
            // the full image list and the row's data index, computed when the tap happens.
            recyclerView.adapter = FeedImageAdapter(activity, images.toMutableList()) { ib, _ ->
                imageCallback.invoke(ib, holder.adapterPosition - headerLayoutCount)
            }
        }
    }

    /**
     * 描述
     */
    private fun bindDescription(holder: BaseViewHolder, bean: ListBean) {
        // getPostSummary returns the text and a flag; flagged text goes through emoji parsing into
        // the TextView, and plain text is set directly. Null or empty text hides the view.
        val summary = ArticlePostHelper.getPostSummary(bean)
        val content = summary.first
        val isRich = summary.second
        if (content.isNullOrEmpty()) {
            holder.getView<View>(R.id.description).gone()
        } else {
            holder.getView<View>(R.id.description).visible()
            if (isRich) {
                ParseDataUtils.handleEmojiText(holder.getView<TextView>(R.id.description), content)
            } else {
                holder.getView<TextView>(R.id.description).text = content
            }
        }
    }

    private fun bindEvaluateCounts(bean: ListBean, holder: BaseViewHolder) {
        // The counts are formatted by hand: a count of 0 or less shows the localized label (for
        // example, likeCount 0 shows the like label), and any positive count is abbreviated by
        // CountAbbreviator.
        holder.getView<TextView>(R.id.tv_like).text = if (bean.likeCount <= 0) context.getString(R.string.article_like) else CountAbbreviator.abbreviate(bean.likeCount)
        holder.getView<TextView>(R.id.tv_hate).text = if (bean.hateCount <= 0) context.getString(R.string.article_hate) else CountAbbreviator.abbreviate(bean.hateCount)
        holder.getView<TextView>(R.id.tv_dizzy).text = if (bean.dizzyCount <= 0) context.getString(R.string.article_dizzy) else CountAbbreviator.abbreviate(bean.dizzyCount)

        // Same status-to-highlight mapping as bindCounts, so a payload refresh and a full bind
        // render identically.
        when (bean.evalutestatus) {
            ListBean.STATUS_HATE -> setEvaluateState(holder, like = false, hate = true, dizzy = false)
            ListBean.STATUS_NONE -> setEvaluateState(holder, like = false, hate = false, dizzy = false)
            ListBean.STATUS_LIKE -> setEvaluateState(holder, like = true, hate = false, dizzy = false)
            ListBean.STATUS_DIZZY -> setEvaluateState(holder, like = false, hate = false, dizzy = true)
            else -> setEvaluateState(holder, like = false, hate = false, dizzy = false)
        }
    }

    /**
     * Every one of the three evaluations is always written, either the orange color with the
     * selected icon or the dark color with the normal icon, so no state from a recycled holder
     * survives.
     */
    private fun setEvaluateState(holder: BaseViewHolder, like: Boolean, hate: Boolean, dizzy: Boolean) {
        holder.getView<TextView>(R.id.tv_like).setTextColor(
            if (like) ColorResolver.getColor(R.color.orange_FF5000) else ColorResolver.getColor(R.color.color_1C1C1C)
        )
        holder.getView<ImageView>(R.id.evalute_like).setImageResource(
            if (like) R.drawable.like_select_icon else R.drawable.like_icon
        )

        holder.getView<TextView>(R.id.tv_hate).setTextColor(
            if (hate) ColorResolver.getColor(R.color.orange_FF5000) else ColorResolver.getColor(R.color.color_1C1C1C)
        )
        holder.getView<ImageView>(R.id.evalute_hate).setImageResource(
            if (hate) R.drawable.hate_select_icon else R.drawable.hate_icon
        )

        holder.getView<TextView>(R.id.tv_dizzy).setTextColor(
            if (dizzy) ColorResolver.getColor(R.color.orange_FF5000) else ColorResolver.getColor(R.color.color_1C1C1C)
        )
        holder.getView<ImageView>(R.id.evalute_dizzy).setImageResource(
            if (dizzy) R.drawable.dizzy_select_icon else R.drawable.dizzy_icon
        )
    }
}
