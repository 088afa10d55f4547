/*
 * Advances the activity to step 2, then refreshes its status.
 */
package com.meta.gamedetail.mv

class LegacyStartAfterHostReady(private val owner: LegacyStartButtonClick) : () -> Unit {
    override fun invoke() {
        owner.activity.setStep(2)
        owner.activity.refreshStatus() }
}
