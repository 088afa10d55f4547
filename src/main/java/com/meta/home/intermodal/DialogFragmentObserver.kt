/*
 * Ties the voucher popup to the home recommend fragment's lifecycle, and does nothing when the
 * home-offer-voucher toggle is off. The constructor subscribes the observer itself, so creating
 * one instance is enough. On the first create it sends a home-page-entered event through a
 * fragment-scoped helper. On resume it sets the resumed flag in the voucher module and asks
 * OfferVoucherHelper to register; on pause it clears the flag and unregisters. The helper's
 * eligibility check reads that flag, so its value decides whether registration goes ahead.
 */
package com.meta.home.intermodal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import app.home.analytics.ToggleConfig
import app.home.voucher.json.JsonMapHolder
import com.meta.home.fragment.HomeRecommendFragment
import com.meta.home.mq.SendEventToMqHelper
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.home.IHomeVoucherModule
import ui.dialog.DialogManager

class DialogFragmentObserver(val fragment: HomeRecommendFragment) : LifecycleObserver {
    /**
     * Cleared on the first ON_CREATE, so this observer sends the entry event at most once.
     */
    private var firstOpen = true

    /**
     * Read once when the observer is built, so a later toggle change does not affect this
     * instance.
     */
    private val enabled = ToggleConfig.isHomeOfferVoucher

    init {
        // The lifecycle registry brings a newly added observer up to the owner's current state, so
        // events already passed are still delivered.
        fragment.lifecycle.addObserver(this)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        if (!enabled) {
            return
        }
        L.d("HomeRecommendFragment1", "onCreate", firstOpen)
        if (firstOpen) {
            firstOpen = false
            L.d("HomeRecommendFragment1 ", "首次进入首页", firstOpen)
            //进入首页统计
            ViewModelProvider(fragment).get(SendEventToMqHelper::class.java).apply {
                L.d(
                        "HomeRecommendFragment1 ",
                        "firstOpenHomeTag =",
                        "TAG_APP_START_GO_TO_THE_HOME_PAGE_EVENT",
                        ", firstOpenHomeMsgBody =",
                        JsonMapHolder.json
                )
                sendEvent("TAG_APP_START_GO_TO_THE_HOME_PAGE_EVENT", JsonMapHolder.json)
                L.e("HomeRecommendFragment1 onCreate 事件上报")
            }
        }
    }


    // 这里不调注册,只有resume时调注册
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (!enabled) {
            return
        }
        L.e("HomeRecommendFragment1 onPause unRegisterVoucherDialog")
        // Unregistering on pause keeps DialogManager from offering the voucher popup while the
        // home fragment is not resumed.
        DialogManager.unregister(OfferVoucherHelper)
        ModulesMgr.get(IHomeVoucherModule::class.java).putHomeFragOnResume(false)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (!enabled) {
            return
        }
        L.d("HomeRecommendFragment1", "onResume")
        // This flag must be true before registerDialog runs, because isEligible requires it.
        ModulesMgr.get(IHomeVoucherModule::class.java).putHomeFragOnResume(true)
        L.e("HomeRecommendFragment1 onResume registerVoucherDialog")
        OfferVoucherHelper.registerDialog()
    }
}
