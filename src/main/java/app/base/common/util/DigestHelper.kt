package app.base.common.util

import com.meta.android.sdk.common.util.HashUtil

/**
 * Holds the string digest the download module names its update files with.
 */
object DigestHelper {

    val digest: Digest = Digest

    object Digest {
        /** MD5 of the text's UTF-8 bytes, as lower-case hex. */
        fun md5(text: String): String = HashUtil.MD5.get(text)
    }
}
