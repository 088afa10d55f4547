package kotlinx.android.synthetic.main.activity_web

import android.app.Activity
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.meta.web.R

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout activity_web:
 * each view of the layout as a property of the Activity that shows it. Maven Central serves that plugin
 * only for the shaded compiler that Gradle embeds, which kotlin-maven-plugin does not load.
 */

val Activity.rl_title: RelativeLayout get() = findViewById(R.id.rl_title)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.ib_back: ImageButton get() = findViewById(R.id.ib_back)
val Activity.tvGameWebUrl: TextView get() = findViewById(R.id.tvGameWebUrl)
val Activity.tvGameWebEdit: TextView get() = findViewById(R.id.tvGameWebEdit)
