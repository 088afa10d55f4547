package app.base.common.util

import com.meta.p4n.a3.p4n_c2e_s4w.b2e.binary.hash.HashUtil
import java.security.MessageDigest

/**
 * Holds the string digest the download module names its update files with.
 */
object JointAdManager {

    val digest: Digest = Digest

    object Digest {
        /** MD5 of the text's UTF-8 bytes, as lower-case hex. */
        fun md5(text: String): String =
            HashUtil.toHex(MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)))
    }
}
