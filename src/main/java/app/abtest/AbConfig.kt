package app.abtest

import android.app.Application
import app.storage.ProcessChecker

/**
 * The A/B SDK's settings (SdkCore.init): the two request URLs, the debug switch and the log's tag
 * and level. The config is requested in the main process only.
 */
class AbConfig(
    val httpConfig: HttpConfig,
    val isSwitchEnabled: Boolean = false,
    val tag: String = "Pandora",
    val logLevel: Int = 0
) {

    fun isEnabled(application: Application): Boolean = ProcessChecker.isMainProcess(application)

    class HttpConfig(private val abConfigUrl: String, private val intoGroupUrl: String) {
        fun getAbConfigUrl() = abConfigUrl
        fun getIntoGroupUrl() = intoGroupUrl
    }
}
