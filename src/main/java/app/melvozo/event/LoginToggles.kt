/*
 * Names the remote toggle keys for the new login flow and for account logoff, and reads them
 * through ToggleControl.
 */
package app.melvozo.event

import com.meta.analytics.libra.ToggleControl
import com.meta.p4n.tags.ToggleControlKey

object LoginToggles {

    @JvmField
    @ToggleControlKey(
        defValue = "true",
        desc = "新登录开关 \n默认 false : 关",
        type = "boolean"
    )
    var NEW_LOGIN = "control_new_login"

    @JvmField
    @ToggleControlKey(
        defValue = "true",
        desc = "注销账号开关 \n默认 false : 关",
        type = "boolean"
    )
    var LOGOFF = "control_logoff"

    /**
     * Both toggles are read with fallback true, which matches each annotation's defValue. The
     * fields are var, so reassigning one changes which key is queried.
     */
    fun isNewLoginEnabled() = ToggleControl.getValue(NEW_LOGIN, true)
    fun isLogoffEnabled() = ToggleControl.getValue(LOGOFF, true)

}
