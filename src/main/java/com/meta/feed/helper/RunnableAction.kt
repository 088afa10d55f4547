/*
 * Wraps a Kotlin lambda as a Runnable, invoking it on each run.
 */
package com.meta.feed.helper

class RunnableAction(private val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
