package app.shared.ipc.api

/**
 * Runs in the host process for [XEvents]: echoes the received values as text.
 */
object XEventsImpl {

    @JvmStatic
    fun send(a: Int, b: Int): String = "$a, $b"

    @JvmStatic
    fun send(text: String): String = text

    @JvmStatic
    fun send(value: Long): String = value.toString()

    @JvmStatic
    fun send(value: Boolean): String = value.toString()

    @JvmStatic
    fun send(value: Float): String = value.toString()

    @JvmStatic
    fun send(value: Char): String = value.toString()

    @JvmStatic
    fun send(value: Byte): String = value.toString()

    @JvmStatic
    fun send(a: Short, b: Double): String = "$a, $b"
}
