package com.meta.common.room.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Desc 数据库游戏信息：下载、安装、游玩过的游戏
 *
 * The flag columns keep their is* names (isMyPlayed, isInstalled, isStudyModel) as the queries in
 * TorteRioInfoDao and MetaDatabase_Migration_10_11 use them.
 */
@Entity(tableName = "table_meta_app_info")
data class TorteRioInfoEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long = 0,
    val gid: Long = 0,
    val packageName: String,
    val appName: String? = null,
    val displayName: String? = null,
    val iconUrl: String? = null,
    val description: String? = null,
    val ratingDouble: Double = 0.0,
    val appDownCount: Long = 0,
    val appVersionCode: Long = 0,
    var cdnUrl: String? = null,
    @ColumnInfo(name = "isMyPlayed")
    var myPlayed: Boolean = false,
    @ColumnInfo(name = "isInstalled")
    var installed: Boolean = false,
    /**
     * Played in study mode. Rows from before version 11 got 0 from the migration.
     */
    @ColumnInfo(name = "isStudyModel", defaultValue = "0")
    var studyModel: Boolean = false,
    /**
     * Whether the apk is still on disk. Cleaned games may keep their row with false.
     */
    var existApk: Boolean = false,
    var playCount: Int = 0,
    /**
     * Sum of all play sessions, in milliseconds.
     */
    var totalPlayTime: Long = 0,
    /**
     * Last time the game was played or installed; lists are ordered by it.
     */
    var updateTimestamp: Long = 0,
    var downloadTime: Long = 0
)
