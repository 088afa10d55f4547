/*
 * Reads remote feature toggles for the floating ball and in-game recharge features. Each field
 * holds a toggle key string, annotated with its description, value type and default. Each accessor
 * passes its key and a fallback default to ToggleControl.getValue and returns the result. The
 * fields are var, so reassigning one changes the key that later reads use. isBigStyle turns an int
 * setting into a boolean, and isUseRecordFloatBall also requires Android N or later.
 */
package com.meta.analytics.constant

import android.os.Build
import androidx.annotation.Keep
import com.meta.analytics.libra.ToggleControl
import com.meta.p4n.tags.ToggleControlKey

@Keep
object FloatBallToggleControl {
    @JvmField
    @ToggleControlKey(desc = "悬浮球大小\n1：大\n2：小", type = "int", defValue = "2")
    var CONTROL_FLOAT_BALL_SIZE = "control_float_ball_size"

    @JvmField
    @ToggleControlKey(desc = "是否要录制型悬浮球\ntrue：开\nfalse：关", type = "boolean", defValue = "false")
    var CONTROL_USE_RECORD_FLOAT_BALL = "control_use_record_float_ball"

    @JvmField
    @ToggleControlKey(desc = "退出游戏往下挪100像素  \n默认 true 开", type = "boolean", defValue = "true")
    var CONTROL_FLOAT_EXIT_GAME_BUTTON_LOCATION = "control_float_exit_game_button_location"

    @JvmField
    @ToggleControlKey(desc = "退出游戏是否要怎么来怎么回去  \n默认 false 关", type = "boolean", defValue = "true")
    var CONTROL_FLOAT_EXIT_GAME_GO_BACK = "control_float_exit_game_go_back"

    @JvmField
    @ToggleControlKey(desc = "新的游戏代金券/礼包领取开关\ntrue：开\nfalse：关", type = "boolean", defValue = "false")
    var CONTROL_RECHARGE_GIFT_VOUCHER = "control_recharge_gift_voucher"

    @JvmField
    @ToggleControlKey(desc = "游戏代金券/礼包领取提示开关\ntrue：开\nfalse：关", type = "boolean", defValue = "false")
    var CONTROL_RECHARGE_GIFT_VOUCHER_TIPS = "control_recharge_gift_voucher_tips"

    @JvmField
    @ToggleControlKey(desc = "充值弹窗UI修改开关\ntrue：开\nfalse：关", type = "boolean", defValue = "false")
    var CONTROL_RECHARGE_POP_UP_WINDOW = "control_recharge_pop_up_window"

    @JvmField
    @ToggleControlKey(desc = "游戏内充值后返送代金券开关\ntrue：开\nfalse：关", type = "boolean", defValue = "false")
    var CONTROL_RECHARGE_OFFER_VOUCHER = "control_recharge_offer_voucher"

    @JvmField
    @ToggleControlKey(desc = "游戏内QQ充值开关\ntrue：开\nfalse：关", type = "boolean", defValue = "false")
    var CONTROL_RECHARGE_WAY_QQ = "control_recharge_way_qq"

    @JvmField
    @ToggleControlKey(desc = "游戏内帮付充值开关\ntrue：开\nfalse：关", type = "boolean", defValue = "false")
    var CONTROL_RECHARGE_WAY_HELP = "control_recharge_way_help"
    /**
     * The fallback 2 matches the annotated default. Only the value 1 returns true, so 2 or any
     * other number, such as 3, means the small style.
     */
    fun isBigStyle(): Boolean {
        val toggleSize = ToggleControl.getValue(CONTROL_FLOAT_BALL_SIZE, 2)
        return toggleSize == 1
    }

    fun isUseRecordFloatBall(): Boolean {
        val isRecord = ToggleControl.getValue(CONTROL_USE_RECORD_FLOAT_BALL, false)
        // Both conditions must hold. On API 23 this returns false even when the toggle is on,
        // because Build.VERSION_CODES.N is API 24.
        return isRecord && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    /**
     * The fallback here is true, unlike the recharge toggles below.
     */
    fun getFloatExitGameLocation(): Boolean {
        return ToggleControl.getValue(CONTROL_FLOAT_EXIT_GAME_BUTTON_LOCATION, true)
    }

    /**
     * The fallback true matches the annotated defValue for this key.
     */
    fun getFloatExitGameBack(): Boolean {
        return ToggleControl.getValue(CONTROL_FLOAT_EXIT_GAME_GO_BACK, true)
    }

    fun isRechargeGiftOrVoucher(): Boolean {
        return ToggleControl.getValue(CONTROL_RECHARGE_GIFT_VOUCHER, false)
    }

    fun isRechargeGiftOrVoucherTips(): Boolean {
        return ToggleControl.getValue(CONTROL_RECHARGE_GIFT_VOUCHER_TIPS, false)
    }

    fun isRechargePopUpWindow(): Boolean {
        return ToggleControl.getValue(CONTROL_RECHARGE_POP_UP_WINDOW, false)
    }

    fun isRechargeOfferVocuherEnabled(): Boolean {
        return ToggleControl.getValue(CONTROL_RECHARGE_OFFER_VOUCHER, false)
    }

    fun isQQRechargeWay(): Boolean {
        return ToggleControl.getValue(CONTROL_RECHARGE_WAY_QQ, false)
    }

    fun isHelpRechargeWay(): Boolean {
        return ToggleControl.getValue(CONTROL_RECHARGE_WAY_HELP, false)
    }
}
