package app.lock.config

/**
 * App-wide configuration. MetaDBHelper checks [switches] before every queued database query and
 * transaction; AnalyticsSendStrategy checks [isCacheEnabled].
 */
object AppConfig {

    val instance get() = this

    val switches: Switches = Switches

    /**
     * Whether analytics events may wait in the database to be sent in batches
     * (AnalyticsSendStrategy); nothing turns it off.
     */
    fun isCacheEnabled(): Boolean = true

    object Switches {
        /**
         * Whether queued database work may run. Nothing in the app turns it off, so it is always
         * true.
         */
        fun isEnabled(): Boolean = true
    }
}
