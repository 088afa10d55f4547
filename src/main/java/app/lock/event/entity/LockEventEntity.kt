package app.lock.event.entity

import androidx.room.Entity

/**
 * Request cool-down of one lock key for one event (a LockEvent value). One row per key and event.
 */
@Entity(tableName = "lock_event_info", primaryKeys = ["key", "event"])
data class LockEventEntity(
    val key: String,
    val event: String,
    /**
     * Milliseconds before the key is requested again for this event. Doubled after each failed
     * request.
     */
    var interval: Long
)
