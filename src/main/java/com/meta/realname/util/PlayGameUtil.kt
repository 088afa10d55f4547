/*
 * Decides whether the current user may play now under real-name rules, combining login state from
 * the login module, cached config and holiday JSON from the certification MMKV store, and play
 * records from the local database. getPlayGame is the main path: it checks the module's duration
 * and period switches, classifies the user with getRealNameType, loads that type's config through
 * getConfigByType, then compares the time left before the end hour with the play allowance left
 * from getMaxPlayTime minus getPlayGameTime. Nothing is cached between calls, so each one rereads
 * MMKV and the database. Other helpers read recharge limits and per-condition switches from the
 * same store.
 */
package com.meta.realname.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.common.mmkv.MMKVManager
import com.meta.common.room.MetaDBHelper
import com.meta.metaxsdk.bean.RealNameResult
import com.meta.p4n.trace.L
import com.meta.pojos.LockListBean
import com.meta.realname.bean.RealName
import com.meta.realname.bean.RealNameType
import com.meta.realname.constant.RealNameToggleControl
import com.meta.router.ModulesMgr
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.business.realname.IRealNameModule
import java.util.Calendar
import lib.common.util.text.LongParser
import java.util.concurrent.TimeUnit
import app.base.core.RealNameText.TextHelper

/**
 * 实名认证委托类
 * 负责实名认证的具体逻辑实现
 */
internal object PlayGameUtil {

    /**
     * Always evaluates to 0; the lazy delegate only defers that constant.
     */
    val btnStyle: Int by lazy {
        0
    }

    /**
     * True only when a current user exists and its isBindIdCard is true; a missing user gives
     * false.
     */
    fun isRealName(): Boolean {
        val currentUser = ModulesMgr.get(ILoginModule::class.java).currentUser
        val isRealName = currentUser?.let {
            currentUser.isBindIdCard
        } ?: false
        L.d("RealNameDelegate.isRealName=${isRealName}")
        return isRealName
    }

    /**
     * 判断用户是否实名且非游客登录
     */
    fun isRealLogin(): Boolean {
        val loginModule = ModulesMgr.get(ILoginModule::class.java)
        val currentUser = loginModule.currentUser
        L.d("RealNameDelegate.isRealLogin=${loginModule.isLogin},${loginModule.isGuestLogin},${currentUser}")
        // All three must hold, so a guest session or a logged-in state with no user object both
        // count as not really logged in.
        val isRealLogin = loginModule.isLogin
                && !loginModule.isGuestLogin
                && currentUser != null
        return isRealLogin
    }

    /**
     * 获取当前用户的用户类型
     */
    fun getRealNameType(): RealNameType {
        // Order matters: the guest check runs first, so a guest is never reported as youth. A
        // logged-in user with no bound ID is treated as youth, a bound user whose age is null
        // counts as 0 and so as youth, and only bound users aged 18 or over are adult; e.g. a
        // bound user aged 17 gives USER_YOUTH.
        return when {
            !isRealLogin() -> RealNameType.USER_GUEST
            !isRealName() -> RealNameType.USER_YOUTH
            isRealName() && (ModulesMgr.get(ILoginModule::class.java).currentUser?.age
                ?: 0) < 18 -> RealNameType.USER_YOUTH

            else -> RealNameType.USER_ADULT
        }
    }

    suspend fun getRealNameRecommend(): Int {
        return RealNameToggleControl.getRealNameRecommend()
    }

    suspend fun isSingleMode(): Boolean {
        // Also read by getPlayGameTime to decide whether play records are filtered by package.
        return getImpl(IRealNameModule::class.java).isSingleMode()
    }

    /**
     * 检查当前日期是否为节假日
     */
    fun isHolidayToday(): Boolean {
        // A missing key gives an empty string; if parseHolidayData returns null, the day is never
        // a holiday.
        val holidayJson = MMKVManager.getCertificationMMKV().getString("user_certification_holiday_json", "") ?: ""
        val holidayData = RealNameConfigUtil.parseHolidayData(holidayJson)
        holidayData?.let {
            val today = Calendar.getInstance()
            val todayYmd = holidayData.firstOrNull {
                // Calendar.MONTH is zero-based, so March reads as 2 and is compared as 3.
                it.year == today.get(Calendar.YEAR)
                        && it.month == today.get(Calendar.MONTH) + 1
                        && it.day == today.get(Calendar.DAY_OF_MONTH)
            }
            // No entry for today means not a holiday.
            return todayYmd?.isHoliday() ?: false
        }
        return false
    }

    fun getRealNameConfigs(): List<RealName.RealNameData>? {
        // A null parse result flows up to getConfigByType and getRechargeConfig, which then find
        // no config.
        val json = MMKVManager.getCertificationMMKV().getString("user_certification_config", "") ?: ""
        val realNameDatas = RealNameConfigUtil.parseConfigData(json)
        return realNameDatas
    }

    suspend fun getPlayGame(
        lockBean: LockListBean.LockInfo?,
        packageName: String?
    ): RealNameResult.PlayGameBean {
        //先判断实名认证时长和时间段的开关
        val realNameModule = getImpl(IRealNameModule::class.java)
        val isRealNameDurationEnable =
            realNameModule.isRealNameDurationEnable(lockBean, packageName)
        val isRealNamePeriodEnable =
            realNameModule.isRealNamePeriodEnable(lockBean, packageName)
        // With both switches off the default bean is returned, which the comments below treat as
        // no restriction.
        if (!isRealNameDurationEnable && !isRealNamePeriodEnable) {
            L.d("RealNameDelegate", "getPlayGame.实名认证时长和时间段限制都未开启")
            return RealNameResult.PlayGameBean()
        }
        val currentType = getRealNameType()
        L.d("RealNameDelegate", "currentType=${currentType.type}")
        //成年用户不限制
        if (currentType == RealNameType.USER_ADULT) {
            return RealNameResult.PlayGameBean()
        }
        //如果未查询到配置，不限制
        val currentConfig = getConfigByType(currentType) ?: return RealNameResult.PlayGameBean()
        //游客模式和未成年都分为限制和不限制
        //如果是游客模式，即使没打开时间段限制，也限制时长
        if (currentType != RealNameType.USER_GUEST) {
            val currentCalendar = Calendar.getInstance()
            val currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY)
            // Without a prohibited-time entity, play is allowed from 8:00 up to but not including
            // 22:00.
            val startHour = currentConfig.prohibitedTimeEntity?.amTime ?: 8
            val endHour = currentConfig.prohibitedTimeEntity?.pmTime ?: 22
            if (isRealNamePeriodEnable) {
                // Blocks outside [startHour, endHour); at 22:30 with end 22 the hour 22 is >= 22,
                // so play is refused with reason 4 if the ID is bound, else 5.
                if (currentHour < startHour || currentHour >= endHour) {
                    //当前时间不允许游戏
                    val statusCode = if (isRealName()) {
                        4
                    } else {
                        5
                    }
                    return RealNameResult.PlayGameBean(
                        canPlayGame = false,
                        canNotPlayReason = statusCode,
                        amHour = startHour,
                        pmHour = endHour
                    )
                }
            }
            // The time must be read before apply, because apply moves this same Calendar to the
            // end hour; reading it afterwards would make both values equal.
            val currentTime = currentCalendar.timeInMillis
            val currentDayStart = currentCalendar.apply {
                set(Calendar.HOUR_OF_DAY, endHour)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
            }
            // This is today at endHour:00:00 with the current milliseconds kept; at 20:15 with end
            // 22 the gap is about 6,300,000 ms.
            val currentDayEnd = currentDayStart.timeInMillis
            val remainingPeriodTime = currentDayEnd - currentTime
            L.d("RealNameDelegate", "remainder1=${remainingPeriodTime},pmHour=${endHour}")
            // Only negative once past the end hour, which can only be reached here when the period
            // switch is off.
            val remaining = if (remainingPeriodTime < 0) {
                0L
            } else {
                remainingPeriodTime
            }
            val maxPlayTime = getMaxPlayTime(currentConfig)
            val allPlayTime = getPlayGameTime(currentType, packageName)
            // The allowance left; e.g. a 90 minute limit (5,400,000 ms) minus 3,600,000 ms played
            // leaves 1,800,000 ms, clamped to 0 if overspent.
            val remaining2 = maxPlayTime - allPlayTime
            L.d("RealNameDelegate", "remainder2=${remaining2},maxTime=${maxPlayTime},allTime=$allPlayTime")
            val remainingTimeMs = if (remaining2 < 0) {
                0L
            } else {
                remaining2
            }
            val statusCode: Int
            // The smaller of the two limits decides the result; on a tie the duration side below
            // is used.
            if (remaining < remainingTimeMs) {
                //时间段管控
                if (isRealNamePeriodEnable) {
                    statusCode = if (isRealName()) {
                        4
                    } else {
                        5
                    }
                    return RealNameResult.PlayGameBean(
                        canPlayGame = remaining > 0,
                        canNotPlayReason = statusCode,
                        amHour = startHour,
                        pmHour = endHour,
                        weekdaysDuration = currentConfig.maxUsageTimeEntity?.youthUsageTimeOnDaily ?: 0,
                        holidayDuration = currentConfig.maxUsageTimeEntity?.youthUsageTimeOnFestival ?: 0,
                        remainderTime = remaining
                    )
                } else {
                    //时长管控
                    statusCode = if (isRealName()) {
                        3
                    } else {
                        2
                    }
                    return RealNameResult.PlayGameBean(
                        canPlayGame = remainingTimeMs > 0,
                        canNotPlayReason = statusCode,
                        amHour = startHour,
                        pmHour = endHour,
                        weekdaysDuration = currentConfig.maxUsageTimeEntity?.youthUsageTimeOnDaily ?: 0,
                        holidayDuration = currentConfig.maxUsageTimeEntity?.youthUsageTimeOnFestival ?: 0,
                        remainderTime = remainingTimeMs
                    )
                }
            } else {
                //时长限制
                if (!isRealNameDurationEnable) {
                    statusCode = if (isRealName()) {
                        4
                    } else {
                        5
                    }
                    return RealNameResult.PlayGameBean(
                        canPlayGame = remaining > 0,
                        canNotPlayReason = statusCode,
                        amHour = startHour,
                        pmHour = endHour,
                        weekdaysDuration = currentConfig.maxUsageTimeEntity?.youthUsageTimeOnDaily ?: 0,
                        holidayDuration = currentConfig.maxUsageTimeEntity?.youthUsageTimeOnFestival ?: 0,
                        remainderTime = remaining
                    )
                } else {
                    //时长管控
                    statusCode = if (isRealName()) {
                        3
                    } else {
                        2
                    }
                    return RealNameResult.PlayGameBean(
                        canPlayGame = remainingTimeMs > 0,
                        canNotPlayReason = statusCode,
                        amHour = startHour,
                        pmHour = endHour,
                        weekdaysDuration = currentConfig.maxUsageTimeEntity?.youthUsageTimeOnDaily ?: 0,
                        holidayDuration = currentConfig.maxUsageTimeEntity?.youthUsageTimeOnFestival ?: 0,
                        remainderTime = remainingTimeMs
                    )
                }
            }
        } else {
            //游客模式
            if (!isRealNameDurationEnable) {
                // Guests get no hour-window check even when the period switch is on; only the
                // duration switch applies to them.
                return RealNameResult.PlayGameBean()
            }
            val maxPlayTime = getMaxPlayTime(currentConfig)
            val allPlayTime = getPlayGameTime(currentType, packageName)
            // Guests are measured over a rolling 15-day window and always report reason 1.
            val remaining = maxPlayTime - allPlayTime
            val remainingTimeMs = if (remaining < 0) {
                0L
            } else {
                remaining
            }
            return RealNameResult.PlayGameBean(
                canPlayGame = remainingTimeMs > 0,
                canNotPlayReason = 1,
                durationLimit = LongParser.parse(currentConfig.every15DaysInTouristMode.orEmpty()).toInt(),
                remainderTime = remainingTimeMs
            )
        }
    }

    /**
     * Returns the allowance in milliseconds; e.g. 60 minutes gives 3,600,000. Guests use
     * every15DaysInTouristMode only when TextHelper.isNumeric accepts it, others use the holiday
     * or daily youth value, and a null config or null usage entry gives 0, meaning no play time.
     */
    fun getMaxPlayTime(currentConfig: RealName.RealNameData?): Long {
        val maxTime = if (currentConfig != null) {
            val isHoliday = isHolidayToday()
            if (currentConfig.type == RealNameType.USER_GUEST) {
                val time = currentConfig.every15DaysInTouristMode
                if (TextHelper.isNumeric(time)) {
                    time!!.toLong()
                } else {
                    0L
                }
            } else {
                if (isHoliday) {
                    currentConfig.maxUsageTimeEntity?.youthUsageTimeOnFestival?.toLong()
                } else {
                    currentConfig.maxUsageTimeEntity?.youthUsageTimeOnDaily?.toLong()
                }
            }
        } else {
            //如果未查询到配置，限制时长
            0L
        }
        return TimeUnit.MINUTES.toMillis(maxTime ?: 0L)
    }

    /**
     * 获取已游玩游戏时长
     */
    suspend fun getPlayGameTime(currentType: RealNameType, packageName: String?): Long {
        // The window is rolling and ends now rather than at midnight: one day is the past
        // 86,400,000 ms, and guests look back 15 days.
        val every15Days = if (currentType == RealNameType.USER_GUEST) {
            15L
        } else {
            1L
        }
        val dao = MetaDBHelper.getPlayRecordDao()
        val endTimeStamp = Calendar.getInstance().timeInMillis
        val startTimeStamp = endTimeStamp - TimeUnit.DAYS.toMillis(every15Days)
        // Records are limited to one package only in single mode with a non-blank package name;
        // otherwise all recorded play counts.
        val allRecord = if (isSingleMode() && packageName != null && packageName.isNotBlank()) {
            dao.findByPackageInTimeRange(packageName, startTimeStamp, endTimeStamp)
        } else {
            dao.findByTimeRange(startTimeStamp, endTimeStamp)
        }
        var allTime = 0L
        // A null result from the DAO leaves the total at 0.
        allRecord?.forEach {
            allTime += it.playTime
        }
        return allTime
    }

    /**
     * If several configs share a type, the first wins; null when nothing is cached or none
     * matches.
     */
    fun getConfigByType(currentType: RealNameType): RealName.RealNameData? {
        val realNameConfigs = getRealNameConfigs()
        val currentConfig = realNameConfigs?.firstOrNull {
            it.type == currentType
        }
        L.d(
            "RealNameDelegate",
            "getConfigByType=${currentConfig?.type?.type},${currentConfig?.ageEntity},${currentConfig?.every15DaysInTouristMode},${currentConfig?.maxUsageTimeEntity}"
        )
        return currentConfig
    }

    /**
     * Matches a config whose ageEntity equals AgeEntity(min, max) by ==, so it relies on that
     * class's equals. Each limit is multiplied by 100, e.g. onceLimit 50 becomes 5000, and missing
     * limits become 0.
     */
    fun getRechargeConfig(min: Int, max: Int): IRealNameModule.RechargeConfig? {
        val currentConfig = getRealNameConfigs()?.firstOrNull {
            it.ageEntity == RealName.AgeEntity(min, max)
        } ?: return null
        return IRealNameModule.RechargeConfig(
            maxSingleRecharge = (currentConfig.onceLimit ?: 0) * 100L,
            maxWeekRecharge = (currentConfig.weeklyLimit ?: 0) * 100L,
            maxMonthRecharge = (currentConfig.monthlyLimit ?: 0) * 100L,
        )
    }

    fun getConditionValue(lockInfo: LockListBean.LockInfo?, type: Int): Boolean {
        var condition: LockListBean.LockInfo? = lockInfo
        L.d("RealNameDelegate", "getConditionValue.lockInfo=${lockInfo},type=${type}")
        // Without a passed-in lockInfo, only the first cached entry is consulted; blank JSON or an
        // empty list gives false.
        if (condition == null) {
            val lockInfoListJson = MMKVManager.getCertificationMMKV().getString("key_real_name_condition", "")
            if (lockInfoListJson.isNullOrBlank()) {
                return false
            }
            val listType = object : TypeToken<List<LockListBean.LockInfo>>() {}.type
            val lockInfoList = Gson().fromJson<List<LockListBean.LockInfo>?>(lockInfoListJson, listType)
            if (lockInfoList.isNullOrEmpty()) {
                return false
            }
            condition = lockInfoList.first()
        }
        L.d("RealNameDelegate", "getConditionValue.finalLockInfo=${condition}")
        // A condition applies only when isHit is exactly 1; then type 1 to 7 picks one params key,
        // which must be the string "true", and any other type gives false.
        return if (condition.isHit != 1) {
            false
        } else {
            when (type) {
                1 -> condition.params?.get("cumulativePlayTime") == "true"
                2 -> condition.params?.get("gameTimeBucket") == "true"
                3 -> condition.params?.get("rechargeLimit") == "true"
                4 -> condition.params?.get("realNameModelFirst") == "true"
                5 -> condition.params?.get("realNameModelEvery") == "true"
                6 -> condition.params?.get("loginModelFirst") == "true"
                7 -> condition.params?.get("loginModelEvery") == "true"
                else -> false
            }
        }
    }
}
