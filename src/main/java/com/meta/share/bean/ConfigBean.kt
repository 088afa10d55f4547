/*
 * Holds one share configuration entry: where it applies, which app and style to use, redirect
 * targets, and the url, title, content, image and text to share.
 */
package com.meta.share.bean

/**
 * The domain field is nullable, so a config may come without a Domain.
 */
data class ConfigBean(
    val id: Int,
    val locationId: Int,
    // 所属位置
    val location: String,
    val shareApp: Int,
    val weight: Int,
    val analyticsType: Int,
    // 分享样式
    val shareStyle: Int,
    val type: Int,
    val imageWithQRCode: Int,
    // 链接小程序
    val miniProgram: String,
    val weixinRedirect: String,
    val redirect1: Int,
    val redirect2: Int,
    val group: String,
    val relationChain: Int,
    val domain: Domain?,
    //分享链接
    val url: String,
    val title: String,
    val content: String,
    val image: String,
    val text: String,
) {
    /**
     * @param domain 域名
     * */
    data class Domain(val url: String, val domain: String?, val type: String?)
}
