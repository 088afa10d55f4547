/*
 * Each property looks up its view by id under the receiving View with findViewById on every read,
 * so the receiver must contain the fragment_phone_login layout.
 */
package kotlinx.android.synthetic.main.fragment_phone_login.view

import android.view.View
import android.widget.TextView
import com.meta.box.login.R
import com.meta.widget.PhoneEditText
import com.meta.widget.TitleBarLayout

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout
 * fragment_phone_login: each view of the layout as a property of the View that holds it.
 */

val View.phone_login_iv_close: View get() = findViewById(R.id.phone_login_iv_close)
val View.phone_login_tbl_back: TitleBarLayout get() = findViewById(R.id.phone_login_tbl_back)
val View.phohe_login_tv_title: TextView get() = findViewById(R.id.phohe_login_tv_title)
val View.phohe_login_tv_remind: TextView get() = findViewById(R.id.phohe_login_tv_remind)
val View.phohe_login_tv_bind_or_replace_remind: TextView get() = findViewById(R.id.phohe_login_tv_bind_or_replace_remind)
val View.phohe_login_et_phone: PhoneEditText get() = findViewById(R.id.phohe_login_et_phone)
val View.phohe_login_iv_delete: View get() = findViewById(R.id.phohe_login_iv_delete)
val View.phohe_login_tv_get_verifacation_code: TextView get() = findViewById(R.id.phohe_login_tv_get_verifacation_code)
val View.phohe_login_iv_wechat: View get() = findViewById(R.id.phohe_login_iv_wechat)
val View.phohe_login_iv_qq: View get() = findViewById(R.id.phohe_login_iv_qq)
val View.phohe_login_ll_protocols: View get() = findViewById(R.id.phohe_login_ll_protocols)
val View.phohe_login_tv_agree_uer_protocols: TextView get() = findViewById(R.id.phohe_login_tv_agree_uer_protocols)
val View.phohe_login_tv_agree_personal_protocols: TextView get() = findViewById(R.id.phohe_login_tv_agree_personal_protocols)
