/*
 * Binds each recommended post row in a RecyclerView: author header, time, text, then either a
 * video or an image grid, the interaction counts with the reader's evaluation, top comments and
 * circle/block labels. The two-argument convert does the full bind. The payload overload rebinds
 * only the interaction bar when it gets the "evaluate" token. bindVideo stores a DataSource per
 * video row in dataSourceMap and asks videoListener to auto-play the row at layout position 0.
 * resetPlayState swaps in an empty map, sets the play position back to -1 and stops the shared
 * player in CommunityPlayHelper. Listeners and the divider position are plain fields read at bind
 * or attach time, so they should be set before the rows they affect are bound.
 */
package com.meta.community.tab.adapter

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
import com.meta.analytics.Analytics
import com.meta.base.video.MetaVideoPlayerLayout
import com.meta.common.base.LibApp
import com.meta.common.ext.dp
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.common.utils.DisplayUtil
import com.meta.community.R
import com.meta.community.bean.ArticleContentBeanNew
import com.meta.community.bean.BlockDetailBean
import com.meta.community.bean.ListBean
import com.meta.community.bean.TopCommentBean
import com.meta.community.bean.UserCommonBean
import com.meta.community.constant.CommunityToggleControl
import com.meta.community.main.adapter.FeedImageAdapter
import com.meta.community.main.adapter.TopCommentAdapter
import com.meta.community.view.DefaultItemDecoration
import com.meta.community.view.HorizontalRecyclerView
import com.meta.community.view.MRecyclerView
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.widget.img.MetaImageLoader
import com.meta.widget.img.MetaImageView
import app.feed.report.params.CommunityPlayHelper
import app.feed.report.params.LabelChecker
import app.feed.report.params.CountFormatter
import app.feed.report.params.TimeFormatter
import app.feed.report.params.ArticlePostHelper
import app.community.feed.analytics.AnalyticsConstants
import shared.common.utils.res.ResUtil
import java.util.Date

/**
 * 推荐帖子列表适配器
 */
class RecommendAdapter(
    private val activity: FragmentActivity,
    dataList: MutableList<ListBean>,
    private val imageCallback: (List<ArticleContentBeanNew.ImgBean>, Int) -> Unit,
    private val commentCallback: (ListBean, TopCommentBean?) -> Unit,
) : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.community_recommend_item, dataList), LoadMoreModule {

    /**
     * bindVideo adds an entry here for every row whose video has a URL, keyed by that holder's
     * position, which counts header rows. resetPlayState is the only place in this class that
     * empties it, by replacing the whole map.
     */
    var dataSourceMap = HashMap<Int, DataSource>()
        private set
    /**
     * Inside this class only resetPlayState writes it, setting it back to -1.
     */
    var currentPlayPosition: Int = -1  //当前播放的视频位置 -1代表没有播放
    /**
     * bindVideo invokes it with the row's player container and DataSource. While it is null, the
     * first row does not auto-play.
     */
    private var videoListener: ((ViewGroup, DataSource) -> Unit)? = null
    /**
     * Called from onViewAttachedToWindow with the attached item and its index in the data list.
     */
    private var itemAttachedListener: ((ListBean, Int) -> Unit)? = null
    /**
     * convert compares it with holder.layoutPosition to swap the normal bottom line for the
     * new/old divider. Null turns this off.
     */
    private var dividerPosition: Int? = null //新旧内容分割线位置

    /**
     * A partial update whose payloads contain this string makes the payload convert rebind only
     * bindInteractions.
     */
    private val evaluatePayload = "evaluate"

    /**
     * Two thirds of the screen width in pixels, for example 1080 * 2 / 3 = 720. It is passed as
     * the last argument to computeVideoSize.
     */
    private val videoWidth = (DisplayUtil.getScreenWidth(LibApp.context) * 2.0f / 3.0f).toInt()
    /**
     * Screen width minus 32dp of margins. For example, 1080 px at density 3 gives 1080 - 96 = 984.
     */
    private val itemWidth = DisplayUtil.getScreenWidth(LibApp.context) - DisplayUtil.dip2px(32f)
    private val coverHeight = 175.dp

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition counts header views, so headerLayoutCount is subtracted to get the data
        // index. If the result is out of range, for example from NO_POSITION (-1), getItemOrNull
        // returns null and no callback fires.
        val position = holder.adapterPosition - headerLayoutCount
        getItemOrNull(position)?.let {
            itemAttachedListener?.invoke(it, position)
        }
    }

    /**
     * 绑定图片九宫格
     */
    private fun bindImages(holder: BaseViewHolder, item: ListBean) {
        val view = holder.getView<CardView>(R.id.card_pic)
        val rvPic = holder.getView<MRecyclerView>(R.id.rv_pic)
        val imageList = ArticlePostHelper.getImageList(item)
        if (!imageList.isNullOrEmpty()) {
            view.visibility = View.VISIBLE
            // The span count equals the image count, so all images sit on one row. Three images
            // give three columns.
            rvPic.layoutManager = GridLayoutManager(activity, imageList.size)
            val decoration = DefaultItemDecoration(
                ResUtil.getColor(R.color.white),
                DisplayUtil.dip2px(4f),
                0
            )
            // A new decoration is built on every bind but added only when the RecyclerView has
            // none. Without this check, recycled holders would stack spacing again on each bind.
            if (rvPic.itemDecorationCount == 0) {
                rvPic.addItemDecoration(decoration)
            }
            // A new FeedImageAdapter replaces the old one on each bind. The callback reads
            // holder.adapterPosition when it fires, so it reports the row's current data index
            // rather than the index at bind time. The image index from FeedImageAdapter is
            // ignored.
            rvPic.adapter = FeedImageAdapter(activity, imageList.toMutableList()) { list, _ ->
                imageCallback(list, holder.adapterPosition - headerLayoutCount)
            }
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * 清空状态数据
     */
    fun resetPlayState() {
        L.d("comm_adapter 切换列表，重置播放数据")
        // A new map is assigned instead of clearing the old one, so a map read earlier from
        // dataSourceMap keeps its old entries.
        dataSourceMap = HashMap()
        currentPlayPosition = -1
        CommunityPlayHelper.stopPlayer()
    }

    /**
     * 绑定视频数据，如果有视频则展示视频，否则返回false
     */
    private fun bindVideo(holder: BaseViewHolder, item: ListBean?): Boolean {
        // Returns false only when the post has no video. A video without a URL still returns true,
        // so convert then hides the image card as well as the video block.
        val video = CommunityPlayHelper.findVideoFromBean(item) ?: return false
        // These are vars because the cover-loading callback below replaces them with the bitmap's
        // size.
        var videoWidth = video.width
        var videoHeight = video.height
        if (video.url == null) {
            holder.getView<LinearLayout>(R.id.ll_video).visibility = View.GONE
        } else {
            holder.getView<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE
            val iv = holder.getView<MetaImageView>(R.id.iv)
            val ivPlay = holder.getView<MetaImageView>(R.id.iv_play)
            val cv = holder.getView<CardView>(R.id.cv_video)
            val player = holder.getView<MetaVideoPlayerLayout>(R.id.player)
            val dataSource = DataSource(video.url)
            dataSourceMap[holder.position] = dataSource
            // Extra values attached to the DataSource for the player. "source" is always "2" in
            // this adapter.
            val metaMap: HashMap<String, String> = HashMap<String, String>().apply {
                put("gameCircleName", item?.gameCircleName ?: "")
                put("resId", item?.resId ?: "")
                put("source", "2")
            }
            dataSource.setExtra(metaMap)
            // The container may be recycled from a row that was playing. Clearing it and showing
            // the play icon again starts each bind from the idle state.
            player.removeAllViews()
            ivPlay.visible()
            L.d("comm_video 原始宽高", videoWidth, videoHeight)
            //url没拿到宽高
            if (videoWidth == null || videoHeight == null || videoWidth < 0 || videoHeight < 0) {
                MetaImageLoader.getInstance().loadBitmap(context, video.cover) {
                    // The load finishes later, and by then the holder may be showing another post.
                    // The identity check drops results that belong to an item no longer at this
                    // position.
                    if (getItemOrNull(holder.adapterPosition - headerLayoutCount) !== item) return@loadBitmap
                    videoWidth = it.width
                    videoHeight = it.height
                    // this@RecommendAdapter is needed because the local var videoWidth shadows the
                    // field. The same computed pair sizes the card, the cover image and the player
                    // container.
                    val videoSize = CommunityPlayHelper.computeVideoSize(videoWidth, videoHeight, coverHeight, itemWidth, this@RecommendAdapter.videoWidth)
                    cv.layoutParams = LinearLayout.LayoutParams(videoSize.first, videoSize.second)
                    iv.layoutParams = FrameLayout.LayoutParams(videoSize.first, videoSize.second)
                    player.layoutParams = FrameLayout.LayoutParams(videoSize.first, videoSize.second)
                    iv.setBitmap(it)
                }
                L.d("comm_video 未知宽高已获取封面", videoWidth, videoHeight)
            } else {//url拿到了宽高，先设置好布局再加载封面
                // With the size known, the layout is set before the cover loads, so the row keeps
                // its height while the image arrives.
                val videoSize = CommunityPlayHelper.computeVideoSize(videoWidth, videoHeight, coverHeight, itemWidth, this@RecommendAdapter.videoWidth)
                cv.layoutParams = LinearLayout.LayoutParams(videoSize.first, videoSize.second)
                iv.layoutParams = FrameLayout.LayoutParams(videoSize.first, videoSize.second)
                player.layoutParams = FrameLayout.LayoutParams(videoSize.first, videoSize.second)
                iv.loadImage(video.cover, R.drawable.community_placeholder)
            }
            val resId = item?.resId
            //第一个item自动播放
            if (holder.layoutPosition == 0 && !resId.isNullOrEmpty()) {
                videoListener?.invoke(player, dataSource)
            }
            cv.setOnClickListener {
                //点击播放
                ivPlay.gone()
                // Once this row's player is in a playback state, a click only hides the play
                // icon. Otherwise it opens full screen.
                if (CommunityPlayHelper.assistPlayer.container == player && CommunityPlayHelper.assistPlayer.isInPlaybackState) {
                    return@setOnClickListener
                }
                CommunityPlayHelper.gotoFullScreen(player, dataSource)
            }
            L.d("comm_adapter 这个item有视频，位置是", holder.position)
            L.d("comm_adapter 全部有视频的位置", dataSourceMap.keys, "对应的数据", dataSourceMap)
        }
        return true
    }

    /**
     * 绑定帖子文本内容
     */
    private fun bindDescription(holder: BaseViewHolder, item: ListBean) {
        // getPostSummary returns the text plus a flag saying whether it needs emoji parsing. An
        // empty or null text hides the description view.
        val (text, containsEmoji) = ArticlePostHelper.getPostSummary(item)

        if (text.isNullOrEmpty()) {
            holder.getView<View>(R.id.description).gone()
            return
        }

        holder.getView<View>(R.id.description).visible()
        if (containsEmoji) {
            ParseDataUtils.handleEmojiText(holder.getView(R.id.description), text)
        } else {
            holder.getView<TextView>(R.id.description).text = text
        }
    }

    /**
     * 绑定帖子评论点赞等互动数据
     */
    private fun bindInteractions(holder: BaseViewHolder, item: ListBean) {
        val tvComment = holder.getView<TextView>(R.id.tv_comment)
        // Each count goes through formatCountOrDefault with the matching label string as the
        // fallback text.
        tvComment.text = CountFormatter.formatCountOrDefault(item.commentCount, context.getString(R.string.comm_home_page_comment))

        val tvLike = holder.getView<TextView>(R.id.tv_like)
        tvLike.text = CountFormatter.formatCountOrDefault(item.likeCount, context.getString(R.string.article_like))

        val tvHate = holder.getView<TextView>(R.id.tv_hate)
        tvHate.text = CountFormatter.formatCountOrDefault(item.hateCount, context.getString(R.string.article_hate))

        val tvDizzy = holder.getView<TextView>(R.id.tv_dizzy)
        tvDizzy.text = CountFormatter.formatCountOrDefault(item.dizzyCount, context.getString(R.string.article_dizzy))

        // Only one evaluation can be highlighted. Any status outside the four constants is drawn
        // with none selected, the same as STATUS_NONE.
        when (item.evalutestatus) {
            ListBean.STATUS_HATE -> setEvaluateStates(holder, like = false, hate = true, dizzy = false)
            ListBean.STATUS_NONE -> setEvaluateStates(holder, like = false, hate = false, dizzy = false)
            ListBean.STATUS_LIKE -> setEvaluateStates(holder, like = true, hate = false, dizzy = false)
            ListBean.STATUS_DIZZY -> setEvaluateStates(holder, like = false, hate = false, dizzy = true)
            else -> setEvaluateStates(holder, like = false, hate = false, dizzy = false)
        }
    }

    /**
     * Full bind of one row. Sections that may be missing are hidden explicitly, so a recycled
     * holder does not keep views from its previous post.
     */
    override fun convert(holder: BaseViewHolder, item: ListBean) {

        item?.let {
            if (dividerPosition != null && dividerPosition == holder.layoutPosition) {
                holder.getView<View>(R.id.view_line).gone()
                holder.getView<View>(R.id.divide_new_old).visible()
            } else {
                holder.getView<View>(R.id.view_line).visible()
                holder.getView<View>(R.id.divide_new_old).gone()
            }
            //如果是最后一个，隐藏下划线
            if (holder.layoutPosition == data.lastIndex) {
                L.d("comm_tab", data.lastIndex)
                holder.getView<View>(R.id.view_line).gone()
            }
            it.userInfo?.let { userInfoBean ->
                when {
                    // A non-blank portraitZoom is preferred over portrait. Without userInfo, the
                    // avatar and name come from the post's own uportrait/uname fields and the
                    // label row is hidden.
                    userInfoBean.portraitZoom.isNullOrBlank() ->
                        holder.getView<MetaImageView>(R.id.cImageView).loadImage(userInfoBean.portrait, R.drawable.user_icon_head_defult)

                    else ->
                        holder.getView<MetaImageView>(R.id.cImageView).loadImage(userInfoBean.portraitZoom, R.drawable.user_icon_head_defult)
                }
                holder.getView<TextView>(R.id.tv_uname).text = userInfoBean.nickname
                // The honor label shows only when the community toggle is on and labelIcon is
                // non-blank, which also means label is non-null for the !! below. Its final
                // visibility comes from LabelChecker with the post's gameCircleId.
                if (CommunityToggleControl.isCommunityFourAvailable() && !userInfoBean.label?.labelIcon.isNullOrBlank()) {
                    holder.getView<LinearLayout>(R.id.ll_circle_block_author_img).visibility = LabelChecker.getLabelVisibility(userInfoBean.label!!, item.gameCircleId)
                    holder.getView<MetaImageView>(R.id.img_circle_block_article_honor).loadImage(userInfoBean.label?.labelIcon, R.drawable.corner_circle_white)
                    holder.getView<TextView>(R.id.tv_circle_block_honor).text = userInfoBean.label?.labelName
                } else {
                    holder.getView<LinearLayout>(R.id.ll_circle_block_author_img).visibility = View.GONE
                }
            } ?: run {
                holder.getView<MetaImageView>(R.id.cImageView).loadImage(item.uportrait, R.drawable.user_icon_head_defult)
                holder.getView<TextView>(R.id.tv_uname).text = item.uname
                holder.getView<LinearLayout>(R.id.ll_circle_block_author_img).visibility = View.GONE
            }
            // The video block is hidden before bindVideo, which shows it again only when a URL
            // exists.
            holder.getView<LinearLayout>(R.id.ll_video).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_time).text = TimeFormatter.formatRelativeTime(Date(it.createTime), true)

            bindDescription(holder, it)
            // Video and images do not appear together: when bindVideo reports a video, the picture
            // card is hidden.
            if (!bindVideo(holder, it)) {
                bindImages(holder, it)
            } else {
                holder.getView<CardView>(R.id.card_pic).visibility = View.GONE
            }
            bindInteractions(holder, it)
            // 用户评论信息
            if (!it.topCommentList.isNullOrEmpty() && it.topCommentList.size > 0) {
                // 置顶评论，热门评论
                val recyclerView = holder.getView<MRecyclerView>(R.id.rv_comment)
                recyclerView.visibility = View.VISIBLE
                // A new TopCommentAdapter is created on each bind. A tap on a comment passes this
                // post and the tapped comment to commentCallback.
                val adapter = TopCommentAdapter(activity, it.topCommentList, it.commentCount) { consumerItem ->
                    commentCallback(it, consumerItem)
                }
                recyclerView.layoutManager = LinearLayoutManager(activity)
                recyclerView.adapter = adapter
            } else {
                holder.getView<MRecyclerView>(R.id.rv_comment).visibility = View.GONE
            }
            bindCircleLabels(holder, it)
        }
    }

    /**
     * Only stores the value. Rows already on screen keep their divider until they are bound again.
     */
    fun setDividerPosition(position: Int?) {
        dividerPosition = position
    }

    /**
     * An empty payload list runs the full bind. A list containing "evaluate" rebinds only the
     * counts and highlight. Any other payload gets nothing beyond the super call.
     */
    override fun convert(holder: BaseViewHolder, item: ListBean, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        when {
            payloads.isEmpty() -> {
                convert(holder, item)
            }

            payloads.contains(evaluatePayload) && item != null -> {
                bindInteractions(holder, item)
            }
        }
    }

    /**
     * 绑定圈子标签（圈子名称 + 圈子下的板块名称）
     */
    private fun bindCircleLabels(holder: BaseViewHolder, item: ListBean) {
        // 获取板块列表
        val blockBeans = item.blockList

        // The circle name label always comes first, followed by the block labels in the order of
        // blockList.
        val labels = ArrayList<LabelBean>()

        // 添加圈子名称标签
        item.gameCircleName?.let { gameName ->
            if (gameName.isNotEmpty()) {
                // The labels are built and the adapter is set only when both the circle name and
                // the id are non-empty. Otherwise this method leaves rv_post_label unchanged.
                item.gameCircleId?.let { gameId ->
                    if (gameId.isNotEmpty()) {
                        labels.add(LabelBean(gameCircleName = item.gameCircleName, gameCircleId = item.gameCircleId, blockBean = null, isGameCircleName = true))

                        // 添加板块名称
                        if (!blockBeans.isNullOrEmpty()) {
                            labels.addAll(
                                blockBeans
                                    .filter { it.blockId != null && it.gameCircleId != null && !it.blockName.isNullOrEmpty() }
                                    .map { blockBean ->
                                        LabelBean(gameCircleName = null, gameCircleId = null, blockBean = blockBean, isGameCircleName = false)
                                    }
                            )
                        }

                        val rvLabel = holder.getView<HorizontalRecyclerView>(R.id.rv_post_label)
                        rvLabel.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                        val adapter = LabelAdapter(labels)
                        adapter.setOnItemClickListener { adapter, _, position ->
                            (adapter.getItem(position) as? LabelBean)?.let {
                                // type is "2" for the circle name label and "1" for a block label.
                                // location is always "2".
                                val location = if (it.isGameCircleName()) "2" else "1"
                                val blockBean = it.getBlockBean()
                                val blockId = blockBean?.blockId
                                // The block's own gameCircleId is preferred, and the post's id is
                                // the fallback. A null blockId, which is the case for the circle
                                // label, opens the circle with no block selected.
                                val gameCircleId = it.getBlockBean()?.gameCircleId ?: item.gameCircleId
                                when (blockId) {
                                    null -> ModulesMgr.get(ICommunityModule::class.java).gotoGameCircle(activity, null, gameCircleId)
                                    else -> ModulesMgr.get(ICommunityModule::class.java).gotoGameCircle(activity, null, gameCircleId, blockId.toString())
                                }
                                Analytics.kind(AnalyticsConstants.AnalyticsEvent.circleLabelClick())
                                    .put("location", "2")
                                    .put("type", location)
                                    .send()
                            }
                        }
                        rvLabel.adapter = adapter
                    }
                }
            }
        }
    }

    /**
     * 设置评价按钮的状态,选中的颜色和不选中的颜色
     * @param holder
     * @param like
     * @param hate
     * @param dizzy
     */
    private fun setEvaluateStates(holder: BaseViewHolder, like: Boolean, hate: Boolean, dizzy: Boolean) {
        // Selected buttons get the orange text and the "select" icon. All others get the default
        // color and icon.
        holder.getView<TextView>(R.id.tv_like).setTextColor(if (like) ResUtil.getColor(R.color.orange_FF5000) else ResUtil.getColor(R.color.color_1C1C1C))
        holder.getView<ImageView>(R.id.evalute_like).setImageResource(if (like) R.drawable.like_select_icon else R.drawable.like_icon)
        holder.getView<TextView>(R.id.tv_hate).setTextColor(if (hate) ResUtil.getColor(R.color.orange_FF5000) else ResUtil.getColor(R.color.color_1C1C1C))
        holder.getView<ImageView>(R.id.evalute_hate).setImageResource(if (hate) R.drawable.hate_select_icon else R.drawable.hate_icon)
        holder.getView<TextView>(R.id.tv_dizzy).setTextColor(if (dizzy) ResUtil.getColor(R.color.orange_FF5000) else ResUtil.getColor(R.color.color_1C1C1C))
        holder.getView<ImageView>(R.id.evalute_dizzy).setImageResource(if (dizzy) R.drawable.dizzy_select_icon else R.drawable.dizzy_icon)
    }


    /**
     * 标签数据类
     * @param gameCircleName 游戏圈名称
     * @param gameCircleId 游戏圈ID
     * @param blockBean 板块标签
     * @param isGameCircleName 是否是游戏圈名称
     */
    data class LabelBean(
        private val gameCircleName: String?,
        private val gameCircleId: String?,
        private val blockBean: BlockDetailBean?,
        private val isGameCircleName: Boolean,
    ) {
        /**
         * The fields are private, so these getters are how they are read. A circle label has a
         * name and id and a null block. A block label has only the block and isGameCircleName
         * false.
         */
        fun isGameCircleName(): Boolean = isGameCircleName

        fun getGameCircleName(): String? = gameCircleName

        fun getBlockBean(): BlockDetailBean? = blockBean
    }

    /**
     * Replaces any earlier listener. Only rows attached after this call report to it.
     */
    fun setOnItemAttachedListener(listener: (ListBean, Int) -> Unit) {
        itemAttachedListener = listener
    }

    /**
     * Replaces any earlier listener. It is read when the first row's video is bound, so it must be
     * set before that bind for auto-play to happen.
     */
    fun setOnVideoListener(listener: (ViewGroup, DataSource) -> Unit) {
        videoListener = listener
    }

}
