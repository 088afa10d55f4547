/*
 * Declares Room queries over table_meta_app_info, with writes inherited from BaseDao. Suspend
 * methods return one-shot results, LiveData methods run again when the table changes, and most
 * listings sort on updateTimestamp.
 */
package com.meta.common.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.meta.common.room.BaseDao
import com.meta.common.room.bean.TorteRioInfoEntity

/**
 * Desc 数据库游戏列表
 */
@Dao
interface TorteRioInfoDao : BaseDao<TorteRioInfoEntity>  {

    @Query("SELECT * FROM table_meta_app_info")
    suspend fun getAll(): List<TorteRioInfoEntity>

    /**
     * isMyPlayed is used as a bare SQL condition, so a row passes when the stored boolean is
     * nonzero. Results are ordered with the newest update first.
     */
    @Query("SELECT * FROM table_meta_app_info WHERE isMyPlayed ORDER BY updateTimestamp DESC ")
    fun provideAllMyPlayed(): LiveData<List<TorteRioInfoEntity>>

    /**
     * Returns the same rows in the same order as provideAllMyPlayed, cut to the first limit rows.
     * For example, limit 5 gives the five most recently updated played games.
     */
    @Query("SELECT * FROM table_meta_app_info WHERE isMyPlayed ORDER BY updateTimestamp DESC LIMIT :limit")
    fun provideMyPlayed(limit:Int):LiveData<List<TorteRioInfoEntity>>

    /**
     * LIMIT 1 makes this return a single row, or null when no row has that packageName.
     */
    @Query("SELECT * FROM table_meta_app_info WHERE packageName = :packageName LIMIT 1")
    suspend fun getTorteRioInfoByPkg(packageName: String): TorteRioInfoEntity?

    @Query("SELECT * FROM table_meta_app_info WHERE updateTimestamp <= max(:limitTimestamp, :limitTimestamp) ")
    suspend fun queryAppDownloadDataBeanLastModified(limitTimestamp: LongArray): MutableList<TorteRioInfoEntity>?

    @Query("SELECT * FROM table_meta_app_info ORDER BY updateTimestamp DESC ")
    fun queryMyGame(): MutableList<TorteRioInfoEntity>?

    /**
     * 根据安装状态和更新时间，查询未安装完成的游戏
     * @param isInstall 安装状态
     * @param limitTimestamp 时间条件
     * @return MutableList<TorteRioInfoEntity>?
     */
    @Query("SELECT * FROM table_meta_app_info WHERE isInstalled =:isInstall AND  updateTimestamp <=:limitTimestamp")
    suspend fun queryAppDownloadDataBeanNotCompleteDownload(
        isInstall: Boolean,
        limitTimestamp: Long
    ): MutableList<TorteRioInfoEntity>?

    @Query("SELECT packageName  FROM table_meta_app_info  ORDER BY updateTimestamp ASC ")
    fun queryMyGamePkg(): MutableList<String>?

    @Query("SELECT * FROM table_meta_app_info ORDER BY updateTimestamp ASC ")
    fun queryMyDownload(): MutableList<TorteRioInfoEntity>?

    @Query("SELECT * FROM table_meta_app_info WHERE isMyPlayed AND isStudyModel = :isStudyModel ORDER BY updateTimestamp DESC ")
    fun provideAllMyStudyPlayed(isStudyModel: Boolean): LiveData<List<TorteRioInfoEntity>>

    @Query("SELECT count(*) FROM table_meta_app_info WHERE playCount > 0")
    suspend fun getCountByPlayCount(): Int

    /**
     * coalesce turns the NULL that sum gives over zero matching rows into 0, so the non-null Long
     * return type holds.
     */
    @Query("SELECT coalesce(sum(totalPlayTime),0) FROM table_meta_app_info WHERE playCount > 0")
    suspend fun getSumPlayTimeByPlayCount(): Long

    /**
     * Counts the same rows that provideAllMyPlayed lists.
     */
    @Query("SELECT count(*) FROM table_meta_app_info WHERE isMyPlayed")
    suspend fun getMyPlayedCount(): Int

}
