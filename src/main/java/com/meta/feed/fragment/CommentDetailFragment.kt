/*
 * Shows one comment with its replies and lets the user reply to it, like it or tread it. initView
 * reads the parent comment and the reply list as JSON strings from the hosting activity's intent,
 * along with a serialized feed item and an int position. It copies the feed item's identifiers
 * into the activity-scoped view model, fills the adapter with the replies, binds the header views
 * and builds the comment bar. Actions on reply rows come back through the CommentListener methods,
 * which forward to the view model and redraw the affected row. Likes and treads on the parent
 * comment are also posted on EventBus with that position.
 */
package com.meta.feed.fragment

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtFragment
import com.meta.common.utils.DateUtils
import com.meta.feed.R
import com.meta.feed.adapter.CommentAdapter
import com.meta.feed.bean.CommentBean
import com.meta.feed.bean.FeedRecommendItemResponse
import com.meta.feed.viewmodel.FeedCommentViewModel
import app.feed.events.FeedEvents
import app.core.feed.event.CommentLikeEvent
import app.feed.core.item.TopCommentItem
import app.feed.core.listener.CommentListener
import kotlinx.android.synthetic.main.fragment_feed_comment_detail.*
import org.greenrobot.eventbus.EventBus

class CommentDetailFragment : BaseKtFragment(), CommentListener {


    /**
     * Scoped to the activity, so other fragments of the same activity get the same instance.
     */
    private lateinit var viewModel: FeedCommentViewModel
    private lateinit var inputController: CommentBarController

    private lateinit var data: CommentBean

    private lateinit var adapter: CommentAdapter
    private lateinit var feedData: FeedRecommendItemResponse.ItemFeedDataEntity

    override fun getPageName(): String {
        return CommentDetailFragment::class.java.simpleName
    }

    override fun lazyLoad() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feed_comment_detail
    }

    fun onPageSelected(position: Int) {}

    override fun initData() {}

    /**
     * The reply goes to the view model with the parent comment's id, and is also inserted at the
     * top of the list without waiting for a result. The item must be added to the list before
     * notifyItemInserted(0) is called.
     */
    private fun sendReply(content: String) {
        Analytics.kind(FeedEvents.replySend).send()
        viewModel.addComment(content, data.id)
        val comments = adapter.data
        comments.add(
            0, TopCommentItem(
                CommentBean.createReply(content, data)
            )
        )
        inputController.onKeyboardToggled(false)
        adapter.notifyItemInserted(0)
    }

    override fun initView(root: View) {
        // This throws if the fragment is detached, so initView must run while it is attached.
        val owner = activity!!
        viewModel = ViewModelProviders.of(owner).get(FeedCommentViewModel::class.java)

        val gson = Gson()

        val extra = getActivity()?.intent?.getStringExtra("comment_index")
        data = gson.fromJson(extra, CommentBean::class.java)

        val extra1 = getActivity()?.intent?.getStringExtra("comment_index1")
        val listType = object : TypeToken<ArrayList<CommentBean>>() {}.type
        val replyList = gson.fromJson<ArrayList<CommentBean>>(extra1, listType)

        val extra2 = getActivity()?.intent?.getSerializableExtra("comment_index2")
        // The extra must be a FeedRecommendItemResponse.ItemFeedDataEntity, or this cast throws.
        feedData = extra2 as FeedRecommendItemResponse.ItemFeedDataEntity


        // This is 0 when the extra is absent, and null only when there is no activity; the like
        // and tread events use it.
        val position = getActivity()?.intent?.getIntExtra("comment_index3", 0)

        // These fields are set before any view model call that this fragment makes.
        viewModel.resourceId = feedData.resId
        viewModel.moduleType = feedData.resType
        viewModel.feedItem = feedData


        adapter = CommentAdapter()
        feed_comment_detail_rv_reply.apply {
            adapter = this@CommentDetailFragment.adapter
        }
        adapter.addData(replyList.map { TopCommentItem(it) })
        // Registering this fragment routes each row action to the override methods below.
        adapter.setListener(this)


        feed_comment_detail_tv_user_name.apply {
            text = data.author.username
        }

        feed_comment_detail_miv_user_avatar.apply {
            setUrl(data.author.avatar)
        }


        feed_comment_detail_tv_content.apply {
            text = data.content
        }

        feed_comment_detail_tv_comment_status.apply {
            text = DateUtils.getDay(data.time)
        }

        feed_comment_detail_miv_back.apply {
            setOnClickListener {
                getActivity()?.onBackPressed()
            }
        }

        inputController = CommentBarController(
            activity!!,
            view!!.findViewById<View>(R.id.feed_comment_comment_bar)!!
        ) { content: String ->
            sendReply(content)
        }
        // The first lambda handles a like and the second a tread; each event's flag is true for a
        // like and false for a tread.
        inputController.bindComment(data, {
            viewModel.toggleLike(data, true)
            EventBus.getDefault().post(CommentLikeEvent(data, position!!, true))
        }, {
            viewModel.toggleTread(data, true)
            EventBus.getDefault().post(CommentLikeEvent(data, position!!, false))
        })
    }

    /**
     * The view model toggles the state, then only the row at position is redrawn.
     */
    override fun likeComment(bean: CommentBean, position: Int, isLiked: Boolean) {
        viewModel.toggleLike(bean)
        adapter.notifyItemChanged(position)
    }

    /**
     * The row stays in the adapter's list and is only redrawn at its position.
     */
    override fun deleteComment(bean: CommentBean, position: Int) {
        viewModel.deleteComment(bean)
        adapter.notifyItemChanged(position)
    }

    override fun removeComment(bean: CommentBean, position: Int) {
        viewModel.removeComment(bean)
        adapter.notifyItemChanged(position)
    }

    override fun dislikeComment(bean: CommentBean, position: Int, isDis: Boolean) {
        viewModel.toggleTread(bean)
        adapter.notifyItemChanged(position)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun shouldSkipAnalytics(): Boolean {
        return false
    }

    companion object

}
