/*
 * Holds the remote toggle keys for real-name verification and the login popups, and exposes their
 * current values. Each getter calls ToggleControl with its key on every access, so nothing is
 * cached here. Each getter also passes its own fallback default: 0 for most settings, 2 for button
 * style, and an empty string for packages. The recommendation value is the one exception to this
 * pattern. Depending on the AB SDK, it comes either from its toggle or from the parameters of the
 * "key_lock_calculate_mode" lock, and because it is a suspend function it must be called from a
 * coroutine.
 */
package com.meta.realname.constant

import app.analytics.TeaParamsManager
import app.analytics.event.ToggleTextParsers.IntParser
import com.meta.analytics.libra.ToggleControl
import com.meta.lock.controller.LockController
import com.meta.p4n.tags.ToggleControlKey

object RealNameToggleControl {

    /**
     * 实名认证控制的游戏包名
     * 默认值: 空
     * 多个英文逗号分隔开
     */
    @ToggleControlKey(
        desc = "实名认证控制的游戏包名，默认空 多个英文逗号隔开",
        defValue = "",
        type = "string"
    )
    @JvmField
    var REAL_NAME_PKG_KEY: String = "control_real_name_pkg"

    @ToggleControlKey(
        desc = "实名认证充值限制开关，默认0 \n0不生效\n1开 2关", defValue = "0",
        type = "int"
    )
    @JvmField
    var RECHARGE_LIMIT_KEY: String = "control_recharge_limit"

    @ToggleControlKey(
        desc = "实名认证游戏时间段开关，默认0 \n0不生效\n1开 2关",
        defValue = "0",
        type = "int"
    )
    @JvmField
    var GAME_TIME_BUCKET_KEY: String = "control_game_time_bucket"

    @ToggleControlKey(
        desc = "实名认证累计游戏时间开关，默认0 \n0不生效\n1开 2关",
        defValue = "0",
        type = "int"
    )
    @JvmField
    var CUMULATIVE_PLAY_TIME_KEY: String = "control_cumulative_play_time"

    @ToggleControlKey(
        desc = "实名认证猜你喜欢，默认0 \n0关\n0以上开",
        defValue = "0",
        type = "int"
    )
    @JvmField
    var REAL_NAME_RECOMMEND_KEY: String = "control_real_name_recommend"

    @ToggleControlKey(
        desc = "实名认证按钮样式，默认2 \n1\n2\n3",
        defValue = "2",
        type = "int"
    )
    @JvmField
    var BTN_STYLE_KEY: String = "control_real_name_btn_style"

    @ToggleControlKey(
        desc = "实名弹窗-首次开关，默认0 \n0不生效\n1开 2关",
        defValue = "0",
        type = "int"
    )
    @JvmField
    var REAL_NAME_MODEL_FIRST_KEY: String = "control_real_name_model_first"

    @ToggleControlKey(
        desc = "实名弹窗-每次开关，默认0 \n0不生效\n1开 2关",
        defValue = "0",
        type = "int"
    )
    @JvmField
    var REAL_NAME_MODEL_EVERY_KEY: String = "control_real_name_model_every"

    @ToggleControlKey(
        desc = "登录弹窗-首次开关，默认0 \n0不生效\n1开 2关",
        defValue = "0",
        type = "int"
    )
    @JvmField
    var LOGIN_MODEL_FIRST_KEY: String = "control_login_model_first"

    @ToggleControlKey(
        desc = "登录弹窗-每次开关，默认0 \n0不生效\n1开 2关",
        defValue = "0",
        type = "int"
    )
    @JvmField
    var LOGIN_MODEL_EVERY_KEY: String = "control_login_model_every"

    /**
     * 登录弹窗-首次，默认0
     */
    val loginModelFirst: Int get() {
        return ToggleControl.getValue(LOGIN_MODEL_FIRST_KEY, 0)
    }

    /**
     * 登录弹窗-每次，默认0
     */
    val loginModelEvery: Int get() {
        return ToggleControl.getValue(LOGIN_MODEL_EVERY_KEY, 0)
    }

    /**
     * 游戏时间段打开状态
     * 0:不生效 1:开启 2:关闭
     */
    val gameTimeBucket: Int get() {
        return ToggleControl.getValue(GAME_TIME_BUCKET_KEY, 0)
    }

    /**
     * 累计时间打开状态
     * 0:不生效 1:开启 2:关闭
     */
    val cumulativePlayTime: Int get() {
        return ToggleControl.getValue(CUMULATIVE_PLAY_TIME_KEY, 0)
    }

    // 命中计算模式锁时返回0，否则取锁参数中的recommend
    suspend fun getRealNameRecommend(): Int {
        // Older AB SDKs read the plain toggle, while newer ones derive the value from the
        // calculate-mode lock.
        if (TeaParamsManager.isNotLatestAbSdk()) {
            return ToggleControl.getValue(REAL_NAME_RECOMMEND_KEY, 0)
        } else {
            // A hit on the lock returns 0 directly, so the recommend parameter is consulted only
            // when the lock is not hit.
            if (!LockController.isHit("key_lock_calculate_mode")) {
                val params = LockController.getParams("key_lock_calculate_mode") as Map<String, Any>
                // The value is read as a string and may be absent, in which case null is handed to
                // IntParser with 0 as the fallback.
                val s = params["recommend"] as String?
                return IntParser.instance.parse(s, 0)
            } else
                return 0
        }
    }

    //充值限制开关
    val rechargeLimit: Int get() {
        return ToggleControl.getValue(RECHARGE_LIMIT_KEY, 0)
    }

    //实名弹窗-首次开关
    val realNameModelFirst: Int get() {
        return ToggleControl.getValue(REAL_NAME_MODEL_FIRST_KEY, 0)
    }

    //实名弹窗-每次开关
    val realNameModelEvery: Int get() {
        return ToggleControl.getValue(REAL_NAME_MODEL_EVERY_KEY, 0)
    }

    fun getRealNameBtnStyle(): Int {
        // Button style falls back to 2 rather than 0, matching the defValue declared on its key.
        return ToggleControl.getValue(BTN_STYLE_KEY, 2)
    }

    val realNameGamePackages: String get() {
        // Returns the raw comma-separated package list, leaving it to callers to split it.
        return ToggleControl.getValue(REAL_NAME_PKG_KEY, "")
    }

}
