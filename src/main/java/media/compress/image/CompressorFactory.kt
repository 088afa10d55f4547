package media.compress.image

import android.content.Context
import java.io.File

/**
 * The compressor the upload uses for files that are neither images nor videos. No compressing
 * library is in the build: it hands each loaded file back as it is.
 */
object CompressorFactory {

    fun get(context: Context): Compressor = Compressor()

    class Compressor {
        private val paths = mutableListOf<String>()

        fun load(path: String): Compressor = apply { paths += path }

        fun get(): List<File> = paths.map { File(it) }
    }
}
