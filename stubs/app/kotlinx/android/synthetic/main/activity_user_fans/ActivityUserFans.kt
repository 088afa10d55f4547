package kotlinx.android.synthetic.main.activity_user_fans

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.meta.community.R

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout activity_user_fans:
 * each view of the layout as a property of the Activity that shows it. Maven Central serves that plugin
 * only for the shaded compiler that Gradle embeds, which kotlin-maven-plugin does not load.
 */

val Activity.tv_userName: TextView get() = findViewById(R.id.tv_userName)
val Activity.vp_userFans: ViewPager get() = findViewById(R.id.vp_userFans)
val Activity.tab_user_fans: TabLayout get() = findViewById(R.id.tab_user_fans)
val Activity.img__fans_back: ImageView get() = findViewById(R.id.img__fans_back)
