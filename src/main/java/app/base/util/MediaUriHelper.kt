package app.base.util

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * The uri a media file is played by in the app's own player.
 */
object MediaUriHelper {
    /** The file's own uri; [mimeType] names the kind of media, as video. */
    fun toUri(context: Context, mimeType: String, file: File): Uri = Uri.fromFile(file)
}
