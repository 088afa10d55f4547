package kotlinx.android.synthetic.main.fragment_intermodal_list

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.meta.gamedetail.R

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout
 * fragment_intermodal_list: each view of the layout as a property of the Fragment that shows it.
 */

val Fragment.voucher_list_iv_back: View get() = requireView().findViewById(R.id.voucher_list_iv_back)
val Fragment.mRecyclerView: RecyclerView get() = requireView().findViewById(R.id.mRecyclerView)
