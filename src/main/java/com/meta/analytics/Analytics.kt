package com.meta.analytics

import app.analytics.AnalyticsManager
import app.analytics.EventDataImpl
import app.analytics.EventFilter
import app.analytics.EventHandler

/**
 * Entry point for reporting: `Analytics.kind(event).put(key, value).send()`. Every event is handed
 * to AnalyticsManager, which runs the registered interceptors and then sends the event directly or
 * through AnalyticsSendStrategy.
 */
object Analytics {

    /**
     * Joins the items of a collection or array value passed to Builder.put.
     */
    @Volatile
    private var delimiter = ","

    @JvmStatic
    fun kind(event: Event): Builder = Builder(event)

    fun send(event: Event, params: HashMap<String, Any>) {
        AnalyticsManager.getInstance().log(EventDataImpl(event, params))
    }

    /**
     * Interceptors run for every event, in registration order; registering one twice has no effect.
     */
    fun registerInterceptor(handler: EventHandler) {
        AnalyticsManager.getInstance().addHandler(handler)
    }

    /**
     * Events the filter accepts are processed on the analytics executor, the others on the
     * calling thread.
     */
    fun setOnAnalyticsCompatibleAction(filter: EventFilter) {
        AnalyticsManager.getInstance().setFilter(filter)
    }

    /**
     * When enabled, events go through AnalyticsSendStrategy (stored and sent in batches);
     * otherwise each event is sent at once.
     */
    fun setSendStrategyEnable(enable: Boolean) {
        AnalyticsManager.getInstance().setStrategyEnabled(enable)
    }

    fun setDefaultDelimiter(delimiter: String) {
        this.delimiter = delimiter
    }

    class Builder(private val event: Event) {
        private val params = HashMap<String, Any>()

        /**
         * A null value leaves the key out. A collection or array value is sent as one string, its
         * items joined with the default delimiter.
         */
        fun put(key: String, value: Any?): Builder {
            val v = when (value) {
                null -> {
                    params.remove(key)
                    return this
                }
                is Collection<*> -> value.joinToString(delimiter)
                is Array<*> -> value.joinToString(delimiter)
                else -> value
            }
            params[key] = v
            return this
        }

        /**
         * Adds every entry of the map, as put(key, value) does; a null map adds nothing.
         */
        fun put(map: Map<String, *>?): Builder {
            map?.forEach { (key, value) -> put(key, value) }
            return this
        }

        /**
         * Calls the visitor with each parameter put so far.
         */
        fun visitMap(visitor: (String, Any?) -> Unit): Builder {
            params.forEach { (key, value) -> visitor(key, value) }
            return this
        }

        /**
         * Each send hands over its own copy of the parameters, so the builder can be sent again.
         */
        fun send() {
            AnalyticsManager.getInstance().log(EventDataImpl(event, HashMap<String, Any>(params)))
        }
    }
}
