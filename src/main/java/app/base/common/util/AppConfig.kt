package app.base.common.util

import android.os.Environment
import android.os.StatFs
import app.storage.space.StorageSpace
import com.meta.common.base.LibApp

/**
 * App-wide settings the download module reads: [storage] tells where downloads go and whether
 * they fit.
 */
object AppConfig {

    val storage: Storage = Storage

    object Storage {

        /**
         * Whether an apk of [size] bytes fits: a game for the virtual space goes to the data
         * partition, one for the system installer to [appDirPath].
         */
        fun hasSpace(isVirtual: Boolean, size: Long): Boolean {
            val free = if (isVirtual) freeSize() else StatFs(appDirPath()).availableBytes
            return free > size
        }

        /** Free bytes of the data partition. */
        fun freeSize(): Long = StorageSpace.availableSize

        /** Size in bytes of the data partition. */
        fun totalSize(): Long = StatFs(Environment.getDataDirectory().path).totalBytes

        /**
         * The app's folder on external storage for apks that the system installer installs; the
         * internal files folder when no external storage is mounted.
         */
        fun appDirPath(): String {
            val context = LibApp.context
            return (context.getExternalFilesDir(null) ?: context.filesDir).path
        }
    }
}
