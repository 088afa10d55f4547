/*
 * Decides whether the share popup appears for a package, using three lazily read toggles and
 * per-package values kept in the share MMKV store. recordShareOpen increments a stored open count
 * keyed by package name at most once until resetGuard re-arms it. shouldShowPopup returns true
 * once that count reaches 3 and markPopupShown has not yet stored the shown flag. Null or blank
 * package names are ignored by every method and read as 0 or false.
 */
package com.meta.gamedetail.helper

import app.gamedetail.GameDetailToggles
import com.meta.analytics.libra.ToggleControl
import com.meta.common.mmkv.MMKVManager

/**
 * 分享功能帮助类
 * 负责分享功能的开关判断、分享打开次数记录
 */
object ShareHelper {

    // 分享弹窗开关，默认关闭
    private val enablePopupLazy = lazy { ToggleControl.getValue(GameDetailToggles.sharePopupKey, false) }

    // 分享简介插入开关，默认关闭
    private val enableBriefInsertLazy = lazy { ToggleControl.getValue(GameDetailToggles.shareBriefInsertKey, false) }

    // 分享评分开关，默认关闭
    private val enableRatingLazy = lazy { ToggleControl.getValue(GameDetailToggles.shareRatingKey, false) }

    // 重置前仅统计一次分享打开
    private var canRecordShare = true

    /**
     * 分享弹窗开关
     */
    val isEnablePopup: Boolean get() = enablePopupLazy.value

    /**
     * 分享简介插入开关
     */
    val isEnableBriefInsert: Boolean get() = enableBriefInsertLazy.value

    /**
     * 分享评分开关
     */
    val isEnableRating: Boolean get() = enableRatingLazy.value

    /**
     * 记录分享打开次数（重置前仅统计一次）
     */
    fun recordShareOpen(packageName: String?) {
        //包名为null或者空白字符串，直接返回
        if (packageName.isNullOrBlank()) return

        // canRecordShare is cleared before the store write, so later calls return without counting
        // until resetGuard runs.
        synchronized(canRecordShare) {
            if (canRecordShare) {
                canRecordShare = false
                // Read-modify-write: with 2 stored, this writes 3.
                val count = getShareOpenCount(packageName) + 1
                MMKVManager.getShareMMKV().encode("key_share_open_detail" + packageName, count)
            }
        }
    }

    /**
     * 重置记录开关，允许再次统计分享打开
     */
    fun resetGuard() {
        // Stored counts and popup flags are left untouched; this only lets the next
        // recordShareOpen increment again.
        canRecordShare = true
    }

    /**
     * 获取弹窗展示标记
     */
    fun isPopupShown(packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        return MMKVManager.getShareMMKV().decodeBool("key_share_popup_show" + packageName)
    }

    /**
     * 获取分享打开次数
     */
    fun getShareOpenCount(packageName: String?): Int {
        if (packageName.isNullOrBlank()) return 0
        return MMKVManager.getShareMMKV().decodeInt("key_share_open_detail" + packageName)
    }

    /**
     * 是否应该显示弹窗：满足打开≥3次 且 弹窗未展示过
     */
    fun shouldShowPopup(packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        // A count of 0, 1 or 2 gives false; after the third recorded open (count 3) the popup is
        // shown unless it was already marked.
        return if (getShareOpenCount(packageName) <= 2) {
            false
        } else {
            !isPopupShown(packageName)
        }
    }

    /**
     * 记录弹窗已展示
     */
    fun markPopupShown(packageName: String?) {
        if (packageName.isNullOrBlank()) return
        // Once written, shouldShowPopup returns false for this package whatever its count.
        MMKVManager.getShareMMKV().encode("key_share_popup_show" + packageName, true)
    }
}
