/*
 * Room DAO for play_record_info rows mapped to LockEventEntity. Each query is a suspending call
 * that takes a Continuation and returns Object, and every time filter compares against
 * beginPlayTime.
 */
package app.lock.event.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.lock.event.entity.LockEventEntity;

import com.meta.common.room.BaseDao;

import java.util.List;

import kotlin.coroutines.Continuation;

@Dao
public interface PlayRecordDao extends BaseDao<LockEventEntity> {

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
    Object findTopByTotalTime(int timeMinute, long beginTimeMills,
            Continuation<? super LockEventEntity> continuation);

    /**
     * Exact match on packageName; no match gives an empty list.
     */
    @Query("SELECT * FROM play_record_info WHERE packageName = :packageName")
    Object findByPackageName(String packageName, Continuation<? super List<LockEventEntity>> continuation);

    /**
     * Both bounds are inclusive: begin 100 and end 200 match records starting at 100, 150 or 200.
     * A begin greater than end matches nothing.
     */
    @Query("SELECT * FROM play_record_info WHERE beginPlayTime >= :begin AND beginPlayTime <= :end")
    Object findByTimeRange(long begin, long end, Continuation<? super List<LockEventEntity>> continuation);

    /**
     * Same inclusive range as findByTimeRange, narrowed to one package.
     */
    @Query("SELECT * FROM play_record_info WHERE packageName = :packageName AND beginPlayTime >= :begin AND beginPlayTime <= :end")
    Object findByPackageInTimeRange(String packageName, long begin, long end,
            Continuation<? super List<LockEventEntity>> continuation);

    /**
     * Returns one entity, not a list; if several records share the package and start time, only
     * the first row read is delivered.
     */
    @Query("SELECT * FROM play_record_info WHERE packageName = :packageName AND beginPlayTime = :beginPlayTime")
    Object findByPackageAndBeginTime(String packageName, long beginPlayTime,
            Continuation<? super LockEventEntity> continuation);
}
