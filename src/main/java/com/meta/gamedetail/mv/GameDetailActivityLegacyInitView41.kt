package com.meta.gamedetail.mv

class GameDetailActivityLegacyInitView41(private val owner: GameDetailActivityLegacyInitView4) : () -> Unit {
    override fun invoke() {
        // Step 2 runs only after the posted task executes, following step 1 set on click.
        owner.activity.setStep(2)
        owner.activity.refreshStatus() }
}
