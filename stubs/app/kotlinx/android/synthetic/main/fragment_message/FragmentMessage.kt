package kotlinx.android.synthetic.main.fragment_message

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.meta.community.R
import com.meta.widget.LoadingStateView

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout
 * fragment_message: each view of the layout as a property of the Fragment that shows it.
 */

val Fragment.ll_recyclerview: View get() = requireView().findViewById(R.id.ll_recyclerview)
val Fragment.tv_no_data: View get() = requireView().findViewById(R.id.tv_no_data)
val Fragment.loadingStateView: LoadingStateView get() = requireView().findViewById(R.id.loadingStateView)
val Fragment.recyclerview: RecyclerView get() = requireView().findViewById(R.id.recyclerview)
