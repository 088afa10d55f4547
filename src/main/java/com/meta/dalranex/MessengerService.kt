/*
 * Binds clients to a Messenger whose handler looks up a dispatcher in DispatcherRegistry by each
 * message's what code and passes it the data bundle and the message itself. Codes with no
 * dispatcher are skipped, and dispatcher exceptions are printed rather than rethrown.
 */
package com.meta.dalranex

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import app.dispatch.liveness.DispatcherRegistry

class MessengerService : Service() {
    private val mMessenger = Messenger(IncomingHandler())
    override fun onBind(intent: Intent): IBinder = mMessenger.binder

    /**
     * A Handler built with no Looper uses the looper of the thread that creates it, which is the
     * thread constructing the service.
     */
    class IncomingHandler : Handler() {
        override fun handleMessage(clientMsg: Message) {
            val dispatcher = DispatcherRegistry.getDispatcher(clientMsg.what)
            try {
                dispatcher?.handle(clientMsg.data, clientMsg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            super.handleMessage(clientMsg)
        }
    }
}
