/*
 * Lists the cash orders of one currency: the currency comes in as an intent extra, the view model
 * loads the records into the adapter, and its state sets the text and visibility of the empty
 * notice.
 */
package com.meta.withdrawal.mv

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.base.BaseKtActivity
import com.meta.router.interfaces.business.withdrawal.IWithdrawalModule
import com.meta.withdrawal.R
import com.meta.withdrawal.mv.bean.WithDrawRecordBean
import com.meta.withdrawal.mv.viewmodel.WithdrawalHistoryViewModel

/**
 * The cash-order history of one currency (WithdrawalHistoryViewModel's records).
 */
class WithdrawalHistoryActivity : BaseKtActivity() {

    companion object {
        /**
         * Extra key that WithdrawalModuleImpl fills with the currency type; onCreate reads it.
         */
        const val KEY_CURRENCY_TYPE = "currencyType"
    }

    /**
     * Each row shows the amount, creation time and state text just as the bean holds them.
     */
    private val adapter = object : BaseQuickAdapter<WithDrawRecordBean.DataBean, BaseViewHolder>(R.layout.item_withdrawal_record) {
        override fun convert(holder: BaseViewHolder, item: WithDrawRecordBean.DataBean) {
            holder.setText(R.id.tv_withdrawal_amount, item.amount)
                .setText(R.id.tv_withdrawal_time, item.create_time)
                .setText(R.id.tv_withdrawal_state, item.state_desc)
        }
    }

    override fun layoutId(): Int = R.layout.activity_withdrawal_history

    override fun getActName(): String = "提现记录"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = findViewById<RecyclerView>(R.id.rv_withdrawal_history)
        val empty = findViewById<TextView>(R.id.tv_withdrawal_empty)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        val viewModel = ViewModelProvider(this).get(WithdrawalHistoryViewModel::class.java)
        // Without the extra the page falls back to IWithdrawalModule.CASH.
        viewModel.currencyType = intent.getStringExtra(KEY_CURRENCY_TYPE) ?: IWithdrawalModule.CASH
        viewModel.records.observe(this) { adapter.setList(it) }
        viewModel.getState().observe(this) {
            // An error state shows the failure text and any other state shows the empty text; the
            // notice is visible only while no rows are listed and the state is not success, so
            // rows already on screen keep it hidden even after an error.
            empty.setText(if (viewModel.isError(it)) R.string.withdrawal_history_failed else R.string.withdrawal_history_empty)
            empty.visibility = if (adapter.data.isEmpty() && !viewModel.isSuccess(it)) android.view.View.VISIBLE else android.view.View.GONE
        }
        viewModel.loadRecords()
    }
}
