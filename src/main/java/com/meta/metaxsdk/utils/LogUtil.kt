package com.meta.metaxsdk.utils

import android.util.Log

/**
 * The SDK's log, under one tag.
 */
object LogUtil {

    private const val TAG = "MetaX"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
