/*
 * Wraps an Intent as a no-argument function that broadcasts it through MetaCore when invoked.
 */
package com.meta.play

import android.content.Intent

import core.client.MetaCore

class PlayGameImplSendBroadcast(private val intent: Intent) : () -> Unit {
    override fun invoke() {
        MetaCore.get().sendBroadcast(intent)
    }
}
