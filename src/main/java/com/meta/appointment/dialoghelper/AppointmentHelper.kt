/*
 * Shows a one-time dialog of appointed games in the main activity and keeps the IDs of those games
 * in MMKV storage. The helper registers itself with DialogManager when the appointment toggle is
 * on. Each shouldShow call runs whichever lambda is in useFun, and init swaps that lambda to
 * either suppress or allow the pending data. show builds the dialog, queues download info for each
 * listed game, records their IDs in the stored set and clears data. The record is later read by
 * isAppointmentGame and pruned by removeDownLoadedGame.
 */
package com.meta.appointment.dialoghelper

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appointment2.AppointmentDialogToggle
import app.appointment2.AppointmentEvents
import com.meta.analytics.Analytics
import com.meta.appointment.AppointmentBean
import com.meta.appointment.R
import com.meta.appointment.adapter.AppointmentAdapter
import com.meta.common.base.BaseKtActivity
import com.meta.common.base.LibApp
import com.meta.common.dialog.BaseStyledDialogFragment
import com.meta.common.dialog.BindingActivity
import com.meta.common.dialog.DialogChance
import com.meta.common.dialog.DialogPriority
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.getDp
import com.meta.common.ext.setHeight
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.mmkv.MMKVManager
import com.meta.common.record.ResIdBean
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.download.IDownloadModule
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import ui.dialog.ManagedDialog
import ui.dialog.DialogDismissListener
import ui.dialog.DialogManager

@Keep
object AppointmentHelper : ManagedDialog {
    /**
     * Payload for the next dialog. show clears it once the dialog is displayed, and superFun
     * clears it when the dialog is suppressed.
     */
    var data: AppointmentBean? = null
    /**
     * Set when shouldShow is asked before init, so init knows whether a request came in early.
     */
    var isWait=false
    // Until init() is called, a show request is only remembered as pending
    var useFun: () -> Boolean= {
        isWait=true
        false
    }
    /**
     * Suppress path: it discards data once, returns false, and switches to noSuperFun so later
     * requests depend only on data.
     */
    var superFun: () -> Boolean ={
        useFun=noSuperFun
        data=null
        false
    }
    /**
     * Normal path: shows whenever a payload is present.
     */
    var noSuperFun: () -> Boolean ={
        data!=null
    }

    /**
     * Heights applied only when the list has more than three games, limiting the grid's height.
     */
    private val moreThenThreeHeight= getDp(325)
    private val moreThenThreeRlvHeight= getDp(169)
    /**
     * Vertical offset from the top of the screen, used together with Gravity.TOP.
     */
    private val marginTop= getDp(220)

    /**
     * Passes fetched game info to the download module. A null fetch result adds nothing.
     */
    internal fun addItems(info: TorteRioInfo?) {
        if (info!=null) {
            ModulesMgr.get(IDownloadModule::class.java).insertDownloadAppInfo(info,true)
        }
    }


    /**
     * Builds the dialog for one bean. The bean is captured by the listener, so the clicks and
     * resize act on that bean even after data is cleared.
     */
    private fun getDialogFragment(bean: AppointmentBean): SimpleDialogFragment {
        val fragment = SimpleDialogFragment.newInstance()
            .withMatchWidth(false)
            .withCenterPosition()

        fragment.withLayoutRes(R.layout.fragment_dialog_appointment)
            .setListener(object : BaseStyledDialogFragment.EmptyDialogListener(){
                override fun onDismiss(dialog: DialogInterface) {
                    super.onDismiss(dialog)
                    DialogManager.onDismiss()
                }
                override fun onResume() {
                    super.onResume()
                    val data = bean.data
                    // The first test adds nothing, so the resize happens only for four or more
                    // games.
                    if (data.gameCount>0&&data.gameCount>3){
                        fragment.requireView().findViewById<RecyclerView>(R.id.appointment_rlv).setHeight(moreThenThreeRlvHeight)
                        fragment.requireView().findViewById<ConstraintLayout>(R.id.appointment_layout)?.setHeight(moreThenThreeHeight)
                    }
                }

                override fun onViewCreated(view: View?, fragment: BaseStyledDialogFragment?) {
                    if (fragment!=null) {

                        fragment.withCancelable(false)

                        val window = fragment.dialog?.window
                        // The attributes are copied, edited and written back to the window, so the
                        // top gravity and the y offset both take effect.
                        with(window?.attributes){
                            this?.gravity= Gravity.TOP
                            this?.y=marginTop
                            window?.attributes=this
                        }

                        val data = bean.data
                        with(fragment.requireView().findViewById<RecyclerView>(R.id.appointment_rlv)){
                            // Uses at most three columns and at least one. For example, 5 games
                            // give 3 columns, 2 give 2, and 0 gives 1.
                            this.layoutManager= GridLayoutManager(fragment.activity,if (data.gameCount>3)3 else data.gameCount.coerceAtLeast(1))
                            this.adapter= AppointmentAdapter(bean.data.onlineGameList)
                        }

                        (fragment.requireView().findViewById<RecyclerView>(R.id.appointment_rlv).adapter as AppointmentAdapter).onItemClickListener = {
                            gotoDetail(it,bean)
                            fragment.dismiss()
                        }

                        // The close button only logs the event and dismisses the dialog, with no
                        // navigation.
                        fragment.requireView().findViewById<ImageButton>(R.id.appoint_btn).setOnAntiViolenceClickListener{
                            Analytics.kind(AppointmentEvents.closeClickEvent).send()
                            fragment.dismiss()
                        }

                        // The positive button always opens the first game in the list.
                        fragment.requireView().findViewById<Button>(R.id.appointment_positive).setOnAntiViolenceClickListener{
                            gotoDetail(0,bean)
                            Analytics.kind(AppointmentEvents.allClickEvent).send()
                            fragment.dismiss()
                        }

                        Analytics.kind(AppointmentEvents.showEvent).send()

                    }
                }

            })
        return fragment
    }

    /**
     * Copies the chosen game into a TorteRioInfo and opens its detail page with category 4901. A
     * missing gameId becomes gid 0.
     */
    internal fun gotoDetail(position: Int, bean: AppointmentBean) {
        val game = bean.data.onlineGameList[position]
        val info = TorteRioInfo()
        info.gid = game.gameId?.toLong()?:0L
        info.name = game.displayName
        info.iconUrl = game.iconUrl
        info.appDownCount = game.appDownCount
        info.cdnUrl = game.cdnUrl
        val record = ResIdBean.newInstance().setCategoryID(4901)
        ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(LibApp.context, info, record)
    }

    @JvmStatic
    @Initialize(process = ProcessType.H,async = true, priority = 1000)
    fun initPlugin(){
        // When the toggle is off the helper is never registered, so this dialog is never offered.
        if (isOpen()) {
            DialogManager.register(
                this@AppointmentHelper,
                arrayListOf(DialogChance.APPOINTMENT_SHOW),
                listOf(BindingActivity.MAIN_ACTIVITY),
                DialogPriority.APPOINTMENT_PRIORIRY.priority
            )
        }
    }
    // Decides whether a pending or future show request is suppressed or shown
    fun init(appointmentShow: Boolean){
        // For true with an early request, the pending data is dropped now. For true without one,
        // the next shouldShow drops it. Either way, later requests end up on noSuperFun.
        if (appointmentShow){
            if (isWait) {
                superFun()
            }else
                useFun=superFun
            isWait=false
        }
        else {
            // For false, showing depends only on whether data is present.
            useFun = noSuperFun
            if (isWait) {
                useFun = noSuperFun
                // Re-fires the chance so DialogManager asks shouldShow again, now that it can
                // return true.
                DialogManager.onDialogChance(DialogChance.APPOINTMENT_SHOW)
            }
        }
    }


    /**
     * Matches the gid as a string against the stored set. A missing set gives false.
     */
    fun isAppointmentGame(gid:Long):Boolean{
        if (!isOpen()) return false
        return MMKVManager.getAppointmentMMKV().getStringSet("key_appointment_game_list", null)?.contains(gid.toString())==true
    }
    fun isOpen(): Boolean {
        return AppointmentDialogToggle.isEnabled()
    }
    fun removeDownLoadedGame(gid:Long){
        if (!isOpen()) return
        with(MMKVManager.getAppointmentMMKV()){
            // The set is written back even when the gid was absent, and a missing set leaves
            // storage untouched.
            getStringSet("key_appointment_game_list",null)?.run{
                if (contains(gid.toString())) remove(gid.toString())
                putStringSet("key_appointment_game_list",this)
            }
        }
    }

    /**
     * Delegates to the current lambda, so its result depends on whether and how init has run.
     */
    override fun shouldShow(): Boolean =useFun()

    override fun show(activity: BaseKtActivity, listener: DialogDismissListener): Boolean {
        if (this.data!=null) {
            getDialogFragment(this.data!!).showIn(activity)
            // If the bean has no game list, the dialog is still shown but nothing is recorded and
            // false is returned.
            this.data?.data?.onlineGameList?.run {
                forEach { game ->
                    ModulesMgr.get(IGameDetailModule::class.java).getInfoFromNet(game.cdnUrl){
                        if (it!=null) addItems(it)
                    }
                }
                // Clears the stored dialog payload and merges the shown game IDs into the existing
                // set.
                with(MMKVManager.getAppointmentMMKV()) {
                    putString("key_appointment_dialog", null)
                    val stringSet = getStringSet("key_appointment_game_list", mutableSetOf())
                    this@run.forEach {
                        stringSet?.add(it?.gameId.toString())
                    }
                    putStringSet("key_appointment_game_list", stringSet)
                }
                // Clearing data makes noSuperFun return false, so the same payload is not shown
                // twice.
                this@AppointmentHelper.data=null
                return true
            }
            return false
        }else{
            this.data=null
            return false
        }
    }
}
