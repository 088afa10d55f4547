/*
 * Queues registered dialogs and shows them one after another over the top activity when that
 * activity is a BaseKtActivity. onDialogChance picks the registered dialogs bound to the chance
 * and to the current activity, keeps those whose shouldShow is true, and pushes them onto
 * pendingDialogs with the highest priority first. showNext then pops and shows them. Each
 * dismissal clears currentDialog and calls showNext again, so the queue drains one dialog at a
 * time.
 */
package ui.dialog

import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.BindingActivity
import com.meta.common.dialog.DialogChance
import com.meta.p4n.trace.L
import com.meta.common.utils.ActivityManager
import java.util.ArrayList
import java.util.LinkedList

object DialogManager : DialogDismissListener {

    private val registeredDialogs = ArrayList<DialogWrapper>()
    private val pendingDialogs = LinkedList<DialogWrapper>()

    /**
     * It is assigned a dialog only when that dialog's show returns true; while it is non-null,
     * showNext shows nothing.
     */
    private var currentDialog: DialogWrapper? = null

    override fun onDismiss() {
        currentDialog = null
        showNext()
    }

    fun showNext() {
        L.v("showNext", this.currentActivity.toString())
        val activity = this.currentActivity ?: return
        if (activity.isFinishing || currentDialog != null
            || pendingDialogs.isEmpty()
        ) {
            L.d(
                "cannot show dialog now, currentDialog is $currentDialog, activity is finishing ${activity.isFinishing}, pending list = $pendingDialogs!"
            )
            return
        } else {
            val first = pendingDialogs.pop()
            // A dialog whose show returns false is dropped, and the next pending dialog is tried
            // recursively.
            if (first.dialog.show(activity, this)) {
                currentDialog = first
            } else {
                showNext()
            }
        }
    }

    val currentActivity: BaseKtActivity?
        get() = ActivityManager.getTopActivity() as? BaseKtActivity

    fun onDialogChance(chance: DialogChance) {
        L.v("onDialogChance", chance.toString())
        val sortedBy = registeredDialogs.filter {
            it.chances.contains(chance) &&
                    hasMatchingActivity(it)
        }.sortedByDescending { it.priority }

        val readyDialogs = sortedBy.filter { dialog ->
            val isReady = dialog.dialog.shouldShow()
            L.d("onDialogChance, try show $dialog, is it ready? $isReady")
            isReady
        }

        // push adds to the head, so pushing in reversed order leaves the highest priority dialog
        // at the front, ahead of any dialogs already pending. Example: priorities 5 and 3 are
        // pushed as 3 then 5, so pop returns 5.
        readyDialogs.asReversed().forEach {
            pendingDialogs.push(it)
        }
        L.d("On chance $chance in dialogs $registeredDialogs matched $pendingDialogs")
        showNext()
    }

    fun hasMatchingActivity(dialog: DialogWrapper): Boolean {
        val currentActivity = currentActivity ?: return false
        val activityIds = dialog.targetActivities.map { it.id }
        return activityIds.contains(currentActivity.id) || activityIds
            .contains(BindingActivity.ANY_ACTIVITY.id)
    }

    fun register(
        dialog: ManagedDialog,
        chances: List<DialogChance>,
        targetActivities: List<BindingActivity>,
        priority: Int
    ): DialogManager {
        // A dialog that is already registered keeps its first chances, activities and priority.
        if (this.registeredDialogs.none { it.dialog == dialog }) {
            this.registeredDialogs.add(
                DialogWrapper(
                    dialog,
                    chances,
                    targetActivities,
                    priority
                )
            )
        }
        L.d("registered dialog, $dialog")
        return this
    }

    fun unregister(dialog: ManagedDialog) {
        this.registeredDialogs.find { it.dialog == dialog }?.let {
            this.registeredDialogs.remove(it)
        }
        this.pendingDialogs.find { it.dialog == dialog }?.let {
            this.pendingDialogs.remove(it)
        }
        if (dialog == currentDialog?.dialog) {
            currentDialog = null
        }
        L.d("unregistered dialog, $dialog")
    }
}
