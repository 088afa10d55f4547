/*
 * Callback that ignores its activity and string arguments and only triggers
 * LockController.onActivityResume.
 */
package com.meta.lock.controller

import androidx.appcompat.app.AppCompatActivity

object InitCallback : ((AppCompatActivity?, String) -> Unit) {
    override fun invoke(activity: AppCompatActivity?, value: String) {
        LockController.onActivityResume()
    }
}
