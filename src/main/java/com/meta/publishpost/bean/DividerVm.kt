/*
 * Editor block that holds no data and marks a divider by its type string.
 */
package com.meta.publishpost.bean

import editor.rich.core.model.EditorBlock

class DividerVm : EditorBlock {
    override val type: String
        get() = "divider"
}
