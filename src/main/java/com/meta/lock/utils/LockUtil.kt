/*
 * Keeps lock-related state in the lock MMKV store and offers helpers to read and update it: the
 * first-install flag, the last recorded version code, a request counter and a saved
 * latitude/longitude pair. It also maps custom permission names to Android permissions so that
 * callers can learn which ones are not granted. A channel-specific bottom-tab lock key is chosen
 * when the object initializes, and unlockTabs writes a JSON LockInfoEntity carrying that key to a
 * file under the app base path. setFirstInstall clears the first-install flag and records the
 * current version code, after which isOverrideInstall stays false until META_VERSION_CODE grows.
 */
package com.meta.lock.utils

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.meta.common.base.LibApp
import com.meta.common.mmkv.MMKVManager
import com.meta.common.room.bean.LockEvent
import com.meta.common.room.bean.LockInfoEntity
import com.meta.common.utils.FileHelper
import com.meta.config.LibBuildConfig
import com.meta.p4n.trace.L
import app.lock.config.AppConfig
import appconfig.common.env.core.BuildChannel
import java.io.File

object LockUtil {

    const val KEY_ENTER_HOME_PAGE = "key_enter_home_page"                           // 是否进入了首页
    const val KEY_LOCK_BOBTAIL = "key_lock_bobtail"
    const val KEY_LOCK_CALCULATE_MODE = "key_lock_calculate_mode"
    const val KEY_LOCK_COMMUNITY_FOUR = "key_lock_community_four"
    const val KEY_LOCK_DOWNLOAD_AD = "key_lock_download_ad"
    const val KEY_LOCK_GAME_DETAIL = "key_lock_game_detail"                         // 游戏详情组件
    const val KEY_LOCK_INVESTIGATION_PAGE = "key_lock_investigation_page"           // 是否开启问卷调查
    const val KEY_LOCK_IS_NEW_LOGIN = "key_lock_is_new_login"                       // 是否是新登录
    const val KEY_LOCK_NPS_URL = "key_lock_nps_url"
    const val KEY_LOCK_PROTOCOL_DIALOG = "key_lock_protocol_dialog"
    const val KEY_LOCK_RANK_TAB = "key_lock_rank_tab"                               // 排行榜页签
    const val KEY_LOCK_SHOW_UPDATE = "key_lock_show_update"                         // 是否显示更新
    const val KEY_LOCK_USER_ACTIVE = "key_lock_user_active"                         // 是否设置用户是活跃用户
    const val KEY_LOCK_YOUTHS_LIMIT = "key_lock_youths_limit"                       // 是否打开了护苗项

    const val LOCK_PERMISSION_LOCATION = "location"                                 // 权限申请-ACCESS_FINE_LOCATION

    /**
     * Computed once when the object initializes. Because it is a var, reassigning it changes the
     * key that unlockTabs writes.
     */
    var KEY_LOCK_BOTTOM_TABS: String = getTabLockKey()                              // 锁的标识，区分模块

    /**
     * 权限集合转换
     * @param permissionList List<String>
     * @return List<String>
     */
    private fun convertPermission(permissionList: List<String>): List<String> {
        // Names with no mapping come back blank and are dropped, so ["location", "camera"] becomes
        // [ACCESS_FINE_LOCATION].
        val mutableList: MutableList<String> = mutableListOf()
        for (permission in permissionList) {
            val permissionByCustomName: String = getPermissionByCustomName(permission)
            if (permissionByCustomName.isNotBlank()) {
                mutableList.add(permissionByCustomName)
            }
        }
        return mutableList
    }

    /**
     * 获取权限
     * @param customName String
     * @return String
     */
    private fun getPermissionByCustomName(customName: String): String = when (customName) {
        // Only "location" is recognised. Any other name, including an empty one, yields "", which
        // convertPermission filters out.
        LOCK_PERMISSION_LOCATION -> Manifest.permission.ACCESS_FINE_LOCATION
        else -> ""
    }

    /**
     * 获取 KEY 模块分标识，按渠道区分
     * @return String
     */
    private fun getTabLockKey(): String = when {
        // The checks run in order and the first matching channel wins. A build matching none of
        // them gets the default key.
        BuildChannel.isShequ() -> "key_lock_bottom_tabs_shequ"
        BuildChannel.isStickEmpire() -> "key_lock_vest_stickempire"
        BuildChannel.isRocket() -> "key_lock_233rocket"
        else -> "key_lock_bottom_tabs"
    }

    /**
     * 检测权限
     * @param permissionList List<String>
     * @return 未授予的权限
     */
    fun checkPermission(permissionList: List<String>): List<String> {
        val errorList = mutableListOf<String>()
        // Unknown custom names vanish here, so they never show up as ungranted. An empty input
        // gives an empty result.
        val newList = convertPermission(permissionList)
        for (permission in newList) {
            // Checked against the LibApp context. The returned list holds Android permission
            // strings such as ACCESS_FINE_LOCATION, not the custom names the caller passed in.
            if (ContextCompat.checkSelfPermission(
                    LibApp.context,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // 不做处理
            } else {
                errorList.add(permission)
            }
        }
        return errorList
    }

    /**
     * 获取经纬度
     * @return Map<String, String>
     */
    fun getLocation(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        MMKVManager.getLockMMKV().apply {
            val latitude = getString("key_lock_location_lat", "")
            val longitude = getString("key_lock_location_lon", "")
            // Both values must be non-blank. If only one was saved, or the two were never saved,
            // the map stays empty.
            if (!latitude.isNullOrBlank() && !longitude.isNullOrBlank()) {
                map["latitude"] = latitude
                map["longitude"] = longitude
            }
        }
        return map
    }

    /**
     * 根据事件名获取事件
     * @param event String
     */
    fun getLockEvent(event: String): LockEvent = when (event) {
        // Matches on each event's string value. Any unmatched string, including an empty one,
        // falls back to APP_START.
        LockEvent.GAME_START.value -> LockEvent.GAME_START
        LockEvent.GAME_TO_APP.value -> LockEvent.GAME_TO_APP
        LockEvent.ON_RESUME.value -> LockEvent.ON_RESUME
        LockEvent.OVERRIDE_INSTALL.value -> LockEvent.OVERRIDE_INSTALL
        else -> LockEvent.APP_START
    }

    /**
     * 是否首次安装
     * @return Boolean
     */
    fun isFirstInstall(): Boolean {
        // Defaults to true when the key was never written, so a fresh store reports a first
        // install until setFirstInstall runs.
        return MMKVManager.getLockMMKV().getBoolean("key_lock_is_first_install", true)
    }

    /**
     * 是否覆盖安装
     * @return Boolean
     */
    fun isOverrideInstall(): Boolean {
        // A missing key reads as 0, so any positive version code counts as an override install.
        // For example, a stored 100 with a current 101 gives true, while equal values give false.
        val lastVersionCode = MMKVManager.getLockMMKV().getInt("key_lock_last_version_code", 0)
        return LibBuildConfig.META_VERSION_CODE > lastVersionCode
    }

    /**
     * 保存经纬度
     * @param lat String
     * @param lon String
     */
    fun saveLocation(lat: String, lon: String) {
        MMKVManager.getLockMMKV().apply {
            // The two values are written separately, and getLocation returns them only when both
            // are non-blank.
            putString("key_lock_location_lat", lat)
            putString("key_lock_location_lon", lon)
        }
    }

    /**
     * 将锁的状态置为false，代表用户已安装成功
     */
    fun setFirstInstall() {
        // 首次安装
        MMKVManager.getLockMMKV().putBoolean("key_lock_is_first_install", false)
        // 当前版本号
        updateVersionCode()
    }

    /**
     * app内部解锁区
     */
    fun unlockTabs(): Boolean {
        // The entity carries the channel key from KEY_LOCK_BOTTOM_TABS; the remaining constructor
        // arguments are fixed values.
        val lockInfoEntity =
            LockInfoEntity(KEY_LOCK_BOTTOM_TABS, 1, "", -1L)
        val s = Gson().toJson(lockInfoEntity)
        L.d("bottom_lock", "app内部解锁区：", s)
        // The child path is resolved under the base path, so the file ends up at
        // <basePath>/Box/bottomLock.txt.
        val file = File(File(AppConfig.instance.getBasePath()), "/Box/bottomLock.txt")
        // Returns whatever Boolean FileHelper.writeTextSync reports for this write.
        return FileHelper.writeTextSync(
            s, file, false
        )
    }

    /**
     * 更新锁的请求次数
     */
    fun updateRequestCount(): Long {
        val mmkv = MMKVManager.getLockMMKV()
        // A missing count reads as 0, so the first call stores and returns 1. A stored 4 becomes
        // 5, and 5 is returned.
        val lastCount = mmkv.getLong("key_lock_request_count", 0L)
        mmkv.putLong("key_lock_request_count", (lastCount + 1))
        return lastCount + 1
    }

    /**
     * 更新版本号
     */
    fun updateVersionCode() {
        // Once this is stored, isOverrideInstall returns false until the build's version code
        // exceeds it.
        MMKVManager.getLockMMKV().putInt("key_lock_last_version_code", LibBuildConfig.META_VERSION_CODE)
    }

}
