/*
 * Declares Room queries over the screen recording table, with writes inherited from BaseDao. Reads
 * come back either as a one-shot suspend list or as LiveData that emits again whenever the table
 * changes.
 */
package com.meta.common.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.meta.common.room.BaseDao
import com.meta.common.room.bean.RecordVideoEntity

/**
 * Desc 数据库录屏列表
 */
@Dao
interface RecordVideoDao : BaseDao<RecordVideoEntity?> {

    @Query("SELECT * FROM screen_record_video_info")
    suspend fun getAll(): MutableList<RecordVideoEntity>?

    @Query("SELECT * FROM screen_record_video_info order by _id desc")
    fun provideRecordInfoByKey(): LiveData<MutableList<RecordVideoEntity>>

    @Query("SELECT * FROM screen_record_video_info order by _id desc")
    suspend fun getAllByReverse(): MutableList<RecordVideoEntity>?
}
