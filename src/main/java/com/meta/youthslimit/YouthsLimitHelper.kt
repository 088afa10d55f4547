package com.meta.youthslimit

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.meta.common.base.LibApp
import com.meta.common.mmkv.MMKVManager
import com.meta.lock.controller.LockController
import com.meta.lock.utils.LockUtil
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.youthslimit.bean.Config
import java.util.Calendar

/**
 * 青少年模式：the lock key_lock_youths_limit offers it (hit) and its params are the config
 * (limitPage: the pages it covers, simple class names joined by ","; limitUseTime: minutes a day;
 * limitStart: the hour from which, for limitDuration hours, the app is locked). It is on while a
 * password is set; the right password turns it off.
 */
@Keep
object YouthsLimitHelper {

    const val DEFAULT_CONFIG = """{"limitPage":"","limitUseTime":40,"limitStart":22,"limitDuration":8}"""

    private const val KEY_PASSWORD = "youths_limit_password"

    private val store get() = MMKVManager.getMMKV(LibApp.context, "id_youths_limit")

    private val delegates = mutableListOf<YouthsLimitRootViewDelegate>()

    var config: Config = Gson().fromJson(DEFAULT_CONFIG, Config::class.java)
        private set

    var isFuncOpened = false
        private set

    val isLimitOpenedLiveData = MutableLiveData<Boolean>()

    @get:JvmName("limitOpened")
    val isLimitOpened: Boolean get() = isLimitOpened()

    fun isLimitOpened(): Boolean = !store.decodeString(KEY_PASSWORD).isNullOrEmpty()

    /** The use time a day, in ms. */
    val limitUseTime: Long get() = (config.limitUseTime ?: 0) * 60_000L

    /** The locked time section that began last (ms since the epoch). */
    val limitTimeSection: LongRange
        get() {
            val start = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, config.limitStart ?: 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                if (timeInMillis > System.currentTimeMillis()) add(Calendar.DAY_OF_MONTH, -1)
            }.timeInMillis
            return start until start + (config.limitDuration ?: 0) * 3_600_000L
        }

    @Initialize(priority = 1000, process = ProcessType.H)
    @JvmStatic
    fun init() {
        isLimitOpenedLiveData.value = isLimitOpened()
        UseTimeHelper.init(isLimitOpened())
        LockController.getLiveDataByKey(LockUtil.KEY_LOCK_YOUTHS_LIMIT).observeForever { info ->
            isFuncOpened = info?.isHit == 1
            // The params name what differs from the default config.
            val merged = JsonParser.parseString(DEFAULT_CONFIG).asJsonObject
            info?.params?.takeIf { it.isNotEmpty() }?.let { params ->
                JsonParser.parseString(params).asJsonObject.entrySet().forEach { merged.add(it.key, it.value) }
            }
            config = Gson().fromJson(merged, Config::class.java)
            delegates.forEach { it.setInLimitPage(isLimitPage(it.simpleName)) }
        }
    }

    private fun isLimitPage(simpleName: String) = config.limitPage.orEmpty().split(",").contains(simpleName)

    fun createDelegate(simpleName: String): YouthsLimitRootViewDelegate =
        YouthsLimitRootViewDelegate(simpleName, isLimitPage(simpleName)).also { delegates += it }

    fun removeDelegate(delegate: YouthsLimitRootViewDelegate) {
        delegates.remove(delegate)
    }

    /** Turns it on with [password] and starts counting the use time. */
    fun openLimit(password: String) {
        store.encode(KEY_PASSWORD, password)
        isLimitOpenedLiveData.value = true
        UseTimeHelper.restartRecordTime()
    }

    /** Turns it off if [password] is the one it was turned on with. */
    fun closeLimit(password: String): Boolean {
        if (password != store.decodeString(KEY_PASSWORD)) return false
        UseTimeHelper.endRecordTime()
        store.removeValueForKey(KEY_PASSWORD)
        isLimitOpenedLiveData.value = false
        return true
    }
}
