/*
 * Carries a nullable list of withdrawal mission entries; each entry holds reward amount, condition
 * and progress counters, finish state, display flags, currency and unlock fields, plus a local
 * selection flag and two helpers that test the condition string.
 */
package com.meta.withdrawal.mv.bean

import com.meta.common.base.BaseBean

/**
 * The list itself may be null, so callers must handle an absent list as well as an empty one.
 */
data class WithdrawMissionInfo(var data: List<Data>?) : BaseBean() {

    data class Data(
        var id: Int,
        var able: Int,
        var missionId: Int,
        var amount: Int,
        var ableTimes: Int,
        var condition: String?,
        var conditionCount: Int,
        var conditionSubCount: Int,
        var text: String,
        var cornerTag: Int,
        var topLeftCornerTag: String?,
        var description: String?,
        var type: String?,
        var uuid: String?,
        var count: Int,
        var subCount: Int,
        var finishState: Int,
        var finishTimes: Int,
        var lastUpdateTime: Long,
        var lastFinishTime: Long,
        var finishedToday: Boolean,
        var finishedTodayNote: String?,
        var cashOrderId: Int,
        var isShowPhone: Boolean,
        var isShowName: Boolean,
        var isShowId: Boolean,
        var currencyType: String,
        var currencyConsume: String,
        var platform: String,
        var seq: Long, //排序顺序
        var unlock: Int,
        var version: String,
        var unlocktext: String,
        var repeat: Int
    ) {
        /**
         * Declared outside the constructor, so equals, hashCode, toString and copy ignore it, and
         * a copy starts unselected.
         */
        var isSelected = false // 内部实体类，这个属性用于判定选中状态

        /**
         * Exact, case-sensitive match; a null condition gives false.
         */
        fun isCashEveryDay(): Boolean = condition == "CashEveryDay"

        /**
         * Also case-sensitive, and this key starts lowercase, unlike "CashEveryDay".
         */
        fun isContinuousPlayGame(): Boolean = condition == "continuousPlayGame"
    }
}
