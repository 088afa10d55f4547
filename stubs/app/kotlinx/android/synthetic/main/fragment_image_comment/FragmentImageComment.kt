package kotlinx.android.synthetic.main.fragment_image_comment

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.meta.feed.R

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout
 * fragment_image_comment: each view of the layout as a property of the Fragment that shows it.
 */

val Fragment.pager: ViewPager get() = requireView().findViewById(R.id.pager)
val Fragment.tv_page: TextView get() = requireView().findViewById(R.id.tv_page)
