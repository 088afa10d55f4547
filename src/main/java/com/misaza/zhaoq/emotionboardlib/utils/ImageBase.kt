package com.misaza.zhaoq.emotionboardlib.utils

object ImageBase {
    /** Uri schemes of the emoticon images. */
    enum class Scheme(private val prefix: String) {
        FILE("file://");

        /** The uri without this scheme's prefix: the plain path that the image loader reads. */
        fun crop(uri: String?): String? = uri?.removePrefix(prefix)
    }
}
