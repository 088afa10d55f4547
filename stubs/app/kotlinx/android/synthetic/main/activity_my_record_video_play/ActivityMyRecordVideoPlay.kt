package kotlinx.android.synthetic.main.activity_my_record_video_play

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.meta.gamerecord.R

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout
 * activity_my_record_video_play: each view of the layout as a property of the Activity that shows it.
 */

val Activity.iv_my_record_play_back: ImageView get() = findViewById(R.id.iv_my_record_play_back)
val Activity.iv_my_record_play_video_cover: ImageView get() = findViewById(R.id.iv_my_record_play_video_cover)
val Activity.fl_my_record_play_video: FrameLayout get() = findViewById(R.id.fl_my_record_play_video)
val Activity.tv_edit_video: TextView get() = findViewById(R.id.tv_edit_video)
val Activity.tv_share_video: TextView get() = findViewById(R.id.tv_share_video)
