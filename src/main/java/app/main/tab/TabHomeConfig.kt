/*
 * Keeps the bottom-tab ids last set and picks the default tab from them.
 */
package app.main.tab

import com.meta.box.main.MainBottomTabEnum

object TabHomeConfig {

    private val tabIds = ArrayList<Int>()

    /**
     * Replaces the stored ids rather than merging them.
     */
    fun setTabIds(tabs: ArrayList<Int>) {
        tabIds.clear()
        tabIds.addAll(tabs)
    }

    val defaultTab: Int
        get() = if (tabIds.contains(MainBottomTabEnum.TAB_HOME_NEW.id)) {
            MainBottomTabEnum.TAB_HOME_NEW.id
        } else {
            MainBottomTabEnum.TAB_HOME.id
        }

}
