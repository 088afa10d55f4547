package com.meta.common.utils

import com.meta.android.sdk.common.util.HashUtil
import java.io.File

object Md5 {

    /**
     * MD5 of the file's bytes as lower-case hex (HashUtil.MD5); throws if the file cannot be read.
     */
    fun fileMd5(path: String): String = HashUtil.MD5.get(File(path))
}
