/*
 * Reads the appointment dialog switch from ToggleControl under the key "appointment_dialog",
 * passing true as the default.
 */
package app.appointment2

import com.meta.analytics.libra.ToggleControl
import com.meta.p4n.tags.ToggleControlKey

object AppointmentDialogToggle {

    @ToggleControlKey(
        defValue = "true",
        desc = "预约弹窗 \n默认 false : 关",
        type = "boolean",
    )
    var toggleKey = "appointment_dialog"

    fun isEnabled(): Boolean {
        return ToggleControl.getValue(
            toggleKey,
            true
        )
    }
}
