/*
 * Process-wide holder for a Context and an Application, set by init and setApplication; each
 * getter throws if read before its setter has run.
 */
package com.meta.common.base

import android.app.Application
import android.content.Context

object LibApp {
    private lateinit var ctx: Context
    private lateinit var app: Application
    /**
     * JvmName avoids a clash with the explicit getContext() below; getApplication() needs it too.
     */
    val context: Context @JvmName("context") get() = ctx
    val application: Application @JvmName("application") get() = app
    fun init(context: Context) {
        ctx = context
    }

    fun setApplication(myApp: Application) {
        app = myApp
    }

    fun getContext(): Context {
        return ctx
    }

    fun getApplication(): Application {
        return app
    }
}
