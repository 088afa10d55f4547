/*
 * Image-pick callback whose selection handler ignores the returned URIs and paths.
 */
package com.meta.community.usermessage

import android.net.Uri
import lib.picker.core.callback.ImagePickCallback

object UserMessageActivity3 : ImagePickCallback {
    override fun onImagesSelected(uriList: MutableList<Uri>, pathList: MutableList<String>) {
    }
}
