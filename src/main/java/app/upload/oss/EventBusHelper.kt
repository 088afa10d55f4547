package app.upload.oss

import java.util.UUID

object EventBusHelper {

    /** A UUID string that the same seed always gives again. */
    fun generateId(seed: String): String = UUID.nameUUIDFromBytes(seed.toByteArray()).toString()
}
