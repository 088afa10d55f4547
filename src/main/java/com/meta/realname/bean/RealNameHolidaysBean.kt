/*
 * Date record; isHoliday is true only when holiday equals 1.
 */
package com.meta.realname.bean

data class RealNameHolidaysBean(
    var year: Int = 0,
    var month: Int = 0,
    var day: Int = 0,
    var holiday: Int = 0
) {
    fun isHoliday(): Boolean {
        return holiday == 1
    }
}
