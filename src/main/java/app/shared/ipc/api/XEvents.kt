package app.shared.ipc.api

import com.meta.ipc.annotation.ProviderBinding
import com.meta.ipc.annotation.ProviderUri

/**
 * Test interface served in the host process; TestXActivity calls it from the X process. Each
 * call answers with the values the host received.
 */
@ProviderBinding(
    provider = ProviderUri.H,
    implClazz = XEventsImpl::class
)
interface XEvents {
    fun send(a: Int, b: Int): String

    fun send(text: String): String

    fun send(value: Long): String

    fun send(value: Boolean): String

    fun send(value: Float): String

    fun send(value: Char): String

    fun send(value: Byte): String

    fun send(a: Short, b: Double): String
}
