/*
 * Decodes the file at pathName to a bitmap sized for reqWidth on an IO coroutine, stores it in the
 * view, then displays it on the main thread.
 */
package com.meta.community.clip.view

import com.meta.p4n.trace.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shared.common.image.decode.BitmapUtil

fun ImageCropView.setBitmapForWidth(pathName: String, reqWidth: Int) {
    // 在 IO 线程解码图片，完成后回到主线程显示
    GlobalScope.launch(Dispatchers.IO) {
        bitmap = BitmapUtil.decodeBitmapForWidth(pathName, reqWidth)
        L.d("图片裁剪前", bitmap!!.width, bitmap!!.width)

        withContext(Dispatchers.Main) {
            showBitmap()
        }
    }
}
