package com.meta.common.utils

/**
 * Guards against repeated clicks. Both checks record a click only when they let it through, so a
 * run of rejected clicks does not push the window forward.
 */
object OneClickUtil {
    private const val DEFAULT_INTERVAL = 600L

    private var lastClickId = 0
    private var lastClickTime = 0L
    private var lastViolenceTime = 0L

    /**
     * True when the view with this id was already clicked less than [interval] ms ago, so the
     * click should be ignored. A click on another id always passes.
     */
    @JvmStatic
    @JvmOverloads
    fun checkQuikClick(id: Int, interval: Long = DEFAULT_INTERVAL): Boolean {
        val now = System.currentTimeMillis()
        // A negative gap (clock moved back) counts as a new click.
        if (id == lastClickId && now - lastClickTime in 0 until interval) {
            return true
        }
        lastClickId = id
        lastClickTime = now
        return false
    }

    /**
     * True when any call came less than 600 ms before this one, whatever was clicked.
     */
    fun isViolenceClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastViolenceTime in 0 until DEFAULT_INTERVAL) {
            return true
        }
        lastViolenceTime = now
        return false
    }
}
