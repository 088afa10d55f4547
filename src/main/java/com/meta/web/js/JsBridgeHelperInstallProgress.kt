/*
 * Logs download progress as a whole percentage of the second argument over the first.
 */
package com.meta.web.js

import com.meta.p4n.trace.L

/**
 * 安装包的下载进度
 */
object JsBridgeHelperInstallProgress : Function2<Number, Number, Unit> {

    override fun invoke(
        p1: Number,
        p2: Number,
    ) {
        invoke(p1.toLong(), p2.toLong())
    }

    fun invoke(p1: Long, p2: Long) {
        // For example, 250 of 1000 gives 0.25, which is logged as 25%.
        val downloadProcess: Float = p2.toFloat() / p1
        L.d("xianwan, downloadProcess ${(downloadProcess * 100).toInt()}%")
    }
}
