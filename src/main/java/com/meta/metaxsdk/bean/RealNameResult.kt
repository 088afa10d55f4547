/*
 * Holds the outcome types for real-name, play-time and recharge checks. The numeric reason codes
 * are defined once in the companion object. The nested beans report whether play or recharge is
 * allowed, carry one of those codes when it is not, and hold the limits that apply.
 */
package com.meta.metaxsdk.bean

import java.io.Serializable

class RealNameResult {

    /**
     * Play reasons use 1 to 5 and recharge reasons use 100 to 104, so a code alone tells which
     * kind of check produced it.
     */
    companion object {

        // 游戏未登录
        const val REASON_PLAY_NO_LOGIN = 1

        // 未实名
        const val REASON_PLAY_NO_REAL_NAME = 2

        // 游戏时长不足
        const val REASON_PLAY_NO_TIME = 3

        // 处于受限时段
        const val REASON_PLAY_ON_LIMITED = 4

        // 未实名（受限）
        const val REASON_PLAY_NO_REAL_NAME_LIMITED = 5

        // 未登录不能充值
        const val REASON_RECHARGE_NO_LOGIN = 100

        // 未实名
        const val REASON_RECHARGE_NO_REAL_NAME = 101

        // 不允许充值
        const val REASON_RECHARGE_NOT_ALLOW = 102

        // 超过充值上限
        const val REASON_RECHARGE_UPPER_LIMIT = 103

        // 大于单次限额
        const val REASON_RECHARGE_SINGLE_LIMIT = 104

    }

    /**
     * The defaults describe an allowed state: canPlayGame is true and canNotPlayReason is 0, which
     * matches no REASON_PLAY_ constant; remainderTime defaults to -1.
     */
    data class PlayGameBean(
        var canPlayGame : Boolean = true,
        var canNotPlayReason : Int = 0,
        var durationLimit : Int = 60,
        var amHour : Int = 8,
        var pmHour : Int = 22,
        var weekdaysDuration : Int = 90,
        var holidayDuration : Int = 180,
        var remainderTime : Long = -1
    ) : Serializable

    /**
     * Unlike the two beans around it, this class has no defaults and is not Serializable, so all
     * three limits must be given.
     */
    data class RechargeConfig(
        var maxSingleRecharge : Long,
        var maxWeekRecharge : Long,
        var maxMonthRecharge : Long
    )

    /**
     * canNotRechargeReason defaults to 0, which is outside the 100 to 104 range of the
     * REASON_RECHARGE_ codes.
     */
    data class RechargeBean(
        var canRecharge : Boolean = true,
        var canNotRechargeReason : Int = 0
    ) : Serializable
}
