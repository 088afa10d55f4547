package ui.dialog

import com.meta.common.base.BaseKtActivity

/**
 * A dialog that DialogManager shows on a registered chance, one at a time.
 */
interface ManagedDialog {

    /** Asked when a chance comes; only dialogs answering true are queued. */
    fun shouldShow(): Boolean

    /**
     * Shows the dialog in [activity]; it must call [listener] when it is dismissed. Returns false
     * when nothing was shown, and the manager then tries the next dialog.
     */
    fun show(activity: BaseKtActivity, listener: DialogDismissListener): Boolean
}
