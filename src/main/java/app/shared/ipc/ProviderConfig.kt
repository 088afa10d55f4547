package app.shared.ipc

import com.meta.config.LibBuildConfig

/**
 * Content URIs of the IPC providers: HostIPC in the host process and XIPC in the X process.
 * Their authorities in the manifest must match.
 */
class ProviderConfig private constructor() {

    fun hostUri(): String = "content://${LibBuildConfig.APP_PACKAGE_NAME}.ipc.host"

    fun xUri(): String = "content://${LibBuildConfig.APP_PACKAGE_NAME}.ipc.x"

    companion object {
        val instance = ProviderConfig()
    }
}
