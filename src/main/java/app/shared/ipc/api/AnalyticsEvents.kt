package app.shared.ipc.api

import com.meta.ipc.annotation.ProviderBinding
import com.meta.ipc.annotation.ProviderUri

/**
 * Test interface served in the X process; TestHostActivity calls it from the host.
 */
@ProviderBinding(
    provider = ProviderUri.X,
    implClazz = AnalyticsEventsImpl::class
)
interface AnalyticsEvents {
    fun send(text: String)

    fun send(map: HashMap<String, Any?>)

    fun send(list: ArrayList<Any?>)
}
