package app.upload.oss

import android.content.Context
import com.meta.common.utils.FileHelper
import java.io.File

/**
 * The upload's file helpers: the cache folder the compressed videos go to, and deletion.
 */
object UploadFileHelper {

    /** The folder [name] under the app's cache, made when missing. */
    fun getCacheDirPath(context: Context, name: String): String =
        File(context.cacheDir, name).apply { mkdirs() }.absolutePath

    fun deleteFile(file: File): Boolean = FileHelper.deleteFile(file)
}
