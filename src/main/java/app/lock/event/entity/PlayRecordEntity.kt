package app.lock.event.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One play session of a game: when it began and how long it has run, both in milliseconds. Rows
 * live in play_record_info and are read through PlayRecordDao.
 */
@Entity(tableName = "play_record_info")
data class PlayRecordEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long = 0,
    /**
     * Game id, 0 when the game was not known locally.
     */
    val gid: Long,
    val packageName: String?,
    val beginPlayTime: Long,
    var playTime: Long
)
