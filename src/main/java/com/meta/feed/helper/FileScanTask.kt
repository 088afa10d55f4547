/*
 * Runnable that hands one file to the helper's addToGallery when run.
 */
package com.meta.feed.helper

import java.io.File

class FileScanTask(private val file: File, private val helper: ItemFeedShareHelper) : Runnable {
    override fun run() {
        helper.addToGallery(file)
    }
}
