/*
 * Binds recommended-game rows of several layouts into a home feed list. It picks a layout per item
 * type, and some variants follow the column setting from HomeColumnHelper. convert sends each item
 * to a bind method by its itemType, then setAll toggles the divider views and installs the row
 * click that calls itemClick with a ResIdBean built from the item. Attach and detach callbacks
 * pass visible items that have a cdnUrl to attachListener and detachListener, which are also
 * handed to nested insert grids. Video rows play through the shared HOME_KEY AssistPlayer, and
 * two-column cards cache generated counts and ratings per display name.
 */
package com.meta.home.recommend.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.render.AspectRatio
import com.meta.analytics.Analytics
import com.meta.base.video.AssistPlayer
import com.meta.base.video.MetaVideoPlayerLayout
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.dp
import com.meta.common.ext.gone
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.setWidth
import com.meta.common.record.ResIdBean
import com.meta.common.utils.DisplayUtil
import com.meta.config.LibBuildConfig
import com.meta.home.R
import com.meta.home.helper.HomeColumnHelper
import com.meta.home.recommend.bean.RecommendGamesEntity.DataBeanX.DataBean
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.getImpl
import com.meta.router.interfaces.business.home.IRecommendModule
import com.meta.router.interfaces.func.web.IWebModule
import com.meta.widget.img.MetaImageView
import com.meta.widget.recyclerview.MetaViewHolder
import ui.fontsize.FontSizeAdapter
import com.torterio.base.util.CountAbbreviator
import com.torterio.base.util.TextFormatter
import com.torterio.base.util.TextHelper
import app.recommend.loadmore.RecommendLoadMoreModule
import app.home.analytics.ToggleConfig
import app.home.analytics.HomeTabEvents
import com.willy.ratingbar.BaseRatingBar
import com.willy.ratingbar.ScaleRatingBar
import jp.wasabeef.glide.transformations.BlurTransformation
import java.util.Locale
import java.util.Random

/**
 * itemClick receives the tapped item, its position minus header count, and the ResIdBean built in
 * setAll. The list starts with null data, and the LoadMoreModule marker is served by
 * addLoadMoreModule.
 */
class NewGameAdapter(private val itemClick: (game: DataBean, pos: Int, resIdBean: ResIdBean) -> Unit) :
    BaseMultiItemQuickAdapter<DataBean, MetaViewHolder>(null), LoadMoreModule {

    companion object {
        /**
         * Types 1, 2, 4 and 6 count as feature rows (big picture, video, comment, insert grid).
         * setAll uses this to hide a divider between two adjacent feature rows. A null or any
         * other type gives false.
         */
        fun isSupportedType(itemType: Int?) = itemType == 1 || itemType == 2 || itemType == 4 || itemType == 6
    }

    /**
     * Measured lazily on the first bindTwoLinesGame call and reused after that. When both this and
     * cardHeight are zero, the card size has not been computed yet.
     */
    private var cardWidth = 0

    private var cardHeight = 0

    var videoPlaying = false

    /**
     * Invoked from onViewDetachedFromWindow, but only for items with a non-empty cdnUrl. It is
     * also passed to every InsertGameAdapter that setInsert creates.
     */
    var detachListener: ((bean: DataBean, position: Int) -> Unit)? = null

    /**
     * Invoked from onViewAttachedToWindow with the header-adjusted position and a ResIdBean that
     * also carries the game id.
     */
    var attachListener: ((bean: DataBean, position: Int, id: ResIdBean) -> Unit)? = null

    /**
     * dismissDialog closes whatever dialog is stored here. While it is null, nothing happens.
     */
    var dialogFragment: SimpleDialogFragment? = null

    /**
     * Read once at construction, so a later toggle change does not switch the insert layout or the
     * insert title's link.
     */
    private val newLayout = ToggleConfig.isInsertGameLoadMore

    /**
     * Keyed by displayName, so items sharing a name show the same generated play count. Entries
     * are only added here, never removed.
     */
    private val displayCounts = HashMap<String, Long>()

    /**
     * Generated ratings per displayName, used the same way as displayCounts.
     */
    private val displayRatings = HashMap<String, Float>()

    /**
     * When true, rows with an empty cdnUrl keep the images already in their recycled views instead
     * of clearing them. init sets it to true.
     */
    var keepImages = false

    /**
     * Layouts are fixed when the adapter is built, so changing the column setting later does not
     * change the type-0 layout. Types 3 and 5 reuse the standard game layout, 7 uses the black
     * variant, and 6 uses the insert layout.
     */
    init {
        if (HomeColumnHelper.instance.readColumn() == 2) {
            addItemType(0, R.layout.adapter_new_game_two)
        } else {
            addItemType(0, R.layout.adapter_new_game)
        }
        addItemType(1, R.layout.adapter_big_pic)
        addItemType(2, R.layout.adapter_video)
        addItemType(3, R.layout.adapter_new_game)
        addItemType(4, R.layout.adapter_comment)
        addItemType(5, R.layout.adapter_new_game)
        addItemType(7, R.layout.adapter_new_game_black)
        addItemType(
            6,
            if (newLayout) R.layout.adapter_played_game_new else R.layout.adapter_played_game,
        )

        keepImages = true
    }


    /**
     * Ignores the passed adapter and always binds RecommendLoadMoreModule to this adapter.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return RecommendLoadMoreModule(this)
    }

    /**
     * Any Throwable from the base type lookup is swallowed. The row then falls back to type 7 when
     * isHomeBlack3 is on, or type 0 otherwise, so it still maps to a registered layout.
     */
    override fun getDefItemViewType(position: Int): Int {
        try {
            return super.getDefItemViewType(position)
        } catch (e: Throwable) {
            return if (ToggleConfig.isHomeBlack3) 7 else 0
        }
    }

    /**
     * Type-6 rows show a nested grid of childData games. They get their own click handling through
     * the InsertGameAdapter rather than setAll.
     */
    private fun setInsert(helper: MetaViewHolder, item: DataBean?) {
        val recyclerView = helper.getView<RecyclerView>(R.id.rv)
        val llInsertContent = helper.getView<View>(R.id.llInsertContent)
        helper.itemView.setBackgroundColor(Color.WHITE)
        llInsertContent.setBackgroundResource(R.drawable.shape_insert_game_bg)
        // A new inner adapter is created on every bind, so the current attach and detach listeners
        // are copied over each time.
        recyclerView.adapter = InsertGameAdapter(itemClick, item?.childData).apply {
            setAttachListener(this@NewGameAdapter.attachListener)
            setDetachListener(this@NewGameAdapter.detachListener)
        }
        // Disabling nested scrolling makes the inner grid move with the outer list instead of
        // scrolling by itself.
        recyclerView.isNestedScrollingEnabled = false
        val homeColumn = HomeColumnHelper.instance.readColumn()
        // The grid uses 5 columns only when the column setting is 5. Every other setting uses 4.
        val spanCount = if (homeColumn == 5) 5 else 4

        recyclerView.layoutManager = GridLayoutManager(helper.itemView.context, spanCount, RecyclerView.VERTICAL, false)
        helper.setText(
            R.id.tv,
            TextHelper.ellipsize(item?.insertGameName, 14, true),
        )
        // The title becomes a link only under newLayout. It opens a web page whose query carries
        // the game id, the URI-encoded insert name, the package name and
        // ToggleConfig.insertGameValue. For example, id 12 gives "?gameId=12&gameName=...".
        if (newLayout) {
            helper.getView<RelativeLayout>(R.id.rl_insert_title)
                .setOnAntiViolenceClickListener {
                    Analytics.kind(HomeTabEvents.CLICK_INSERT_LOAD_MORE)
                        .put("gameId", item?.id)
                        .send()
                    val insertGameId = ToggleConfig.insertGameValue
                    val url = LibBuildConfig.WEB_BASE_URL + LibBuildConfig.URL_PINSERT_MORE +
                            "?gameId=${item?.id}" + "&gameName=${android.net.Uri.encode(item?.insertGameName)}" +
                            "&packageName=${item?.packageName}" +
                            "&libraValue=$insertGameId"

                    L.d("insert_url", item?.id, item?.insertGameName, item?.packageName, url)
                    ModulesMgr.get(IWebModule::class.java).gotoWebActivity(
                        context,
                        url,
                        ResIdBean.obtain().setCategoryID(3004),
                    )
                }
        }
    }

    /**
     * Binds the black-style row. The image box and name width are a quarter of the screen width,
     * so a 1080 px screen gives 270 px squares.
     */
    @SuppressLint("SetTextI18n")
    private fun bindNormalGame(helper: MetaViewHolder, game: DataBean?) {
        val iv: MetaImageView = helper.getView(R.id.iv)
        val name: TextView = helper.getView(R.id.tv_game_name)
        val tvStar: TextView = helper.getView(R.id.tv_star)
        val flImg: FrameLayout = helper.getView(R.id.fl_img)
        val llName: LinearLayout = helper.getView(R.id.ll_name)
        val tvTag: TextView = helper.getView(R.id.tv_tags)
        val res = DisplayUtil.getScreenWidth(flImg.context) / 4
        flImg.updateLayoutParams {
            height = res
            width = res
        }
        iv.updateLayoutParams {
            height = res
            width = res
        }
        llName.updateLayoutParams {
            width = res
        }
        if (game != null) {
            // The long-press handler is set only when game is non-null.
            setNoInterestingEvent(helper, iv, game)
            iv.loadImage(game.iconUrl, R.drawable.app_icon_placeholder)
            name.text = game.displayName
            // Formats the rating with the default locale, unlike the Locale.US formatting in
            // bindTwoLinesGame. A rating of 8.0 shows as "8.0".
            tvStar.text = String.format("%.1f", game.rating)
            // Name text is forced black unless the black-background toggle is on.
            if (!ToggleConfig.isHomeBlack3BgBlack) {
                name.setTextColor(Color.parseColor("#000000"))
            }
        }
    }

    /**
     * Rows without video return early, which makes the later video!! accesses follow a non-null
     * check.
     */
    private fun bindVideoGame(helper: MetaViewHolder, game: DataBean?) {
        if (game?.video == null) return
        val iv: MetaImageView = helper.getView(R.id.iv)
        val ivBmImg: MetaImageView = helper.getView(R.id.iv_blur_bg)
        val ivAppIcon: MetaImageView = helper.getView(R.id.iv_game)
        val ivPlay: MetaImageView = helper.getView(R.id.iv_play)
        val tvAppName: TextView = helper.getView(R.id.tv_app_name)
        val ratingBar: ScaleRatingBar = helper.getView(R.id.rating_bar)
        val cvVideo: CardView = helper.getView(R.id.cv_video)
        val player: MetaVideoPlayerLayout = helper.getView(R.id.player)
        // The rating is halved for the star bar, so 8.0 fills 4 stars.
        ratingBar.rating = game.rating.toFloat() / 2
        ivAppIcon.loadImage(game.iconUrl, R.drawable.app_icon_placeholder)
        // The covers' disk cache was named by a hidden constant; Glide's default (AUTOMATIC) stands for it.
        Glide.with(ivBmImg)
            .load(game.video!!.cover)
            .transform(BlurTransformation(25, 3))
            .placeholder(R.drawable.shape_corner_grey)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(ivBmImg)
        tvAppName.text = game.displayName
        // Removes any player view left in a recycled holder, so the row does not show another
        // item's video.
        player.removeAllViews()
        // Portrait covers (width smaller than height) get a fixed width of 175dp. Landscape covers
        // pass -1 to setWidth.
        if (game.video!!.width < game.video!!.height) {
            iv.setWidth(175.dp)
            Glide.with(iv).asBitmap()
                .load(game.video!!.cover)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(iv)
        } else {
            iv.setWidth(-1)
            Glide.with(iv).asBitmap()
                .load(game.video!!.cover)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(iv)
        }
        // A tap hides the play icon, sizes the shared HOME_KEY player the same way as the cover,
        // plays into this row's container, and then preloads later videos.
        cvVideo.setOnClickListener {
            ivPlay.gone()
            val dataSource = DataSource(game.video?.url)
            // 竖屏视频固定宽度并按宽填充，横屏视频铺满
            if (game.video!!.width < game.video!!.height) {
                AssistPlayer.get(AssistPlayer.HOME_KEY).setRenderWidth(175.dp)
                AssistPlayer.get(AssistPlayer.HOME_KEY).setAspectRatio(AspectRatio.AspectRatio_FILL_WIDTH)
            } else {
                AssistPlayer.get(AssistPlayer.HOME_KEY).setRenderWidth(-1)
                AssistPlayer.get(AssistPlayer.HOME_KEY).setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT)
            }
            AssistPlayer.get(AssistPlayer.HOME_KEY).play(player, dataSource, true)
            playNextVideos(game)
        }
    }

    /**
     * Binds a card in the two-column layout. On a 1080 px screen, cardWidth is 1080*0.88/2 = 475
     * and cardHeight is 475.2*0.8 = 380. The big image gets cardWidth minus 4dp.
     */
    fun bindTwoLinesGame(helper: MetaViewHolder, game: DataBean?) {
        if (cardWidth == 0 && cardHeight == 0) {
            cardWidth = (context.resources.displayMetrics.widthPixels * 0.88 / 2).toInt()
            cardHeight = (context.resources.displayMetrics.widthPixels * 0.88 / 2 * 0.8).toInt()
        }
        val ivBigIcon = helper.getView<MetaImageView>(R.id.iv_big_icon)
        val ivAppIcon = helper.getView<MetaImageView>(R.id.iv_app_icon)
        val tvAppName = helper.getView<TextView>(R.id.tv_app_name)
        val tvPlayPeople = helper.getView<TextView>(R.id.tv_play_people)
        val tvAppRating = helper.getView<TextView>(R.id.tv_app_rating)
        val ratingBar = helper.getView<BaseRatingBar>(R.id.rating_icon)
        val cvBigIcon = helper.getView<CardView>(R.id.recommend_two_card_big_icon)

        // An empty cdnUrl marks a placeholder row. It returns before any text is set, and it
        // clears images only when keepImages is false.
        if (game?.cdnUrl.isNullOrEmpty()) {
            if (!keepImages) {
                ivBigIcon.setImageDrawable(null)
                ivAppIcon.setImageDrawable(null)
            }
            return
        }

        cvBigIcon.layoutParams = (cvBigIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
            width =
                cardWidth - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4f,
                    context.resources.displayMetrics,
                ).toInt()
            height = cardHeight
        }
        ivBigIcon.loadImage(game?.image?.url, R.drawable.app_icon_two_placeholder)
        ivAppIcon.loadImage(game?.iconUrl, R.drawable.app_icon_placeholder)
        tvAppName.text = TextFormatter.format(game?.displayName)


        // A zero download count takes the generated path. The generated value is 1000 +
        // nextInt(9000) + 1, which lies in 1001..10000. It is cached per displayName, so rebinding
        // shows the same number. A null name is not cached and draws again on every bind.
        if (TextUtils.isEmpty(game?.appDownCount.toString()) || game?.appDownCount == 0) {
            if (displayCounts[game?.displayName] != null) {
                tvPlayPeople.text = CountAbbreviator.abbreviate(displayCounts[game?.displayName]!!)
            } else {
                val random = Random()
                val count = 1000 + random.nextInt(9000).toLong() + 1
                tvPlayPeople.text = CountAbbreviator.abbreviate(count)
                game?.displayName?.let { displayCounts.put(it, count) }
            }

        } else {
            tvPlayPeople.text = CountAbbreviator.abbreviate(game!!.appDownCount)
        }

        // A zero rating gets a generated value: nextFloat()*2 + 7.1, rounded to one decimal with
        // Locale.US so toFloat can parse it. For example, a draw of 0.5 gives 8.1. It is cached
        // per displayName like the counts.
        if (TextUtils.isEmpty(game?.rating.toString()) || game?.rating == 0.0) {
            if (displayRatings[game?.displayName] != null) {
                tvAppRating.text = displayRatings[game?.displayName].toString()
            } else {
                val random = Random()
                // 随机 7.1-9.1 分，保留一位小数
                val rating = String.format(Locale.US, "%.1f", random.nextFloat() * 2 + 7.0 + 0.1).toFloat()
                tvAppRating.text = rating.toString()
                game?.displayName?.let { displayRatings.put(it, rating) }
            }
        } else {
            tvAppRating.text = TextFormatter.format(game?.rating.toString())
        }
        // The star bar reads back the label text, so the label has to parse as a number. For
        // example, "8.4" gives 4.2 stars.
        ratingBar.rating = tvAppRating.text.toString().toFloat() / 2
    }

    /**
     * Binds the single-icon layout used when the column setting is not 2.
     */
    private fun bindGameColumn(helper: MetaViewHolder, game: DataBean?) {
        val iv: MetaImageView = helper.getView(R.id.iv)
        // The long-press handler is attached before the cdnUrl check, so placeholder rows get it
        // too when the feature is on.
        setNoInterestingEvent(helper, iv, game)
        val mivBorder: MetaImageView = helper.getView(R.id.mivBorder)
        val name: TextView = helper.getView(R.id.tv)

        val ivLayoutParams: FrameLayout.LayoutParams =
            iv.layoutParams as FrameLayout.LayoutParams
        // Icon size by column setting: 3 gives 72dp, 4 gives 56dp, 5 gives 48dp, and any other
        // value gives 56dp. The border below uses the same table so it matches the icon.
        ivLayoutParams.height = hashMapOf(
            4 to 56.dp,
            5 to 48.dp,
            3 to 72.dp,
        )[HomeColumnHelper.instance.readColumn()] ?: 56.dp
        ivLayoutParams.width = ivLayoutParams.height
        iv.layoutParams = ivLayoutParams

        val mivBorderLayoutParams: FrameLayout.LayoutParams =
            mivBorder.layoutParams as FrameLayout.LayoutParams
        mivBorderLayoutParams.height = hashMapOf(
            4 to 56.dp,
            5 to 48.dp,
            3 to 72.dp,
        )[HomeColumnHelper.instance.readColumn()] ?: 56.dp
        mivBorderLayoutParams.width = mivBorderLayoutParams.height
        mivBorder.layoutParams = mivBorderLayoutParams

        val params = name.layoutParams as LinearLayout.LayoutParams
        // Name width follows the column setting: 98dp for 3, 60dp for 5, and 72dp otherwise.
        params.width = when (HomeColumnHelper.instance.readColumn()) {
            3 -> 98.dp
            5 -> 60.dp
            else -> 72.dp
        }
        name.layoutParams = params
        when (HomeColumnHelper.instance.readColumn()) {
            2 -> {
                // 双列不调整字号
            }

            3 -> {
                name.textSize = 14f
            }

            else -> {
                name.textSize = 12f
            }
        }

        // With the two-lines toggle, names wrap to at most two lines and end in an ellipsis.
        // Without it, names stay on one line.
        if (ToggleConfig.isHomeRecommendTwoLines) {
            name.isSingleLine = false
            name.maxLines = 2
            name.ellipsize = TextUtils.TruncateAt.END
        } else {
            name.isSingleLine = true
        }

        // Sizing above runs even for placeholder rows. Only the image and text loading below is
        // skipped.
        if (game?.cdnUrl.isNullOrEmpty()) {
            if (!keepImages) {
                iv.setImageDrawable(null)
            }
            return
        }
        iv.loadImage(game?.iconUrl, R.drawable.app_icon_placeholder)
        name.letterSpacing = FontSizeAdapter.getLetterSpacing(context)
        name.text = TextFormatter.format(game?.displayName)
    }

    /**
     * The column setting is re-read on every bind, while the type-0 layout was fixed in init.
     */
    private fun bindGame(helper: MetaViewHolder, game: DataBean?) {
        if (HomeColumnHelper.instance.readColumn() == 2) {
            bindTwoLinesGame(helper, game)
        } else {
            bindGameColumn(helper, game)
        }
    }

    /**
     * Rows without a comment return with nothing bound, so the views keep any recycled content.
     */
    private fun bindComment(helper: MetaViewHolder, game: DataBean?) {
        if (game?.comment == null) {
            return
        }
        val userIv = helper.getView<MetaImageView>(R.id.iv_user)
        val icon = helper.getView<MetaImageView>(R.id.iv_game)

        icon.loadImage(game.iconUrl, R.drawable.app_icon_placeholder)
        userIv.setUrl(game.comment!!.portrait)
        helper.setText(R.id.tv_user_name, game.comment!!.username)
        helper.setText(R.id.tv_des, game.briefIntro)
        helper.setText(R.id.tv_app_name, game.displayName)
        helper.setText(R.id.tv_comment, game.comment!!.content)
    }

    private fun bindBigPicGame(helper: MetaViewHolder, game: DataBean?) {
        if (game?.bigPic == null) {
            return
        }
        val iv = helper.getView<MetaImageView>(R.id.iv)
        val iconIv = helper.getView<MetaImageView>(R.id.iv_game)
        val name = helper.getView<TextView>(R.id.tv_app_name)
        val tags = helper.getView<TextView>(R.id.tv_tag)
        // The height/width ratio keeps the picture's shape. For example, 1080x608 gives about
        // 0.563.
        iv.setRatio(game.bigPic!!.height.toFloat() / game.bigPic!!.width)
        iv.loadImage(game.bigPic!!.url, R.drawable.shape_corner_grey)
        iconIv.loadImage(game.iconUrl, R.drawable.app_icon_placeholder)
        name.text = game.displayName
        // Tags are joined with " | ", so ["RPG", "Online"] shows "RPG | Online".
        tags.text = game.tags!!.toMutableList().joinToString(" | ")
    }



    /**
     * Types 1, 2, 4 and 6 have their own binders. All other types go to bindNormalGame when
     * isHomeBlack3 is on, or to bindGame otherwise. setAll then runs for every item.
     */
    override fun convert(helper: MetaViewHolder, item: DataBean) {
        when (item?.itemType) {
            1 -> bindBigPicGame(helper, item)
            2 -> bindVideoGame(helper, item)
            4 -> bindComment(helper, item)
            6 -> setInsert(helper, item)
            else -> if (ToggleConfig.isHomeBlack3) bindNormalGame(helper, item) else bindGame(
                helper,
                item,
            )
        }
        setAll(item, helper)
    }

    /**
     * The header count is subtracted so the position indexes data. The return inside let exits the
     * whole method for items without a cdnUrl.
     */
    override fun onViewDetachedFromWindow(holder: MetaViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val position = holder.adapterPosition - headerLayoutCount
        getItemOrNull(position)?.let { bean ->
            if (bean.cdnUrl.isNullOrEmpty()) {
                return
            }
            detachListener?.invoke(bean, position)
            L.d("lisi_analytics", "onViewDetachedFromWindow", bean.displayName, position)
        }
    }

    /**
     * Divider views are handled only for types 1, 2 and 4. v_top is hidden when the previous item
     * is a feature row, and the first data item always shows it. v_bottom is hidden on the last
     * item or when the next item is a feature row. For example, in types [0, 2, 1] the video at
     * index 1 keeps its top divider and hides its bottom one.
     */
    private fun setAll(item: DataBean?, helper: MetaViewHolder) {
        if (isSupportedType(item?.itemType) && item?.itemType != 6) {
            val position = helper.adapterPosition - headerLayoutCount
            if (position > 0) {
                helper.setGone(R.id.v_top, isSupportedType(this.data[position - 1].itemType))
            } else {
                helper.setGone(R.id.v_top, false)
            }

            helper.setGone(
                R.id.v_bottom, position >= this.data.size - 1 || isSupportedType(this.data[position + 1].itemType)
            )
        }

        if (item != null && item.itemType != 6) {
            // param1 is the 1-based position at bind time. The click passes the adapter position
            // read at tap time, so the two can differ if the list shifted after binding.
            val resIdBean = ResIdBean.obtain()
                .setCategoryID(3001)
                .setSource(item.isSpec)
                .setParam1(helper.adapterPosition - headerLayoutCount + 1)
                .setType(item.itemType)
                .setIconID(item.iconId)
                .setTypeID(item.type2IdMap?.get(item.itemType.toString()))

            helper.itemView.setOnAntiViolenceClickListener {
                L.i("zhangsan_aaa")
                itemClick(item, helper.adapterPosition - headerLayoutCount, resIdBean)
            }
        }
    }

    fun dismissDialog() {
        dialogFragment?.dismiss()
    }

    /**
     * i is a data index. Out-of-range indexes give a null item and therefore false.
     */
    fun isSupportedPosition(i: Int): Boolean {
        return isSupportedType(getItemOrNull(i)?.itemType)
    }

    // 列表点击item 触发对下面几个视频进行预加载
    private fun playNextVideos(item: DataBean?) {
        // indexOf finds the item by equality, so the first equal item decides the start point.
        val position: Int = data.indexOf(item)
        // 非正常情况 直接return
        if (position < 0)
            return
        // 最后一个 直接return
        if (position == data.size - 1)
            return
        val player = AssistPlayer.get(AssistPlayer.HOME_KEY)
        // 要预加载的视频数量
        val preloadCount = player.getPlayerType()
        // 允许预加载的视频list
        val preList = data.subList(position + 1, data.size).filter { it.showType == 2 }
        preList.take(preloadCount).forEach {
            AssistPlayer.get(AssistPlayer.HOME_KEY).preloadSource(it.video?.url)
        }
    }

    /**
     * The long-press menu is installed only when the recommend module's toggle is on. Otherwise
     * the holder's long-click listener is left as it is.
     */
    private fun setNoInterestingEvent(helper: MetaViewHolder, iv: MetaImageView, item: DataBean?) {
        if (!getImpl(IRecommendModule::class.java).isToggleNoInteresting()) {
            return
        }
        helper.itemView.setOnLongClickListener(NoInterestingLongClickListener(this, item, iv))
    }

    /**
     * Mirrors onViewDetachedFromWindow and skips items without a cdnUrl. The ResIdBean also
     * carries the game id and a 1-based position.
     */
    override fun onViewAttachedToWindow(holder: MetaViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.adapterPosition - headerLayoutCount
        getItemOrNull(position)?.let { bean ->
            if (bean.cdnUrl.isNullOrEmpty()) {
                return
            }
            val resIdBean = ResIdBean.obtain()
                .setCategoryID(3001)
                .setSource(bean.isSpec)
                .setParam1(position + 1)
                .setGameId(bean.id.toString())
                .setType(bean.itemType)
                .setIconID(bean.iconId)
                .setTypeID(bean.type2IdMap?.get(bean.itemType.toString()))
            attachListener?.invoke(bean, position, resIdBean)
            L.d("lisi_analytics", "onViewAttachedToWindow", bean.displayName, position)
        }
    }


}
