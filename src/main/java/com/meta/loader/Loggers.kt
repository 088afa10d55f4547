package com.meta.loader

import app.env.ConsoleLogger
import app.env.HostContext
import app.env.LoaderLogger
import app.env.NoopLogger

/**
 * A ConsoleLogger named name in debug mode, otherwise a NoopLogger. Debug mode is read once, when
 * the logger is made.
 */
fun newLogger(name: String): LoaderLogger =
    if (HostContext.debugMode) ConsoleLogger(name) else NoopLogger()

fun createLogger(name: String): LoaderLogger = newLogger(name)
