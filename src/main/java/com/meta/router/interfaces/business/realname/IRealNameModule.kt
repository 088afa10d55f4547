/*
 * Declares the contract that a real-name module exposes through the router. Its checks run per
 * package against a LockListBean lock info and cover login mode, real-name mode, play period, play
 * duration and recharge. It also declares callback-based lookups and screen launches. Results come
 * back either as Booleans, some from suspend functions, or through callbacks that carry AuthInfo,
 * PlayGameBean or LockData. The companion constants supply docking-way strings, the from codes for
 * gotoRealNameActivity and reason codes for blocked play or recharge.
 */
package com.meta.router.interfaces.business.realname

import android.content.Context
import com.meta.pojos.LockListBean
import com.meta.router.IModuleApi
import java.io.Serializable

interface IRealNameModule : IModuleApi {
    companion object {
        // 未对接，使用游戏认证
        const val DOCKING_NONE_233 = "USE_GAME_AUTHENTICATION"
        // 提交信息，进游戏后使用233认证
        const val DOCKING_PROVIDE_INFO_ONE = "PROVIDE_AUTHENTICATION_ENTER_THE_GAME_USE_233_AUTHENTICATION"
        // 提交信息，游戏内使用233认证
        const val DOCKING_PROVIDE_INFO_TWO = "PROVIDE_AUTHENTICATION_IN_THE_GAME_USE_233_AUTHENTICATION"
        // 提交信息，使用游戏认证
        const val DOCKING_PROVIDE_INFO_THREE = "PROVIDE_AUTHENTICATION_ELSE_USE_GAME_AUTHENTICATION"

        /**
         * Values for the from argument of gotoRealNameActivity. Its doc lists only 1 to 3, and 4
         * to 7 continue the same numbering for further entry points.
         */
        const val FROM_SETTING = 1
        const val FROM_REAL_NAME_DIALOG = 2//实名对话框
        const val FROM_GAME_TIME_OUT_DIALOG = 3
        const val FROM_CHARGE_DIALOG = 4// 充值
        const val FROM_TIME_RANGE_DIALOG = 5 // 时段弹窗的实名认证
        const val FROM_HOME_RECOMMEND = 6// 首页推荐展示的实名认证
        const val FROM_ACCOUNT_SETTING = 7 // 「我的」菜单栏的实名认证

        /**
         * Reason codes use separate ranges: 1 to 5 for play and 100 to 104 for recharge. Because
         * the ranges do not overlap, an Int reason shows which group it belongs to.
         */
        const val REASON_PLAY_NO_LOGIN = 1 // 玩游戏-未登录
        const val REASON_PLAY_NO_REAL_NAME = 2 // 玩游戏-未实名认证
        const val REASON_PLAY_NO_TIME = 3 // 玩游戏-可游玩时长耗尽
        const val REASON_PLAY_ON_LIMITED = 4 // 玩游戏-限制时段内
        const val REASON_PLAY_NO_REAL_NAME_LIMITED = 5 // 玩游戏-未实名认证限制时段内

        const val REASON_RECHARGE_NO_LOGIN = 100 // 充值-未登录
        const val REASON_RECHARGE_NO_REAL_NAME = 101 // 充值-未实名认证
        const val REASON_RECHARGE_NOT_ALLOW = 102 // 充值-未成年不允许充值
        const val REASON_RECHARGE_UPPER_LIMIT = 103 // 充值-充值达到上限不可充值
        const val REASON_RECHARGE_SINGLE_LIMIT = 104 // 充值-充值金额超过单笔限制不可充值
    }

    /**
     * Every field is a nullable var that defaults to null, so an instance can be built empty and
     * filled in step by step. It is the value passed to the getRealNameInfo callback, which may
     * itself receive null.
     */
    data class AuthInfo(
        var uuid: String? = null,
        var packageName: String? = null,
        var verifyStatus: Int? = null,
        var oversea: Boolean? = null,
        var cardType: Int? = null,
        var cardNo: String? = null,
        var age: Int? = null,
        var birthday: String? = null
    ) {
        /**
         * Only a verifyStatus of 1 counts as verified, so null, 0 or any other number gives false.
         * The null test adds nothing, since comparing a null Int? with 1 is already false.
         */
        fun isRealName(): Boolean {
            return verifyStatus != null && verifyStatus == 1
        }
    }

    /**
     * 登录方式-单游戏
     **/
    fun isLoginModelFirst(lockInfo: LockListBean.LockInfo?, pkgName: String?): Boolean

    /**
     * 登录方式-全游戏
     **/
    fun isLoginModelEvery(lockInfo: LockListBean.LockInfo?, pkgName: String?): Boolean

    /**
     * 单机 or 联机 限制
     **/
    suspend fun isSingleMode(): Boolean
    /**
     * 实名方式-单游戏
     **/
    fun isRealNameModelFirst(lockInfo: LockListBean.LockInfo?, pkgName: String?): Boolean

    /**
     * 实名方式-全游戏
     **/
    fun isRealNameModelEvery(lockInfo: LockListBean.LockInfo?, pkgName: String?): Boolean

    /**
     * 可玩时段
     **/
    suspend fun isRealNamePeriodEnable(lockInfo: LockListBean.LockInfo?, pkgName: String?): Boolean

    /**
     * 可玩时长
     **/
    suspend fun isRealNameDurationEnable(lockInfo: LockListBean.LockInfo?, pkgName: String?): Boolean

    /**
     * 充值-单游戏
     **/
    suspend fun isRealNameRechargeEnable(lockInfo: LockListBean.LockInfo?, pkgName: String?): Boolean

    /**
     * 获取实名认证信息
     * useCache 是否使用缓存
     */
    fun getRealNameInfo(useCache: Boolean, callback: ((AuthInfo?) -> Unit))

    /**
     * 显示 通知 页面
     **/
    fun gotoNoticeActivity(context: Context?)

    /**
     * 显示实名认证页面
     * from
     * 1 实名设置
     * 2 进入游戏先实名对话框
     * 3 游戏超时对话框
     * callback 实名认证回调
     * success
     * 0：false
     * 1：true
     */
    fun gotoRealNameActivity(context: Context?, from: Int, gamePkg: String?, callback: ((success: Int?, loginUUID: String?) -> Unit)?)

    /**
     * 显示实名认证 对话框
     * context
     */
    fun showRealNameDialogActivity(context: Context, pkg: String)

    /**
     * 显示登录对话框
     * context
     */
    fun showLoginDialogActivity(context: Context, pkg: String)

    /**
     * lockInfo has a default but comes before gamePkg, which has none. A caller that leaves out
     * lockInfo must therefore pass gamePkg by name, e.g. getRemainderPlayGame(gamePkg = pkg) {
     * bean -> ... }.
     */
    fun getRemainderPlayGame(lockInfo: LockListBean.LockInfo? = null, gamePkg: String?, resultCallback: (PlayGameBean) -> Unit)

    /**
     * 限制游戏时长弹窗
     */

    fun showPlayTimeLimitActivity(context: Context, data: PlayGameBean, pkgName: String?)

    /**
     * The callback's LockData is nullable, so every caller needs a path for a null result.
     */
    fun getSinglePkgCondition(gamePkg: String?, resultCallback: (LockListBean.LockData?) -> Unit)
    /**
     * 限制不可充值弹窗
     */
    fun showRechargeLimitActivity(context: Context, rechargeBean: RechargeBean, pkgName: String?)

    /**
     * 更新接入方式
     */
    fun updateDockingList(pkgName: String?, dockingWay: String?)
    /**
     * Unlike getRealNameInfo, these status checks take no callback and return their answer at
     * once.
     */
    fun isRealName(): Boolean
    fun isRealLogin(): Boolean // 是否登录

    /**
     * Kill Game
     */
    fun killGame(gamePackage: String)
    fun killAllGame()
    fun isNeedIgnored(pkgName: String?): Boolean

    /**
     * 充值相关
     */
    fun getConfigByAge(start: Int = 0, end: Int): RechargeConfig?

    data class PlayGameBean(
        var canPlayGame: Boolean = true,
        var canNotPlayReason: Int = 0,
        var durationLimit: Int = 60,
        var amHour: Int = 8,
        var pmHour: Int = 22,
        var weekdaysDuration: Int = 90,
        var holidayDuration: Int = 180,
        var remainderTime: Long = -1
    ) : Serializable

    /**
     * The defaults describe an allowed recharge with reason 0, a value that no REASON_RECHARGE_
     * code uses, so the reason only carries meaning when canRecharge is false. PlayGameBean
     * follows the same pattern, with canPlayGame true and reason 0.
     */
    data class RechargeBean(
        var canRecharge: Boolean = true,
        var canNotRechargeReason: Int = 0,
    ) : Serializable

    /**
     * 充值相关
     */
    data class RechargeConfig(
        var maxSingleRecharge: Long,
        var maxWeekRecharge: Long,
        var maxMonthRecharge: Long
    ) : Serializable
}
