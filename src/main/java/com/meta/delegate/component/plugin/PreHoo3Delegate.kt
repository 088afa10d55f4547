/*
 * Forwards two lifecycle points to FCM: initialize receives the application before it is created,
 * and supplement receives each activity at creation.
 */
package com.meta.delegate.component.plugin

import android.app.Activity
import android.app.Application

import androidx.annotation.Keep

import com.meta.p4n.tags.ActivityDelegate
import com.meta.p4n.tags.ApplicationDelegate
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.delegate.ApplicationTiming

import core.export.direct.FCM

import kotlin.jvm.JvmStatic

@Keep
object PreHoo3Delegate {

    @JvmStatic
    @ActivityDelegate(timing = ActivityTiming.CREATE)
    fun preActivity(activity: Activity) {
        // Any Throwable, errors included, is printed and swallowed, so it never propagates out of
        // the activity-create hook.
        try {
            FCM.supplement(activity)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @ApplicationDelegate(timing = ApplicationTiming.BEFORE_CREATED)
    fun preApp(app: Application) {
        try {
            FCM.initialize(app)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
