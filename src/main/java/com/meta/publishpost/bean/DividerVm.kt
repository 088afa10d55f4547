package com.meta.publishpost.bean

import editor.rich.core.model.AnalyticsEvents

/**
 * A divider carries no data. Its type "divider" is its only content.
 */
class DividerVm : AnalyticsEvents {
    override val type: String
        get() = "divider"
}
