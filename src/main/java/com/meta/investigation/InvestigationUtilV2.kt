/*
 * Shows a survey dialog on the main activity and sends the answers to analytics. prepare registers
 * this singleton with DialogManager and, once its show-count threshold and request parameters
 * allow, raises the INVESTIGATION_V2 chance; DialogManager then calls show, which fetches the
 * survey and opens a bottom dialog holding a ViewPager2 of pages. Each answer that moves to the
 * next page stores the selections so far in InvestigationStore and sends a select event, and the
 * last answer sends a submit event built from every page. On dismissal the stored answers are
 * cleared, and then either an InvestigationDoneEvent is posted in mandatory mode or the callback
 * given to prepare runs.
 */
package com.meta.investigation

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.util.forEach
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.BaseStyledDialogFragment
import com.meta.common.dialog.BindingActivity
import com.meta.common.dialog.DialogChance
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.common.utils.ToastUtil
import com.meta.investigation.adapter.InvestigationVpAdapter
import com.meta.investigation.constant.InvestigationApi
import com.meta.investigation.constant.InvestigationToggleControl
import com.meta.investigation.entity.InvestigationEntity
import com.meta.investigation.entity.InvestigationEntity.Data.Page.Type.RecOption.OptionParam
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.base.analytics.CpaModule
import app.base.analytics.kind.AnalyticsEvents
import investigation.model.InvestigationAnalyticsEntity
import app.base.investigation.store.InvestigationStore
import ui.dialog.ManagedDialog
import ui.dialog.DialogDismissListener
import ui.dialog.DialogManager
import app.base.ui.event.InvestigationDoneEvent
import org.greenrobot.eventbus.EventBus

/**
 * Holds the survey state as one process-wide singleton, so every field is shared between requests
 * and dialogs.
 */
object InvestigationUtilV2 : ManagedDialog {

    /**
     * Set from show and called when the survey dialog is dismissed.
     */
    var listener: DialogDismissListener? = null
        private set
    /**
     * Reads the JSON answer list that reportSelections writes; isSameAid compares against it, and
     * dismissal clears it.
     */
    val aid: String
        get() = InvestigationStore.aid
    var entity: InvestigationEntity? = null
    var successCallback: (() -> Unit)? = null
        private set
    /**
     * Read once when the object is first used, so later toggle changes do not affect the last-page
     * limit or the show threshold.
     */
    private val maxPageCount = InvestigationToggleControl.maxPageCount
    /**
     * Id of the page now shown, updated by the page-change callback and sent with the close and
     * select events.
     */
    var pageId = 0
    /**
     * Once true, later calls to prepare return at once, even when the request parameters turned
     * out to be empty.
     */
    private var isRequested = false
    /**
     * Set only on submission; it keeps the close event from being sent when the dialog is
     * dismissed after a submit.
     */
    private var isSkipped = false
    /**
     * Starts true and becomes false on skip or submit, so any other dismissal is reported as a
     * click outside.
     */
    var isClickOutside = true
    /**
     * Starts with the toggle value and is read again in prepare; it is sent as the request body
     * and as the submit event's page id.
     */
    private var requestParams = InvestigationToggleControl.requestParams

    override fun shouldShow(): Boolean = true

    /**
     * Always reports the dialog as shown, even though the dialog only opens later, after the
     * network request succeeds.
     */
    override fun show(activity: BaseKtActivity, listener: DialogDismissListener): Boolean {
        startInvestigation(activity, listener)

        return true
    }

    fun isToggleEnabled() = InvestigationToggleControl.isOpen

    /**
     * LinkedHashMap keeps insertion order, so the result is always
     * {"page":"1,2","times":"2","is_refresh":"0"}.
     */
    fun buildParams(): String {
        val map = LinkedHashMap<String, String>()
        val pages = "1,2"
        val times = "2"
        val isRefresh = "0"
        map["page"] = pages
        map["times"] = times
        map["is_refresh"] = isRefresh
        return Gson().toJson(map)
    }

    fun reset() {
    }

    fun prepare(successCallback: () -> Unit) {
        L.i("tomas_investigation")
        if (isRequested) return
        L.i("tomas_investigation")
        this.successCallback = successCallback
        // Registers for the MAIN_ACTIVITY binding before the threshold check, so registration
        // happens even on calls that go on to return early.
        DialogManager.register(this, listOf(DialogChance.INVESTIGATION_V2), listOf(BindingActivity.MAIN_ACTIVITY), 0)
        //非强制模式下累计次数，未达到阈值前不弹出
        if (!InvestigationToggleControl.isMandatory) {
            val count = InvestigationStore.showCount
            // With maxPageCount 3 the threshold is 1: the first call raises showCount from 0 to 1
            // and returns, and the next call carries on to the request.
            if (count < maxPageCount - 2) {
                InvestigationStore.showCount = count + 1
                return
            }
        }
        requestParams = InvestigationToggleControl.requestParams
        isRequested = true
        // isRequested is already true at this point, so empty parameters prevent any later
        // attempt.
        if (TextUtils.isEmpty(requestParams)) return
        L.i("tomas_investigation_...................................")
        // Lets DialogManager decide when to call show; the survey is only fetched then.
        DialogManager.onDialogChance(DialogChance.INVESTIGATION_V2)
    }

    //打开问答窗
    private fun startInvestigation(activity: BaseKtActivity, dismissListener: DialogDismissListener) {
        listener = dismissListener
        //先网络请求
        fetchInvestigation(activity)
    }

    fun fetchInvestigation(activity: BaseKtActivity) {
        L.i("tomas_investigation")
        // The request is bound to the activity and sends requestParams as it stands at this
        // moment.
        HttpRequest.create(HttpInitialize.createService(InvestigationApi::class.java).getInvestigation(requestParams))
            .bind(activity)
            .call(object : OnRequestCallback<InvestigationEntity?>() {
                override fun onFailed(error: HttpBaseException?) {
                    L.i("tomas_investigation", error.toString())
                    Analytics.kind(AnalyticsEvents.kinds.investigationFailed())
                        .put("error", error.toString())
                        .send()
                    // In mandatory mode the done event is posted on failure too, so waiters are
                    // released even though no dialog opens.
                    if (InvestigationToggleControl.isMandatory) {
                        EventBus.getDefault().post(InvestigationDoneEvent())
                    }
                    ToastUtil.showShort(error.toString())
                }

                override fun onSuccess(data: InvestigationEntity?) {
                    entity = data
                    L.i("tomas_investigation")
                    // A null response also fails this check and is handled as an error with a null
                    // message.
                    if (data?.return_code != 200) {
                        Analytics.kind(AnalyticsEvents.kinds.investigationFailed())
                            .put("error", data?.return_msg)
                            .send()
                        if (InvestigationToggleControl.isMandatory) {
                            EventBus.getDefault().post(InvestigationDoneEvent())
                        }
                        ToastUtil.showShort(data?.return_msg)
                    } else {
                        // The dialog cannot be dismissed by back or by cancel, so it closes only
                        // through the skip button or a final answer.
                        SimpleDialogFragment.newInstance()
                            .withLayoutRes(R.layout.dialog_select)
                            .withBottomPosition()
                            .withCancelable(false)
                            .withDismissOnClick(false)
                            .withImmersive(false)
                            .withDismissOnBack(false)
                            .setListener(
                                object : BaseStyledDialogFragment.EmptyDialogListener() {
                                    override fun onDismiss(di: DialogInterface?) {
                                        if (!isSkipped)
                                            Analytics.kind(AnalyticsEvents.kinds.investigationClose())
                                                .put("isClickOutside", isClickOutside)
                                                .put("investigation_pageId", pageId)
                                                .send()
                                        // Clears the stored answers so that the next survey's rec
                                        // questions do not match against this one.
                                        InvestigationStore.aid = ""
                                        InvestigationStore.aText = ""
                                        super.onDismiss(di)
                                        listener?.onDismiss()
                                        if (InvestigationToggleControl.isMandatory) {
                                            EventBus.getDefault().post(InvestigationDoneEvent())
                                        } else {
                                            successCallback?.invoke()
                                        }
                                    }

                                    override fun onViewCreated(view: View?, mDialog: BaseStyledDialogFragment) {
                                        super.onViewCreated(view, mDialog)
                                        // The top view is set up first, so its page-change
                                        // callback is registered before the adapter is attached.
                                        initTopView(view, mDialog, entity)
                                        initViewPager(activity, view, mDialog, entity)
                                    }
                                }
                            )
                            .showIn(activity)
                    }
                }
            })
    }

    private fun initViewPager(activity: BaseKtActivity, view: View?, mDialog: BaseStyledDialogFragment?, entity: InvestigationEntity?) {
        val vp = view?.findViewById<ViewPager2>(R.id.vp)
        if (vp != null) {
            // Swiping is off, so pages change only through answers and the back button.
            vp.isUserInputEnabled = false
            vp.adapter = InvestigationVpAdapter(mDialog!!, entity?.data?.page) { _, checked, currentPage, _, _ ->
                if (!checked) return@InvestigationVpAdapter
                // The last page is the lower of maxPageCount and the page list size. With
                // maxPageCount 3 and three pages, answers on pages 0 and 1 advance and an answer
                // on page 2 submits.
                if (currentPage < minOf(maxPageCount, entity?.data?.page?.size ?: 0) - 1) {
                    reportSelections(entity)
                    vp.currentItem = currentPage + 1
                } else {
                    isSkipped = true
                    isClickOutside = false
                    reportSubmit(activity, entity)
                    // Submission happens before dismissal; isSkipped is already true, so onDismiss
                    // sends no close event.
                    mDialog.dismiss()
                }
            }
        }
    }

    private fun reportSubmit(activity: BaseKtActivity, entity: InvestigationEntity?) {
        val stringList = mutableListOf<String>()
        val jsonEntity = InvestigationAnalyticsEntity()
        val extraAidMap = HashMap<String, Any>()
        // qid is the question's index inside its own page plus one, so it starts again at 1 on
        // each page.
        entity?.data?.page?.let { pages ->
            for (index in 0 until pages.size) {
                val pageList = pages[index]
                pageList?.type?.forEachIndexed { item, question ->
                    val subAidList = mutableListOf<String>()
                    val subTextList = mutableListOf<String>()
                    // Option type code 3 marks a rec question, whose answer text comes from a
                    // matching rec option rather than from optionParam.
                    val isRecItem = question.optionType?.code == 3
                    var optionParamList: List<OptionParam>? = null

                    if (isRecItem) {
                        // Falls back to the first rec option; a later rec option whose aid list
                        // equals the stored answers replaces it, and the last match wins.
                        optionParamList = question.recOption?.get(0)?.optionParam
                        question.recOption?.forEach {
                            if (isSameAid(it.aid)) {
                                optionParamList = it.optionParam
                                L.i("tomas_investigation_aid2", it.aid, it.optionParam.toString())
                            }
                        }
                    }

                    //aid取选中项序号，aText取选中项对应的参数
                    question.getSelectedPos().forEach { posId, flag ->
                        if (flag == true) {
                            // Positions are zero-based, so selecting options 0 and 2 gives the aid
                            // text "1,3".
                            subAidList.add((posId + 1).toString())
                            if (isRecItem) {
                                //特殊处理reclist
                                subTextList.add(optionParamList?.get(posId)?.tagCode.toString())
                            } else {
                                question.optionParam?.get(posId)?.let { it1 -> subTextList.add(it1) }
                            }
                        }
                    }
                    jsonEntity.aText.add(TextUtils.join(",", subTextList))
                    jsonEntity.aid.add(TextUtils.join(",", subAidList))
                    jsonEntity.qid.add(item + 1)
                    jsonEntity.uiType.add(question.itemType)
                    // Keyed by itemType, so a later question with the same itemType overwrites an
                    // earlier one's text.
                    extraAidMap["investigation_optionType${question.itemType}"] = TextUtils.join(",", subTextList)

                    // Unanswered questions add an empty string, which keeps one entry per question
                    // in the aid list.
                    stringList.add(TextUtils.join(",", subAidList))
                }
            }
        }

        val json = Gson().toJson(stringList)
        val textJson = Gson().toJson(jsonEntity)

        L.i("tomas_investigation_aid", json)
        Analytics.kind(AnalyticsEvents.kinds.investigationSubmit())
            .put("investigation_pageId", requestParams)
            .put("investigation_aid", json)
            .put("investigation_json", textJson)
            .put(extraAidMap)
            .send()
        // The CPA event is sent only in mandatory mode, and only when the text of item type 2
        // differs from this literal or is missing.
        if (InvestigationToggleControl.isMandatory && extraAidMap["investigation_optionType2"] != "*:12") {
            ModulesMgr.get(CpaModule::class.java).onCustEvent1()
            L.i("tomas_investigation_report")
        }
    }

    /**
     * Runs on every page advance and covers all pages, including those not yet answered, so the
     * stored aid grows page by page.
     */
    private fun reportSelections(entity: InvestigationEntity?) {
        val stringList = mutableListOf<String>()
        val textList = mutableListOf<String>()
        val extraAidMap = HashMap<String, Any>()

        entity?.data?.page?.forEach { pageList ->
            pageList?.type?.forEach { question ->
                val subAidList = mutableListOf<String>()
                val subTextList = mutableListOf<String>()
                question.getSelectedPos().forEach { posId, flag ->
                    if (flag == true) {
                        // Uses the same 1-based numbering as reportSubmit, so the stored list
                        // lines up with the lists that isSameAid compares.
                        subAidList.add((posId + 1).toString())
                        question.optionParam?.get(posId)?.let { subTextList.add(it) }
                    }
                }
                stringList.add(TextUtils.join(",", subAidList))
                textList.add(TextUtils.join(",", subTextList))
                extraAidMap["investigation_optionType${question.itemType}"] = TextUtils.join(",", subTextList)
            }
        }
        val json = Gson().toJson(stringList)
        val textJson = Gson().toJson(textList)
        L.i("tomas_investigation_aid", json)
        L.i("tomas_investigation_atext", textJson)
        // Stored before the event is sent, so the aid put into the event is this new JSON.
        InvestigationStore.aid = json
        InvestigationStore.aText = textJson
        Analytics.kind(AnalyticsEvents.kinds.investigationSelect())
            .put("investigation_aid", aid)
            .put(extraAidMap)
            .put("investigation_pageId", pageId)
            .send()
    }

    /**
     * A null list is serialized as an empty string, so it can only equal a stored aid holding that
     * same serialization.
     */
    private fun isSameAid(list: List<String>?) = aid == Gson().toJson(list ?: "")

    private fun initTopView(view: View?, mDialog: BaseStyledDialogFragment?, entity: InvestigationEntity?) {
        val vp = view?.findViewById<ViewPager2>(R.id.vp)
        val ivBack = view?.findViewById<ImageView>(R.id.iv_back)
        val tvSkip = view?.findViewById<TextView>(R.id.tv_skip)
        // Skipping marks the dismissal as not a click outside, so the close event then reports
        // false.
        tvSkip?.setOnClickListener { isClickOutside = false; mDialog?.dismiss() }
        // The skip button is made visible only outside mandatory mode.
        if (!InvestigationToggleControl.isMandatory) tvSkip?.visible()
        ivBack?.setOnClickListener {
            // Pressing back on the first page does nothing visible, because the back button is
            // hidden there.
            vp?.setCurrentItem(vp.currentItem - 1)
        }
        if (vp != null) {
            vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Takes the id from the page list at the current item and falls back to 0 when
                    // the list or the page is missing.
                    pageId = entity?.data?.page?.get(vp.currentItem)?.id ?: 0
                    if (position == 0) ivBack?.gone() else ivBack?.visible()
                }
            })
        }
    }
}
