/*
 * Plain mutable data holder; every field defaults to zero or null, so it can be built without
 * arguments.
 */
package com.meta.realname.bean

data class RealNameConfigBean(
    var id: Long = 0,
    var age: String? = null,
    var prohibited_period: String? = null,
    var maximum_daily_usage_time: String? = null,
    var single_recharge_limit: String? = null,
    var weekly_limit: String? = null,
    var monthly_limit: String? = null,
    var every_15_days_in_tourist_mode: String? = null

) {
}
