/*
 * Returns a new Handler on each call, bound to the calling thread's Looper.
 */
package com.meta.box.main

import android.os.Handler

object TabHandlerProvider : () -> Handler {
    override fun invoke(): Handler = Handler()
}
