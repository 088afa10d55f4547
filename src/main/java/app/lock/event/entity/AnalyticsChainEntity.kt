package app.lock.event.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored analytics event waiting to be sent in a batch by AnalyticsSendStrategy. params is
 * kept as one JSON text column (see DataConvert). An id of 0 lets SQLite assign the row id.
 */
@Entity(tableName = "analytics_chain_info")
data class AnalyticsChainEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long = 0,
    val kind: String?,
    val desc: String?,
    @ColumnInfo(name = "map")
    val params: HashMap<String, Any>?,
    /**
     * Wall-clock time of recording, used when elapsedRealtime is from before a reboot.
     */
    @ColumnInfo(name = "timeStamp")
    val currentTimeMillis: Long,
    val elapsedRealtime: Long,
    val eventId: String,
    /**
     * Set after a failed send, so the next batch reports the event as a retry.
     */
    @ColumnInfo(name = "retrySend")
    var isRetrySend: Boolean = false
)
