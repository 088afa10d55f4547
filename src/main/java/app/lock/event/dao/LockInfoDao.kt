package app.lock.event.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.meta.common.room.BaseDao
import com.meta.common.room.bean.LockInfoEntity

/**
 * Lock keys in lock_info. key is an SQL keyword, hence the backquotes.
 */
@Dao
interface LockInfoDao : BaseDao<LockInfoEntity> {

    /**
     * Null when the key has never been stored.
     */
    @Query("SELECT * FROM lock_info WHERE `key` = :key LIMIT 1")
    suspend fun getLockInfoByKey(key: String): LockInfoEntity?

    /**
     * Emits again whenever lock_info changes; the value is null while the key is absent.
     */
    @Query("SELECT * FROM lock_info WHERE `key` = :key LIMIT 1")
    fun provideLockInfoByKey(key: String): LiveData<LockInfoEntity?>
}
