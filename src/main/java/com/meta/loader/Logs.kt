package com.meta.loader

/**
 * What each log line names besides the logger: the current thread.
 */
fun logContext(): String = Thread.currentThread().name

/**
 * Appends each arg with String.valueOf, separated by a space from what the builder already holds.
 */
fun appendArgs(builder: StringBuilder, args: Array<out Any?>): StringBuilder {
    for (arg in args) {
        if (builder.isNotEmpty()) builder.append(' ')
        builder.append(arg)
    }
    return builder
}

fun joinArgs(args: Array<out Any?>): String = appendArgs(StringBuilder(), args).toString()

fun formatElapsed(millis: Long): String = "${millis}ms"
