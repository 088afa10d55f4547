/*
 * Exposes the community feature switches, each read from the remote ToggleControl with a default
 * value. The community-four and enter-home-page switches also keep an in-memory value loaded from
 * CommunityKV when the object is first used. Their Available checks return true if either that
 * value or the remote toggle is true. setCommunityFourEnabled and checkEnterHomePageLock update
 * the in-memory value and write it back to CommunityKV, so it is still there on the next load.
 */
package com.meta.community.constant

import com.meta.analytics.libra.ToggleControl
import com.meta.lock.controller.LockController
import com.meta.p4n.tags.ToggleControlKey
import com.meta.p4n.trace.L

/**
 * 社区开关控制
 */
object CommunityToggleControl {


    /**
     * 是否开启"社区四期"功能（头衔、社区Tab和游戏圈首页新UI、举报、文字链，推荐Tab拆出后的版本(24600)不控制社区推荐Tab展示
     */
    private var communityFourEnabled = CommunityKV.isCommunityFour()

    /**
     * Returns the remote toggle value, or true when the toggle gives none.
     */
    fun isCommunityFourEnabled(): Boolean {
        return ToggleControl.getValue(communityFourKey, true)
    }

    @ToggleControlKey(
        defValue = "true",
        desc = "社区四期开关（头衔、社区Tab和游戏圈首页新UI、举报、文字链，推荐Tab拆出后的版本(24600)不控制社区推荐Tab展示）\n默认 false : 关",
        type = "boolean"
    )
    const val communityFourKey = "control_community_four"

    //社区四期是否开启：本地缓存值或开关值任一为真即开启
    fun isCommunityFourAvailable(): Boolean {
        return communityFourEnabled || isCommunityFourEnabled()
    }

    /**
     * Sets the field and persists it, so isCommunityFourAvailable reflects it now and the field
     * starts with it after a restart.
     */
    fun setCommunityFourEnabled(enabled: Boolean) {
        communityFourEnabled = enabled
        CommunityKV.setCommunityFour(enabled)
    }




    /**
     * 推荐tab是否展示
     */
    @ToggleControlKey(
        defValue = "false",
        desc = "社区推荐Tab开关\n默认 false : 关",
        type = "boolean"
    )
    const val recommendTabKey = "control_community_recommend_tab"

    /**
     * Defaults to false, so the recommend tab stays hidden unless the remote toggle turns it on.
     */
    fun isRecommendTabEnabled() = ToggleControl.getValue(recommendTabKey, false)


    /**
     * 是否开启"社区是否进入游戏圈主页"
     */
    private var enterHomePageEnabled = CommunityKV.isEnterHomePage()

    fun isEnterHomePageEnabled(): Boolean {
        return ToggleControl.getValue(enterHomePageKey, true)
    }

    @ToggleControlKey(
        defValue = "true",
        desc = "社区个人主页点击进入开关\n默认 false : 关",
        type = "boolean"
    )
    const val enterHomePageKey = "control_game_enter_community_home_page"

    //社区是否进入游戏圈主页：本地缓存值或开关值任一为真即开启
    fun isEnterHomePageAvailable(): Boolean {
        return enterHomePageEnabled || isEnterHomePageEnabled()
    }

    /**
     * The boolean LockController passes for the lock key becomes the cached value and is
     * persisted, which can switch isEnterHomePageAvailable on even while the remote toggle is
     * false.
     */
    fun checkEnterHomePageLock() {
        LockController.isHit("key_enter_home_page") {
            L.d("comm_control", "初始化是否跳主页的控制中枢值", it)
            enterHomePageEnabled = it
            CommunityKV.setEnterHomePage(it)
        }
    }


    /**
     * 是否展示绑定手机号的弹窗
     */
    @ToggleControlKey(
        defValue = "false",
        desc = "社区是否弹出绑定手机号弹窗\n默认 false : 关",
        type = "boolean"
    )
    const val bindPhoneDialogKey = "control_community_force_bind_phone_dialog"

    fun isBindPhoneDialogEnabled() = ToggleControl.getValue(bindPhoneDialogKey, false)

}
