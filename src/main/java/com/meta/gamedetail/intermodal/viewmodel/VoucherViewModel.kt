/*
 * Loads a game's voucher list and its available voucher count, and binds one voucher to the user,
 * all through GameDetailApi with results posted to LiveData. Each load posts the response data
 * when return_code is 200, and posts null otherwise, including on network failure. bindVoucher
 * updates the passed VoucherData in place, sends an analytics event, then runs loadVoucherData
 * again with bindStatus 0 so observers of voucherInfo see the refreshed list. A failed bind is
 * only logged, with no LiveData change or Toast.
 */
package com.meta.gamedetail.intermodal.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.voucher.VoucherCache
import app.voucher.event.VoucherEvents
import com.meta.analytics.Analytics
import com.meta.common.base.LibApp
import com.meta.common.utils.ToastUtil
import com.meta.gamedetail.R
import com.meta.gamedetail.constant.GameDetailApi
import com.meta.gamedetail.intermodal.bean.AllVoucherBean
import com.meta.gamedetail.intermodal.bean.IntermodalGiftBean
import com.meta.gamedetail.intermodal.bean.VoucherSizeBean
import com.meta.home.intermodal.bean.VoucherData
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L

/**
 * pkgName and gid come from the last successful loadVoucherData. bindVoucher reuses them for
 * analytics, the reload and the cache flag.
 */
class VoucherViewModel: ViewModel() {

    /**
     * Built lazily, on the first request.
     */
    val gameDetailApi: GameDetailApi by lazy { HttpInitialize.createService(GameDetailApi::class.java) }

    /**
     * Null after any failed or non-200 load; otherwise the latest data from loadVoucherData.
     */
    val voucherInfo = MutableLiveData<AllVoucherBean.Item?>()

    /**
     * Follows the same null-on-failure rule as voucherInfo, and only loadVoucherSize writes it.
     */
    val voucherSize = MutableLiveData<VoucherSizeBean.Item?>()

    private var pkgName: String? = null
    private var gid: String? = null

    fun loadVoucherData(pkgName: String, gid: String, bindStatus: Int) {

        HttpRequest.create(gameDetailApi.getVoucherData(gid, bindStatus))
            .call(object : OnRequestCallback<AllVoucherBean>() {
                override fun onSuccess(data: AllVoucherBean?) {
                    if (data != null && data.return_code == 200) {
                        L.d("VoucherViewModel", data)
                        // Saved only on success, so a failed reload leaves the earlier values in
                        // place for the next bindVoucher.
                        this@VoucherViewModel.pkgName = pkgName
                        this@VoucherViewModel.gid = gid
                        voucherInfo.value = data.data
                        return
                    }
                    voucherInfo.value = null
                    L.d("VoucherViewModel", data)
                }

                override fun onFailed(e: HttpBaseException) {
                    voucherInfo.value = null
                    L.d("VoucherViewModel", e)
                }
            })
    }

    /**
     * This does not touch the saved pkgName or gid, so it has no effect on bindVoucher.
     */
    fun loadVoucherSize(gid: String, bindStatus: Int) {

        HttpRequest.create(gameDetailApi.getAvailableVoucherCount(gid, bindStatus))
            .call(object : OnRequestCallback<VoucherSizeBean>() {
                override fun onSuccess(data: VoucherSizeBean?) {
                    if (data != null && data.return_code == 200) {
                        L.d("VoucherViewModel", data)
                        voucherSize.value = data.data
                        return
                    }
                    voucherSize.value = null
                    L.d("VoucherViewModel", data)
                }

                override fun onFailed(e: HttpBaseException) {
                    voucherSize.value = null
                    L.d("VoucherViewModel", e)
                }
            })
    }

    fun bindVoucher(voucher: VoucherData) {

        HttpRequest.create(gameDetailApi.bindVoucher(voucher.propId))
            .call(object : OnRequestCallback<IntermodalGiftBean>() {
                override fun onSuccess(data: IntermodalGiftBean?) {
                    // Also requires data.data, because its propNo is copied into the voucher
                    // below.
                    if (data != null && data.return_code == 200 && data.data != null) {
                        L.d("VoucherViewModel", data)
                        ToastUtil.showShort(LibApp.context.getString(R.string.game_detail_receive_voucher_toast))
                        // Together with obtainStatus below, this changes the caller's object
                        // directly, so any list holding this VoucherData shows the new id and
                        // status before the reload returns.
                        voucher.id = data.data.propNo
                        voucher.obtainStatus = 1
                        Analytics.kind(VoucherEvents.INSTANCE.receiveVoucher)
                            .put("pkgName", pkgName)
                            .put("voucherId", voucher.propId)
                            .send()
                        // Skipped unless both saved values exist, that is, unless a
                        // loadVoucherData succeeded earlier; bindStatus 0 is passed whatever value
                        // that earlier load used.
                        pkgName?.let { gid?.let { it1 -> loadVoucherData(it, it1, 0) } }
                        VoucherCache.setVoucherReceiveSuccess(gid.toString(), true)
                        return
                    }
                    // A non-200 code or missing data is only logged, and the voucher object is
                    // left unchanged.
                    L.d("VoucherViewModel", data)
                }

                override fun onFailed(e: HttpBaseException) {
                    L.d("VoucherViewModel", e)
                }
            })
    }
}
