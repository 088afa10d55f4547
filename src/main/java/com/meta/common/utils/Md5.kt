package com.meta.common.utils

import java.io.File
import java.security.MessageDigest

object Md5 {

    /**
     * MD5 of the file's bytes as lower-case hex; throws if the file cannot be read.
     */
    fun fileMd5(path: String): String {
        val digest = MessageDigest.getInstance("MD5")
        File(path).inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
