package com.meta.loader

/**
 * Whether an HTTP status code is a success (2xx).
 */
fun isSuccessful(code: Int): Boolean = code in 200..299
