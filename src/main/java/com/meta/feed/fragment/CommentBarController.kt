/*
 * Drives the comment bar under a feed item or comment. It switches the bar between a compact row
 * of like, dislike, comment and share icons and an expanded text box with a send button, following
 * the soft keyboard. Feed bindings change the item's vote state in place, send it through
 * LikeAndTreadHelper, redraw the icons and post an EntryRecord on EventBus. Comment bindings leave
 * vote changes to the caller's lambdas and then redraw. Text typed in the expanded bar reaches the
 * caller only through addComment.
 */
package com.meta.feed.fragment

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.feed.model.EntryRecord
import app.feed.screen.KeyboardUtils
import app.util.display.DensityUtils
import com.meta.common.base.LibApp
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.feed.R
import com.meta.feed.bean.CommentBean
import com.meta.feed.bean.FeedRecommendItemResponse
import com.meta.feed.event.LikeFeedEnum
import com.meta.feed.helper.LikeAndTreadHelper
import com.meta.feed.utils.SoftKeyBoardListener
import org.greenrobot.eventbus.EventBus

/**
 * The view must contain every feed_comment_* id used below. addComment receives the raw text of
 * the box, which may be empty.
 */
class CommentBarController(
    val activity: FragmentActivity,
    val view: View,
    val addComment: (String) -> Unit
) {

    /**
     * Built on the first vote toggle, so a bar that is only shown makes no helper.
     */
    val ltHelper by lazy { LikeAndTreadHelper(activity) }

    init {
        // The listener watches the whole activity. A keyboard shown by any field there expands the
        // bar, and hiding it collapses the bar.
        SoftKeyBoardListener.register(
            activity,
            object : SoftKeyBoardListener.SoftKeyBoardCallback {
                override fun onKeyboardShow(height: Int) {
                    onKeyboardToggled(true)
                }

                override fun onKeyboardHide() {
                    onKeyboardToggled(false)
                }
            })

        // Opening the keyboard here sets off onKeyboardShow, and that expands the bar.
        view.findViewById<View>(R.id.feed_comment_v_feed_comment_count)
            .setOnClickListener {
                val et = view.findViewById<EditText>(R.id.feed_comment_et_comment)
                KeyboardUtils.showKeyboard(et)
            }
    }

    /**
     * Draws the current state at once and then replaces the like and dislike click listeners. Each
     * listener keeps this feedData, so every tap sees the state left by the previous one.
     */
    fun bindFeedData(feedData: FeedRecommendItemResponse.ItemFeedDataEntity) {
        val view = view
        //点赞数
        bindFeedScore(view, feedData)
        //点赞
        view.findViewById<View>(R.id.feed_comment_v_feed_like_count).setOnClickListener {
            // The order matters: the entity changes first, the redraw reads the new values, and
            // the EntryRecord carries the updated isLike and likeCount so other views can match.
            toggleLike(feedData)
            bindFeedScore(view, feedData)
            EventBus.getDefault().post(
                EntryRecord(feedData.isLike, feedData.likeCount, feedData.resId)
            )
        }
        //踩赞
        view.findViewById<View>(R.id.feed_comment_v_feed_tread_count)
            .setOnClickListener {
                toggleTread(feedData)
                bindFeedScore(view, feedData)
                EventBus.getDefault().post(
                    EntryRecord(feedData.isLike, feedData.likeCount, feedData.resId)
                )
            }
    }

    /**
     * Worked example: a liked item with likeCount 10 ends up at 9, marked FEED_TREAD, and dislike
     * is sent. An item already disliked goes back to FEED_NONE with its count unchanged, and
     * clearVote is sent. A null count stays null, and a missing id or type is sent as an empty
     * string.
     */
    fun toggleTread(entity: FeedRecommendItemResponse.ItemFeedDataEntity) {
        if (entity.isTreadFeed()) {
            entity.isLike = LikeFeedEnum.FEED_NONE.code
            ltHelper.clearVote(entity.resId ?: "", entity.resType ?: "")
        } else {
            if (entity.isLikeFeed()) {
                entity.likeCount = entity.likeCount?.minus(1)
            }
            entity.isLike = LikeFeedEnum.FEED_TREAD.code
            ltHelper.dislike(entity.resId ?: "", entity.resType ?: "")
        }

    }

    /**
     * bindCommentScore runs right after each lambda and reads the same bean. The lambdas must
     * therefore update data.upScore before they return, or the icons keep their old state.
     */
    fun bindComment(
        data: CommentBean,
        likeClick: (v: View) -> Unit,
        unlikeClick: (v: View) -> Unit
    ) {
        val view = view
        bindCommentScore(view, data)
        view.findViewById<View>(R.id.feed_comment_v_feed_like_count)
            .setOnClickListener {
                likeClick.invoke(it)
                bindCommentScore(view, data)
            }
        view.findViewById<View>(R.id.feed_comment_v_feed_tread_count)
            .setOnClickListener {
                unlikeClick.invoke(it)
                bindCommentScore(view, data)
            }
    }

    /**
     * context [LibApp.context]
     */
    fun expandCommentBar(root: View, context: Context) {
        // Sets the bar to 78dp, the box to 280x70dp with text at the top left for longer input,
        // hides every score and share control, and shows the send button.
        val container =
            root.findViewById<ConstraintLayout>(R.id.feed_comment_comment_bar)
        val commentContainerParams = container.layoutParams
        commentContainerParams.height =
            DensityUtils.dp2px(context, 78)

        val et = root.findViewById<EditText>(R.id.feed_comment_et_comment)
        val etParams = et.layoutParams
        etParams.width = DensityUtils.dp2px(context, 280)
        etParams.height = DensityUtils.dp2px(context, 70)
        root.findViewById<EditText>(R.id.feed_comment_et_comment).layoutParams =
            etParams
        root.findViewById<EditText>(R.id.feed_comment_et_comment).gravity =
            Gravity.TOP or Gravity.LEFT

        //like
        root.findViewById<View>(R.id.feed_comment_v_feed_like_count)
            .gone()
        //like count
        root.findViewById<TextView>(R.id.feed_comment_tv_feed_like_count)
            .gone()
        //tread
        root.findViewById<View>(R.id.feed_comment_v_feed_tread_count)
            .gone()
        //tread count
        root.findViewById<TextView>(R.id.feed_comment_tv_feed_tread_count)
            .gone()

        //comment
        root.findViewById<View>(R.id.feed_comment_v_feed_comment_count)
            .gone()
        root.findViewById<TextView>(R.id.feed_comment_tv_feed_comment_count)
            .gone()
        root.findViewById<View>(R.id.feed_comment_v_feed_share)
            .gone()

        root.findViewById<TextView>(R.id.feed_comment_btn_send).visible()
        root.findViewById<TextView>(R.id.feed_comment_btn_send)
            .setOnClickListener {
                val et =
                    root.findViewById<EditText>(R.id.feed_comment_et_comment)
                // Sends the text without clearing it. The box is emptied only when the keyboard
                // hides and restoreCommentBar runs.
                addComment(et.text.toString())
            }
    }

    /**
     * The like label shows upsStr, and the dislike label shows upScore.score as a number.
     */
    fun bindCommentScore(view: View, bean: CommentBean) {
        view.findViewById<View>(R.id.feed_comment_v_feed_like_count)
            .setBackgroundResource(
                if (bean.upScore.liked) {
                    R.drawable.icon_feed_liked
                } else {
                    R.drawable.icon_feed_like
                }
            )
        view.findViewById<TextView>(R.id.feed_comment_tv_feed_like_count)
            .text = bean.upScore.upsStr

        view.findViewById<View>(R.id.feed_comment_v_feed_tread_count)
            .setBackgroundResource(
                if (bean.upScore.trodden) {
                    R.drawable.icon_feed_trodden
                } else {
                    R.drawable.icon_feed_tread
                }
            )
        view.findViewById<TextView>(R.id.feed_comment_tv_feed_tread_count)
            .text = bean.upScore.score.toString()

    }

    /**
     * Only the like count label is set here. The dislike label keeps whatever it showed before.
     */
    fun bindFeedScore(view: View, entity: FeedRecommendItemResponse.ItemFeedDataEntity) {
        view.findViewById<View>(R.id.feed_comment_v_feed_like_count)
            .setBackgroundResource(
                if (entity.isLikeFeed()) {
                    R.drawable.icon_feed_liked
                } else {
                    R.drawable.icon_feed_like
                }
            )
        view.findViewById<TextView>(R.id.feed_comment_tv_feed_like_count)
            .text = entity.getLikeStr()

        view.findViewById<View>(R.id.feed_comment_v_feed_tread_count)
            .setBackgroundResource(
                if (entity.isTreadFeed()) {
                    R.drawable.icon_feed_trodden
                } else {
                    R.drawable.icon_feed_tread
                }
            )
    }

    /**
     * Worked example: a liked item with count 5 goes to 4, FEED_NONE, and resetVote is sent. Any
     * other state goes to 6, FEED_LIKE, and like is sent. A null count stays null.
     */
    fun toggleLike(entity: FeedRecommendItemResponse.ItemFeedDataEntity) {
        if (entity.isLikeFeed()) {
            entity.isLike = LikeFeedEnum.FEED_NONE.code
            entity.likeCount = entity.likeCount?.minus(1)
            ltHelper.resetVote(entity.resId ?: "", entity.resType ?: "")
        } else {
            entity.isLike = LikeFeedEnum.FEED_LIKE.code
            entity.likeCount = entity.likeCount?.plus(1)
            ltHelper.like(entity.resId ?: "", entity.resType ?: "")
        }
    }

    /**
     * true if keyboard shown
     */
    fun onKeyboardToggled(toLarge: Boolean) {
        // Keyboard events from the activity can arrive when this view has no comment bar. Stopping
        // here avoids looking up views that are not there.
        if (view.findViewById<ConstraintLayout>(R.id.feed_comment_comment_bar) == null) return
        // The application context is used only to turn dp into pixels.
        val context = LibApp.context

        val view = view

        if (toLarge) {
            expandCommentBar(view, context)
        } else {
            restoreCommentBar(view, context)
        }
    }

    /**
     * Turns back what expandCommentBar did: it throws away the typed text, hides the cursor and
     * keyboard, and sets the bar back to 52dp and the box to 180x36dp with the text centred
     * vertically.
     */
    fun restoreCommentBar(view: View, context: Context) {
        view.findViewById<EditText>(R.id.feed_comment_et_comment).setText("")
        view.findViewById<EditText>(R.id.feed_comment_et_comment)
            .setCursorVisible(false)
        // Reads this.view, not the parameter, so the keyboard is hidden for the controller's own
        // box even if another root is passed.
        KeyboardUtils.hideKeyboard(this.view.findViewById<EditText>(R.id.feed_comment_et_comment))

        val container =
            view.findViewById<ConstraintLayout>(R.id.feed_comment_comment_bar)
        val commentContainerParams = container.layoutParams
        commentContainerParams.height =
            DensityUtils.dp2px(context, 52)

        val et = view.findViewById<EditText>(R.id.feed_comment_et_comment)
        val etParams = et.layoutParams
        etParams.width = DensityUtils.dp2px(context, 180)
        etParams.height = DensityUtils.dp2px(context, 36)
        view.findViewById<EditText>(R.id.feed_comment_et_comment).layoutParams =
            etParams
        view.findViewById<EditText>(R.id.feed_comment_et_comment).gravity =
            Gravity.CENTER or Gravity.LEFT

        //like
        view.findViewById<View>(R.id.feed_comment_v_feed_like_count)
            .visible()
        //like count
        view.findViewById<TextView>(R.id.feed_comment_tv_feed_like_count)
            .visible()
        //tread
        view.findViewById<View>(R.id.feed_comment_v_feed_tread_count)
            .visible()
        //tread count
        view.findViewById<TextView>(R.id.feed_comment_tv_feed_tread_count)
            .visible()

        //comment
        view.findViewById<View>(R.id.feed_comment_v_feed_comment_count)
            .visible()

        view.findViewById<TextView>(R.id.feed_comment_tv_feed_comment_count)
            .visible()
        view.findViewById<View>(R.id.feed_comment_v_feed_share)
            .visible()

        view.findViewById<TextView>(R.id.feed_comment_btn_send).gone()
        // Removing the listener means a later tap on the hidden button cannot send stale text.
        view.findViewById<TextView>(R.id.feed_comment_btn_send)
            .setOnClickListener(null)
    }
}
