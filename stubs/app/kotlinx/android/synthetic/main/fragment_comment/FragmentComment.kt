/*
 * Views of fragment_comment as Fragment properties, looked up on every read; Kotlin Android
 * Extensions caches them and gives null without a view, where this stub's requireView throws
 * IllegalStateException.
 */
package kotlinx.android.synthetic.main.fragment_comment

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.meta.feed.R
import com.meta.feed.view.OverScrollAwareRecyclerView
import com.meta.widget.img.MetaImageView

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout
 * fragment_comment: each view of the layout as a property of the Fragment that shows it.
 */

val Fragment.feed_comment_tv_user_name: TextView get() = requireView().findViewById(R.id.feed_comment_tv_user_name)
val Fragment.feed_comment_miv_user_avatar: MetaImageView get() = requireView().findViewById(R.id.feed_comment_miv_user_avatar)
internal val Fragment.feed_comment_rv_comments: OverScrollAwareRecyclerView get() = requireView().findViewById(R.id.feed_comment_rv_comments)
val Fragment.feed_comment_v_feed_share: View get() = requireView().findViewById(R.id.feed_comment_v_feed_share)
val Fragment.feed_comment_comment_bar: View get() = requireView().findViewById(R.id.feed_comment_comment_bar)
val Fragment.feed_comment_tv_content: TextView get() = requireView().findViewById(R.id.feed_comment_tv_content)
val Fragment.feed_comment_btn_back: View get() = requireView().findViewById(R.id.feed_comment_btn_back)
val Fragment.feed_comment_tv_comment_status: TextView get() = requireView().findViewById(R.id.feed_comment_tv_comment_status)
val Fragment.feed_comment_btn_follow: View get() = requireView().findViewById(R.id.feed_comment_btn_follow)
val Fragment.tv_feed_followed: View get() = requireView().findViewById(R.id.tv_feed_followed)
val Fragment.fl_comment_video_container: FrameLayout get() = requireView().findViewById(R.id.fl_comment_video_container)
val Fragment.feed_comment_feed_info: View get() = requireView().findViewById(R.id.feed_comment_feed_info)
val Fragment.ll_comment_root: View get() = requireView().findViewById(R.id.ll_comment_root)
