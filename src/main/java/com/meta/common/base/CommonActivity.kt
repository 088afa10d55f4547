/*
 * Generic host activity that shows one fragment, whose class arrives in the launching intent.
 * start stores the class under CLAZ and adds NEW_TASK when the context is not an Activity.
 * onCreate reuses a fragment the framework restored into the container, or else creates one with
 * its no-argument constructor and adds it. It finishes when no fragment can be made. Activity
 * results go to the held fragment.
 */
package com.meta.common.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.meta.common.R
import java.io.Serializable

class CommonActivity : BaseKtActivity() {
    private var fragment: Fragment? = null
    override fun getActName(): String {
        // Empty until a fragment is held; otherwise the fragment's class name.
        return if (fragment != null) fragment!!.javaClass.name else ""
    }

    override fun layoutId(): Int {
        return R.layout.activity_common
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The fragment sees the result before the base activity handles it.
        fragment!!.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cls = intent.getSerializableExtra(CLAZ) as Class<*>
        // A fragment restored by the framework is reused rather than added again.
        fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment != null) return
        try {
            // The class is found again by name, and newInstance needs an accessible no-argument
            // constructor. Any failure is printed and leaves fragment null.
            fragment = Class.forName(cls.name).newInstance() as Fragment
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment!!)
                .commitAllowingStateLoss()
        } else {
            // With no fragment there is nothing to show, so the activity closes.
            finish()
        }
    }

    fun getFragment(): Fragment? {
        return fragment
    }

    fun setFragment(fragment: Fragment?) {
        this.fragment = fragment
    }

    companion object {
        const val CLAZ = "CommonActivity"
        /**
         * Reuses the caller's intent and its extras, replacing only its target class.
         */
        fun start(ctx: Context, cls: Class<*>?, intent: Intent) {
            // Starting an activity from a context that is not an Activity needs NEW_TASK.
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.setClass(ctx, CommonActivity::class.java)
            intent.putExtra(CLAZ, cls as Serializable?)
            ctx.startActivity(intent)
        }

        fun start(ctx: Context, cls: Class<*>?) {
            val intent = Intent()
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.setClass(ctx, CommonActivity::class.java)
            intent.putExtra(CLAZ, cls as Serializable?)
            ctx.startActivity(intent)
        }
    }
}
