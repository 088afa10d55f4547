/*
 * Keeps the remote toggle key names for the game detail page, each a mutable field with
 * ToggleControlKey metadata giving its type, default and description. Most keys have a getter that
 * reads the live value through ToggleControl.getValue, passing a fallback in code. The three share
 * keys instead have getters that return the key name itself. Getters read the field on every call,
 * so reassigning a key changes what later calls query.
 */
package app.gamedetail

import com.meta.analytics.libra.ToggleControl
import com.meta.p4n.tags.ToggleControlKey

/**
 * 游戏详情页面相关的开关控制
 */
object GameDetailToggles {
    /**
     * 游戏详情页分享和收藏的开关 true:开 false：关
     */
    @ToggleControlKey(
        type = "boolean",
        defValue = "true",
        desc = "游戏详情页分享和收藏的开关 \n默认 true : 开",
    )
    /**
     * In an object, JvmField makes this a plain static field for Java callers; since it is a var,
     * writing to it redirects isCollectionAndShareEnabled to another key.
     */
    @JvmField
    var collectionAndShareKey: String = "control_game_detail_collection_and_share"

    /**
     * 游戏详情页顶部视频播放的开关
     */
    @ToggleControlKey(
        type = "boolean",
        defValue = "false",
        desc = "游戏详情页顶部视频播放的开关 \n默认 false : 关",
    )
    @JvmField
    var topVideoKey: String = "control_game_detail_top_video"

    /**
     * 游戏详情页置顶资讯和问题反馈信息是否走控制中枢的开关
     */
    @ToggleControlKey(
        type = "boolean",
        defValue = "true",
        desc = "游戏详情页置顶资讯和问题反馈是否走控制中枢的开关 \n默认 true : 开",
    )
    @JvmField
    var lockInfoQuestionKey: String = "control_game_detail_lock_info_question"

    /**
     * 游戏详情游戏圈tab
     */
    @ToggleControlKey(
        type = "boolean",
        defValue = "true",
        desc = "游戏详情游戏圈Tab开关\n默认 false : 关",
    )
    @JvmField
    var communityTabKey: String = "control_game_detail_community_tab"

    /**
     * 详情页安卓相关推荐
     */
    @ToggleControlKey(
        type = "boolean",
        defValue = "false",
        desc = "详情页安卓相关推荐，默认 false：关",
    )
    @JvmField
    var recommendKey: String = "control_game_detail_recommend"

    /**
     * Nothing is cached here, so each call queries ToggleControl again.
     */
    fun isRecommendEnabled(): Boolean {
        // false is the fallback passed for this key.
        return ToggleControl.getValue(recommendKey, false)
    }

    /**
     * 详情页安卓相关推荐- 新列表
     */
    @ToggleControlKey(
        type = "boolean",
        defValue = "false",
        desc = "详情页安卓相关推荐-新列表，默认 false：关",
    )
    @JvmField
    var recommendNewListKey: String = "control_game_detail_recommend_new_list"

    /**
     * Read independently of isRecommendEnabled; neither getter checks the other, so callers decide
     * how the two combine.
     */
    fun isRecommendNewListEnabled(): Boolean {
        return ToggleControl.getValue(recommendNewListKey, false)
    }

    /**
     * 游戏详情页礼包
     */
    @ToggleControlKey(
        type = "boolean",
        defValue = "true",
        desc = "游戏详情页礼包开关 true开 false关",
    )
    @JvmField
    var giftKey: String = "control_game_detail_gift"

    /**
     * The fallback true matches the annotation's default, so gifts show unless turned off.
     */
    fun isGiftEnabled(): Boolean {
        return ToggleControl.getValue(giftKey, true)
    }

    /**
     * 新的详情页代金券
     */
    @ToggleControlKey(
        type = "boolean",
        defValue = "fasle",
        desc = "新的游戏详情页代金券/礼包开关 true开 false关",
    )
    @JvmField
    var newVoucherGiftKey: String = "control_game_detail_new_voucher_gift"

    /**
     * Falls back to false, so the new voucher and gift block stays off unless the toggle is
     * delivered on.
     */
    fun isNewVoucherGiftEnabled(): Boolean {
        return ToggleControl.getValue(newVoucherGiftKey, false)
    }

    /**
     * 详情页下载进度优化
     */
    @ToggleControlKey(
        type = "boolean",
        defValue = "true",
        desc = "游戏详情页下载进度优化开关 \n默认 true : 开",
    )
    @JvmField
    var downloadProgressKey: String = "control_game_detail_download_progress"

    /**
     * Expression body; its return type is inferred from ToggleControl.getValue called with a
     * Boolean fallback.
     */
    fun isDownloadProgressEnabled() = ToggleControl.getValue(downloadProgressKey, true)

    /**
     * 分享优化
     */
    @ToggleControlKey(
        type = "boolean",
        defValue = "false",
        desc = "分享优化，评分分享，默认 false：关",
    )
    @JvmField
    var shareRatingKey: String = "control_share_rating"

    /**
     * Returns the key name, not the toggle value; callers must look the value up themselves.
     */
    fun getShareRatingKey() = shareRatingKey

    /**
     * 分享优化
     */
    @ToggleControlKey(
        type = "boolean",
        defValue = "false",
        desc = "分享优化，气泡分享，默认 false：关",
    )
    @JvmField
    var sharePopupKey: String = "control_share_popup"

    /**
     * Like getShareRatingKey, this hands out the key string rather than a Boolean.
     */
    fun getSharePopupKey() = sharePopupKey

    /**
     * 分享优化
     */
    @ToggleControlKey(
        type = "boolean",
        defValue = "false",
        desc = "分享优化，简介插入分享，默认 false：关",
    )
    @JvmField
    var shareBriefInsertKey: String = "control_share_brief_insert"

    /**
     * Also returns only the key string, for the brief insert share variant.
     */
    fun getShareBriefInsertKey() = shareBriefInsertKey

    /**
     * 获取顶部视频开关
     */
    fun isTopVideoEnabled(): Boolean {
        // Falls back to false, so top video playback stays off by default.
        return ToggleControl.getValue(topVideoKey, false)
    }

    /**
     * 游戏详情 置顶开关
     */
    @ToggleControlKey(
        type = "boolean",
        defValue = "false",
        desc = "游戏详情页-置顶弹出框，默认 false：关",
    )
    @JvmField
    var pinedPopupKey: String = "control_game_detail_pined_popup"

    /**
     * Pinned popup falls back to false, off by default.
     */
    fun isPinedPopupEnabled() = ToggleControl.getValue(pinedPopupKey, false)

    /**
     * 获取置顶资讯和问题反馈开关
     */
    fun isLockInfoQuestionEnabled(): Boolean {
        // Falls back to true, so pinned info and feedback go through the control hub by default.
        return ToggleControl.getValue(lockInfoQuestionKey, true)
    }

    /**
     * 获取收藏和分享开关
     */
    fun isCollectionAndShareEnabled(): Boolean {
        // Falls back to true, matching the annotation's default of on.
        return ToggleControl.getValue(collectionAndShareKey, true)
    }

    fun isCommunityTabEnabled(): Boolean {
        // Passes true as the fallback, the same value as the annotation's defValue.
        return ToggleControl.getValue(communityTabKey, true)
    }

    /**
     * 获取版本号
     */
    fun getVersion(): Int = 2
}
