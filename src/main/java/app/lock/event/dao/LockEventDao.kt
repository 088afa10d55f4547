package app.lock.event.dao

import androidx.room.Dao
import androidx.room.Query
import app.lock.event.entity.LockEventEntity
import com.meta.common.room.BaseDao

/**
 * Per-event request intervals of lock keys in lock_event_info. event takes LockEvent values.
 */
@Dao
interface LockEventDao : BaseDao<LockEventEntity> {

    @Query("SELECT * FROM lock_event_info WHERE `key` = :key AND event = :event LIMIT 1")
    suspend fun getLockEventByKeyAndEvent(key: String, event: String): LockEventEntity?

    /**
     * Every key that has an interval for this event.
     */
    @Query("SELECT * FROM lock_event_info WHERE event = :event")
    suspend fun getLockEventsByEvent(event: String): List<LockEventEntity>
}
