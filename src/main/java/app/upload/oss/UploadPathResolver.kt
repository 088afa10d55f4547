package app.upload.oss

import java.net.URLConnection

/**
 * Tells an upload's MIME type (such as "image/jpeg") from its file name.
 */
object UploadPathResolver {

    /** [mimeType] is "type/subtype". */
    class PathInfo(val filePath: String, val mimeType: String?)

    /** Null when the file name has no known type. */
    fun resolve(path: String): PathInfo? = mimeType(path)?.let { PathInfo(path, it) }

    fun isVideo(filePath: String): Boolean = mimeType(filePath)?.startsWith("video/") == true

    fun isImage(filePath: String): Boolean = mimeType(filePath)?.startsWith("image/") == true

    private fun mimeType(path: String): String? = URLConnection.guessContentTypeFromName(path)
}
