package kotlinx.android.synthetic.main.view_game_detail_title_bar_layout.view

import android.view.View
import android.widget.ImageView
import com.meta.gamedetail.R

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout
 * view_game_detail_title_bar_layout: each view of the layout as a property of the View that holds it.
 * Maven Central serves that plugin only for the shaded compiler that Gradle embeds, which
 * kotlin-maven-plugin does not load.
 */

val View.mImGift: ImageView get() = findViewById(R.id.mImGift)
