/*
 * Holds the remote switches for the home feed, game library, rank screen, study mode and related
 * screens. Each switch is a constant key string whose ToggleControlKey annotation records a
 * default, a description and a value type, and a matching property reads it through
 * ToggleControl.getValue with a default written in code. Most properties read their switch again
 * on every access, while four are read once into fields when the object initializes and keep that
 * value afterwards. The game library paging values prefer a v3 key and fall back to a v2 key. The
 * home column count can instead depend on how many days the app has been installed.
 */
package app.home.analytics

import app.module.channel.source.AppInstallInfo
import com.meta.analytics.libra.ToggleControl
import com.meta.common.base.LibApp
import com.meta.p4n.tags.ToggleControlKey
import com.meta.p4n.trace.L

/**
 * Because this is a Kotlin object, the eagerly read fields below are filled once, on first use of
 * a non-const member, and every caller shares them.
 */
object ToggleConfig {

    /**
     * homeGameColumnCount uses this base column count only while the install-days threshold below
     * is zero or negative.
     */
    @ToggleControlKey(defValue = "4", desc = "首页一行几个，默认 4", type = "int")
    const val homeGameColumn = "control_home_game_column"

    /**
     * A positive value switches homeGameColumnCount to the install-age rule, so the base column
     * key above stops mattering.
     */
    @ToggleControlKey(defValue = "-1", desc = "第n天从一行4个切换为一行3个，默认 -1", type = "int")
    const val homeGameColumnByInstallDays = "control_home_game_column_by_install_days"

    /**
     * insertGameValue reads this as a raw int with a code default of 0 and hands callers the
     * number, not a boolean.
     */
    @ToggleControlKey(defValue = "0", desc = "推荐游戏插入开关 0关  0以上开", type = "int")
    const val insertGame = "control_insert_game"

    @ToggleControlKey(defValue = "10", desc = "推荐游戏插入时间 单位分钟, 默认10分钟", type = "int")
    const val insertGameTimeMinute = "control_insert_game_time_minute"

    @ToggleControlKey(defValue = "false", desc = "推荐游戏插入显示更多开关", type = "boolean")
    const val insertGameLoadMore = "control_insert_game_load_more"

    @ToggleControlKey(defValue = "false", desc = "多type推荐游戏, true 开, false 关", type = "boolean")
    const val multiTypeRecommendGame = "control_multi_type_recommend_game"

    /**
     * multiTypeRecommendGameValueValue hands this string out unparsed, with an empty string as the
     * code default, so any reordering format is applied by whoever reads it.
     */
    @ToggleControlKey(
        defValue = "",
        desc = "多type推荐游戏重排序参数, 0,2,3;3,6,2 把第0个插到 第2个, showType = 3; 把第3个插到 第6个, showType = 2 \\n" +
        " 注意: 位置从0数起",
        type = "string"
    )
    const val multiTypeRecommendGameValue = "control_multi_type_recommend_game_value"

    /**
     * rankTabValue returns this string exactly as configured, using the same default repeated in
     * code.
     */
    @ToggleControlKey(defValue = "1,2,5,4,3", desc = "排行界面tab\n" +
            "\"1,2,3,4,5\"类似的字符串，长度最多为6\n" +
            "1人气2最新3期待4下载5飙升6评分", type = "string")
    const val rankTab = "control_rank_tab"

    @ToggleControlKey(defValue = "false", desc = "排行界面237加不加开关的tab\n" +
            "\"关：false\"kai：true\n" +
            "默认：false", type = "boolean")
    const val rankTab237 = "control_rank_tab_237"


    @ToggleControlKey(defValue = "true", desc = "排行飙升期待换一句话简介开关 \n" +
            "默认 false : 关", type = "boolean")
    const val rankChangeIntro = "control_rank_change_intro"

    @ToggleControlKey(defValue = "true", desc = "是否启用显示大小适配\n" +
            "默认 false : 关", type = "boolean")
    const val adapterDisplaySize = "control_adapter_display_size"

    @ToggleControlKey(defValue = "false", desc = "首页推荐游戏名称最多两行开关 true开 false关", type = "boolean")
    const val homeRecommendTwoLines = "control_homerecommend_two_lines"

    /**
     * The id is stored as an int, but homeFeedRecommendLibraIdValue hands it out as a String.
     */
    @ToggleControlKey(defValue = "3000005", desc = "首页feed推荐libra id \n 默认：3000005", type = "int")
    const val homeFeedRecommendLibraId = "control_home_feed_recommend_libra"

    @ToggleControlKey(defValue = "7000005", desc = "游戏库feed推荐libra id \n 默认：7000005", type = "int")
    const val gameLibraryRecommendLibraId = "control_game_library_recommend_libra"

    /**
     * This v2 key is only consulted when the v3 key below resolves to -1.
     */
    @ToggleControlKey(defValue = "100", desc = "游戏库单页请求个数\n默认100个", type = "int")
    const val gameLibraryPageSize = "control_game_library_page_size_v2"

    /**
     * -1 marks the v3 key as unset, which makes gameLibraryPageSizeValue fall back to the v2 key.
     */
    @ToggleControlKey(defValue = "-1", desc = "游戏库单页请求个数\n默认 -1", type = "int")
    const val gameLibraryPageSizeV3 = "control_game_library_page_size_v3"

    /**
     * This is the v2 limit, used by gameLibraryPageMaxIndexValue only when its v3 counterpart is
     * -1.
     */
    @ToggleControlKey(defValue = "10", desc = "游戏库请求最大页数\n默认10页没有加载更多", type = "int")
    const val gameLibraryPageMaxIndex = "control_game_library_page_max_index_v2"

    @ToggleControlKey(defValue = "-1", desc = "游戏库请求最大页数\n默认 -1", type = "int")
    const val gameLibraryPageMaxIndexV3 = "control_game_library_page_max_index_v3"

    /**
     * This is the v2 trigger distance, read by preLoadMoreNum only when the v3 key below resolves
     * to -1.
     */
    @ToggleControlKey(defValue = "50", desc = "游戏库加载更多倒数第n个触发\n默认50个", type = "int")
    const val gameLibraryPreLoadMoreNum = "control_game_library_pre_load_more_num_v2"

    @ToggleControlKey(defValue = "-1", desc = "游戏库加载更多倒数第n个触发\n默认 -1", type = "int")
    const val gameLibraryPreLoadMoreNumV3 = "control_game_library_pre_load_more_num_v3"

    @ToggleControlKey(defValue = "true", desc = "首页推荐是否支持下拉刷新 \n默认false 不支持", type = "boolean")
    const val homeRecommendSupportPullRefresh = "control_home_recommend_support_pull_refresh"

    @ToggleControlKey(defValue = "true", desc = "无网络情况点击我的游戏直接打开游戏 默认true \n" +
            "false 打开详情页 true 直接打开游戏", type = "boolean")
    const val clickMyGameWithoutNet = "control_click_my_game_without_net"

    @ToggleControlKey(defValue = "false", desc = "我的游戏离线功能关闭时，首次问卷用旧的性别年龄弹窗 \n默认 false", type = "boolean")
    const val myGameOfflineOff = "control_my_game_offline_off"

    @ToggleControlKey(defValue = "true", desc = "学习模式开关 true开 false关", type = "boolean")
    const val studyModel = "control_study_model"

    @ToggleControlKey(defValue = "false", desc = "学习模式切换按钮开关 true开 false关", type = "boolean")
    const val studyModelChange = "control_study_model_change"

    /**
     * studyModelGuidTimesValue returns this as an int, with 3 as the code default.
     */
    @ToggleControlKey(defValue = "3", desc = "APP第几次启动显示学习模式引导页", type = "int")
    const val studyModelGuidTimes = "control_study_model_guid_times"

    @ToggleControlKey(desc = "线上获取我玩过的游戏", defValue = "true", type = "boolean")
    const val myGameOffline = "control_my_game_offline"

    /**
     * Read once at object initialization, and isMyGameOffline returns this stored value, so a
     * later change to the switch is not seen within the running process.
     */
    val myGameOfflineValue = ToggleControl.getValue(myGameOffline, true)

    @ToggleControlKey(defValue = "false", desc = "首页搜索栏折叠悬停效果，默认 false：关", type = "boolean")
    const val reFoldAndHoverEffect = "control_re_home_fold_and_hover_effect"

    @ToggleControlKey(desc = "不感兴趣开关", defValue = "false", type = "boolean")
    const val noInteresting = "control_no_interesting"

    @ToggleControlKey(desc = "消息盒子开关", defValue = "false", type = "boolean")
    const val messageBox = "control_message_box"

    @ToggleControlKey(defValue = "false", desc = "首页主动赠送代金券开关\n" +
            "true：开\n" +
            "false：关", type = "boolean")
    const val homeOfferVoucher = "control_home_offer_voucher"
    /**
     * 首页黑暗模式一行三个开关
     */
    @ToggleControlKey(defValue = "false", desc = "首页黑暗模式一行三个开关", type = "boolean")
    const val homeBlack3 = "control_home_black_3"

    /**
     * Captured once at initialization; isHomeBlack3 returns this field instead of asking
     * ToggleControl again.
     */
    val homeBlack3Value = ToggleControl.getValue(homeBlack3, false)

    /**
     * 首页黑暗模式一行三个是否黑色背景开关
     */
    @ToggleControlKey(defValue = "true", desc = "首页黑暗模式一行三个是否黑色背景开关", type = "boolean")
    const val homeBlack3BgBlack = "control_home_black_3_bg_black"

    /**
     * Captured once at initialization and returned unchanged by isHomeBlack3BgBlack.
     */
    val homeBlack3BgBlackValue = ToggleControl.getValue(homeBlack3BgBlack, true)

    /**
     * 首页黑暗模式一行三个是否有刷新提示开关
     */
    @ToggleControlKey(defValue = "false", desc = "首页黑暗模式一行三个是否有刷新提示", type = "boolean")
    const val homeBlack3UpdateTips = "control_home_black_3_update_tips"

    /**
     * Captured once at initialization and returned unchanged by isHomeBlack3UpdateTips.
     */
    val homeBlack3UpdateTipsValue = ToggleControl.getValue(homeBlack3UpdateTips, false)

    @ToggleControlKey(defValue = "3", desc = "首页几分钟强制刷新，默认 3", type = "int")
    const val minutesForcedRefresh = "control_minutes_forced_refresh"

    /**
     * Read on every access, so an updated refresh interval applies the next time this property is
     * queried.
     */
    val minutesForcedRefreshValue: Int
        get() {
            return ToggleControl.getValue(minutesForcedRefresh, 3)
        }

    @ToggleControlKey(defValue = "false", desc = "首页不使用缓存数据\n" +
            "true 不使用 false 使用；默认false", type = "boolean")
    const val useCache = "control_use_cache"

    /**
     * newUserInterestParamsValue returns this as an untouched string, empty by default, and leaves
     * any splitting to callers.
     */
    @ToggleControlKey(defValue = "", desc = "新用户兴趣探索-重排函数接口11个参数", type = "String")
    const val newUserInterestParams = "control_new_user_function_interface_eleven_params"

    @ToggleControlKey(defValue = "false", desc = "新用户兴趣探索走推荐新逻辑\n" +
        "true 开 false 关；默认关", type = "boolean")
    const val newUserInterestExploration = "control_new_user_interest_exploration"

    /**
     * This property reads the switch live on each call, unlike the captured home black fields.
     */
    val isNewUserInterestExploration: Boolean
        get() {
            return ToggleControl.getValue(newUserInterestExploration, false)
        }

    /**
     * Returns the field captured at initialization rather than reading the switch again.
     */
    val isHomeBlack3: Boolean
        get() {
            return homeBlack3Value
        }

    val insertGameTimeMinuteValue: Int
        get() {
            return ToggleControl.getValue(insertGameTimeMinute, 10)
        }

    val isMultiTypeRecommendGame: Boolean
        get() {
            return ToggleControl.getValue(multiTypeRecommendGame, false)
        }

    val isHomeBlack3BgBlack: Boolean
        get() {
            return homeBlack3BgBlackValue
        }

    val isStudyModel: Boolean
        get() {
            return ToggleControl.getValue(studyModel, true)
        }

    /**
     * The v3 value wins whenever it is anything other than -1, including 0 or other negatives. For
     * example, v3 unset gives -1, so v2 is read and defaults to 10, while v3 set to 5 returns 5
     * without touching v2.
     */
    val gameLibraryPageMaxIndexValue: Int
        get() {
            var max = ToggleControl.getValue(gameLibraryPageMaxIndexV3, -1)
            // v3 未配置时回退到 v2
            if (max == -1) {
                max = ToggleControl.getValue(gameLibraryPageMaxIndex, 10)
            }
            return max
        }

    /**
     * Same fallback as the page limit: v3 unset gives -1, and v2 is read with a default of 100,
     * while a v3 value of 30 is returned directly.
     */
    val gameLibraryPageSizeValue: Int
        get() {
            var size = ToggleControl.getValue(gameLibraryPageSizeV3, -1)
            // v3 未配置时回退到 v2
            if (size == -1) {
                size = ToggleControl.getValue(gameLibraryPageSize, 100)
            }
            return size
        }

    /**
     * The int id is converted to text, so the default yields "7000005".
     */
    val gameLibraryRecommendLibraIdValue: String
        get() {
            return ToggleControl.getValue(gameLibraryRecommendLibraId, 7000005).toString()
        }

    val studyModelGuidTimesValue: Int
        get() {
            return ToggleControl.getValue(studyModelGuidTimes, 3)
        }

    val newUserInterestParamsValue: String
        get() {
            return ToggleControl.getValue(newUserInterestParams, "")
        }

    val isClickMyGameWithoutNet: Boolean
        get() {
            return ToggleControl.getValue(clickMyGameWithoutNet, true)
        }

    val isInsertGameLoadMore: Boolean
        get() {
            return ToggleControl.getValue(insertGameLoadMore, false)
        }

    /**
     * Callers must decide how to treat the number; by the key's description, 0 means off and above
     * 0 means on.
     */
    val insertGameValue: Int
        get() {
            return ToggleControl.getValue(insertGame, 0)
        }

    val rankTabValue: String
        get() {
            return ToggleControl.getValue(rankTab, "1,2,5,4,3")
        }

    val isMessageBoxValue: Boolean
        get() {
            return ToggleControl.getValue(messageBox, false)
        }

    val isNoInteresting: Boolean
        get() {
            return ToggleControl.getValue(noInteresting, false)
        }

    val multiTypeRecommendGameValueValue: String
        get() {
            return ToggleControl.getValue(multiTypeRecommendGameValue, "")
        }

    /**
     * The int id is converted to a String, so the default yields "3000005".
     */
    val homeFeedRecommendLibraIdValue: String
        get() {
            return ToggleControl.getValue(homeFeedRecommendLibraId, 3000005).toString()
        }

    /**
     * Resolves the home grid width. When the install-days rule is enabled, it replaces the base
     * column count rather than adjusting it.
     */
    val homeGameColumnCount: Int
        get() {
            // 默认4
            val columnCount = ToggleControl.getValue(homeGameColumn, 4)
            // 大于此值会覆盖
            val installDaysThreshold = ToggleControl.getValue(homeGameColumnByInstallDays, -1)
            // A zero or negative threshold, including the -1 default, disables the install-age
            // rule and returns the configured base count, which defaults to 4.
            if (installDaysThreshold <= 0) {
                return columnCount
            }
            // 启用安装天数阈值时：未达到阈值一行 4 个，达到后一行 3 个
            var installColumnCount = 4
            // Install age is looked up for this app's own package on every read of the property.
            val installDays = AppInstallInfo.installDays(LibApp.context.packageName)
            // For example, with a threshold of 7, an install of 7 or more days gives 3 columns,
            // while 6 days keeps 4.
            if (installDays >= installDaysThreshold) {
                installColumnCount = 3
            }
            // Logs the resolved count next to its inputs, which helps explain why a device shows 3
            // or 4 columns.
            L.v("columnCount: $installColumnCount, installDaysThreshold: $installDaysThreshold, installDays: $installDays")
            return installColumnCount
        }

    val isHomeBlack3UpdateTips: Boolean
        get() {
            return homeBlack3UpdateTipsValue
        }

    val isRankTab237: Boolean
        get() {
            return ToggleControl.getValue(rankTab237, false)
        }

    /**
     * Returns the value captured at initialization, not a fresh read.
     */
    val isMyGameOffline: Boolean
        get() {
            return myGameOfflineValue
        }

    /**
     * This property is not backed by any switch and always returns false.
     */
    val isRobotCommentCountDesc: Boolean
        get() {
            return false
        }

    /**
     * Uses the same v3-then-v2 fallback as the paging values: a v3 value of -1 yields the v2 value
     * or 50 by default, and any other v3 value is returned directly.
     */
    val preLoadMoreNum: Int
        get() {
            var num = ToggleControl.getValue(gameLibraryPreLoadMoreNumV3, -1)
            // v3 未配置时回退到 v2
            if (num == -1) {
                num = ToggleControl.getValue(gameLibraryPreLoadMoreNum, 50)
            }
            return num
        }

    val isReFoldAndHoverEffect: Boolean
        get() {
            return ToggleControl.getValue(reFoldAndHoverEffect, false)
        }

    /**
     * The value is read live, so turning the voucher switch on or off takes effect on the next
     * query.
     */
    val isHomeOfferVoucher: Boolean
        get() {
            return ToggleControl.getValue(homeOfferVoucher, false)

        }

    val isUseCache: Boolean
        get() {
            return ToggleControl.getValue(useCache, false)
        }

    val isHomeRecommendTwoLines: Boolean
        get() {
            return ToggleControl.getValue(homeRecommendTwoLines, false)
        }

    val isAdapterDisplaySize: Boolean
        get() {
            return ToggleControl.getValue(adapterDisplaySize, true)
        }

    val isHomeRecommendSupportPullRefresh: Boolean
        get() {
            return ToggleControl.getValue(homeRecommendSupportPullRefresh, true)
        }

    val isStudyModelChange: Boolean
        get() {
            return ToggleControl.getValue(studyModelChange, false)
        }

    val isRankChangeIntro: Boolean
        get() {
            return ToggleControl.getValue(rankChangeIntro, true)
        }

    val isMyGameOfflineOff: Boolean
        get() {
            return ToggleControl.getValue(myGameOfflineOff, false)
        }
}
