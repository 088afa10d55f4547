package com.meta.home.protocol

import android.Manifest
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import app.home.analytics.AppPrefs
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.BaseStyledDialogFragment
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.home.R
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.base.analytics.CpaModule
import com.meta.router.interfaces.func.analyticsfunc.TrackingModule
import org.json.JSONObject
import ui.dialog.DialogDismissListener
import ui.dialog.DialogManager

/**
 * The user and privacy protocol that the user must agree to.
 */
object ProtocolDialogUtils {

    private const val PERMISSION_REQUEST_CODE = 1

    /**
     * The protocol's default fields for reports, as JSON: {"protocolAgreed":true|false}.
     */
    fun getConfigParams(): String {
        return JSONObject().put("protocolAgreed", AppPrefs.isProtocolAgreed()).toString()
    }

    /**
     * Told once the protocol dialog is answered: DialogManager, which then shows the dialogs that
     * wait for the start.
     */
    fun getDismissListener(): DialogDismissListener? = DialogManager

    /**
     * Shows the protocol until the user agrees: its two links open the protocol pages, agree goes
     * on to the permission request and exit closes the activity. Once agreed, a start starts the
     * reports instead.
     */
    fun showProtocolDialog(activity: BaseKtActivity) {
        if (activity.isFinishing) {
            return
        }
        if (AppPrefs.isProtocolAgreed()) {
            startReports(activity)
            return
        }
        val content = SpannableStringBuilder(activity.getString(R.string.protocol_content))
            .append(activity.getString(R.string.protocol_user), UserProtocolSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append(activity.getString(R.string.protocol_and))
            .append(activity.getString(R.string.protocol_personal), PersonalProtocolSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append(activity.getString(R.string.protocol_content2))
        val dialog = SimpleDialogFragment.newInstance()
        dialog.withLayoutRes(R.layout.dialog_protocol)
            .setPendingText(R.id.tv_protocol_content, content)
            .setClickListener(R.id.tv_protocol_agree, AgreeProtocolClickListener(activity, dialog))
            .setClickListener(R.id.tv_protocol_exit, ExitProtocolClickListener(activity, dialog))
            .setListener(object : BaseStyledDialogFragment.EmptyDialogListener() {
                override fun onViewCreated(view: View, fragment: BaseStyledDialogFragment) {
                    view.findViewById<TextView>(R.id.tv_protocol_content).movementMethod = LinkMovementMethod.getInstance()
                }
            })
            .withDismissOnClick(false)
            .withDismissOnBack(false)
            .withCancelable(false)
            .withCenterPosition()
            .showIn(activity)
    }

    /**
     * After the agreement: asks for the phone-state and storage permissions, then tells the
     * dismiss listener that the protocol is done. The answer starts the reports.
     */
    fun showPermissionDialog(activity: BaseKtActivity) {
        activity.addOnPermissionListener { _, _, _ -> startReports(activity) }
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            PERMISSION_REQUEST_CODE
        )
        getDismissListener()?.onDismiss()
    }

    /**
     * Once the permissions are answered, and at each start after the agreement: the CPA report and
     * the tracking SDK, each checking the permissions it needs.
     */
    private fun startReports(activity: BaseKtActivity) {
        ModulesMgr.get(CpaModule::class.java).report(activity, true)
        ModulesMgr.get(TrackingModule::class.java).init(true)
    }
}
