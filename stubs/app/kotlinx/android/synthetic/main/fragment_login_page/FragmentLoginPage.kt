package kotlinx.android.synthetic.main.fragment_login_page

import android.view.View
import androidx.fragment.app.Fragment
import com.meta.box.login.R

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout
 * fragment_login_page: each view of the layout as a property of the Fragment that shows it.
 */

val Fragment.rlNormalLoginWeChat: View get() = requireView().findViewById(R.id.rlNormalLoginWeChat)
val Fragment.tvNormalLoginSkip: View get() = requireView().findViewById(R.id.tvNormalLoginSkip)
val Fragment.flNormalLoginLoading: View get() = requireView().findViewById(R.id.flNormalLoginLoading)
