package kotlinx.android.synthetic.main.fragment_phone_code

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.meta.box.login.R
import com.meta.widget.TitleBarLayout

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout
 * fragment_phone_code: each view of the layout as a property of the Fragment that shows it.
 */

val Fragment.phone_code_tbl_back: TitleBarLayout get() = requireView().findViewById(R.id.phone_code_tbl_back)
val Fragment.phone_code_tv_title: TextView get() = requireView().findViewById(R.id.phone_code_tv_title)
val Fragment.phone_code_tv_verifaction_remind: TextView get() = requireView().findViewById(R.id.phone_code_tv_verifaction_remind)
val Fragment.phone_code_et_code: EditText get() = requireView().findViewById(R.id.phone_code_et_code)
val Fragment.phone_code_iv_delete_input: View get() = requireView().findViewById(R.id.phone_code_iv_delete_input)
val Fragment.phone_code_tv_send_again: TextView get() = requireView().findViewById(R.id.phone_code_tv_send_again)
val Fragment.phone_code_tv_next_step: TextView get() = requireView().findViewById(R.id.phone_code_tv_next_step)
val Fragment.phone_code_fl_loading: View get() = requireView().findViewById(R.id.phone_code_fl_loading)
