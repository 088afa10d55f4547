package app.core.vest.protocol

/**
 * The user's answer to the protocol dialog.
 */
interface ProtocolListener {

    fun onAgree()

    fun onDisagree()
}
