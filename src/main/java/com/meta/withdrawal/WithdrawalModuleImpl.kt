package com.meta.withdrawal

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.router.interfaces.business.withdrawal.IWithdrawalModule
import com.meta.withdrawal.mv.WithdrawalHistoryActivity

/**
 * IWithdrawalModule over the cash-order history. The withdraw page itself and the test page are
 * not in the tree, so those two calls open nothing.
 */
@Route(path = "/withdrawal/module")
class WithdrawalModuleImpl : IWithdrawalModule {

    override fun gotoWithdrawalHistory(context: Context, currencyType: String) {
        val intent = Intent(context, WithdrawalHistoryActivity::class.java)
            .putExtra(WithdrawalHistoryActivity.KEY_CURRENCY_TYPE, currencyType)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun gotoTestPage(context: Context) {
    }

    override fun withdrawal(context: Context?, currencyType: String) {
    }
}
