package app.core.ui.tab

/**
 * A bottom-tab fragment that reacts when its tab is tapped again.
 */
interface TabReselectListener {
    fun onTabReselect()
}
