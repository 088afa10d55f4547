package app.lock.config

import android.os.Environment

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

    /** The storage root that holds the app's "Box" folder of local override files. */
    fun getRootPath(): String = Environment.getExternalStorageDirectory().path

    fun getBasePath(): String = getRootPath()

    object Switches {
        /**
         * Whether queued database work may run. Nothing in the app turns it off, so it is always
         * true.
         */
        fun isEnabled(): Boolean = true
    }
}
