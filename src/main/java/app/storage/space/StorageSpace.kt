/*
 * Reports the free bytes on the device's data partition.
 */
package app.storage.space

import android.os.Environment
import android.os.StatFs

object StorageSpace {

    /**
     * 可用空间
     */
    val availableSize: Long
        get() {
            val path = Environment.getDataDirectory()
            val root = path.path
            return StatFs(root).run {
                // For example, 4096-byte blocks × 1,000,000 free blocks = 4,096,000,000 bytes; the
                // first factor is widened so the product is a Long.
                blockSize.toLong() * availableBlocks
            }
        }

}
