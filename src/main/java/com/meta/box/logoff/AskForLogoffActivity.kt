/*
 * Shows the first step of account logoff: a warning text and an agreement checkbox that unlocks
 * the agree button. Tapping agree checks the signed-in user. With a bound phone, or with no user
 * at all, it asks for final confirmation, and confirming hands off to the login module's logoff
 * check and closes this page. Otherwise it shows a dialog that routes to phone binding. Analytics
 * events are sent when the page shows, for each click, and when the bind-phone dialog is shown.
 */
package com.meta.box.logoff

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.melvozo.event.AccountEvents
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.analytics.Analytics
import com.meta.box.login.R
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.BaseStyledDialogFragment
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.gone
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.xyx.utils.MetaUserUtil

@Route(name = "账号注销-申请注销页面", path = "/logoff/ask")
class AskForLogoffActivity : BaseKtActivity() {

    override fun layoutId(): Int {
        return R.layout.fragment_ask_for_logoff
    }

    override fun getActName(): String {
        return AskForLogoffActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.kind(AccountEvents.showLogoffAsk).send()
        initView()
    }

    fun initView() {
        val tvApplyDestroyWarn = findViewById<TextView>(R.id.tv_apply_destroy_warn)
        // The warning resource is passed through Html.fromHtml, so any markup in it is shown as
        // styling rather than as literal tags.
        tvApplyDestroyWarn.text = Html.fromHtml(resources.getString(R.string.account_destroy_apply_warn))
        // The agree button is enabled only while the box is checked; its state before the first
        // change comes from the layout.
        findViewById<CheckBox>(R.id.cb_agree).setOnCheckedChangeListener { _, isChecked ->
            findViewById<TextView>(R.id.tv_agree).isEnabled = isChecked
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {

            Analytics.kind(AccountEvents.clickLogoffAsk).send()

            val currentUser = MetaUserUtil.getCurrentUser()
            // A null user also goes to the confirmation dialog, not to the bind-phone prompt.
            if (currentUser == null || currentUser.isBindPhone) {
                showLogoffDialog()
            } else {
                // A phone number must be bound before the account can be logged off
                SimpleDialogFragment
                    .newInstance()
                    .withImmersive(false)
                    .withLayoutRes(R.layout.dialog_logoff_normal)
                    .setClickListener(R.id.tv_right) {
                        Analytics.kind(AccountEvents.clickLogoffBindPhone)
                            .put("click_type", "confirm")
                            .send()
                        getImpl(ILoginModule::class.java).bindPhone(this)
                    }
                    .setClickListener(R.id.tv_left) {
                        Analytics.kind(AccountEvents.clickLogoffBindPhone)
                            .put("click_type", "cancel")
                            .send()
                    }
                    .showIn(this)
                // The show event is sent right after showIn has been called for the dialog.
                Analytics.kind(AccountEvents.showLogoffBindPhone).send()
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Reuses the two-button logoff layout with cancel and confirm labels and hides the content
     * line, leaving only the title question. Confirm opens the verification step and finishes this
     * page, so going back does not return here; cancel only dismisses the dialog.
     */
    fun showLogoffDialog() {
        SimpleDialogFragment
            .newInstance()
            .withImmersive(false)
            .withLayoutRes(R.layout.dialog_logoff_normal2)
            .setClickListener(R.id.tv_right) {
                getImpl(ILoginModule::class.java).goLogoffCheck()
                finish()
            }
            .setDismissViewId(R.id.tv_left)
            .setTextRes(R.id.tv_left, R.string.cancel)
            .setTextRes(R.id.tv_right, R.string.confirm)
            .setTextRes(R.id.tv_account_title, R.string.account_destroy_really)
            .setListener(object : BaseStyledDialogFragment.EmptyDialogListener() {
                override fun onViewCreated(
                    view: View?,
                    fragment: BaseStyledDialogFragment?
                ) {
                    super.onViewCreated(view, fragment)
                    view?.findViewById<View>(R.id.tv_account_content)?.gone()
                }
            })
            .showIn(this)
    }
}
