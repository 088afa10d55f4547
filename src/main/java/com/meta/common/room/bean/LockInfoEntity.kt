package com.meta.common.room.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * State of one lock key as last received from the server. isHit 1 means the lock is hit (the
 * feature is unlocked); params is the server's params map as JSON text.
 */
@Entity(tableName = "lock_info")
data class LockInfoEntity(
    @PrimaryKey
    val key: String,
    /**
     * A JVM field, so Room can read it: the Kotlin getter of an Int named is* is isHit(), which
     * Room does not take for a getter.
     */
    @JvmField
    val isHit: Int,
    val params: String?,
    /**
     * Time of the last request for this key, in milliseconds.
     */
    var lastRequestTimestamp: Long
) {
    fun isHit(): Int = isHit
}
