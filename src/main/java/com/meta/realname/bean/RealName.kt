package com.meta.realname.bean

/**
 * One age group's limits as the checks read them, made from the server's text config
 * (RealNameConfigBean): age "tourist" is the guest group, "min-max" (years) a minor group;
 * prohibited_period "pm-am" are the hours between which minors may not play; maximum_daily_usage_time
 * "weekday,holiday" and every_15_days_in_tourist_mode are minutes; the recharge limits are yuan.
 */
class RealName {

    data class AgeEntity(val min: Int, val max: Int)

    data class ProhibitedTimeEntity(val amTime: Int, val pmTime: Int)

    data class MaxUsageTimeEntity(val youthUsageTimeOnDaily: Int, val youthUsageTimeOnFestival: Int)

    class RealNameData() {
        var type: RealNameType = RealNameType.USER_YOUTH
        var ageEntity: AgeEntity? = null
        var prohibitedTimeEntity: ProhibitedTimeEntity? = null
        var maxUsageTimeEntity: MaxUsageTimeEntity? = null
        var every15DaysInTouristMode: String? = null
        var onceLimit: Long? = null
        var weeklyLimit: Long? = null
        var monthlyLimit: Long? = null

        constructor(config: RealNameConfigBean) : this() {
            val ages = numbers(config.age, "-")
            if (config.age == RealNameType.USER_GUEST.type) {
                type = RealNameType.USER_GUEST
            } else if (ages.size == 2) {
                ageEntity = AgeEntity(ages[0], ages[1])
            }
            val period = numbers(config.prohibited_period, "-")
            if (period.size == 2) prohibitedTimeEntity = ProhibitedTimeEntity(amTime = period[1], pmTime = period[0])
            val usage = numbers(config.maximum_daily_usage_time, ",")
            if (usage.size == 2) maxUsageTimeEntity = MaxUsageTimeEntity(usage[0], usage[1])
            every15DaysInTouristMode = config.every_15_days_in_tourist_mode
            onceLimit = config.single_recharge_limit?.trim()?.toLongOrNull()
            weeklyLimit = config.weekly_limit?.trim()?.toLongOrNull()
            monthlyLimit = config.monthly_limit?.trim()?.toLongOrNull()
        }

        private fun numbers(text: String?, separator: String): List<Int> =
            text?.split(separator)?.mapNotNull { it.trim().toIntOrNull() }.orEmpty()
    }
}
