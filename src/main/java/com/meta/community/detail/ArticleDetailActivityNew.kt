/*
 * Loads a post by its routed resId and shows it as one RecyclerView of MultipleItem rows: the
 * post's own rows, then a comment-count header, then one row per comment. Each server result comes
 * back through a LiveData on ArticleDetailViewModel, and the observers in observe edit the
 * adapter's data in place and redraw the changed row. Comment rows can only go in after showPost
 * has added the header, because showComments and the new-comment handler both find it by type. The
 * adapter reads starredComments through isStarred. replyTarget and expanding record which comment
 * a pending reply send or reply load belongs to.
 */
package com.meta.community.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.community.event.LikeEvent
import app.feed.report.params.ArticlePostHelper
import app.feed.report.params.CommunityLoginHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.meta.common.base.BaseKtActivity
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.bean.ArticleAuthorBean
import com.meta.community.bean.ArticleCommentListBean
import com.meta.community.bean.ArticleContentBeanNew
import com.meta.community.bean.ArticleDetailBean
import com.meta.community.bean.ContenTextModel
import com.meta.community.bean.ContentAutherModel
import com.meta.community.bean.ContentCommentModel
import com.meta.community.bean.ContentImgModel
import com.meta.community.bean.ContentLableModel
import com.meta.community.bean.ContentLikeModel
import com.meta.community.bean.ContentTitleModel
import com.meta.community.bean.ContentVideoModel
import com.meta.community.bean.MultipleItem
import com.meta.community.bean.PlayerCommentsBean
import com.meta.community.detail.adapter.ArticleCommentReplayAdapter
import com.meta.community.detail.adapter.ArticleContentAdapterNew
import com.meta.community.detail.helper.ArticleDetailPlayerHelper
import com.meta.community.detail.helper.ItemArticleDetailVideoScrollHelper
import com.meta.community.detail.viewmodle.ArticleDetailViewModel
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import emoticon.panel.EmoticonCommentDialog
import org.greenrobot.eventbus.EventBus

/**
 * The post detail (/article/detail): the post's author, title and blocks, its like button, then
 * its comments with their replies, 20 a page as the list reaches its end. The comment bar and a
 * tap on a comment or reply open the emoticon comment dialog, for a logged-in user.
 */
@Route(path = "/article/detail")
class ArticleDetailActivityNew : BaseKtActivity(), ArticleCommentReplayAdapter.ItemClickCallBack {

    /**
     * Id of the post to show. onCreate finishes the activity when the route gives none, and the
     * later resId!! calls rely on that early return.
     */
    @Autowired(name = "EXTRA_RES_ID")
    @JvmField
    var resId: String? = null

    @Autowired
    @JvmField
    var content: String? = null

    /**
     * Passed on with replyId to loadGameCircleAndTrack once the post has loaded.
     */
    @Autowired
    @JvmField
    var commentId: String? = null

    @Autowired(name = "replayId")
    @JvmField
    var replyId: String? = null

    /**
     * Passed to ArticleDetailPlayerHelper.setSource before the player is set up.
     */
    @Autowired(name = "page_from")
    @JvmField
    var pageFrom: String? = null

    @Autowired(name = "fromCircle")
    @JvmField
    var isFromCircle: Boolean = false

    var itemScrollHelper: ItemArticleDetailVideoScrollHelper? = null

    private lateinit var viewModel: ArticleDetailViewModel
    private lateinit var adapter: ArticleContentAdapterNew
    private lateinit var list: RecyclerView
    private var detail: ArticleDetailBean.DataBean? = null
    /**
     * Ids of the comments the current user has starred, filled from each comment page's
     * starCommentSet. It picks each comment's like icon and decides which way a successful star
     * toggle moves ups.
     */
    private val starredComments = HashSet<String>()
    private var commentDialog: EmoticonCommentDialog? = null

    /** The comment that the dialog replies to and the reply it answers; none for a new comment. */
    private var replyTarget: Pair<PlayerCommentsBean, PlayerCommentsBean.ReplyBean?>? = null
    /**
     * The comment whose replies expandReplies asked for; the replyList observer adds the loaded
     * page to it.
     */
    private var expanding: PlayerCommentsBean? = null

    override fun getActName(): String = "ArticleDetailActivityNew"

    override fun layoutId(): Int = R.layout.activity_article_detail_new

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, since resId and the other routed fields stay at their
        // defaults until it runs.
        ARouter.getInstance().inject(this)
        // finish returns Unit, so this finishes the activity and leaves onCreate before any
        // lateinit field is set.
        val resId = resId ?: return finish()
        viewModel = ViewModelProvider(this).get(ArticleDetailViewModel::class.java)
        adapter = ArticleContentAdapterNew(this)
        list = findViewById(R.id.recyclerview)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        itemScrollHelper = ItemArticleDetailVideoScrollHelper().also { it.bindAdapter(adapter) }
        ArticleDetailPlayerHelper.setResId(resId)
        ArticleDetailPlayerHelper.setSource(pageFrom)
        ArticleDetailPlayerHelper.initPlayer(this)
        findViewById<View>(R.id.img_back).setOnClickListener { finish() }
        // A tap on the comment bar opens the dialog with no reply target, so the text is sent as a
        // new comment.
        findViewById<View>(R.id.rl_comment).setOnAntiViolenceClickListener { writeComment(null, null) }
        adapter.loadMoreModule.setOnLoadMoreListener { loadMoreComments() }
        // The adapter registers ll_article_like on the like row and ll_like on comment rows, so
        // every child click other than the post's like is a comment star.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ll_article_like) likePost() else starComment(position)
        }
        // Tapping a comment row starts a reply to that comment; rows without playerComments ignore
        // the tap.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position).item.playerComments?.let { writeComment(it, null) }
        }
        observe(resId)
        viewModel.loadGameCircleFeed(resId, false)
        viewModel.addClickCount(resId)
    }

    private fun observe(resId: String) {
        // The status comes paired with the post's data, and only Complete is read with it, which
        // the non-null assertion relies on.
        viewModel.detailStatus.observe(this) { (status, data) ->
            when (status) {
                ArticleDetailViewModel.ArticleStatus.Complete -> {
                    showPost(data!!)
                    // Runs after showPost, which has added the comment-count header that
                    // showComments needs. The routed commentId and replyId are handed on here.
                    viewModel.loadGameCircleAndTrack(resId, uuid(), null, data.gameCircleName.orEmpty(), commentId, replyId, null)
                }
                ArticleDetailViewModel.ArticleStatus.Delete -> ToastUtil.showShort(R.string.discuss_deleted)
                else -> ErrorToastObserver.onChanged(null)
            }
        }
        viewModel.commentList.observe(this) { showComments(it) }
        // A later page adds its starred ids to the set instead of replacing them, appends its
        // comment rows after the existing ones and ends the loading state. End stops paging, and
        // any other status marks the load as failed.
        viewModel.moreComments.observe(this) { (status, page) ->
            when (status) {
                LoadMoreStatus.Complete -> {
                    page?.data?.starCommentSet?.let { starredComments.addAll(it) }
                    adapter.addData(commentRows(page))
                    adapter.loadMoreModule.loadMoreComplete()
                }
                LoadMoreStatus.End -> adapter.loadMoreModule.loadMoreEnd()
                else -> adapter.loadMoreModule.loadMoreFail()
            }
        }
        // Applied only on success. The like state flips and the count follows it: isLike 0 with 5
        // likes becomes isLike 1 with 6. The row is then redrawn, and a LikeEvent with the new
        // counts goes out on EventBus.
        viewModel.articleLike.observe(this) { result ->
            val like = likeRow()?.item?.articleLike ?: return@observe
            if (!result.data) return@observe
            like.isLike = 1 - like.isLike
            like.likeCount += if (like.isLike == 1) 1 else -1
            adapter.notifyItemChanged(adapter.data.indexOf(likeRow()))
            EventBus.getDefault().post(LikeEvent(resId, like.isLike, like.likeCount, like.hateCount, like.dizzyCount))
        }
        // result.position is the adapter position sent with toggleCommentStar. On success, a
        // comment already in starredComments is unstarred and loses one up; otherwise it is added
        // and gains one, so 3 ups become 4.
        viewModel.commentLike.observe(this) { result ->
            val comment = adapter.data.getOrNull(result.position)?.item?.playerComments ?: return@observe
            if (!result.data) return@observe
            if (starredComments.remove(comment.commentId)) comment.ups-- else {
                starredComments.add(comment.commentId.orEmpty())
                comment.ups++
            }
            adapter.notifyItemChanged(result.position)
        }
        // A new top-level comment. The header's count goes up by one, the comment is inserted just
        // under the header so it shows first, and the list scrolls to it before the dialog is
        // cleared and closed. This needs the header row that showPost adds.
        viewModel.playerComment.observe(this) {
            val header = adapter.data.indexOfFirst { row -> row.itemType == ArticleContentAdapterNew.TYPE_COMMENT_COUNT }
            adapter.data[header].item.commentSort?.let { sort -> sort.commentCount++ }
            adapter.notifyItemChanged(header)
            adapter.addData(header + 1, commentRow(it))
            list.scrollToPosition(header + 1)
            closeDialog()
        }
        // The replies go under replyTarget's comment, the one the dialog was opened for.
        // replyCount grows by the same number, so the expand footer's remaining count (replyCount
        // minus replies shown) stays the same.
        viewModel.moreReplies.observe(this) {
            val comment = replyTarget?.first ?: return@observe
            comment.reply?.addAll(it)
            comment.replyCount += it.size
            notifyComment(comment)
            closeDialog()
        }
        // Replies loaded by expandReplies are appended. An empty page sets replyCount to the
        // number shown, which removes the expand footer: replyCount 10 with 4 shown becomes 4.
        viewModel.replyList.observe(this) {
            val comment = expanding ?: return@observe
            comment.reply?.addAll(it)
            if (it.isEmpty()) comment.replyCount = comment.reply?.size ?: 0
            notifyComment(comment)
        }
        // commentP is the comment's row and replayP the reply's index, as onDeleteClick sent them.
        // The reply is removed from the comment's list and the count drops by one.
        viewModel.replyDeleteResult.observe(this) {
            val comment = adapter.data.getOrNull(it.commentP)?.item?.playerComments ?: return@observe
            comment.reply?.removeAt(it.replayP)
            comment.replyCount--
            adapter.notifyItemChanged(it.commentP)
        }
        viewModel.commentFailed.observe(this, ErrorToastObserver)
        // Only an explicit false shows the comment-failed toast; null is ignored.
        viewModel.loginState.observe(this) { if (it == false) ToastUtil.showShort(R.string.comment_failed) }
    }

    /** The post's rows from its author to its like button, and the comment count with no comment yet. */
    private fun showPost(data: ArticleDetailBean.DataBean) {
        // Kept for loadMoreComments, which sends the circle name with each page request.
        detail = data
        findViewById<TextView>(R.id.tv_title).text = data.gameCircleName
        ArticleDetailPlayerHelper.setGameCircleName(data.gameCircleName)
        val rows = ArrayList<MultipleItem>()
        rows.add(ContentAutherModel(ArticleContentBeanNew().apply {
            mArticleAuthor = ArticleAuthorBean(data.uname, data.uportrait, createTime = data.createTime, uid = data.uid.orEmpty())
        }))
        if (!data.title.isNullOrEmpty()) rows.add(ContentTitleModel(ArticleContentBeanNew().apply { articleTitle = data.title }))
        // Blocks of any other type are dropped, and a null parse result adds no block rows.
        ArticlePostHelper.parseArticleBlocks(data.content)?.forEach { block ->
            when (block.blockType) {
                "block_normal_text" -> rows.add(ContenTextModel(block))
                "img" -> rows.add(ContentImgModel(block))
                "video" -> rows.add(ContentVideoModel(block))
            }
        }
        // Blocks without their own circle id take the post's, so each label carries a circle to
        // open. With no blocks there is no label row.
        data.blockList?.takeIf { it.isNotEmpty() }?.let { blocks ->
            blocks.forEach { it.gameCircleId = it.gameCircleId ?: data.gameCircleId }
            rows.add(ContentLableModel(ArticleContentBeanNew().apply { blockList = blocks }))
        }
        // The like row holds the like, hate and dizzy counts that the articleLike observer puts
        // into its LikeEvent.
        rows.add(ContentLikeModel(ArticleContentBeanNew().apply {
            articleLike = ArticleContentBeanNew.LikeBean(data.isLike, data.likeCount, data.hateCount, data.dizzyCount, data.resId, data.gameCircleName)
        }))
        // The header starts at the post's commentCount; showComments overwrites it with the page's
        // total.
        rows.add(ContentCommentModel(ArticleContentBeanNew().apply {
            commentSort = ArticleContentBeanNew.CommentCountAndTypeBean(data.commentCount, "")
        }))
        adapter.setList(rows)
        // Comments page in once the first page of them is there (setList turns paging on again).
        adapter.loadMoreModule.isEnableLoadMore = false
        // Posted to the list's message queue, so it runs after showPost has returned and the new
        // rows are set.
        list.post(VisibleVideoScrollRunnable(list, this))
    }

    /** The first page of comments, in place of any shown before. */
    private fun showComments(page: ArticleCommentListBean) {
        // The set is rebuilt from this page alone, so stars from an earlier list are dropped.
        starredComments.clear()
        page.data?.starCommentSet?.let { starredComments.addAll(it) }
        val header = adapter.data.indexOfFirst { it.itemType == ArticleContentAdapterNew.TYPE_COMMENT_COUNT }
        // With no header showPost has not run yet, and this page is dropped.
        if (header < 0) return
        adapter.data[header].item.commentSort?.commentCount = page.data?.commentTotal ?: 0
        // Every row up to and including the header is kept, and any old comment rows after it are
        // replaced by this page's.
        val rows = ArrayList(adapter.data.subList(0, header + 1))
        rows.addAll(commentRows(page))
        // setList turns paging on again, so from now on reaching the list's end calls
        // loadMoreComments.
        adapter.setList(rows)
    }

    /**
     * A null page, data or comment list gives no rows.
     */
    private fun commentRows(page: ArticleCommentListBean?): List<MultipleItem> =
        page?.data?.playerComments.orEmpty().map { commentRow(it) }

    private fun commentRow(comment: PlayerCommentsBean) =
        MultipleItem(ArticleContentAdapterNew.TYPE_COMMENT, ArticleContentBeanNew().apply { playerComments = comment })

    private fun likeRow() = adapter.data.firstOrNull { it.itemType == ArticleContentAdapterNew.TYPE_LIKE }

    /**
     * Matches by identity, so the argument must be the same PlayerCommentsBean object the row
     * holds.
     */
    private fun notifyComment(comment: PlayerCommentsBean) {
        adapter.notifyItemChanged(adapter.data.indexOfFirst { it.item.playerComments === comment })
    }

    private fun loadMoreComments() {
        // The last comment row's id is the paging cursor; with no comment rows it is null.
        val last = adapter.data.lastOrNull { it.item.playerComments != null }?.item?.playerComments
        viewModel.loadGameCircle(resId!!, uuid(), last?.commentId, detail?.gameCircleName.orEmpty(), null, null, null)
    }

    private fun uuid(): String? = ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId

    fun isStarred(comment: PlayerCommentsBean) = starredComments.contains(comment.commentId)

    private fun likePost() {
        val like = likeRow()?.item?.articleLike ?: return
        if (!CommunityLoginHelper.isLoggedIn()) return CommunityLoginHelper.showLoginDialog(this)
        // Asks for the opposite of the state shown; the row changes only when the articleLike
        // observer sees success.
        viewModel.likeGameCircle(resId!!, 1 - like.isLike)
    }

    private fun starComment(position: Int) {
        val comment = adapter.getItem(position).item.playerComments ?: return
        if (!CommunityLoginHelper.isLoggedIn()) return CommunityLoginHelper.showLoginDialog(this)
        // The position travels with the request and comes back in the commentLike result to find
        // the row.
        viewModel.toggleCommentStar(resId!!, comment.commentId.orEmpty(), !isStarred(comment), position)
    }

    /** Opens the comment dialog: a new comment, or a reply to the comment (and to its reply, if given). */
    fun writeComment(comment: PlayerCommentsBean?, reply: PlayerCommentsBean.ReplyBean?) {
        // Without login only the login dialog shows; it is told whether a comment was being
        // replied to.
        if (!CommunityLoginHelper.isLoggedIn()) return CommunityLoginHelper.showLoginDialog(this, comment != null)
        // Set before the dialog shows, so send, which the dialog calls later, sees this target.
        replyTarget = comment?.let { it to reply }
        // One dialog is made on first use and reused. Its listener passes sent text to send and
        // does nothing for the image button.
        val dialog = commentDialog ?: EmoticonCommentDialog(this, R.style.CommentDialogStyle).also {
            it.setComposeListener(object : EmoticonCommentDialog.ComposeListener {
                override fun sendMessage(message: String) = send(message)
                override fun addImgClick() {}
            })
            commentDialog = it
        }
        // A reply to a reply names that reply's author in the hint; otherwise the comment's author
        // is named.
        dialog.setHint(if (comment == null) getString(R.string.detail_write_comment)
            else getString(R.string.reply_hint, reply?.username ?: comment.username))
        dialog.show()
        dialog.focusInputAndShowKeyboard()
    }

    private fun send(message: String) {
        val target = replyTarget
        val comment = target?.first
        val reply = target?.second
        // No target posts a new comment. A comment alone sends a reply with the user's uuid. With
        // a reply given, the reply bean is passed where the uuid would go.
        when {
            comment == null -> viewModel.addComment(resId!!, message, uuid(), 0)
            reply == null -> viewModel.addCommentReply(resId!!, comment.commentId.orEmpty(), message, uuid())
            else -> viewModel.addCommentReply(resId!!, comment.commentId.orEmpty(), message, reply)
        }
    }

    private fun closeDialog() {
        // The input is cleared before dismissing, so the next opening starts empty.
        commentDialog?.clearInput()
        commentDialog?.dismiss()
    }

    /** Loads the comment's next replies, after the last one shown. */
    fun expandReplies(comment: PlayerCommentsBean) {
        expanding = comment
        // The cursor is the last shown reply's id, or an empty string when no reply is shown.
        viewModel.loadMoreReply(resId!!, comment.commentId.orEmpty(), comment.reply?.lastOrNull()?.replyId.orEmpty())
    }

    override fun onDeleteClick(item: PlayerCommentsBean.ReplyBean, position: Int) {
        // Finds the comment row whose reply list holds this reply; position is the reply's place
        // in that list. Both come back in replyDeleteResult. A reply that no row holds is ignored.
        val comment = adapter.data.indexOfFirst { it.item.playerComments?.reply?.contains(item) == true }
        if (comment >= 0) viewModel.deleteReply(resId!!, item.replyId.orEmpty(), comment, position)
    }
}
