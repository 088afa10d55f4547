/*
 * Copies the event's desc into the data as kindDesc, appending "-appName" when that key exists;
 * events with an empty kind or desc get nothing.
 */
package app.analytics.core.handler

import android.text.TextUtils
import app.analytics.EventData
import app.analytics.EventHandler

class KindDescInterceptor : EventHandler {
    override fun handle(eventData: EventData) {
        val data = eventData.data
        val event = eventData.event
        val kindDesc = event.desc
        if (!TextUtils.isEmpty(event.kind) && !TextUtils.isEmpty(kindDesc)) {
            val extStr = if (data.containsKey("appName")) {
                // appName must be a String; e.g. desc play with appName Chess gives play-Chess.
                val appName: String = data["appName"] as String
                "$kindDesc-$appName"
            } else {
                kindDesc
            }
            data["kindDesc"] = extStr
        }
    }
}
