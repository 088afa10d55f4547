/*
 * Shows a real-name verification prompt as its own activity and logs analytics when it opens and
 * when buttons are tapped. The left button and the close icon only close it. The right button
 * opens the real-name flow for the "pkg" extra and closes the dialog. The result callback of that
 * flow refreshes user info on success and logs the outcome.
 */
package com.meta.realname.ui.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.core.stats.events.AnalyticsEvents
import realname.analytics.DialogEvents
import com.meta.analytics.Analytics
import com.meta.common.base.LibApp
import com.meta.metaxsdk.MetaX
import com.meta.realname.R
import com.meta.router.ModulesMgr
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.business.realname.IRealNameModule

class RealNameDialogActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.kind(DialogEvents.instance.realNameDialogShow).send()
        setContentView(R.layout.dialog_real_name_tips)
        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            Analytics.kind(DialogEvents.instance.realNameDialogNoClick).send()
            finish()
        }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            Analytics.kind(DialogEvents.instance.realNameDialogInfoClick).send()
            // The 2 passed here matches the "from" value of 2 that the callback logs.
            getImpl(IRealNameModule::class.java).gotoRealNameActivity(
                this,
                2,
                intent.getStringExtra("pkg")
            ) { code, msg ->
                if (code == 200) {
                    // The user info is refreshed only for result code 200.
                    ModulesMgr.get(ILoginModule::class.java).refreshUserInfo()
                }
                // This event is sent for every result code, including failures, along with the
                // message from the flow.
                Analytics.kind(AnalyticsEvents.instance.loginResultEvent())
                    .put("code", code)
                    .put("from", 2)
                    .put("pkg", intent.getStringExtra("pkg"))
                    .put("msg", msg)
                    .send()
            }
            // The dialog closes right after the flow starts, so the callback runs later and still
            // reads this activity's intent for "pkg".
            finish()
        }
        // This link opens the web activity without logging an event and without closing the
        // dialog.
        findViewById<TextView>(R.id.tv_real_name).setOnClickListener {
            MetaX.showWebActivity(this)
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            Analytics.kind(DialogEvents.instance.realNameDialogCloseClick).send()
            finish()
        }
    }

    companion object {
        fun start(context: Context, pkg: String) {
            val intent = Intent(LibApp.context, RealNameDialogActivity::class.java)
            intent.putExtra("pkg", pkg)
            context.startActivity(intent)
        }
    }

}
