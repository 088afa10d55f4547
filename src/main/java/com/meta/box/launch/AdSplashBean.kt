package com.meta.box.launch

/**
 * The answer of initOpenScreenPage: the own splash ads, each with its picture, the times it may
 * show and its play limit.
 */
data class AdSplashBean(val return_code: Int = 0, val return_msg: String? = null, val data: List<MetaSplashBean>? = null)

data class MetaSplashBean(
    val id: Int? = null,
    val iconUrl: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val showLimit: Int = 0,
    val weight: Int = 0,
)
