package com.meta.loader

import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.CRC32

/**
 * Reads the rest of the stream as UTF-8 text and leaves it open.
 */
fun InputStream.readStreamText(): String = readStream(false)

/**
 * Reads the rest of the stream as UTF-8 text; close says whether to close the stream afterwards.
 */
fun InputStream.readStream(close: Boolean): String {
    try {
        return String(readBytes(), Charsets.UTF_8)
    } finally {
        if (close) this.close()
    }
}

fun readString(input: InputStream, close: Boolean): String = input.readStream(close)

fun readText(file: File): String = file.readText(Charsets.UTF_8)

/**
 * Throws when the file is missing or does not hold a JSON object.
 */
fun readJson(file: File): JSONObject = JSONObject(readText(file))

/**
 * Replaces the file's content with text in UTF-8, creating missing parent directories. Returns
 * false when the write fails.
 */
fun writeText(text: String, file: File): Boolean {
    return try {
        file.parentFile?.ensureDir()
        file.writeText(text, Charsets.UTF_8)
        true
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }
}

/**
 * Creates the file, empty, with its parent directories when it does not exist yet.
 */
fun File.touchFile() {
    if (!exists()) {
        parentFile?.ensureDir()
        createNewFile()
    }
}

/**
 * True when this is a directory, creating it and its parents when missing.
 */
fun File.ensureDir(): Boolean = isDirectory || mkdirs()

/**
 * The entries of dir; empty when dir is not a readable directory.
 */
fun listFiles(dir: File): List<File> = dir.listFiles()?.toList() ?: emptyList()

/**
 * Makes sure the file's parent directory exists.
 */
fun prepareFile(file: File) {
    file.parentFile?.ensureDir()
}

/**
 * CRC32 of the whole content, as hex: cheap enough to check files on every start.
 */
fun File.simpleHash(): String {
    val crc = CRC32()
    inputStream().use { input ->
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            crc.update(buffer, 0, read)
        }
    }
    return java.lang.Long.toHexString(crc.value)
}
