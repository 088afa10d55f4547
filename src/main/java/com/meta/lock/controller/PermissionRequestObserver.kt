/*
 * Requests the runtime permissions posted to an observed LiveData from the given activity,
 * ignoring null or empty arrays.
 */
package com.meta.lock.controller

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer

class PermissionRequestObserver(private val activity: AppCompatActivity) :
    Observer<Array<String>?> {
    override fun onChanged(t: Array<String>?) {
        t ?: return
        if (t.isEmpty()) return
        // Request code 5 is returned with the result in the activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, t, 5)
    }
}
