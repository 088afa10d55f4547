/*
 * Shows one feed item with its comments, reading the item, an optional enter-animation property
 * and a player data source from the hosting activity's intent. initView fills the header and
 * either sets up an image pager or a video container, which on its first pre-draw animates in from
 * the item's old screen position and starts playback. initData must run after initView because it
 * needs feedData; it observes an activity-scoped view model whose every emitted list replaces the
 * adapter's list. Comment actions go to the view model and then redraw adapter rows. EventBus
 * registration starts in onViewCreated and ends in onDestroyView.
 */
package com.meta.feed.fragment

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.kk.taurus.playerbase.entity.DataSource
import com.meta.analytics.Analytics
import com.meta.base.video.AssistPlayer
import com.meta.common.base.BaseKtFragment
import com.meta.common.base.LibApp
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.common.utils.DateUtils
import com.meta.feed.R
import com.meta.feed.adapter.CommentAdapter
import com.meta.feed.bean.CommentBean
import com.meta.feed.bean.FeedRecommendItemResponse.ItemFeedDataEntity
import com.meta.feed.bean.VideoAnimationProperty
import com.meta.feed.helper.ItemFeedImageHelper
import com.meta.feed.helper.ItemFeedShareHelper
import com.meta.feed.viewmodel.FeedCommentViewModel
import com.meta.p4n.trace.L
import app.feed.events.FeedEvents
import app.core.feed.event.CommentLikeEvent
import app.feed.model.IdNameRecord
import app.core.feed.helper.CommentDetailHelper
import app.core.feed.helper.FeedScreenHelper
import app.feed.core.item.PlainCommentItem
import app.feed.core.item.TopCommentItem
import app.feed.core.listener.CommentListener
import app.feed.callback.DimensionCallback
import app.core.feed.overscroll.ExpandAnimator
import app.feed.callback.OverScrollTouchListener
import app.core.ui.util.fitToRatio
import kotlinx.android.synthetic.main.fragment_comment.*
import kotlinx.android.synthetic.main.fragment_image_comment.pager
import kotlinx.android.synthetic.main.fragment_image_comment.tv_page
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommentVideoFragment : BaseKtFragment(), DimensionCallback, CommentListener {
    private val handler = Handler()
    private lateinit var viewModel: FeedCommentViewModel
    private lateinit var feedData: ItemFeedDataEntity
    private lateinit var adapter: CommentAdapter
    private var isVideo = false
    private var videoProperty: VideoAnimationProperty? = null
    private val mLocation = IntArray(2)
    private lateinit var inputController: CommentBarController

    override fun getLayoutId(): Int {
        // Needs an attached activity with an intent, since the nullable chain is forced non-null;
        // any missing or false IS_VIDEO extra picks the image layout.
        return if (activity?.intent?.getBooleanExtra(IS_VIDEO, false)!!) R.layout.fragment_comment else R.layout.fragment_image_comment
    }

    override fun initView(root: View) {
        // The safe cast leaves videoProperty null when the extra is missing or of another type,
        // and then the pre-draw step skips the enter animation.
        videoProperty =
            activity!!.intent!!.getSerializableExtra(VIDEO_PROPERTY) as? VideoAnimationProperty
        // Unlike the property above, this is a hard cast, so the FEED_INFO extra must be present.
        feedData =
            activity!!.intent!!.getSerializableExtra(FEED_INFO) as ItemFeedDataEntity
        isVideo = activity?.intent?.getBooleanExtra(IS_VIDEO, false) ?: false
        feed_comment_tv_user_name.text = feedData.uname
        feed_comment_miv_user_avatar.setUrl(feedData.uportrait)
        adapter = CommentAdapter()
        adapter.setListener(this)
        feed_comment_rv_comments.adapter = adapter
        feed_comment_v_feed_share.setOnClickListener {
            ItemFeedShareHelper().share(
                activity,
                null,
                feedData
            )
        }
        // The controller is given the comment bar view and a callback, so text it submits reaches
        // sendComment.
        inputController = CommentBarController(
            activity!!,
            view!!.findViewById<View>(R.id.feed_comment_comment_bar)!!
        )
        { commentBody -> sendComment(commentBody) }
        inputController.bindFeedData(feedData)
        initVideoTransition()
        // The empty listener makes the bar clickable, so taps on it are handled by the bar itself
        // rather than passed to its parent.
        feed_comment_comment_bar.setOnClickListener { }
        feed_comment_tv_content.text = feedData.description
        feed_comment_btn_back.setOnClickListener { activity?.onBackPressed() }
        val createTime = feedData.createTime
        if (createTime != null) {
            // createTime is in seconds and is scaled to milliseconds, so 1700 becomes 1700000
            // before DateUtils formats it.
            feed_comment_tv_comment_status.text = DateUtils.getDay(createTime.toLong() * 1000)
        }
        if (!isVideo) {
            initImagePager()
        }
        // Only an isFollow of exactly 1 shows the followed label; any other value shows the follow
        // button.
        if (feedData.isFollow == 1L) {
            feed_comment_btn_follow.gone()
            tv_feed_followed.visible()
        } else {
            feed_comment_btn_follow.visible()
            tv_feed_followed.gone()
        }
        // The button is swapped for the label and the IdNameRecord is posted straight after
        // followUser is called, without waiting for any result; a null uid is sent as an empty
        // string.
        feed_comment_btn_follow.setOnClickListener {
            FeedScreenHelper.followUser(feedData.uid ?: "")
            feed_comment_btn_follow.gone()
            tv_feed_followed.visible()

            EventBus.getDefault().post(IdNameRecord(1L, feedData.uid ?: ""))
        }

        val builder = Analytics.kind(FeedEvents.feedCommentShow)
        builder.put("type", feedData.resType).send()
    }

    private fun initImagePager() {
        // With no first image the pager gets no adapter and the counter is left untouched.
        val data = FeedScreenHelper.firstImage(feedData.getImageList())
        if (null != data) {
            fitToRatio(pager, data.width, data.height)
            val images = FeedScreenHelper.imageViews(feedData.getImageList())
            val loader = Glide.with(LibApp.context)
            val adapter = ItemFeedImageHelper.FeedImageAdapter(images, loader)
            pager.adapter = adapter
            // The counter is one-based: selecting page position 2 of 5 images shows "3/5".
            tv_page.text = String.format("1/%d", feedData.getImageList().size)
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    tv_page.text =
                        String.format("%d/%d", position + 1, feedData.getImageList().size)
                }
            })
        }
    }

    private fun initVideoTransition() {
        // The image layout has no video, so the container is hidden and none of the drag or
        // playback wiring is installed.
        if (!isVideo) {
            fl_comment_video_container.gone()
            return
        }
        // Over-scrolling the list or dragging the info area reports offsets to onOffsetChanged and
        // onAbortOverScroll.
        feed_comment_rv_comments.setOverScrollListener(this)
        feed_comment_feed_info.setOnTouchListener(OverScrollTouchListener(this))
        fl_comment_video_container.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself first so the animation and playback start once, on
                // the first frame after layout, when the container is measured.
                fl_comment_video_container.viewTreeObserver.removeOnPreDrawListener(this)
                videoProperty
                    ?.let {
                        playEnterAnimation(fl_comment_video_container, it)
                    }
                val source =
                    activity?.intent?.getSerializableExtra(DATA_SOURCE) as? DataSource
                // Only the time spent in the play call is measured and logged.
                val start = System.currentTimeMillis()
                AssistPlayer.getInstance(AssistPlayer.FEED_KEY)
                    .play(fl_comment_video_container, source, true)
                Analytics.kind(FeedEvents.feedVideoPlayClick).send()
                L.v(
                    "debug_player",
                    "AssistPlayer.get(AssistPlayer.FEED_KEY).play cost " + (System.currentTimeMillis() - start) + "ms$"
                )
                // Returning true lets this first frame draw.
                return true
            }
        })
    }

    /**
     * 滑动离场
     */
    override fun onOffsetChanged(offsetX: Int, offsetY: Int) {

        // While a drag is in progress only the video stays visible; onAbortOverScroll may bring
        // these views back.
        feed_comment_feed_info.gone()
        feed_comment_rv_comments.gone()
        fl_comment_video_container.translationX = offsetX.toFloat()
        fl_comment_video_container.translationY = offsetY.toFloat()
        // Pulling down 0 to 300 pixels fades from opaque to clear: an offsetY of 150 gives a
        // fraction of 0.5 and an alpha of 127, and anything past 300 gives 0.
        val fraction = if (offsetY > 300) 0f else 1 - offsetY / 300f
        // background stays white, its alpha follows the drag distance
        ll_comment_root.setBackgroundColor(((255 * fraction).toInt() shl 24) or 0xffffff)
    }

    override fun onAbortOverScroll(offsetX: Int, offsetY: Int) {
        ExpandAnimator.dismiss(
            fl_comment_video_container,
            ll_comment_root,
            offsetX, offsetY
        ) {
            // The release rule uses the same 300-pixel scale as the fade: an offsetY of 450 gives
            // 1.5 and leaves the page, while 150 gives 0.5 and restores the views.
            if (offsetY / 300f > 1) {
                // Activity 结束回退
                activity?.onBackPressed()
            } else {
                //恢复 Rv 和评论区
                feed_comment_feed_info.visible()
                feed_comment_rv_comments.visible()
            }
        }
    }

    /**
     * Needs measured sizes, which is why it runs from the pre-draw callback; the container starts
     * where the property says the item was and animates back to its own place.
     */
    private fun playEnterAnimation(itemView: FrameLayout, property: VideoAnimationProperty) {
        itemView.getLocationOnScreen(mLocation)
        // Screen-space start minus the container's own screen position gives a translation, e.g. x
        // 100 with the container at 40 starts it 60 pixels to the right.
        val startX = property.x.toFloat() - mLocation[0]
        val startY = property.y.toFloat() - mLocation[1]
        itemView.translationX = startX
        itemView.translationY = startY
        // Starting scale is the old size over the measured size, e.g. 540 over 1080 gives 0.5.
        itemView.scaleX = property.width * 1f / itemView.measuredWidth
        itemView.scaleY = property.height * 1f / itemView.measuredHeight
        itemView.animate()
            .translationX(0f)
            .translationY(0f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(350L)
            .start()
        CommentVideoFragment.VideoShareElement(
            startX, startY, 0f, 0f
        )
    }

    data class VideoShareElement(
        val startX: Float,
        val startY: Float,
        val endX: Float,
        val endY: Float
    )

    override fun onCommentClick(position: Int) {
        /**
         * The position indexes the adapter's list, so a position outside the shown list opens
         * nothing.
         */
        if (position < adapter.data.size){
            adapter.data[position].comment.let {
                // Replies come from the comment's place in the emitted list, not from the adapter
                // position; a comment not in that list (one just sent) has none.
                val index = viewModel.comments.value?.indexOf(it) ?: -1
                val replies = if (index >= 0) viewModel.loadReplies(index) else ArrayList<CommentBean>()
                CommentDetailHelper.openDetail(activity, it, replies, feedData, position)
            }
        }
    }

    /**
     * The local item is shown at once as a top item; the next list from the view model replaces
     * the whole adapter list, this item included.
     */
    private fun sendComment(content: String) {
        Analytics.kind(FeedEvents.commentSend).send()
        viewModel.addComment(content)
        inputController.onKeyboardToggled(false)
        adapter.data.add(
            0, TopCommentItem(
                CommentBean.createComment(
                    content,
                    feedData
                )
            )
        )
        // Data index 0 sits after any header views, so the insert is reported at the header count.
        adapter.notifyItemInserted(adapter.headerLayoutCount)
    }

    override fun initData() {
        // Scoped to the activity, so the instance is shared with anything else in that activity
        // that asks the same provider.
        viewModel = ViewModelProviders.of(activity!!).get(
            FeedCommentViewModel::class.java
        )
        viewModel.feedItem=feedData
        // Each emitted list replaces the shown one. Beans of type 1 become top items; all
        // others become plain items.
        viewModel.comments.observe(this, Observer<List<CommentBean>> { list: List<CommentBean> ->
            adapter.setList(list.map{ bean -> if (bean.type == CommentBean.TYPE_COMMENT)
                TopCommentItem(bean)
            else
                PlainCommentItem(bean)
            })
        })
        // Results do not return here; they arrive through the observer above.
        viewModel.loadComments(feedData.resType,feedData.resId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears anything still queued on this fragment's handler along with the EventBus
        // registration.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Playback on the shared feed player stops whenever the page leaves the foreground and is
        // only restarted by onResume.
        AssistPlayer.getInstance(AssistPlayer.FEED_KEY).stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        val instance = AssistPlayer.getInstance(AssistPlayer.FEED_KEY)

        // Only a player in state 4 is restarted; state 6 and any other state leave the player as
        // it is.
        if (instance.playbackState == 6) {
            return
        }
        if (instance.playbackState == 4) {
            Log.d("feed_video_detail", "界面可见.resume ")
            instance.startPlayback()
        }
    }

    override fun getPageName(): String {
        return "Feed评论"
    }

    override fun lazyLoad() {}

    override fun shouldSkipAnalytics(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread, so the adapter can be changed and notified directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLike(event: CommentLikeEvent) {

        for ((index, mc) in adapter.data.withIndex()) {
            // All items with a matching id get the new upScore.
            if (mc.comment.id == event.comment.id) {
                mc.comment.upScore = event.comment.upScore
                adapter.notifyItemChanged(index)
            }
        }

    }

    override fun onCommentReport(bean: CommentBean, position: Int) {
        viewModel.toggleLike(
            bean
        )
        adapter.notifyItemChanged(position)
    }

    override fun onCommentDislike(bean: CommentBean, position: Int, isDislike: Boolean) {
        viewModel.toggleTread(
            bean, isDislike
        )
        adapter.notifyItemChanged(position)
    }

    /**
     * The row is redrawn at once; what changes in the bean is left to the view model.
     */
    override fun onCommentLike(bean: CommentBean, position: Int, isLike: Boolean) {
        viewModel.toggleLike(
            bean, isLike
        )
        adapter.notifyItemChanged(position)
    }

    override fun onCommentDelete(bean: CommentBean, position: Int) {
        viewModel.deleteComment(
            bean
        )
        adapter.notifyItemChanged(position)
    }

    /**
     * Intent extra keys, read in getLayoutId, initView and the video pre-draw callback.
     */
    companion object {
        const val IS_VIDEO = "is_video"
        const val VIDEO_PROPERTY = "video_property"
        const val FEED_INFO = "feed_info"
        const val DATA_SOURCE = "data_source"
    }
}
