package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.meta.home.R
import com.meta.widget.TitleBarLayout

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout activity_settings:
 * each view of the layout as a property of the Activity that shows it. Maven Central serves that plugin
 * only for the shaded compiler that Gradle embeds, which kotlin-maven-plugin does not load.
 */

val Activity.titleBarLayout: TitleBarLayout get() = findViewById(R.id.titleBarLayout)
val Activity.tv_about: TextView get() = findViewById(R.id.tv_about)
val Activity.tv_user_protocol: TextView get() = findViewById(R.id.tv_user_protocol)
val Activity.tv_private_protocol: TextView get() = findViewById(R.id.tv_private_protocol)
val Activity.youths_limit_switch: View get() = findViewById(R.id.youths_limit_switch)
val Activity.tv_youths_limit_hint: TextView get() = findViewById(R.id.tv_youths_limit_hint)
val Activity.tvRealName: TextView get() = findViewById(R.id.tvRealName)
val Activity.space_a: View get() = findViewById(R.id.space_a)
val Activity.tv_user_account: TextView get() = findViewById(R.id.tv_user_account)
val Activity.ll_space: View get() = findViewById(R.id.ll_space)
val Activity.tvWorkSpace: TextView get() = findViewById(R.id.tvWorkSpace)
val Activity.tv_kf: TextView get() = findViewById(R.id.tv_kf)
val Activity.space_logout: View get() = findViewById(R.id.space_logout)
val Activity.tv_user_logout: TextView get() = findViewById(R.id.tv_user_logout)
