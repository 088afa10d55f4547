/*
 * Shows the logged-in user's community messages in a RecyclerView and routes taps on them to
 * profiles, circle detail screens or the community rule page. initData registers observers on
 * MessageViewModel: messageList and messagePage both replace the whole list through
 * updateMessageList, appendedMessages adds older messages, and the error streams switch the
 * loading view or fail the load-more footer. Loading begins with loadNoReadCount, which initData
 * calls only for a logged-in non-guest user, and the load-more listener requests messages older
 * than lastMessageId. A tap on a row reads the "type" field from the DBean's message JSON, and the
 * handler for that type parses the JSON with Gson and acts on which view was clicked. The time
 * between onResume and onPause is reported as stay time.
 */
package com.meta.community.message

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtFragment
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.bean.CommunityRuleBean
import com.meta.community.bean.DBean
import com.meta.community.bean.ListBean
import com.meta.community.bean.MessageBean
import com.meta.community.bean.QuitMessageBean
import com.meta.community.bean.TopQuitMessage
import com.meta.community.home.CommunityHomePageActivity
import com.meta.community.message.adapter.MessageAdapter
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.router.interfaces.business.login.ILoginModule
import kotlinx.android.synthetic.main.fragment_message.*
import org.json.JSONObject
import app.feed.report.params.GameCircleNavigator
import app.feed.report.params.AnalyticsReporter
import app.feed.report.event.AnalyticsConstants
import community.widget.EarlierMessagesLoadMoreView

class MessageFragment : BaseKtFragment() {

    /**
     * Written by the noReadCount observer, with a null count stored as 0.
     */
    private var unreadCount = 0
    /**
     * 1 after a list arrives through messageList, 0 after messagePage or after the first load-more
     * request; the load-more listener uses it to run its one-time switch to automatic loading.
     */
    private var messageType = 1
    private lateinit var viewModel: MessageViewModel
    private lateinit var messageAdapter: MessageAdapter
    /**
     * Cached from the adapter in initAdapter; every use goes through ?. so calls are skipped while
     * it is null.
     */
    private var loadMoreModule: BaseLoadMoreModule? = null
    /**
     * Set in onResume and used by onPause to compute how long the page was visible.
     */
    private var resumeTime = 0L

    override fun getPageName() = javaClass.simpleName

    override fun getLayoutId() = R.layout.fragment_message

    override fun initData() {
        viewModel = ViewModelProvider(this).get(MessageViewModel::class.java)

        // Observers are bound to the fragment's lifecycle, so they only deliver while it is at
        // least started.
        viewModel.noReadCount.observe(this) {
            unreadCount = it ?: 0
        }

        // Both full-list streams go through updateMessageList; the second argument becomes
        // messageType and sets the footer's mode.
        viewModel.messageList.observe(this) {
            updateMessageList(it, 1)
        }

        viewModel.messagePage.observe(this) {
            updateMessageList(it, 0)
        }

        // A batch of 10 or more keeps the footer open for another page; for example, 7 appended
        // items or a null batch end loading and mark the adapter as having no more data.
        viewModel.appendedMessages.observe(this) {
            if (it != null) {
                messageAdapter.addData(it)
                if (it.size >= 10) {
                    loadMoreModule?.loadMoreComplete()
                } else {
                    loadMoreModule?.loadMoreEnd()
                    messageAdapter.setNoMoreData(true)
                }
            } else {
                loadMoreModule?.loadMoreEnd()
                messageAdapter.setNoMoreData(true)
            }
        }

        // The toast needs a non-empty message, but the error state of the loading view is shown
        // for any emitted value, null included.
        viewModel.errorMessage.observe(this) {
            if (!it.isNullOrEmpty()) {
                ToastUtil.showShort(R.string.message_get_failed)
            }
            loadingStateView.showError()
        }

        // Only the footer changes, so an older-page failure leaves the items already shown in
        // place.
        viewModel.errorText.observe(this) {
            loadMoreModule?.loadMoreFail()
        }

        viewModel.communityRule.observe(this) {
            handleCommunityRule(it)
        }

        Analytics.kind(AnalyticsConstants.AnalyticsEvent.messageShow()).send()

        // Without a logged-in non-guest user, no request is made and only the no-data text stays
        // visible.
        if(!isUserLoggedIn()) {
            ll_recyclerview.visibility = View.GONE
            tv_no_data.visibility = View.VISIBLE
            loadingStateView.hide()
        } else {
            viewModel.loadNoReadCount()
        }
    }

    /**
     * All three conditions must hold: logged in, not a guest, and a current user object present.
     */
    private fun isUserLoggedIn(): Boolean {
        val loginModule = ModulesMgr.get(ILoginModule::class.java)
        val user = loginModule.currentUser
        return loginModule.isLogin && !loginModule.isGuestLogin && user != null
    }

    override fun lazyLoad() {
    }

    override fun shouldSkipAnalytics() = false

    override fun initView(root: View) {
        initAdapter()
        // Retrying from the error or empty state restarts the same chain that initData starts.
        loadingStateView.setErrorAndEmptyClickListener {
            viewModel.loadNoReadCount()
        }
    }

    /**
     * Does nothing when the fragment has no attached activity.
     */
    private fun initAdapter() {
        if (activity == null) return
        messageAdapter = MessageAdapter(activity!!, null)

        // Only taps on these three views reach the child click listener below.
        messageAdapter.addChildClickViewIds(R.id.ll_root, R.id.cImageView, R.id.tv_user)

        messageAdapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val item = baseQuickAdapter.getItem(position)
            // Only DBean rows are handled; if the message JSON fails to parse or has no "type"
            // string, the exception is printed and the tap is ignored.
            if (item is DBean) {
                val json = item.message
                json?.replace("\\", "")
                // This local holds the parsed type string and is separate from the messageType
                // field.
                val messageType = try {
                    JSONObject(json).getString("type")
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@setOnItemChildClickListener
                }
                // Likes and replies go to handleMessageClick, quit notices to handleQuitClick and
                // the three forum reactions to handleListClick; any other type does nothing.
                when (messageType) {
                    MessageBean.TYPE_LIKE -> handleMessageClick(json, view)
                    MessageBean.TYPE_REPLY -> handleMessageClick(json, view)
                    MessageBean.TYPE_QUIT -> handleQuitClick(json, view)
                    MessageBean.TYPE_FORUM_LIKE,
                    MessageBean.TYPE_FORUM_HATE,
                    MessageBean.TYPE_FORUM_DIZZY
                    -> handleListClick(json, view)
                }
            }
        }

        messageAdapter.loadMoreModule?.loadMoreView = EarlierMessagesLoadMoreView()

        // The footer starts in manual mode, so the first page of older messages loads only when
        // the footer is tapped; enableLoadMoreEndClick keeps it clickable in the end state too.
        messageAdapter.loadMoreModule?.apply {
            loadMoreModule = this
            enableLoadMoreEndClick = true
            isAutoLoadMore = false
            setOnLoadMoreListener {
                // Runs once: the first manual request logs the load-earlier event, turns on
                // automatic loading and sets messageType to 0, so later requests skip this block.
                if (messageType == 1) {
                    Analytics.kind(AnalyticsConstants.AnalyticsEvent.messageLoadEarlier()).send()
                    loadMoreModule?.isAutoLoadMore = true
                    messageType = 0
                }
                // No request is made until the view model has a last message id to page from.
                viewModel.lastMessageId.value?.let {
                    viewModel.loadMoreMessages(it)
                }
            }
        }
        // Turning off change animations stops notified rows from cross-fading; the cast expects
        // the RecyclerView's current animator to be a SimpleItemAnimator.
        val itemAnimator = recyclerview.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = messageAdapter
    }

    /**
     * Only return_code 200 opens the rule page with bean.data; any other code shows return_msg
     * instead, and nothing opens when the fragment has no context.
     */
    private fun handleCommunityRule(bean: CommunityRuleBean) {
        if (bean.return_code == 200) {
            context?.let { ctx ->
                ModulesMgr.get(ICommunityModule::class.java)
                    .gotoCommunityWebDetail(ctx, bean.data)
            }
        } else {
            ToastUtil.showLong(bean.return_msg)
        }
    }

    /**
     * On avatar or name taps, opens the profile of the parent author, or the commentDoc author
     * when there is no parent, with an empty uuid when neither exists.
     */
    private fun handleMessageClick(json: String?, view: View) {
        val bean = try {
            Gson().fromJson(json, MessageBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val parent = bean.parent
        val child = bean.child
        val commentDoc = bean.commentDoc
        val postData = bean.data
        val type = bean.type

        when (view.id) {
            R.id.tv_user, R.id.cImageView -> {
                val user = ModulesMgr.get(ILoginModule::class.java).currentUser
                var uuid = ""
                if (parent != null) {
                    uuid = bean.parent.uuid
                } else if (commentDoc != null) {
                    uuid = bean.commentDoc.uuid
                }
                ModulesMgr.get(ICommunityModule::class.java)
                    .gotoHomePage(
                        view.context,
                        user?.uuId ?: "",
                        uuid,
                        CommunityHomePageActivity.SOURCE_COMMUNITY
                    )
            }
            // The first matching case wins, so a message with child and parent opens on the parent
            // comment with the child as the reply, even when commentDoc is also present.
            R.id.ll_root -> {
                when {
                    // Both ids must be non-blank; a blank one is reported as a deleted comment and
                    // nothing opens.
                    child != null && parent != null -> {
                        if (parent.id.isNullOrBlank()) {
                            ToastUtil.showShort(getString(R.string.message_comment_del))
                            return
                        }
                        if (child.id.isNullOrBlank()) {
                            ToastUtil.showShort(getString(R.string.message_comment_del))
                            return
                        }
                        L.d("setOnItemChildClickListener", "类型是其他", "child没了，不会跳到这了" + parent.resourceId)
                        // This check guarantees a non-blank resourceId before the !! below.
                        if (checkArticleDeleted(parent.resourceId)) return
                        GameCircleNavigator.openGameCircleDetail(
                            view.context,
                            parent.resourceId!!, null, parent.id, child.id, "from_message"
                        )
                    }
                    // Opens the post at commentDoc's resource, focused on commentDoc as the
                    // comment and parent as its reply.
                    parent != null && commentDoc != null -> {
                        if (parent.id.isNullOrBlank()) {
                            ToastUtil.showShort(getString(R.string.message_comment_del))
                            return
                        }
                        L.d("setOnItemChildClickListener", "类型是其他", "跳转到评论/评论的回复" + commentDoc.resourceId)
                        if (checkArticleDeleted(commentDoc.resourceId)) return
                        GameCircleNavigator.openGameCircleDetail(
                            view.context,
                            commentDoc.resourceId!!, null, commentDoc.id, parent.id, "from_message"
                        )
                    }
                    // A commentDoc with either a non-empty data list or a postData object opens
                    // the post focused on commentDoc alone.
                    commentDoc != null && (postData?.isNotEmpty() == true || bean.postData != null) -> {
                        L.d("跳转前", commentDoc.resourceId, commentDoc)
                        if (checkArticleDeleted(commentDoc.resourceId)) return
                        GameCircleNavigator.openGameCircleDetail(
                            view.context,
                            commentDoc.resourceId!!, null, commentDoc.id, null, "from_message"
                        )
                    }
                    else -> {
                        ToastUtil.showShort(getString(R.string.community_msg_jump_unsupport))
                    }
                }

                // The click event is sent after the navigation step, including when the
                // unsupported toast was shown, but not after any early return above.
                when (type) {
                    MessageBean.TYPE_REPLY, MessageBean.TYPE_LIKE ->
                        Analytics.kind(AnalyticsConstants.AnalyticsEvent.messageItemClick())
                            .put("type", type).send()
                }
            }
        }
    }

    /**
     * A null or blank id, or the literal text "null", counts as a deleted article: a toast is
     * shown and true tells the caller to stop.
     */
    private fun checkArticleDeleted(resID: String?): Boolean {
        if (resID.isNullOrBlank() || resID == "null") {
            ToastUtil.showShort(getString(R.string.message_article_del))
            return true
        }
        return false
    }

    /**
     * Two parses run before routing: the outer QuitMessageBean, then its json field as a
     * TopQuitMessage; if either throws, the tap does nothing.
     */
    private fun handleQuitClick(json: String?, view: View) {
        val bean = try {
            Gson().fromJson(json, QuitMessageBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val message = try {
            Gson().fromJson(bean?.json, TopQuitMessage::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        // For follow and praise_center the profile opened is message.uuid from the inner JSON,
        // while portrait_bad passes bean.uuid as both users.
        when (bean.source) {
            "follow",
            "praise_center" ->
                ModulesMgr.get(ICommunityModule::class.java)
                    .gotoHomePage(
                        view.context,
                        bean.uuid,
                        message.uuid,
                        CommunityHomePageActivity.SOURCE_COMMUNITY
                    )

            "portrait_bad" ->
                ModulesMgr.get(ICommunityModule::class.java)
                    .gotoHomePage(
                        view.context, bean.uuid, bean.uuid,
                        CommunityHomePageActivity.SOURCE_COMMUNITY
                    )

            "forum_del" -> {
                // The rule arrives asynchronously through the communityRule observer, which hands
                // it to handleCommunityRule.
                viewModel.loadCommunityRule()
                Analytics.kind(AnalyticsConstants.AnalyticsEvent.messageItemClick())
                    .put("type", "3").send()
            }
            "user_quit" -> {
                viewModel.loadCommunityRule()
                Analytics.kind(AnalyticsConstants.AnalyticsEvent.messageItemClick())
                    .put("type", "4").send()
            }
            "forum_top" -> {
                // forum_top reads the msg field, not json, and opens the circle detail only when
                // that message carries a non-empty resId.
                val topQuitMessage = try {
                    Gson().fromJson(bean?.msg, TopQuitMessage::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                topQuitMessage?.apply {
                    if (resId.isNullOrEmpty()) {
                        return@apply
                    }
                    GameCircleNavigator.openGameCircleDetail(
                        view.context, this.resId, null, null, null, null
                    )
                }
            }
            else -> {
                viewModel.loadCommunityRule()
                Analytics.kind(AnalyticsConstants.AnalyticsEvent.messageItemClick())
                    .put("type", "user_quit").send()
            }
        }
    }

    /**
     * Avatar or name taps open the profile of commentDoc's author; row taps open the circle detail
     * of the first list entry, and an empty or null list does nothing.
     */
    private fun handleListClick(json: String?, view: View) {
        val bean = try {
            Gson().fromJson(json, MessageBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val data: List<ListBean>? = bean.data
        val type = bean.type
        when (view.id) {
            R.id.tv_user, R.id.cImageView -> {
                ModulesMgr.get(ICommunityModule::class.java)
                    .gotoHomePage(
                        view.context,
                        ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId,
                        bean.commentDoc?.uuid,
                        CommunityHomePageActivity.SOURCE_COMMUNITY
                    )
            }
            R.id.ll_root -> {
                if (data?.isNotEmpty() == true) {
                    if (checkArticleDeleted(data[0].resId)) return
                    GameCircleNavigator.openGameCircleDetail(
                        view.context, data[0].resId, null, null, null, null
                    )
                }
            }
        }
    }

    // The adapter's data setter is internal to the adapter library.
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_SETTER")
    private fun updateMessageList(data: List<DBean>?, type: Int) {
        // The adapter gets a mutable copy of the list and is fully redrawn; a null or empty list
        // hides the list and shows the no-data text instead.
        if (!data.isNullOrEmpty() && data.size > 0) {
            messageType = type
            messageAdapter.data = data.toMutableList()
            messageAdapter.notifyDataSetChanged()
            // With type 1 the footer stays manual until the user taps it; with type 0 older pages
            // load automatically as the list is scrolled.
            if (type == 1) {
                L.d(
                    "comm_message 未读消息",
                    type,
                    data.size,
                    loadMoreModule
                )
                loadMoreModule?.isAutoLoadMore = false
                loadMoreModule?.loadMoreComplete()
            } else if (type == 0) {
                L.d(
                    "comm_message 没有未读消息",
                    type,
                    data.size
                )
                loadMoreModule?.isAutoLoadMore = true
                if (data.isNullOrEmpty()) {
                    loadMoreModule?.loadMoreEnd()
                    messageAdapter.setNoMoreData(true)
                } else {
                    loadMoreModule?.loadMoreComplete()
                }
            }
            ll_recyclerview.visibility = View.VISIBLE
            tv_no_data.visibility = View.GONE
        } else {
            ll_recyclerview.visibility = View.GONE
            tv_no_data.visibility = View.VISIBLE
        }
        // The loading view is hidden in every case, including when the list is empty.
        loadingStateView.hide()
    }

    /**
     * Adds no work beyond the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reports the visible time since the last onResume; for example, a resume at 1000 ms and a
     * pause at 6000 ms report 5000 ms.
     */
    override fun onPause() {
        super.onPause()
        AnalyticsReporter.reportDuration(
            AnalyticsConstants.AnalyticsEvent.messageStayTime(),
            System.currentTimeMillis() - resumeTime
        )
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }
}
