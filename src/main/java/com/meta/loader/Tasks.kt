package com.meta.loader

import app.bootstrap.BaseHandler
import com.meta.p4n.tags.enums.initialize.ProcessType

/**
 * The loader's task helpers are the bootstrap's (BaseHandler): its shared cached pool, its process
 * check and its error rule.
 */
private val tasks = BaseHandler()

/**
 * Runs block on a background thread, so work started on the main thread does not block it.
 */
fun runLater(block: () -> Unit) = tasks.runAsync(block)

/**
 * Runs block on a background thread; used for async initializers.
 */
fun runDeferred(block: () -> Unit) = runLater(block)

/**
 * Runs block at once when process is this process's type; A runs in every process.
 */
fun runInitializer(process: ProcessType, block: () -> Unit) = tasks.runOnProcess(process, block)

/**
 * Throws in debug mode so the error surfaces at once; otherwise prints it and the caller carries on.
 */
fun reportError(throwable: Throwable) = tasks.handleError(throwable)
