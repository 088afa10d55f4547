package com.meta.web.util

/**
 * The XianWan (闲玩) task wall in the web pages. No toggle or lock in the tree turns it on, so its
 * bridge ("android", XianWanJsApi) is not added.
 */
object XianWanUtil {

    fun isShowXianWan(): Boolean = false
}
