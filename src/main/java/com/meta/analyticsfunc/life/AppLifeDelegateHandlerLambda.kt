/*
 * Supplies a main-looper Handler whose messages go to AppLifeDelegateHandlerCallback.
 */
package com.meta.analyticsfunc.life

import android.os.Handler
import android.os.Looper

object AppLifeDelegateHandlerLambda : () -> Handler {
    override fun invoke() = Handler(Looper.getMainLooper(), AppLifeDelegateHandlerCallback)
}
