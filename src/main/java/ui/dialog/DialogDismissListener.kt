package ui.dialog

/**
 * Told by a shown ManagedDialog that it is gone, so the next pending dialog may show.
 */
interface DialogDismissListener {

    fun onDismiss()
}
