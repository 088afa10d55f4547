/*
 * Keeps two JSON-encoded sets of package names in AppPrefs, one for shown items and one for
 * clicked items, and builds a set of played packages from play records up to the current time.
 * markShow and markClick go through saveToStorage, which reads the current set with getStoredSet,
 * adds the package name and writes the whole set back through saveData, so every mark reads,
 * changes and rewrites one stored string.
 */
package com.meta.home.recommend.rerank

import app.home.analytics.AppPrefs
import app.home.analytics.ToggleConfig
import app.lock.event.entity.PlayRecordEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.common.room.MetaDBHelper
import com.meta.common.utils.DateUtils
import com.meta.home.recommend.bean.RecommendGamesEntity
import com.meta.p4n.trace.L

object ReRankInputParamsUtils {
    private var gson = Gson()
    private var TAG = "new recommend"

    /**
     * Replaces the whole stored string for the given type, so callers must pass the full
     * serialized set and not only the new entries.
     */
    fun saveData(type: StorageType, data: String) {
        when (type) {
            StorageType.SHOW -> AppPrefs.setNewUserShowList(data)
            StorageType.CLCIK -> AppPrefs.setNewUserClickList(data)
        }
    }

    fun getElevenParams(): String {
        return ToggleConfig.newUserInterestParamsValue
    }

    /**
     * 获取玩游戏列表
     */
    suspend fun getPlayList(): HashSet<String> {
        // The query runs from the value of DateUtils.getToday0Mills() to the current time at the
        // moment of the call.
        val list = MetaDBHelper.getPlayRecordDao().findByTimeRange(
            DateUtils.getToday0Mills(),
            System.currentTimeMillis()
        ) as MutableList<PlayRecordEntity>

        // Using a set means a package with several records in the range appears only once.
        val pkSet = HashSet<String>()

        list.forEach { pk ->
            pk.packageName?.apply {
                pkSet.add(this)
            }
        }
        L.d(TAG, "玩过的游戏列表 =", pkSet)
        return pkSet
    }

    fun getStoredSet(type: StorageType): HashSet<String>? {
        val storedData = when (type) {
            StorageType.SHOW -> AppPrefs.getNewUserShowList()
            StorageType.CLCIK -> AppPrefs.getNewUserClickList()
        }

        // Null or empty storage gives a new empty set, so the first mark of a type starts from
        // nothing.
        return if (storedData.isNullOrEmpty()) {
            HashSet()
        } else {
            // Unparseable JSON returns null instead of an empty set, and saveToStorage then writes
            // nothing.
            return try {
                gson.fromJson<HashSet<String>>(storedData, object : TypeToken<HashSet<String>>() {}.type)
            } catch (e: Exception) {
                L.e(TAG, e.printStackTrace())
                null
            }
        }
    }

    /**
     * 曝光
     */
    fun markShow(item: RecommendGamesEntity.DataBeanX.DataBean) {
        saveToStorage(item, StorageType.SHOW)
    }

    fun markClick(item: RecommendGamesEntity.DataBeanX.DataBean) {
        saveToStorage(item, StorageType.CLCIK)
    }

    private fun saveToStorage(item: RecommendGamesEntity.DataBeanX.DataBean, type: StorageType) {
        val set = getStoredSet(type)
        // Example: with ["a"] stored, clicking item "b" saves ["a","b"]. Marking "a" again leaves
        // the set unchanged but still rewrites it, and the same happens when the item's package
        // name is null.
        set?.apply {
            item.packageName?.let { this.add(it) }
            val newData = gson.toJson(this)
            saveData(type, newData)
        }
    }

}
