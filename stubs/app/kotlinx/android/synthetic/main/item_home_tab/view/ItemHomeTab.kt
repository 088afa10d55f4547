package kotlinx.android.synthetic.main.item_home_tab.view

import android.view.View
import android.widget.TextView
import com.meta.home.R

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout item_home_tab:
 * each view of the layout as a property of the View that holds it. Maven Central serves that plugin
 * only for the shaded compiler that Gradle embeds, which kotlin-maven-plugin does not load.
 */

val View.tv_home_tab_recommend: TextView get() = findViewById(R.id.tv_home_tab_recommend)
val View.tv_home_tab_category: TextView get() = findViewById(R.id.tv_home_tab_category)
val View.tv_home_tab_rank: TextView get() = findViewById(R.id.tv_home_tab_rank)
val View.v_recommend: View get() = findViewById(R.id.v_recommend)
val View.v_category: View get() = findViewById(R.id.v_category)
val View.v_rank: View get() = findViewById(R.id.v_rank)
