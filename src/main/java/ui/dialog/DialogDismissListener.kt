package ui.dialog

/**
 * Told by a shown Dialog2 that it is gone, so the next pending dialog may show.
 */
interface DialogDismissListener {

    fun onDismiss()
}
