package app.core.analytics

import android.content.Context
import app.abtest.AbConfig
import app.stats.callback.SdkCore
import com.meta.common.base.LibApp
import com.meta.common.utils.ProcessUtil
import com.meta.config.LibBuildConfig

/**
 * Starts the Pandora A/B-test SDK (SdkCore) for this app.
 */
object PandoraHelper {

    /**
     * The SDK runs in the app's main process only; the other processes (games, plugins) skip it.
     */
    fun canUse(): Boolean = ProcessUtil.isMainProcess(LibApp.context)

    fun init(context: Context, channel: String) {
        SdkCore.init(context, AbConfig(AbConfig.HttpConfig(LibBuildConfig.AB_CONFIG_URL, LibBuildConfig.AB_INTO_GROUP_URL)))
    }
}
