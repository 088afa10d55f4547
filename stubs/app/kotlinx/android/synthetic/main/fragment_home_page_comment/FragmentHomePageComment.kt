package kotlinx.android.synthetic.main.fragment_home_page_comment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.meta.community.R
import com.meta.widget.img.MetaImageView

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout
 * fragment_home_page_comment: each view of the layout as a property of the Fragment that shows it.
 */

val Fragment.iv_comment_list_empty: MetaImageView get() = requireView().findViewById(R.id.iv_comment_list_empty)
val Fragment.ll_comment_list_empty: View get() = requireView().findViewById(R.id.ll_comment_list_empty)
val Fragment.ll_recent_list_empty: View get() = requireView().findViewById(R.id.ll_recent_list_empty)
val Fragment.rl_comment_root: View get() = requireView().findViewById(R.id.rl_comment_root)
val Fragment.rll_comment_loading: View get() = requireView().findViewById(R.id.rll_comment_loading)
val Fragment.rv_home_page_comment: RecyclerView get() = requireView().findViewById(R.id.rv_home_page_comment)
val Fragment.tv_comment_list_empty: TextView get() = requireView().findViewById(R.id.tv_comment_list_empty)
