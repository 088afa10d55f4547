/*
 * Pairs a dialog with the chances, activities and priority that DialogManager filters and sorts
 * by.
 */
package ui.dialog

import com.meta.common.dialog.BindingActivity
import com.meta.common.dialog.DialogChance

data class DialogWrapper(
    val dialog: ManagedDialog,
    val chances: List<DialogChance>,
    val targetActivities: List<BindingActivity>,
    val priority: Int
)
