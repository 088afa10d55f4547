package kotlinx.android.synthetic.main.activity_study_park

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.meta.home.R

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout activity_study_park:
 * each view of the layout as a property of the Activity that shows it (see item_home_tab).
 */

val Activity.mRecyclerView: RecyclerView get() = findViewById(R.id.mRecyclerView)
val Activity.categoryRecyclerView: RecyclerView get() = findViewById(R.id.categoryRecyclerView)
val Activity.ll_change_model: View get() = findViewById(R.id.ll_change_model)
val Activity.iv_233: View get() = findViewById(R.id.iv_233)
val Activity.left_layout: View get() = findViewById(R.id.left_layout)
val Activity.loadingStateView: View get() = findViewById(R.id.loadingStateView)
