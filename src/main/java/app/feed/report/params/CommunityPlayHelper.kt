/*
 * Keeps one shared AssistPlayer, fetched by a fixed key, for feed videos and decides which feed
 * row should play. findPlayPosition narrows a position-to-source map to the rows that are visible
 * in a LinearLayoutManager list. It hands them to findMaxVisiblePosition, which picks the row with
 * the largest visible share, and switchPlayback or startPlayback then start that row's source.
 * startPlayback copies resId, source and gameCircleName from the source extras into object-wide
 * fields that analytics events reuse, and resetState clears them. initPlayer configures the player
 * and registers a callback that times playback and reports how long it lasted.
 */
package app.feed.report.params

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.render.AspectRatio
import com.meta.analytics.Analytics
import com.meta.base.video.AssistPlayer
import com.meta.common.base.BaseKtFragment
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.community.bean.ArticleContentBeanNew
import com.meta.community.bean.ListBean
import com.meta.p4n.trace.L
import shared.player.core.base.event.BundleResultListener
import app.feed.report.analytics.constants.AnalyticsEvent

/**
 * 视频播放管理
 */
object CommunityPlayHelper {

    /**
     * These fields are set by startPlayback from the playing source's extras and read again when a
     * duration event is sent. resetState clears them.
     */
    var gameCircleName: String? = null
    var resId: String? = null
        private set
    var source: String? = null
        private set

    fun pausePlayer() {
        L.d("comm_time pause")
        assistPlayer.pause()
    }

    fun stopPlayer() {
        L.d("comm_time stop")
        assistPlayer.stopPlayback()
    }

    fun resetState() {
        gameCircleName = null
        resId = null
        source = null
    }

    /**
     * This is a getter, not a cached field: every access calls getInstance with the same key.
     */
    val assistPlayer: AssistPlayer
        get() = AssistPlayer.getInstance("community_key")

    /**
     * Returns showingVideoBean when it is set. Otherwise it fills a null or empty articleList by
     * parsing the bean and stores the result on the bean, so later calls skip the parsing, then
     * takes the first video block.
     */
    fun findVideoFromBean(bean: ListBean?): ArticleContentBeanNew.VideoBean? {
        bean ?: return null

        if (bean.showingVideoBean != null) return bean.showingVideoBean

        val list = bean.articleList
        if (list == null || list.isEmpty()) {
            bean.articleList = ArticlePostHelper.parseArticleBlocks(bean)
        }
        return findVideoFromList(bean.articleList)
    }

    /**
     * Only the first block whose blockType is "video" counts. Null entries are skipped and any
     * later videos are ignored.
     */
    fun findVideoFromList(list: List<ArticleContentBeanNew?>?): ArticleContentBeanNew.VideoBean? {
        if (list.isNullOrEmpty()) return null
        list.forEach {
            if (it?.blockType == "video") {
                return it.video
            }
        }
        return null
    }

    fun computeVideoSize(
        vWidth: Int?,
        vHeight: Int?,
        defaultHeight: Int,
        landscapeWidth: Int,
        portraitWidth: Int
    ): Pair<Int, Int> {
        var videoWidth = -1
        var videoHeight = defaultHeight

        // Missing or negative dimensions, or a zero width, give (-1, defaultHeight), leaving the caller's default height.
        if (vWidth == null || vHeight == null || vWidth <= 0 || vHeight < 0) {
            return Pair(videoWidth, videoHeight)
        }

        // Landscape: width is fixed to landscapeWidth and height is scaled by the same ratio, then
        // truncated. 1920x1080 with landscapeWidth 1000 gives (1000, 562).
        if (vWidth > vHeight) {
            videoWidth = landscapeWidth
            videoHeight = (vHeight * (landscapeWidth.toFloat() / vWidth)).toInt()
            L.d("comm_video 横屏", videoWidth, videoHeight)
        } else {
            // Portrait and square sources take portraitWidth as width. 720x1280 with portraitWidth 600
            // gives (600, 1066).
            videoWidth = portraitWidth
            videoHeight = (vHeight * (portraitWidth.toFloat() / vWidth)).toInt()
            L.d("comm_video 竖屏", videoWidth, videoHeight)
        }
        return Pair(videoWidth, videoHeight)
    }

    /**
     * 根据可视区域来，查找需要播放的位置
     */
    fun findPlayPosition(current: Int?, map: HashMap<Int, DataSource>?, recyclerView: RecyclerView): Int {
        // Gives -1 when the list is not linear, when the map is null or empty, when no key lies
        // between the first and last visible items, or when no candidate is visible enough.
        val llm = recyclerView.layoutManager
        if (llm !is LinearLayoutManager) return -1
        if (map.isNullOrEmpty()) return -1

        val startPos = llm.findFirstVisibleItemPosition()
        val endPos = llm.findLastVisibleItemPosition()

        // LinkedHashMap keeps the input map's iteration order. That order decides ties in
        // findMaxVisiblePosition, because only a strictly larger share replaces the current pick.
        val sourceMap = LinkedHashMap<Int, DataSource>()
        map.entries.forEach {
            if (startPos <= it.key && it.key <= endPos) {
                sourceMap[it.key] = it.value
            }
        }
        L.d("comm_adapter 符合条件的", sourceMap)
        if (sourceMap.isEmpty()) return -1
        val playPosition = findMaxVisiblePosition(sourceMap, recyclerView)
        if (playPosition < 0) {
            L.d("comm_adapter 计算的 position < 0，不播放")
            return -1
        }
        L.d("comm_adapter 应当播放", playPosition)

        return playPosition
    }

    fun switchPlayback(
        playPosition: Int,
        current: Int,
        source: DataSource?,
        playerStartView: View?,
        playerStopView: View?,
        player: ViewGroup
    ) {
        // Does nothing when playPosition equals current. Otherwise it pauses the shared player,
        // shows the stop view, hides the start view and plays the given source with isCover set to
        // true.
        if (playPosition != current) {
            //先把原来播放的关了
            L.d("comm_adapter 停止播放", playPosition)
            playerStopView?.visible()
            pausePlayer()
            // 开启播放
            L.d("comm_adapter 开始播放", current)
            playerStartView?.gone()
            startPlayback(player, source, true)
        }
    }

    /**
     * 找出最大可见的position
     */
    fun findMaxVisiblePosition(sourceMap: Map<Int, DataSource>, recyView: RecyclerView): Int {
        // maxPercent starts at 0, so a row with no visible share is never picked.
        var maxPercent = 0F
        var playPosition = -1
        sourceMap.entries.forEach {
            // Positions that have no bound view holder are skipped.
            val vh = recyView.findViewHolderForAdapterPosition(it.key)
            if (vh != null) {
                val rootView = vh.itemView
                if (rootView != null) {
                    val itemLoc = IntArray(2)
                    val rootLoc = IntArray(2)

                    rootView.getLocationOnScreen(itemLoc)
                    recyView.getLocationOnScreen(rootLoc)

                    val item2Rec = itemLoc[1] - rootLoc[1] //计算 item 距离 recyclerView 的 y 值
                    // For a 400px item in a 1000px list: an item 100px above the top (item2Rec
                    // -100) gives 300*100/400 = 75. An item starting at 700 gives
                    // (1000-700)*100/400 = 75. An item starting at 200 ends at 600, below 1000,
                    // and gives 100.
                    val percent = when {
                        //item 上部，超出部分
                        item2Rec < 0 -> {//部分项，出现在了 rv 上面
                            ((rootView.height + item2Rec) * 100F) / rootView.height //计算出，已展示部分
                        }
                        //item 在中间
                        (rootView.height + item2Rec) < recyView.height -> {
                            100F //item 全部展示完毕
                        }
                        //item 下部，超出部分
                        else -> {//部分项，出现在 rv 下面
                            ((recyView.height - item2Rec) * 100F) / rootView.height //计算出，已展示部分
                        }
                    }

                    if (percent > maxPercent) {
                        maxPercent = percent
                        playPosition = it.key
                    }
                }
            }
        }
        L.d("comm maxPercent", maxPercent)
        // A best row under 30 percent visible yields -1, so nothing plays while every candidate is
        // mostly off screen.
        if (maxPercent < 30) {
            L.d("comm 最大展示比的帖子只展示了一点，就不播放了")
            return -1
        }
        return playPosition
    }

    /**
     * Starts the source in the row's container, then hands the player to the full-screen page.
     */
    fun gotoFullScreen(container: ViewGroup, source: DataSource?) {
        startPlayback(container, source, true)
        assistPlayer.enterFullScreen(container.context, false)
    }

    fun startPlayback(userContainer: ViewGroup, source: DataSource?, isCover: Boolean) {
        // A null source returns before the fields or the player are touched, so the earlier values
        // and playback stay as they were.
        if (source == null) return
        val extra = source.extra
        // An extras key that is missing leaves its field null. The same values tag the play event
        // below and any later duration events.
        resId = extra["resId"]
        this.source = extra["source"]
        gameCircleName = extra["gameCircleName"]

        assistPlayer.resetPlayer()
        assistPlayer.play(userContainer, source, isCover)
        Analytics.kind(AnalyticsEvent.videoPlay())
            .put("gameCircleName", gameCircleName)
            .put("source", this.source)
            .put("resId", resId)
            .send()
    }

    fun initPlayer(fragment: BaseKtFragment) {
        // The listener captures these locals, so they keep their values across events and are
        // separate for each initPlayer call.
        var videoSourceCache: DataSource? = null
        var videoStartTime: Long = -1L
        assistPlayer
            .setEncryptSource(true)
            .setMute(true)
            .setControllerOption(true)
            .attach(fragment.context, fragment)
            .setAspectRatio(AspectRatio.AspectRatio_FILL_WIDTH)

        assistPlayer.setEventCallback(object : BundleResultListener {
            override fun onResult(event: Int, bundle: Bundle?) {
                // The listener matches the numeric codes the player delivers. It only times
                // playback and sends analytics, and never drives the player.
                when (event) {
                    -99054 -> {
                        Analytics.kind(AnalyticsEvent.videoPrepared()).send()
                    }
                    -99053 -> {
                        Analytics.kind(AnalyticsEvent.videoCompleted()).send()
                    }
                    -99001 -> {
                        // Caches the DataSource from the bundle. The timing branch further down
                        // starts the clock only once a source has been cached here.
                        if (bundle != null) {
                            videoSourceCache = bundle.getSerializable("serializable_data") as DataSource
                        }
                        videoStartTime = -1
                    }
                    -99010 -> {}

                    // 结束计时并上报播放时长
                    -99052,
                    -99016,
                    -99014,
                    -99008,
                    -99007,
                    -99005 -> {
                        // videoStartTime is -1 when no start was recorded and 0 after an end was
                        // handled, so either value makes this branch a no-op. The return leaves
                        // onResult only.
                        if (videoStartTime <= 0) return // 安全处理，避免没开始就直接结束
                        val duration = System.currentTimeMillis() - videoStartTime
                        videoStartTime = 0 //成功结束后，标记清零
                        // The start time is already cleared when short plays are dropped, so a
                        // start at 10000 and a stop at 10500 (500 ms) is neither reported nor
                        // ended twice.
                        if (duration < 800) return // 只埋超过800毫秒的播放
                        // Inside this listener, source refers to the object's property that
                        // startPlayback set.
                        Analytics.kind(AnalyticsEvent.videoDuration())
                            .put("gameCircleName", gameCircleName)
                            .put("source", source)
                            .put("duration", duration)
                            .put("resId", resId)
                            .send()
                    }

                    // 开始计时
                    -99006,
                    -99004 -> {
                        // Resetting to -1 first means that, with no cached source, a later end
                        // event reports nothing. A repeated start event restarts the clock.
                        videoStartTime = -1
                        if (videoSourceCache != null) videoStartTime = System.currentTimeMillis()
                    }
                }
            }
        })
    }
}
