package com.meta.loader

import app.env.HostContext
import app.env.InvokeRunnable
import com.meta.p4n.tags.enums.initialize.ProcessType
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Shared cached pool: threads are made on demand and idle ones reused.
 */
private val executor: ExecutorService = Executors.newCachedThreadPool()

/**
 * Runs block on a background thread, so work started on the main thread does not block it.
 */
fun runLater(block: () -> Unit) {
    executor.execute(InvokeRunnable(block))
}

/**
 * Runs block on a background thread; used for async initializers.
 */
fun runDeferred(block: () -> Unit) {
    executor.execute(InvokeRunnable(block))
}

/**
 * Runs block at once when process is this process's type; A runs in every process.
 */
fun runInitializer(process: ProcessType, block: () -> Unit) {
    if (process == ProcessType.A || process == HostContext.processType) {
        block()
    }
}

/**
 * Throws in debug mode so the error surfaces at once; otherwise prints it and the caller carries on.
 */
fun reportError(throwable: Throwable) {
    if (HostContext.debugMode) {
        throw throwable
    } else {
        throwable.printStackTrace()
    }
}
