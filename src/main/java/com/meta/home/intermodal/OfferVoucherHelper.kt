/*
 * Decides whether to show a voucher popup on the home screen, and shows it through DialogManager's
 * chance-and-priority scheme. registerDialog checks eligibility and, if it passes, registers this
 * object for the offer-voucher chance on the main activity and fires that chance; DialogManager
 * then calls shouldShow and show. Each eligibility check reads live state from IHomeVoucherModule
 * and also refreshes the cached message JSON that show parses into vouchers. After a successful
 * show the module is marked as shown and its message is emptied, so later eligibility checks fail
 * while that state holds.
 */
package com.meta.home.intermodal

import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.BindingActivity
import com.meta.common.dialog.DialogChance
import com.meta.common.dialog.DialogPriority
import com.meta.common.utils.ChannelUtil
import com.meta.home.intermodal.bean.GiveVoucherVO
import com.meta.router.interfaces.business.home.IStudyModule
import app.home.analytics.AppPrefs
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.home.IHomeVoucherModule
import app.home.analytics.ToggleConfig
import app.home.voucher.module.DismissListener
import app.recommend.prefs.RecommendPrefs
import app.voucher.analytics.VoucherEvents
import ui.dialog.ManagedDialog
import ui.dialog.DialogDismissListener
import ui.dialog.DialogManager

object OfferVoucherHelper : ManagedDialog {

    private var TAG = "OfferVoucherHelper"

    private val gsonLazy = lazy { Gson() }

    /**
     * Read once when the object is first initialized.
     */
    private val isOfferVoucherEnabled = ToggleConfig.isHomeOfferVoucher

    /**
     * Only isEligible assigns this, so show parses whatever message the most recent eligibility
     * check fetched.
     */
    private var receiveMsg = ""

    /**
     * Set to false by show after it blocks one attempt, so the study-mode guard can stop the popup
     * at most once per value set here.
     */
    var isOpenStudyModel = ModulesMgr.get(IStudyModule::class.java).isStudyModel

    init {
        TAG = "OfferVoucherHelper"
    }

    /**
     * Computed once; when true, eligibility also requires the recommend-game guide flag.
     */
    private val needShowSuperRecommendApp = ChannelUtil.needShowSuperRecommendApp()

    /**
     * Calling isEligible here also refreshes receiveMsg just before DialogManager goes on to show.
     */
    override fun shouldShow(): Boolean {
        return isEligible()
    }

    override fun show(activity: BaseKtActivity, listener: DialogDismissListener): Boolean {

        val msgBody = gson.fromJson<GiveVoucherVO>(receiveMsg, GiveVoucherVO::class.java)

        L.d(TAG, "展示弹窗0", "isOpenStudyModel =", isOpenStudyModel, " isRightAppStartTimes =", isRightAppStartTimes())

        // Example: guide count 3, third app start, study mode on, so the popup is skipped this
        // time and the study-mode flag is cleared for the next attempt.
        if ( isRightAppStartTimes() && isOpenStudyModel) {
            L.d(TAG, "是否合适弹窗：", false, "第三次启动APP，游戏->乐园引导页正在展示中，不弹窗")
            isOpenStudyModel = false
            return false
        }

        if (isEligible()) {
            L.d(TAG, "展示弹窗1", msgBody == null, msgBody!!.vouchers, msgBody.vouchers.isNullOrEmpty())

            if (msgBody?.vouchers.isNullOrEmpty()) {
                L.d(TAG, "没有代金券数据可供展示")
                return false
            }

            val voucherData = msgBody!!.vouchers!!

            // The listener tells DialogManager the slot is free and unregisters this helper, so it
            // is not offered again until registerDialog runs.
            val dialog = OfferVoucherView.create(voucherData).apply {
                L.d(TAG, "展示弹窗2")
                setDismissListener(object : DismissListener {
                    override fun onDismiss() {
                        L.d(TAG, "告诉DialogManager，弹窗已经关闭")
                        listener.onDismiss()
                        DialogManager.unregister(OfferVoucherHelper)
                    }
                })
                L.d(TAG, "展示弹窗3")
            }

            dialog.withImmersive(true)
                .withFullScreen(true)
                .withCenterPosition()
                .showIn(activity)

            // After this, isEligible fails on hasShown, and the voucher message is emptied in the
            // module.
            markDialogShown()
            return true

        }

        return false
    }

    fun registerDialog() {
        L.d(TAG, "注册弹窗准备... ...")
        if (isEligible()) {
            L.d(TAG, "注册弹窗")
            // Registers only for the offer-voucher chance on the main activity, at its configured
            // priority. onDialogChance then asks the manager to evaluate at once.
            DialogManager.register(
                this,
                listOf(DialogChance.OFFER_VOUCHER_DIALOG),
                listOf(BindingActivity.MAIN_ACTIVITY),
                DialogPriority.OFFER_VOUCHER_PRIORITY.priority
            )
            DialogManager.onDialogChance(DialogChance.OFFER_VOUCHER_DIALOG)
        } else {
            L.d(TAG, "不满足条件，不注册首页天降弹窗")
        }
    }

    /**
     * Example: toggle on, valid period, non-empty message, not yet shown and fragment resumed
     * gives true. If needShowSuperRecommendApp is true, hasShownGuide must also be true.
     * Non-short-circuit `and` evaluates every term.
     */
    private fun isEligible(): Boolean {
        val isValidPeriod = ModulesMgr.get(IHomeVoucherModule::class.java).isValidPeriod()
        receiveMsg = ModulesMgr.get(IHomeVoucherModule::class.java).getHomeReceiveMsg()
        val hasShown = ModulesMgr.get(IHomeVoucherModule::class.java).getHasShownDialog()
        val isResumed = ModulesMgr.get(IHomeVoucherModule::class.java).getHomeFragOnResume()
        val hasShownGuide = RecommendPrefs.INSTANCE.isFirstShowRecommendGame

        L.d(
            TAG,
            "isOfferVoucherEnabled =",
            isOfferVoucherEnabled,
            ", isValidPeriod=",
            isValidPeriod,
            ", receiveMsg =",
            receiveMsg,
            ", receiveMsg is null =",
            receiveMsg.isEmpty(),
            ", hasShown =",
            hasShown,
            ", isResumed =",
            isResumed,
            ", needShowSuperRecommendApp =",
            needShowSuperRecommendApp,
            ", hasShownGuide =",
            hasShownGuide,
            " isOpenStudyModel =",
            isOpenStudyModel
        )

        val result = isOfferVoucherEnabled and
                isValidPeriod and
                receiveMsg.isNotEmpty() and
                !hasShown and isResumed

        L.d(TAG, "result =", result)
        return if (needShowSuperRecommendApp) {
            L.d(TAG, "是否合适弹窗：", "result =", result, ", hasShownNewGuide =", hasShownGuide)
            result and hasShownGuide
        } else {
            L.d(TAG, "是否合适弹窗：", result)
            result
        }
    }

    /**
     * 判断APP启动次数是否等于配置的引导次数
     */
    private fun isRightAppStartTimes(): Boolean {
        val studyModelGuidTimes = ToggleConfig.studyModelGuidTimesValue
        val studyAppStartTimes = AppPrefs.getAppStartCount()
        // A configured value of zero or less always gives false. With a value of 3 and a start
        // count of 3 it gives true; with a count of 4 it gives false.
        return studyModelGuidTimes > 0 && studyModelGuidTimes == studyAppStartTimes
    }

    private fun markDialogShown() {
        L.d(TAG, "首页天降弹窗已弹", ", 改变状态")
        ModulesMgr.get(IHomeVoucherModule::class.java).putHasShwonDialog(true)
        ModulesMgr.get(IHomeVoucherModule::class.java).putHomeReceiveMsg("")
        Analytics.kind(VoucherEvents.dialogShowEvent).send()
    }

    /**
     * Gson is built on first use, which is the first show call.
     */
    private val gson : Gson by gsonLazy
}
