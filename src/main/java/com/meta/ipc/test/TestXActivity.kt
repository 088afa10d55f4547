/*
 * Builds a test screen where each button calls send on an XEvents proxy from IPC.getProxy with one
 * or two arguments of a different type, then passes send's result to L.d under the same tag. The
 * arguments cover Int, String, Long, Boolean, Float, Char, Byte, and a Short paired with a Double.
 */
package com.meta.ipc.test

import android.os.Bundle
import android.widget.TextView
import com.meta.common.base.BaseKtActivity
import com.meta.ipc.IPC
import com.meta.ipc.R
import com.meta.p4n.trace.L
import com.meta.widget.TitleBarLayout
import app.shared.ipc.api.XEvents

class TestXActivity : BaseKtActivity() {
    override fun layoutId(): Int = R.layout.activity_test_x

    override fun getActName(): String = "TestXActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TitleBarLayout>(R.id.titleBar).backClickCallback = { finish() }
        // Two Int arguments, so send must accept a pair of values here.
        findViewById<TextView>(R.id.testInt).setOnClickListener {
            L.d(
                "jdoe_ipc",
                IPC.getProxy(this@TestXActivity, XEvents::class.java).send(233, 233)
            )
        }
        findViewById<TextView>(R.id.testString).setOnClickListener {
            L.d("jdoe_ipc", IPC.getProxy(this@TestXActivity, XEvents::class.java).send("testString"))
        }
        findViewById<TextView>(R.id.testLong).setOnClickListener {
            // currentTimeMillis returns a Long, giving a value that differs on each click.
            L.d("jdoe_ipc", IPC.getProxy(this@TestXActivity, XEvents::class.java).send(System.currentTimeMillis()))
        }
        findViewById<TextView>(R.id.testBoolean).setOnClickListener {
            L.d("jdoe_ipc", IPC.getProxy(this@TestXActivity, XEvents::class.java).send(false))
        }
        findViewById<TextView>(R.id.testFloat).setOnClickListener {
            L.d("jdoe_ipc", IPC.getProxy(this@TestXActivity, XEvents::class.java).send(0.1234f))
        }
        findViewById<TextView>(R.id.testChar).setOnClickListener {
            L.d("jdoe_ipc", IPC.getProxy(this@TestXActivity, XEvents::class.java).send('a'))
        }
        // toByte and toShort turn the literal 1 into a Byte and a Short, since a bare 1 would be
        // an Int.
        findViewById<TextView>(R.id.testByte).setOnClickListener {
            L.d("jdoe_ipc", IPC.getProxy(this@TestXActivity, XEvents::class.java).send(1.toByte()))
        }
        findViewById<TextView>(R.id.test).setOnClickListener {
            L.d("jdoe_ipc", IPC.getProxy(this@TestXActivity, XEvents::class.java).send(1.toShort(), 2333.0))
        }
    }
}
