package com.meta.common.utils

import com.meta.common.base.LibApp

import com.torterio.util.AESUtils

import java.io.File

/**
 * Files of the two downloaded plugins, the video compressor and the video editor: each is
 * downloaded encrypted to its encode path and decrypted to its decode path, which is then loaded.
 * All live in filesDir/video_compress.
 */
object VideoCompressFileUtil {

    private val dir: File
        get() = File(LibApp.context.filesDir, "video_compress").apply { mkdirs() }

    fun getEncodePath(): String = File(dir, "compress_encode.apk").absolutePath

    fun getDecodePath(): String = File(dir, "compress.apk").absolutePath

    fun getVideoEditEncodePath(): String = File(dir, "video_edit_encode.apk").absolutePath

    fun getVideoEditDecodePath(): String = File(dir, "video_edit.apk").absolutePath

    /**
     * Decrypts the file with AESUtils (CBC, its default key and iv) into [decodePath]. False when
     * decryption fails; read and write errors are thrown.
     */
    fun decodeFile(encodePath: String, decodePath: String): Boolean {
        val plain = AESUtils.decryptCbcMode(File(encodePath).readBytes()) ?: return false
        val out = File(decodePath)
        out.parentFile?.mkdirs()
        out.writeBytes(plain)
        return true
    }
}
