package com.meta.lock.utils

import androidx.lifecycle.LiveData
import app.lock.event.entity.LockEventEntity
import com.meta.common.room.MetaDBHelper
import com.meta.common.room.bean.LockEvent
import com.meta.common.room.bean.LockInfoEntity

/**
 * 锁信息的数据库读写：lock_info（每个 key 的命中状态）与 lock_event_info（每个 key 在各事件上的请求间隔）
 */
object LockDBUtil {

    /**
     * Every lock key the app knows; the defaults are written for these.
     */
    private val defaultKeys: List<String>
        get() = listOf(
            LockUtil.KEY_ENTER_HOME_PAGE,
            LockUtil.KEY_LOCK_BOBTAIL,
            LockUtil.KEY_LOCK_CALCULATE_MODE,
            LockUtil.KEY_LOCK_COMMUNITY_FOUR,
            LockUtil.KEY_LOCK_DOWNLOAD_AD,
            LockUtil.KEY_LOCK_GAME_DETAIL,
            LockUtil.KEY_LOCK_INVESTIGATION_PAGE,
            LockUtil.KEY_LOCK_IS_NEW_LOGIN,
            LockUtil.KEY_LOCK_NPS_URL,
            LockUtil.KEY_LOCK_PROTOCOL_DIALOG,
            LockUtil.KEY_LOCK_RANK_TAB,
            LockUtil.KEY_LOCK_SHOW_UPDATE,
            LockUtil.KEY_LOCK_USER_ACTIVE,
            LockUtil.KEY_LOCK_YOUTHS_LIMIT,
            LockUtil.KEY_LOCK_BOTTOM_TABS
        )

    /**
     * Events on which every known key is requested until the server sends other intervals.
     */
    private val defaultEvents = listOf(LockEvent.APP_START, LockEvent.OVERRIDE_INSTALL)

    /**
     * 初始化默认值：未命中、从未请求过，并在启动与覆盖安装事件上立即请求。已有的记录保持不变。
     */
    suspend fun initDefaultData() {
        val lockInfoDao = MetaDBHelper.lockInfoDao
        val lockEventDao = MetaDBHelper.lockEventDao
        defaultKeys.forEach { key ->
            if (lockInfoDao.getLockInfoByKey(key) == null) {
                lockInfoDao.insertItem(LockInfoEntity(key, 0, null, 0L))
            }
            defaultEvents.forEach { event ->
                if (lockEventDao.getLockEventByKeyAndEvent(key, event.value) == null) {
                    lockEventDao.insertItem(LockEventEntity(key, event.value, 0L))
                }
            }
        }
    }

    suspend fun getLockInfoByKey(key: String): LockInfoEntity? =
        MetaDBHelper.lockInfoDao.getLockInfoByKey(key)

    /**
     * Emits the row of the key on every change of lock_info; null while the key is absent.
     */
    fun getLiveDataByKey(key: String): LiveData<LockInfoEntity?> =
        MetaDBHelper.lockInfoDao.provideLockInfoByKey(key)

    suspend fun getLockEventByKeyAndEvent(key: String, event: String): LockEventEntity? =
        MetaDBHelper.lockEventDao.getLockEventByKeyAndEvent(key, event)

    suspend fun getLockEventsByEvent(event: String): List<LockEventEntity> =
        MetaDBHelper.lockEventDao.getLockEventsByEvent(event)

    suspend fun updateMultiLockInfo(list: List<LockInfoEntity>) {
        MetaDBHelper.lockInfoDao.updateItems(list)
    }

    suspend fun updateMultiLockEvent(list: List<LockEventEntity>) {
        MetaDBHelper.lockEventDao.updateItems(list)
    }

    /**
     * Inserts or replaces each row by its key.
     */
    suspend fun saveMultiLockInfo(list: List<LockInfoEntity>) {
        val lockInfoDao = MetaDBHelper.lockInfoDao
        list.forEach { lockInfoDao.insertItem(it) }
    }

    /**
     * Inserts or replaces each row by its key and event.
     */
    suspend fun saveMultiLockEvent(list: List<LockEventEntity>) {
        val lockEventDao = MetaDBHelper.lockEventDao
        list.forEach { lockEventDao.insertItem(it) }
    }
}
