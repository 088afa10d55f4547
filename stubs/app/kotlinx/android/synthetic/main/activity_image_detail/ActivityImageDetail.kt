package kotlinx.android.synthetic.main.activity_image_detail

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.meta.gamedetail.R

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout
 * activity_image_detail: each view of the layout as a property of the Activity that shows it.
 */

val Activity.rootView: View get() = findViewById(R.id.rootView)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
val Activity.tvPageNum: TextView get() = findViewById(R.id.tvPageNum)
