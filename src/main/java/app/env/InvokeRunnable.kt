/*
 * Adapts a Kotlin lambda to Runnable; run() just invokes the block.
 */
package app.env

class InvokeRunnable(private val block: () -> Unit) : Runnable {
    override fun run() {
        block()
    }
}
