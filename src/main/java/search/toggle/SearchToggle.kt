/*
 * Reads the control_search_web toggle through ToggleControl. It defaults to true, so search opens
 * as a web page unless the toggle turns it off.
 */
package search.toggle

import com.meta.analytics.libra.ToggleControl
import com.meta.p4n.tags.ToggleControlKey

object SearchToggle {
    @ToggleControlKey(
        desc = "搜索页是否为web \n true 是web,  false 原生",
        type = "boolean", defValue = "true"
    )
    @JvmField
    var controlSearchWeb = "control_search_web"

    fun isSearchWeb(): Boolean {
        return ToggleControl.getValue(controlSearchWeb, true)
    }
}
