/*
 * Declares a nested Type enum listing three main-tab event kinds.
 */
package com.meta.common.event

class MainTabEvent {

    val type: Type
        get() = throw NullPointerException()


    enum class Type {
        MAIN_TAB_BACK_FEED,
        MAIN_TAB_SCROLL_FEED,
        MAIN_TAB_HOME
    }
}
