/*
 * Binds each post of a home-page feed into a list row: the author, the relative time and circle
 * name, a text summary, either a video or an image grid, the like/hate/dizzy counts with their
 * highlight state, and the top comments. The full convert calls bindDescription, then bindVideo,
 * and falls back to bindPictures only when there is no video; it then calls bindCounts and builds
 * the comment list. The payload overload refreshes only the reaction counts and state when the
 * "evaluate" payload arrives. bindVideo records a DataSource per holder position in dataSources,
 * and reset discards that map and stops playback. Taps and attaches are reported through
 * callbacks, with row positions converted to data indices by subtracting headerLayoutCount.
 */
package com.meta.community.home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.misaza.zhaoq.emotionboardlib.utils.ParseDataUtils
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.base.video.MetaVideoPlayerLayout
import com.meta.common.base.LibApp
import com.meta.common.ext.dp
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.common.utils.DisplayUtil
import com.meta.community.R
import com.meta.community.bean.ArticleContentBeanNew
import com.meta.community.bean.ListBean
import com.meta.community.bean.ThemesBean
import com.meta.community.bean.TopCommentBean
import com.meta.community.constant.CommunityToggleControl
import com.meta.community.main.adapter.FeedImageAdapter
import com.meta.community.main.adapter.TopCommentAdapter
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
import app.feed.common.util.ColorResolver
import com.torterio.base.util.CountAbbreviator

/**
 * themesBean supplies the drawable resources for the divider and row background. imageCallback
 * receives the image list and the row's data index. commentCallback receives the post, the tapped
 * top comment (which may be null) and the row's data index.
 */
class RvHomePagePostAdapter(
    private val activity: FragmentActivity,
    private var themesBean: ThemesBean,
    dataList: MutableList<ListBean>,
    private val imageCallback: (imgs: List<ArticleContentBeanNew.ImgBean>, position: Int) -> Unit,
    private val commentCallback: (listBean: ListBean, topCommentBean: TopCommentBean?, position: Int) -> Unit
) : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_home_page_post, dataList),
    LoadMoreModule {

    /**
     * Stays null until setVideoPlayCallback is called; while it is null, bindVideo skips the
     * autoplay hand-off.
     */
    private var videoPlayCallback: ((player: ViewGroup, source: DataSource) -> Unit)? = null
    /**
     * Stays null until setAttachCallback is called; onViewAttachedToWindow reads it.
     */
    private var attachCallback: ((listBean: ListBean, position: Int) -> Unit)? = null
    /**
     * Payload key that the payload overload of convert matches; a change notified with it rebinds
     * only the reaction counts and icons, not the whole row.
     */
    private val evaluatePayload = "evaluate"
    /**
     * Keyed by the holder position at bind time, so rebinding a position overwrites its entry;
     * reset swaps in a new empty map.
     */
    var dataSources = HashMap<Int, DataSource>()
    /**
     * -1 means no row is playing; within this class only reset writes it.
     */
    var playingPosition = -1 // 播放的位置

    /**
     * Upper width bound passed to computeVideoSize, two thirds of the screen: a 1080 px screen
     * gives 720.
     */
    private val imageMaxWidth: Int = (DisplayUtil.getScreenWidth(LibApp.context) * 2f / 3f).toInt()
    /**
     * Screen width minus 32dp of margins: with 1080 px at density 3 this is 1080 - 96 = 984.
     */
    private val contentWidth: Int = DisplayUtil.getScreenWidth(LibApp.context) - DisplayUtil.dip2px(32f)
    /**
     * Height bound passed, with the two widths above, to computeVideoSize.
     */
    private val videoMaxHeight: Int = 175.dp

    // ---------- attach callback ----------

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Converts the adapter position to a data index. With one header, adapter position 3
        // becomes index 2, and the header itself becomes -1.
        val position = holder.adapterPosition - headerLayoutCount
        // An index outside the data yields no item, so header and footer rows never reach
        // attachCallback.
        getItemOrNull(position)?.let { listBean ->
            attachCallback?.invoke(listBean, position)
        }
    }

    /**
     * Returns false only when the bean has no video, and the caller then shows pictures instead. A
     * video with a null url returns true after hiding the video block, so that row shows neither
     * video nor pictures.
     */
    fun bindVideo(holder: BaseViewHolder, listBean: ListBean?): Boolean {
        // Tags the cover view with the bean being bound, so the asynchronous bitmap callback below
        // can tell whether the recycled row still shows this item.
        holder.getView<View>(R.id.iv).setTag(R.id.iv, listBean)
        val video = CommunityPlayHelper.findVideoFromBean(listBean)
        if (video == null) {
            return false
        }

        var width = video.width
        var height = video.height
        if (video.url == null) {
            holder.getView<LinearLayout>(R.id.ll_video).visibility = View.GONE
            return true
        } else {
            holder.getView<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE
        }

        val iv = holder.getView<MetaImageView>(R.id.iv)
        val ivPlay = holder.getView<MetaImageView>(R.id.iv_play)
        val cvVideo = holder.getView<CardView>(R.id.cv_video)
        val player = holder.getView<MetaVideoPlayerLayout>(R.id.player)
        // The source carries an extra map with the circle name and resId (empty when the bean or
        // field is null) and a fixed source value of "4".
        val dataSource = DataSource(video.url)
        // 保存所有的 data source
        dataSources[holder.position] = dataSource
        val map = HashMap<String, String>()
        map["gameCircleName"] = listBean?.gameCircleName ?: ""
        map["resId"] = listBean?.resId ?: ""
        map["source"] = "4"
        dataSource.extra = map
        // Removes any child views left in this row's player container by an earlier bind, because
        // rows are recycled.
        player.removeAllViews()
        ivPlay.visible()
        L.d("comm_video 原始宽高", width, height)

        // With missing or negative dimensions, the size is taken from the cover bitmap once it
        // loads, so the layout params are set inside the callback and not here.
        if (width == null || height == null || width < 0 || height < 0) {
            MetaImageLoader.getInstance()
                .loadBitmap(context, video.cover) { bitmap ->
                    if (iv.getTag(R.id.iv) !== listBean) return@loadBitmap
                    width = bitmap.width
                    height = bitmap.height
                    val (videoWidth, videoHeight) = CommunityPlayHelper.computeVideoSize(
                        width,
                        height,
                        videoMaxHeight,
                        contentWidth,
                        imageMaxWidth
                    )
                    // The layout param classes follow each view's parent container: LinearLayout
                    // params for the card, FrameLayout params for the cover and the player.
                    cvVideo.layoutParams = LinearLayout.LayoutParams(videoWidth, videoHeight)
                    iv.layoutParams = FrameLayout.LayoutParams(videoWidth, videoHeight)
                    player.layoutParams = FrameLayout.LayoutParams(videoWidth, videoHeight)

                    iv.setBitmap(bitmap)
                }
            L.d("comm_video 未知宽高已获取封面", width, height)
        } else {
            // Known dimensions: the views are sized at once and the cover loads with a
            // placeholder.
            val (videoWidth, videoHeight) = CommunityPlayHelper.computeVideoSize(
                width,
                height,
                videoMaxHeight,
                contentWidth,
                imageMaxWidth
            )
            cvVideo.layoutParams = LinearLayout.LayoutParams(videoWidth, videoHeight)
            iv.layoutParams = FrameLayout.LayoutParams(videoWidth, videoHeight)
            player.layoutParams = FrameLayout.LayoutParams(videoWidth, videoHeight)
            iv.loadImage(video.cover, R.drawable.community_placeholder)
        }
        // 播放第一个视频
        val sequence = listBean?.resId
        // Autoplay is handed off only for the item at data index 0 with a non-empty resId; a first
        // post whose resId is "" is not auto-played.
        if (getItemPosition(listBean) == 0 && sequence != null && sequence.isNotEmpty()) {
            videoPlayCallback?.invoke(player, dataSource)
        }

        // A tap on the card gives the play icon, the player container and this row's source to the
        // click listener.
        cvVideo.setOnClickListener(
            PlayVideoClickListener(
                ivPlay,
                player,
                dataSource
            )
        )
        return true
    }

    fun reset() {
        // Assigns a new map instead of clearing the old one, so anyone holding the old map still
        // sees its entries.
        dataSources = HashMap()
        playingPosition = -1
        CommunityPlayHelper.stopPlayer()
    }

    // ---------- 主题设置 ----------

    fun setThemes(themesBean: ThemesBean) {
        // Only swaps the bean; rows already bound keep their old drawables until they are bound
        // again.
        this.themesBean = themesBean
    }

    // ---------- 计数 ----------

    fun bindCounts(holder: BaseViewHolder, item: ListBean) {
        // Each count goes through formatCountOrDefault with its label string as the fallback text.
        holder.getView<TextView>(R.id.tv_comment).text = CountFormatter.formatCountOrDefault(
            item.commentCount,
            context.getString(R.string.comm_home_page_comment)
        )

        holder.getView<TextView>(R.id.tv_home_page_post_like).text =
            CountFormatter.formatCountOrDefault(
                item.likeCount,
                context.getString(R.string.article_like)
            )

        holder.getView<TextView>(R.id.tv_home_page_post_hate).text =
            CountFormatter.formatCountOrDefault(
                item.hateCount,
                context.getString(R.string.article_hate)
            )

        holder.getView<TextView>(R.id.tv_home_page_post_dizzy).text =
            CountFormatter.formatCountOrDefault(
                item.dizzyCount,
                context.getString(R.string.article_dizzy)
            )

        // Maps the evaluation status to which single icon is highlighted; an unknown status is
        // treated as none. The argument order is like, hate, dizzy, so STATUS_DIZZY sets the third
        // flag.
        when (item.evalutestatus) {
            ListBean.STATUS_NONE -> setEvaluateState(holder, false, false, false)
            ListBean.STATUS_LIKE -> setEvaluateState(holder, true, false, false)
            ListBean.STATUS_DIZZY -> setEvaluateState(holder, false, false, true)
            ListBean.STATUS_HATE -> setEvaluateState(holder, false, true, false)
            else -> setEvaluateState(holder, false, false, false)
        }
    }

    // ---------- BaseQuickAdapter ----------

    override fun convert(helper: BaseViewHolder, item: ListBean) {
        if (item == null) return
        // Data index of this row; the last data item hides the thick divider, so with 10 posts
        // index 9 has no divider below it.
        val finalPosition = helper.layoutPosition - headerLayoutCount

        if (finalPosition == data.lastIndex) {
            L.d("comm_tab", data.lastIndex)
            helper.getView<View>(R.id.view_post_thick_line).gone()
        } else {
            helper.getView<View>(R.id.view_post_thick_line).visible()
        }

        // Theme drawables are applied on every bind, so a new themesBean takes effect as rows
        // rebind.
        helper.getView<View>(R.id.view_post_thick_line)
            .background = context.getDrawable(themesBean.themeListThickLine)
        helper.getView<LinearLayout>(R.id.ll_home_page_post)
            .background = context.getDrawable(themesBean.themeListBackground)

        // 用户信息
        val userInfo = item.userInfo
        if (userInfo != null) {
            val portraitZoom = userInfo.portraitZoom
            // Prefers the zoomed portrait when it is non-blank, otherwise the plain portrait, with
            // a default head image as the placeholder.
            if (portraitZoom == null || portraitZoom.isBlank()) {
                helper.getView<MetaImageView>(R.id.iv_home_page_post_icon)
                    .loadImage(userInfo.portrait, R.drawable.user_icon_head_defult)
            } else {
                helper.getView<MetaImageView>(R.id.iv_home_page_post_icon)
                    .loadImage(userInfo.portraitZoom, R.drawable.user_icon_head_defult)
            }
            helper.getView<TextView>(R.id.tv_home_page_post_uname).text = userInfo.nickname

            // The honor label row appears only when the toggle is on, a label exists and its icon
            // is non-blank; LabelChecker then decides its visibility for this circle id.
            if (CommunityToggleControl.isCommunityFourAvailable() && userInfo.label != null) {
                val labelIcon = userInfo.label?.labelIcon
                if (labelIcon != null && labelIcon.isNotBlank()) {
                    helper.getView<LinearLayout>(R.id.ll_home_page_post_author_img)
                        .visibility = LabelChecker.getLabelVisibility(userInfo.label, item.gameCircleId)
                    helper.getView<MetaImageView>(R.id.img_home_page_post_article_honor)
                        .loadImage(userInfo.label?.labelIcon, R.drawable.corner_link_white)
                    helper.getView<TextView>(R.id.tv_home_page_post_honor).text =
                        userInfo.label?.labelName
                } else {
                    helper.getView<LinearLayout>(R.id.ll_home_page_post_author_img).visibility = View.GONE
                }
            } else {
                helper.getView<LinearLayout>(R.id.ll_home_page_post_author_img).visibility = View.GONE
            }
        } else {
            // Without userInfo the flat uportrait and uname fields are used and the label row is
            // hidden.
            helper.getView<MetaImageView>(R.id.iv_home_page_post_icon)
                .loadImage(item.uportrait, R.drawable.user_icon_head_defult)
            helper.getView<TextView>(R.id.tv_home_page_post_uname).text = item.uname
            helper.getView<LinearLayout>(R.id.ll_home_page_post_author_img).visibility = View.GONE
        }

        // 视频隐藏，等 bindVideo 再次决定是否显示
        helper.getView<LinearLayout>(R.id.ll_video).visibility = View.GONE

        // 时间 + 发布位置
        if (item.gameCircleName.isNullOrEmpty()) {
            // The relative time is shown in both branches; the dot and the circle-name text appear
            // only when gameCircleName is non-empty.
            helper.getView<TextView>(R.id.tv_post_post)
                .text = TimeFormatter.formatRelativeTime(Date(item.createTime), true)
            helper.getView<View>(R.id.tv_post_post_dot1).gone()
            helper.getView<View>(R.id.tv_post_post_new).gone()
        } else {
            helper.getView<TextView>(R.id.tv_post_post)
                .text = TimeFormatter.formatRelativeTime(Date(item.createTime), true)
            helper.getView<View>(R.id.tv_post_post_dot1).visible()
            helper.getView<View>(R.id.tv_post_post_new).visible()
            helper.getView<TextView>(R.id.tv_post_post_new)
                .text =
                context.getString(R.string.comm_home_page_post_time_block, item.gameCircleName)
        }

        bindDescription(helper, item)

        // When bindVideo returns true, the picture card is hidden so a recycled row cannot keep
        // showing images from an earlier post.
        if (!bindVideo(helper, item)) {
            bindPictures(helper, item)
        } else {
            helper.getView<CardView>(R.id.card_pic_home_page_post).visibility = View.GONE
        }

        // 计数
        bindCounts(helper, item)

        // 热评
        val topComments = item.topCommentList
        // A new layout manager and TopCommentAdapter are made on each bind. The comment callback
        // reads helper.adapterPosition at tap time, so it reports the row's current index even if
        // rows moved after binding.
        if (topComments != null && topComments.isNotEmpty() && topComments.size > 0) {
            helper.getView<MRecyclerView>(R.id.rv_home_page_post_comment).visibility = View.VISIBLE
            helper.getView<MRecyclerView>(R.id.rv_home_page_post_comment).layoutManager =
                LinearLayoutManager(activity)
            helper.getView<MRecyclerView>(R.id.rv_home_page_post_comment).adapter =
                TopCommentAdapter(activity, item.topCommentList, item.commentCount) { commentBean ->
                    commentCallback.invoke(
                        item,
                        commentBean,
                        helper.adapterPosition - headerLayoutCount
                    )
                }
        } else {
            helper.getView<MRecyclerView>(R.id.rv_home_page_post_comment).visibility = View.GONE
        }
    }

    /**
     * An empty payload list means a full rebind; the "evaluate" payload updates only reactions;
     * any other payload does nothing here beyond the super call.
     */
    override fun convert(helper: BaseViewHolder, item: ListBean, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        if (payloads.isEmpty()) {
            convert(helper, item)
        } else if (payloads.contains(evaluatePayload)) {
            // 点赞状态
            item?.let {
                bindLikeStatus(it, helper)
            }
        }
    }

    /**
     * Shows the image grid when ArticlePostHelper returns a non-empty list, otherwise hides the
     * card.
     */
    fun bindPictures(helper: BaseViewHolder, item: ListBean) {
        val picCardView = helper.getView<CardView>(R.id.card_pic_home_page_post)
        val rvPic = helper.getView<MRecyclerView>(R.id.rv_pic_home_page_post)
        val imgList = ArticlePostHelper.getImageList(item)
        if (imgList != null && imgList.isNotEmpty()) {
            picCardView.visibility = View.VISIBLE
            // One column per image, so all images sit in one row: 3 images give 3 columns.
            rvPic.layoutManager = GridLayoutManager(context, imgList.size)
            val horizontalStartSpacing =
                DefaultItemDecoration(ColorResolver.getColor(R.color.white), DisplayUtil.dip2px(4f), 0)
            // Recycled RecyclerViews keep their decorations, so adding one on every bind would
            // stack extra 4dp spacing each time.
            if (rvPic.itemDecorationCount == 0) {
                rvPic.addItemDecoration(horizontalStartSpacing)
            }

            // The callback receives the full image list and the row's data index computed at tap
            // time, not the lambda's own position argument.
            rvPic.adapter =
                FeedImageAdapter(
                    activity,
                    imgList.toMutableList()
                ) { images, position ->
                    imageCallback.invoke(
                        images,
                        helper.adapterPosition - headerLayoutCount
                    )
                }
        } else {
            picCardView.visibility = View.GONE
        }
    }

    fun bindDescription(helper: BaseViewHolder, item: ListBean) {
        // The summary comes back with a flag that marks emoji text; null or empty content hides
        // the description view and ends the method.
        val (content, isEmojiText) = ArticlePostHelper.getPostSummary(item)

        if (content.isNullOrEmpty()) {
            helper.getView<View>(R.id.tv_home_page_post_description).gone()
            return
        }

        helper.getView<View>(R.id.tv_home_page_post_description).visible()
        // Emoji text is handed to ParseDataUtils to render into the view; plain text is set
        // directly.
        if (isEmojiText) {
            // 如果是表情包文章
            ParseDataUtils.handleEmojiText(
                helper.getView(R.id.tv_home_page_post_description),
                content
            )
        } else {
            helper.getView<TextView>(R.id.tv_home_page_post_description)
                .text = content
        }
    }

    /**
     * Called for the "evaluate" payload. A count of zero or less shows the label string, for
     * example likeCount 0 shows the like label, and a positive count is abbreviated. The status
     * mapping matches bindCounts.
     */
    fun bindLikeStatus(
        item: ListBean,
        helper: BaseViewHolder
    ) {
        L.d(
            "comm_home_page setLikeStatus",
            item.likeCount,
            item.hateCount,
            item.dizzyCount
        )
        helper.getView<TextView>(R.id.tv_home_page_post_like).text = if (item.likeCount <= 0) {
            context.getString(R.string.article_like)
        } else {
            CountAbbreviator.abbreviate(item.likeCount)
        }
        helper.getView<TextView>(R.id.tv_home_page_post_hate).text = if (item.hateCount <= 0) {
            context.getString(R.string.article_hate)
        } else {
            CountAbbreviator.abbreviate(item.hateCount)
        }
        helper.getView<TextView>(R.id.tv_home_page_post_dizzy).text = if (item.dizzyCount <= 0) {
            context.getString(R.string.article_dizzy)
        } else {
            CountAbbreviator.abbreviate(item.dizzyCount)
        }
        when (item.evalutestatus) {
            ListBean.STATUS_NONE -> setEvaluateState(helper, false, false, false)
            ListBean.STATUS_LIKE -> setEvaluateState(helper, true, false, false)
            ListBean.STATUS_DIZZY -> setEvaluateState(helper, false, false, true)
            ListBean.STATUS_HATE -> setEvaluateState(helper, false, true, false)
            else -> setEvaluateState(helper, false, false, false)
        }
    }

    /**
     * Each flag independently gives its text the orange color and its selected icon, otherwise the
     * dark color and the plain icon. The callers here pass at most one true flag.
     */
    fun setEvaluateState(
        helper: BaseViewHolder,
        isLike: Boolean,
        isHate: Boolean,
        isDizzy: Boolean
    ) {
        helper.getView<TextView>(R.id.tv_home_page_post_like).setTextColor(
            if (isLike) {
                ColorResolver.getColor(R.color.orange_FF5000)
            } else {
                ColorResolver.getColor(R.color.color_1C1C1C)
            }
        )
        helper.getView<ImageView>(R.id.evaluate_home_page_post_like).setImageResource(
            if (isLike) {
                R.drawable.like_select_icon
            } else {
                R.drawable.like_icon
            }
        )

        helper.getView<TextView>(R.id.tv_home_page_post_hate).setTextColor(
            if (isHate) {
                ColorResolver.getColor(R.color.orange_FF5000)
            } else {
                ColorResolver.getColor(R.color.color_1C1C1C)
            }
        )
        helper.getView<ImageView>(R.id.evaluate_home_page_post_hate).setImageResource(
            if (isHate) {
                R.drawable.hate_select_icon
            } else {
                R.drawable.hate_icon
            }
        )

        helper.getView<TextView>(R.id.tv_home_page_post_dizzy).setTextColor(
            if (isDizzy) {
                ColorResolver.getColor(R.color.orange_FF5000)
            } else {
                ColorResolver.getColor(R.color.color_1C1C1C)
            }
        )
        helper.getView<ImageView>(R.id.evaluate_home_page_post_dizzy).setImageResource(
            if (isDizzy) {
                R.drawable.dizzy_select_icon
            } else {
                R.drawable.dizzy_icon
            }
        )
    }

    // ---------- 对外回调配置 ----------

    fun setAttachCallback(listener: (listBean: ListBean, position: Int) -> Unit) {
        // Replaces any listener set before; it fires for each data row attached to the window.
        this.attachCallback = listener
    }

    fun setVideoPlayCallback(listener: (player: ViewGroup, source: DataSource) -> Unit) {
        // Must be set before the first row binds for that row's autoplay hand-off to happen, since
        // bindVideo calls it only at bind time.
        this.videoPlayCallback = listener
    }
}
