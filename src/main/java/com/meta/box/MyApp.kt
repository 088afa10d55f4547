package com.meta.box

import android.app.Application
import android.content.Context
import com.meta.common.base.LibApp

/**
 * The app's Application. It is the one instance that the code reaches as MyApp.instance (and, in
 * older code, as the MetaApplication).
 */
class MyApp : Application() {

    companion object {
        lateinit var instance: MyApp
            private set

        fun getContext(): Context = instance
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        LibApp.init(this)
        LibApp.setApplication(this)
    }
}
