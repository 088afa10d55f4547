package app.lock.event.dao

import androidx.room.Dao
import androidx.room.Query
import app.lock.event.entity.PlayRecordEntity
import com.meta.common.room.BaseDao

/**
 * The Kotlin form of PlayRecordDao.java, whose suspend methods are written the way Java sees them
 * (a Continuation parameter), which neither Kotlin callers nor Room can use; the SQL is the same.
 *
 * In findTopByTotalTime, timeMinute * 60 * 1000 is computed by SQLite in 64-bit integers, so 30
 * becomes 1,800,000 ms without int overflow. The non-aggregate columns, including beginPlayTime
 * used for ordering, come from one row of each package group.
 */
@Dao
interface PlayRecordDao : BaseDao<PlayRecordEntity> {

    /**
     * 在开始时间之后累计游戏时长达到指定分钟数的游戏中，按开始时间倒序只取第一个
     *
     * @param timeMinute     累计时长下限， 单位分钟
     * @param beginTimeMills 开始时间戳
     */
    @Query("SELECT * , sum(playTime) as totalTime FROM play_record_info WHERE beginPlayTime >=:beginTimeMills "
            + "group by packageName "
            + "having totalTime>=:timeMinute * 60 * 1000 "
            + " ORDER BY beginPlayTime DESC limit 1")
    suspend fun findTopByTotalTime(timeMinute: Int, beginTimeMills: Long): PlayRecordEntity?

    @Query("SELECT * FROM play_record_info WHERE packageName = :packageName")
    suspend fun findByPackageName(packageName: String): List<PlayRecordEntity>

    /**
     * Both bounds are inclusive and are compared in the same units as beginPlayTime.
     */
    @Query("SELECT * FROM play_record_info WHERE beginPlayTime >= :begin AND beginPlayTime <= :end")
    suspend fun findByTimeRange(begin: Long, end: Long): List<PlayRecordEntity>

    @Query("SELECT * FROM play_record_info WHERE packageName = :packageName AND beginPlayTime >= :begin AND beginPlayTime <= :end")
    suspend fun findByPackageInTimeRange(packageName: String, begin: Long, end: Long): List<PlayRecordEntity>

    /**
     * When several rows match, only one is returned.
     */
    @Query("SELECT * FROM play_record_info WHERE packageName = :packageName AND beginPlayTime = :beginPlayTime")
    suspend fun findByPackageAndBeginTime(packageName: String, beginPlayTime: Long): PlayRecordEntity?
}
