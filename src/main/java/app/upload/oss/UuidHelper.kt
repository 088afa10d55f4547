package app.upload.oss

import java.util.UUID

object UuidHelper {

    /** A UUID string that the same seed always gives again. */
    fun generateId(seed: String): String = UUID.nameUUIDFromBytes(seed.toByteArray()).toString()
}
