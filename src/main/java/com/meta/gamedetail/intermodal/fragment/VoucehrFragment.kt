/*
 * Lists the vouchers for one game and lets the user bind those whose priceType is 0. initView gets
 * a fragment-scoped VoucherViewModel and loads voucher data only when both gameId and packageName
 * are set. initData observes voucherInfo to rebuild the vouchers list the adapter reads, and then
 * creates the adapter. Tapping a voucher with any other priceType does nothing here.
 */
package com.meta.gamedetail.intermodal.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.meta.common.base.BaseKtFragment
import com.meta.gamedetail.R
import com.meta.gamedetail.intermodal.adapter.VoucherAdapter
import com.meta.gamedetail.intermodal.bean.AllVoucherBean
import com.meta.gamedetail.intermodal.viewmodel.VoucherViewModel
import com.meta.home.intermodal.bean.VoucherData
import com.meta.widget.TitleBarLayout
import kotlinx.android.synthetic.main.fragment_intermodal_list.*

class VoucehrFragment : BaseKtFragment() {

    // Set in initView; initData attaches its observer only if that has already happened, because
    // every call goes through ?.
    private var viewModel: VoucherViewModel? = null
    private var adapter: VoucherAdapter? = null
    // The adapter keeps this exact list, so updates clear it and refill it in place.
    private val vouchers = ArrayList<VoucherData>()
    private var gameId: String? = null
    private var packageName: String? = null


    companion object {
        fun create(gameId: String?, packageName: String?): VoucehrFragment {
            return VoucehrFragment().apply {
                this.gameId = gameId
                this.packageName = packageName
            }
        }
    }

    override fun layoutId(): Int = R.layout.fragment_intermodal_list

    override fun initData() {
        viewModel?.voucherInfo?.observe(viewLifecycleOwner, object : Observer<AllVoucherBean.Item?> {
            override fun onChanged(value: AllVoucherBean.Item?) {
                // A null item leaves the current list unchanged.
                value?:return
                vouchers.clear()
                // Available items go first and received items after. For example, with 2 available
                // and 3 received, positions 0 to 1 are available and 2 to 4 are received.
                vouchers.addAll(value.available)
                vouchers.addAll(value.received)
                adapter?.notifyDataSetChanged()
            }
        })
        initAdapter()
    }

    private fun initAdapter() {
        adapter = VoucherAdapter(context, vouchers) { voucher: VoucherData ->
            if (voucher.priceType == 0) {
                // Only vouchers with priceType 0 reach bindVoucher; this callback ignores all
                // other values.
                viewModel?.bindVoucher(voucher)
            }
        }

        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = adapter
    }

    override fun initView(root: View) {
        viewModel = ViewModelProvider(this).get(VoucherViewModel::class.java)
        // Loading needs both values; if either is null, no request is made and the list stays
        // empty.
        gameId?.let { id ->
            packageName?.let { pkgName ->
                viewModel?.loadVoucherData(pkgName, id, 0)
            }
        }
        (voucher_list_iv_back as TitleBarLayout).backClickCallback = { finishActivity() }
    }

    override fun getPageName(): String = "代金券列表fragment"

    override fun shouldSkipAnalytics(): Boolean = false

    override fun lazyLoad() {
    }

    override fun isLazyLoadEnabled(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
