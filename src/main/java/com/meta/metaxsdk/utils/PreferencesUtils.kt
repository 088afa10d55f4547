/*
 * Caches a ResultBean as JSON in one private SharedPreferences file, under a key made of
 * KEY_INFO_PREFIX_ followed by id and then pkgName, and reads it back. A single first-cache
 * timestamp sets expiry for the whole file: once MAX_CACHE_TIME has passed since the first
 * successful add, the next read clears every key, the timestamp included, and returns null. The
 * timer then starts again on the next successful add. The generic getters and setters below all
 * open the same file. The setters commit synchronously and report success, while the full clear
 * uses apply.
 */
package com.meta.metaxsdk.utils

import android.content.Context
import android.content.SharedPreferences
import com.meta.metaxsdk.bean.ResultBean
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * SharedPreference 工具类
 */
object PreferencesUtils {
    /**
     * MetaX SDK 的 SharedPreference Name
     */
    const val PREFERENCE_NAME = "MetaX_SDK_RealName"

    //存放首次缓存防沉迷例子的时间的 key
    const val KEY_FIRST_CACHE_TIMESTAMP = "key_first_cache_timestamp"
    //缓存防沉迷信息的 key 前缀
    const val KEY_INFO_PREFIX_ = "key_info_prefix_"

    /**
     * Exposed to Java as a plain mutable static field. The default is 7 days, or 604,800,000 ms,
     * counted from the first cached entry rather than per entry.
     */
    @JvmField
    var MAX_CACHE_TIME = TimeUnit.DAYS.toMillis(7)

    /**
     * 添加防沉迷结果
     */
    fun addRealNameInfo(
        context: Context?,
        id: String,
        pkgName: String,
        resultBean: ResultBean?
    ) {
        // Only results with resultCode 200 are stored. A null bean or any other code leaves any
        // earlier entry for the same key in place.
        if (context == null || resultBean == null || resultBean.resultCode != 200) return

        LogUtil.d("addRealNameInfo=$resultBean")

        //转成字符串，存储
        putString(
            context,
            KEY_INFO_PREFIX_ + id + pkgName,
            JsonParser.resultBean2Json(
                resultBean
            )
        )

        //记录下首次缓存的时间
        if (getLong(
                context,
                KEY_FIRST_CACHE_TIMESTAMP,
                0
            ) <= 0
        ) {
            // The timestamp is written only when none is stored (value 0 or less), so later adds
            // do not push expiry back. For example, with a first add on day 0 and another on day
            // 6, both are cleared by the first read after day 7.
            LogUtil.d("firstCache")

            val timeInMillis = Calendar.getInstance().timeInMillis
            putLong(
                context, KEY_FIRST_CACHE_TIMESTAMP,
                timeInMillis
            )
        }
    }

    /**
     * 获取防沉迷结果
     */
    fun getRealNameInfo(
        context: Context?,
        id: String,
        pkgName: String
    ): ResultBean? {
        // Without a context nothing can be read, so the result is null.
        if (context == null) return null

        val firstCacheTime = getLong(
            context,
            KEY_FIRST_CACHE_TIMESTAMP,
            0
        )
        // A value of 0 means nothing has been added since the last clear, so the expiry check is
        // skipped.
        if (firstCacheTime > 0) {
            val now = Calendar.getInstance().timeInMillis
            // The comparison is strict. With the first cache at T, a read at exactly T +
            // MAX_CACHE_TIME still returns data, and a read 1 ms later clears everything.
            if (now > firstCacheTime + MAX_CACHE_TIME) {
                // Wipes every key in PREFERENCE_NAME, including values set through the generic
                // setters and the timestamp. The timestamp returning to 0 is what restarts the
                // expiry window.
                clearAllSharedPreference(
                    context
                )
                LogUtil.d("clearAllSharedPreference")
                return null
            }
        }

        val defaultValue = ""
        // A missing entry yields defaultValue, which is passed unchanged to JsonParser, so the
        // result for an absent key is whatever json2ResultBean returns for it.
        val string = getString(
            context,
            KEY_INFO_PREFIX_ + id + pkgName,
            defaultValue
        )
        return JsonParser.json2ResultBean(
            string
        )
    }

    // 以下为 SharedPreference 基础函数

    @JvmOverloads
    fun getBoolean(context: Context, key: String, defaultValue: Boolean = false): Boolean =
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(
            key,
            defaultValue
        )

    /**
     * An absent key returns -1 unless the caller passes another default. The cache code passes 0
     * for getLong so that a missing timestamp reads as 0.
     */
    @JvmOverloads
    fun getInt(context: Context, key: String, defaultValue: Int = -1): Int =
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
            .getInt(key, defaultValue)

    @JvmOverloads
    fun getLong(context: Context, key: String, defaultValue: Long = -1): Long =
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
            .getLong(key, defaultValue)

    /**
     * A stored null falls back to defaultValue, so the result is never null.
     */
    @JvmOverloads
    fun getString(context: Context, key: String, defaultValue: String = ""): String =
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(
            key,
            defaultValue
        ) ?: defaultValue

    /**
     * Per the Android contract, the returned set must not be modified; copy it before changing it.
     */
    @JvmOverloads
    fun getStringList(context: Context, key: String, defaultValue: Set<String>? = null): Set<String>? =
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getStringSet(
            key,
            defaultValue
        )

    fun hasSharedPreferenceKey(context: Context, key: String): Boolean =
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).contains(key)

    /**
     * commit writes to disk on the calling thread and returns false if the write failed. The other
     * put and remove helpers work the same way.
     */
    fun putBoolean(context: Context, key: String, value: Boolean): Boolean {
        val editor: SharedPreferences.Editor =
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
        editor.putBoolean(key, value)
        return editor.commit()
    }

    fun putInt(context: Context, key: String, value: Int): Boolean {
        val editor: SharedPreferences.Editor =
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
        editor.putInt(key, value)
        return editor.commit()
    }

    fun putLong(context: Context, key: String, value: Long): Boolean {
        val editor: SharedPreferences.Editor =
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
        editor.putLong(key, value)
        return editor.commit()
    }

    fun putString(context: Context, key: String, value: String): Boolean {
        val editor: SharedPreferences.Editor =
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
        editor.putString(key, value)
        return editor.commit()
    }

    fun putStringList(context: Context, key: String, value: Set<String>): Boolean {
        val editor: SharedPreferences.Editor =
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
        editor.putStringSet(key, value)
        return editor.commit()
    }

    fun removeSharedPreferenceByKey(context: Context, key: String): Boolean {
        val editor: SharedPreferences.Editor =
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
        editor.remove(key)
        return editor.commit()
    }

    /**
     * apply updates memory at once and writes to disk in the background, so no success value is
     * available.
     */
    fun clearAllSharedPreference(context: Context) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().clear()
            .apply()
    }
}
