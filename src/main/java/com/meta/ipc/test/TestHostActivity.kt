/*
 * Builds a test screen whose buttons either open TestXActivity or call send on a proxy for
 * AnalyticsEvents obtained from IPC.getProxy. The payloads are a plain string, a HashMap and an
 * ArrayList, each built again on every click.
 */
package com.meta.ipc.test

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.meta.common.base.BaseKtActivity
import com.meta.ipc.IPC
import com.meta.ipc.R
import com.meta.widget.TitleBarLayout
import app.shared.ipc.api.AnalyticsEvents

class TestHostActivity : BaseKtActivity() {
    override fun layoutId(): Int = R.layout.activity_test_host

    override fun getActName(): String = "TestHostActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title bar back action closes this screen.
        findViewById<TitleBarLayout>(R.id.titleBar).backClickCallback = { finish() }

        findViewById<TextView>(R.id.openXActivity).setOnClickListener {
            startActivity(Intent(this@TestHostActivity, TestXActivity::class.java))
        }
        findViewById<TextView>(R.id.onTest).setOnClickListener {
            IPC.getProxy(this@TestHostActivity, AnalyticsEvents::class.java).send("x进程你在吗")
        }
        // The map holds String, Int, Double, Boolean and Float values plus a key mapped to null,
        // so one send covers all of these types.
        findViewById<TextView>(R.id.onHashMap).setOnClickListener {
            IPC.getProxy(this@TestHostActivity, AnalyticsEvents::class.java)
                    .send(hashMapOf<String, Any?>().apply {
                        put("string", "jdoe")
                        put("int", 18)
                        put("double", 1.75)
                        put("boolean", true)
                        put("float", 1.2f)
                        put("null", null)
                    })
        }
        // The list mixes a null element with Int, String, Float, Double and Boolean values.
        findViewById<TextView>(R.id.onArrayList).setOnClickListener {
            IPC.getProxy(this@TestHostActivity, AnalyticsEvents::class.java)
                    .send(arrayListOf<Any?>().apply {
                        add(null)
                        add(1)
                        add("string")
                        add(1.2f)
                        add(2.22222)
                        add(true)
                    })
        }
    }
}
