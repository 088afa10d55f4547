/*
 * Image-pick callback singleton whose onPicked discards the picked URIs and paths.
 */
package com.meta.box.login.information

import android.net.Uri
import core.media.picker.callback.ImagePickCallback

/**
 * 空实现的图片选择回调。
 */
object NoOpImagePickCallback : ImagePickCallback {
    override fun onPicked(uriList: MutableList<Uri>, pathList: MutableList<String>) = Unit
}
