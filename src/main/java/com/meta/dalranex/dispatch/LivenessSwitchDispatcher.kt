/*
 * Answers a client's lock query. It reads the key stored under "msg_ask_support", asks
 * LockController for that key's lock info, and sends a reply with what set to 2001 back through
 * the request's replyTo Messenger.
 */
package com.meta.dalranex.dispatch

import android.os.Bundle
import android.os.Message
import android.os.RemoteException
import app.dispatch.liveness.MessageHandler
import com.meta.lock.controller.LockController

class LivenessSwitchDispatcher : MessageHandler {
    override fun handle(bundle: Bundle, client: Message) {
        val key = bundle.getString("msg_ask_support")
        val clientMessenger = client.replyTo
        // If the request has no reply Messenger or no key, it is dropped and no reply is sent.
        if (clientMessenger != null && key != null) {
            val msgToClient = Message.obtain()
            msgToClient.what = 2001
            // The reply is sent from inside the callback. When the lookup yields null, params and
            // key are stored as null and isHit and lastRequestTimestamp are left out, so a
            // reader's getInt or getLong default applies. A RemoteException, such as one from a
            // client process that has died, is only printed.
            LockController.getLockInfoByKey(key) {
                val bd = Bundle()
                bd.putString("params", it?.params)
                bd.putString("key", it?.key)
                if (it != null) {
                    bd.putInt("isHit", it.isHit)
                    bd.putLong("lastRequestTimestamp", it.lastRequestTimestamp)
                }
                msgToClient.data = bd
                try {
                    clientMessenger.send(msgToClient)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
