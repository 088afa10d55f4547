/*
 * Reads remote toggle values through ToggleControl.getValue, passing a fallback of matching type
 * so each getter returns a Boolean, an Int or a String. The private key fields carry
 * ToggleControlKey annotations, while two getters build their keys inline. Every getter reads
 * afresh on each call except the game-library category flag, which is cached.
 */
package com.meta.box.constant

import com.meta.analytics.libra.ToggleControl
import com.meta.p4n.tags.ToggleControlKey

object AppToggleControl {
    // 是否开启推送
    @ToggleControlKey(desc = "推送开关 \n默认 false : 关", type = "boolean", defValue = "true")
    private val pushKey = "control_push"

    // 磁盘空间不足 是否开启弹窗
    @ToggleControlKey(desc = "磁盘存储空间不足弹窗\nfalse:不弹出\ntrue:弹窗", type = "boolean", defValue = "true")
    private val diskFullShowDialogKey = "control_disk_full_show_dialog"
    fun isDiskFullShowDialog(): Boolean {
        return ToggleControl.getValue(diskFullShowDialogKey, true)
    }

    // 磁盘空间不足弹窗的容量限制，默认 50
    fun getDiskFullDialogLimitSize(): Int {
        // The key is inline and unannotated, and 50 is the fallback passed in.
        return ToggleControl.getValue("control_show_full_dialog_limit_size", 50)
    }


    @ToggleControlKey(desc = "\"底部栏AB\\n\\\"1,2,3,4,5\\\"类似的字符串，长度为3-5\\n1首页2游戏库3短视频4社区5小说6棋牌7发现8排行9搜索10我11feed 流12更多-老版图标列表（现游戏库）13游戏库-带金刚区列表（现首页）14新社区,15.旧社区-关注, 16.旧社区-推荐, 17.我的-工具版, 18.233加速器\"", type = "string", defValue = "1,9,2,8")
    private val bottomTabKey = "control_bottom_tab_x"
    /**
     * Falls back to an empty string, so callers must handle a blank config as well as a tab list.
     */
    fun getBottomTabConfig(): String {
        return ToggleControl.getValue(bottomTabKey, "")
    }

    @ToggleControlKey(desc = "启动主界面默认选中TAB", type = "int", defValue = "0")
    private val defaultTabKey = "tab_default_select_tab"
    /**
     * Reduces the stored value modulo 5, so 7 gives 2 and 5 gives 0. Kotlin's remainder keeps the
     * sign, so -1 stays -1.
     */
    fun getDefaultSelectTab(): Int {
        return ToggleControl.getValue(defaultTabKey, 0) % 5
    }

    @ToggleControlKey(desc = "是否展示提示安装提示框", type = "boolean", defValue = "false")
    private val installDialogKey = "control_is_show_install_dialog"
    fun isInstallDialogShown(): Boolean {
        return ToggleControl.getValue(installDialogKey, false)
    }

    @ToggleControlKey(desc = "是否展示下载成功提示框", type = "boolean", defValue = "")
    private val downloadTipsKey = "control_is_show_download_tips"
    fun isDownloadTipsShown(): Boolean {
        return ToggleControl.getValue(downloadTipsKey, false)
    }

    @ToggleControlKey(desc = "游戏库界面是否展示 8 个小分类 \n默认 false : 关", type = "boolean", defValue = "false")
    private val gameLibraryCategoryKey = "control_game_library_category"
    /**
     * Evaluated once on first access and then kept for the life of the object, so
     * isCategoryEnabled never sees later toggle changes.
     */
    private val categoryEnabledLazy = lazy {
        ToggleControl.getValue(gameLibraryCategoryKey, false)
    }
    fun isCategoryEnabled(): Boolean {
        return categoryEnabledLazy.value
    }

    fun isPushEnabled(): Boolean {
        return ToggleControl.getValue(pushKey, true)
    }

    /**
     * The key is built from num, so 3 reads rs_config_3, with an empty string as the fallback.
     */
    fun getRsConfig(num: Int): String {
        return ToggleControl.getValue("rs_config_$num", "")
    }
}
