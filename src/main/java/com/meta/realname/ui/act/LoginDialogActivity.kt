/*
 * Shows a login prompt as its own activity and logs an analytics event when it opens and when any
 * of its three controls is tapped. The left button and the close icon only close it. The right
 * button passes the "pkg" extra to the login module's gotoLogin and then closes. Callers open it
 * through start, which fills that extra.
 */
package com.meta.realname.ui.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import realname.analytics.DialogEvents
import com.meta.analytics.Analytics
import com.meta.common.base.LibApp
import com.meta.realname.R
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule

class LoginDialogActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.kind(DialogEvents.instance.loginDialogShow).send()
        setContentView(R.layout.dialog_login_tips)
        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            Analytics.kind(DialogEvents.instance.loginDialogGuestClick).send()
            finish()
        }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            Analytics.kind(DialogEvents.instance.loginDialogLoginClick).send()
            // When the activity was launched without the "pkg" extra, getStringExtra returns null
            // and that null is passed on unchanged.
            getImpl(ILoginModule::class.java).gotoLogin(this, intent.getStringExtra("pkg"))
            finish()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            Analytics.kind(DialogEvents.instance.loginDialogCloseClick).send()
            finish()
        }
    }

    companion object {
        fun start(context: Context, pkg: String) {
            // The intent names its target through the application context, but it is launched with
            // the caller's context.
            val intent = Intent(LibApp.context, LoginDialogActivity::class.java)
            intent.putExtra("pkg", pkg)
            context.startActivity(intent)
        }
    }

}
