package com.meta.net.http

import com.meta.net.http.core.HttpCore

object HttpInitialize {

    /**
     * A Retrofit service for the interface; its requests go to the base URL that each method's
     * "URL:" header names.
     */
    @JvmStatic
    @JvmOverloads
    fun <T> createService(service: Class<T>, type: HttpCore.HttpType = HttpCore.HttpType.Default): T =
        HttpCore.retrofit(type).create(service)
}
