package com.meta.common.room.bean

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Desc 录屏数据实体
 */

@Entity(tableName = "screen_record_video_info")
data class RecordVideoEntity(

    @PrimaryKey(autoGenerate = true) val _id: Long = 0,
    val gameId: Long,
    val appName: String,
    val packageName: String,
    var recordPath: String,
    var videoDuration: Long

) : Serializable
