/*
 * Debug screen that opens a typed URL through the web module's gotoWebActivity; WebActivity
 * launches it through start from its debug-only edit button.
 */
package com.meta.web.act

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.meta.common.base.BaseKtActivity
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.func.web.IWebModule
import com.meta.web.R

class TestWebActivity : BaseKtActivity() {

    override fun layoutId(): Int {
        return R.layout.act_test_web
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tvBtn).setOnAntiViolenceClickListener {
            val url = findViewById<EditText>(R.id.etInput).text.toString()
            // The text is passed exactly as typed, even when empty, with null as the third
            // argument.
            ModulesMgr.get(IWebModule::class.java).gotoWebActivity(this,url, null)
        }
    }

    companion object{
        fun start(activity: Activity){
            activity.startActivity(Intent(activity,TestWebActivity::class.java))
        }
    }


    override fun getActName(): String = "Activity\uff1aTestWebActivity"
}
