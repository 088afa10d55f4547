/*
 * Reports whether the device has a connected active network; if the connectivity service is
 * missing, the answer is false.
 */
package com.meta.metaxsdk.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
