package kotlinx.android.synthetic.main.fragment_feed_comment_detail

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.meta.feed.R
import com.meta.widget.img.MetaImageView

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout
 * fragment_feed_comment_detail: each view of the layout as a property of the Fragment that shows it.
 */

val Fragment.feed_comment_detail_rv_reply: RecyclerView get() = requireView().findViewById(R.id.feed_comment_detail_rv_reply)
val Fragment.feed_comment_detail_tv_user_name: TextView get() = requireView().findViewById(R.id.feed_comment_detail_tv_user_name)
val Fragment.feed_comment_detail_miv_user_avatar: MetaImageView get() = requireView().findViewById(R.id.feed_comment_detail_miv_user_avatar)
val Fragment.feed_comment_detail_tv_content: TextView get() = requireView().findViewById(R.id.feed_comment_detail_tv_content)
val Fragment.feed_comment_detail_tv_comment_status: TextView get() = requireView().findViewById(R.id.feed_comment_detail_tv_comment_status)
val Fragment.feed_comment_detail_miv_back: View get() = requireView().findViewById(R.id.feed_comment_detail_miv_back)
