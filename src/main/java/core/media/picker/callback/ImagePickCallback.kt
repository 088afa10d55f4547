package core.media.picker.callback

import android.net.Uri

/**
 * What the image picker hands back: the picked images' URIs and their file paths, in the same order.
 */
interface ImagePickCallback {
    fun onPicked(uriList: MutableList<Uri>, pathList: MutableList<String>)
}
