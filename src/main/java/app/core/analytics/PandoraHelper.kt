package app.core.analytics

import android.content.Context
import com.meta.common.base.LibApp
import com.meta.common.utils.ProcessUtil
import com.meta.pandora.Pandora

/**
 * Starts the Pandora A/B-test SDK for this app.
 */
object PandoraHelper {

    /**
     * The SDK runs in the app's main process only; the other processes (games, plugins) skip it.
     */
    fun canUse(): Boolean = ProcessUtil.isMainProcess(LibApp.context)

    fun init(context: Context, channel: String) {
        Pandora.init(context, channel)
    }
}
