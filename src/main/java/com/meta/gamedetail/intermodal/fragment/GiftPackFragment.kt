/*
 * Shows the gift packs for one game and lets the user claim one. initView gets a fragment-scoped
 * GiftPackViewModel and, when a giftId was passed, asks it to load packs. initData then observes
 * two things: giftPacks, to refill the gifts list the adapter reads, and receiveCode, to send an
 * analytics event and open ReceiveDialogFragment with the code. Tapping a pack first asks
 * IPlayModule whether the game counts as installed, then records the pack in selectedGift and asks
 * the view model to claim it.
 */
package com.meta.gamedetail.intermodal.fragment

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.voucher.event.VoucherEvents
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtFragment
import com.meta.common.utils.ToastUtil
import com.meta.gamedetail.R
import com.meta.gamedetail.bean.GiftBean
import com.meta.gamedetail.intermodal.adapter.GiftPackAdapter
import com.meta.gamedetail.intermodal.viewmodel.GiftPackViewModel
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.play.IPlayModule
import com.meta.widget.TitleBarLayout
import kotlinx.android.synthetic.main.fragment_intermodal_list.*

class GiftPackFragment : BaseKtFragment() {

    // Null until initView runs, and every use goes through ?. so calls made before then do
    // nothing; initData attaches its observers only if initView has already set this.
    private var viewModel: GiftPackViewModel? = null
    private var adapter: GiftPackAdapter? = null
    // The adapter is given this same list instance, so updates clear and refill it in place and
    // then call notifyDataSetChanged.
    private val gifts = ArrayList<GiftBean>()
    private var packageName: String? = null
    private var giftId: String? = null
    // Holds the pack whose claim is pending; the receiveCode observer reads it for the giftPackId
    // analytics value and then clears it.
    private var selectedGift: GiftBean? = null
    private var installed: Boolean = false


    companion object {
        /**
         * The values are stored in fields of the new instance, not in an arguments bundle.
         */
        fun create(packageName: String?, giftId: String?,installed:Boolean): GiftPackFragment {
            return GiftPackFragment().apply {
                this.packageName = packageName
                this.giftId = giftId
                this.installed = installed
            }
        }
    }

    override fun layoutId(): Int = R.layout.fragment_intermodal_list

    override fun initData() {
        viewModel?.receiveCode?.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(value: String?) {
                L.d("tmj 0", value)
                // A null or empty code produces no analytics event and no dialog.
                if (!TextUtils.isEmpty(value)) {
                    Analytics.kind(VoucherEvents.INSTANCE.receiveGiftPack).put("pkgName", packageName)
                        .put("giftPackId", selectedGift?.id).send()
                    // Cleared before the dialog opens, so a code that arrives without a new tap is
                    // logged with a null giftPackId.
                    selectedGift = null
                    showReceiveDialog(value)
                }
            }
        })
        viewModel?.giftPacks?.observe(viewLifecycleOwner, object : Observer<List<GiftBean>?> {
            override fun onChanged(value: List<GiftBean>?) {
                // A null list leaves the items already shown unchanged.
                value?:return
                gifts.clear()
                gifts.addAll(value)
                adapter?.notifyDataSetChanged()
            }
        })
        initAdapter()
    }

    private fun initAdapter() {
        adapter = GiftPackAdapter(context, packageName, gifts) {
            // isInstall gets both the package name and the installed flag from create. If it
            // returns false, a toast asks the user to download the game before claiming, and no
            // request is made.
            if (!ModulesMgr.get(IPlayModule::class.java).isInstall(packageName, installed)) {
                ToastUtil.showShort("请先下载该游戏，再领取礼包")
                L.d("VoucehrFragment", "请先下载该游戏，再领取礼包")
                return@GiftPackAdapter
            }
            // Recorded before the request so that the receiveCode observer can name this pack in
            // its event.
            selectedGift = it
            viewModel?.receiveGift(it)
        }

        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = adapter
    }

    private fun showReceiveDialog(recerviceCode: String?) {
        L.d("tmj", "2", recerviceCode)
        // No dialog is shown for a null code; when there is one, the dialog is anchored to the
        // bottom of the host activity.
        recerviceCode?.let {
            L.d("tmj", "3")
            ReceiveDialogFragment.create(recerviceCode).withBottomPosition().showIn(requireActivity())
        }
    }


    override fun initView(root: View) {
        // The view model is scoped to this fragment, so it lives as long as the fragment rather
        // than the activity.
        viewModel = ViewModelProvider(this).get(GiftPackViewModel::class.java)
        // Without a giftId nothing is loaded, and the list stays empty.
        giftId?.let { viewModel?.loadAvailablePacks(it) }

        (voucher_list_iv_back as TitleBarLayout).backClickCallback = { finishActivity() }

    }

    override fun getPageName(): String = "游戏礼包列表fragment"

    override fun shouldSkipAnalytics(): Boolean = false

    override fun lazyLoad() {
    }

    override fun isLazyLoadEnabled(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
