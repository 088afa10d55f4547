package kotlinx.android.synthetic.main.fragment_community_community_tab

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meta.community.R
import com.meta.widget.LoadingStateView

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout
 * fragment_community_community_tab: each view of the layout as a property of the Fragment that shows it.
 */

val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefreshLayout)
val Fragment.rv_card: RecyclerView get() = requireView().findViewById(R.id.rv_card)
val Fragment.loadingStateView: LoadingStateView get() = requireView().findViewById(R.id.loadingStateView)
val Fragment.ll_reload: View get() = requireView().findViewById(R.id.ll_reload)
