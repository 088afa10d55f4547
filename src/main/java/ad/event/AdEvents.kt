/*
 * Declares the analytics events for the ad flow, each an Event built from a key string and a
 * readable description, and sends them through Analytics with ad context attached. The companion
 * holds one shared AdEvents and forwards its send helpers to it, so callers can send without
 * creating an instance. Sends run in one chain: sendWithPos passes through sendWithPosExtra into
 * sendFull, which fills the fields it was not given with null. Each send first calls the
 * AdLogHolder logger, whose log body is empty, so only the Analytics call has an effect.
 */
package ad.event

import com.meta.analytics.Analytics
import com.meta.analytics.Event

class AdEvents {
    /**
     * The companion is named InstanceHolder; Kotlin makes its vals and funs reachable through the
     * class name, which is how the events and helpers are referenced.
     */
    companion object InstanceHolder {
        /**
         * Single shared instance that all four companion send helpers delegate to; it is created
         * when the companion is first initialized.
         */
        val instance = AdEvents()

        //活跃值不足弹窗出现
        val activeDialogShow = Event("event_active_dialog_show", "活跃值不足窗口出现")
        //活跃值不足弹窗点击获取活跃值
        val activeDialogClick = Event("event_active_dialog_click", "活跃值不足窗口点击获取活跃值")
        //活跃值不足弹窗倒计后自动跳转
        val activeDialogAutoJump = Event("event_active_dialog_auto_jump", "活跃值不足窗口倒计后自动跳转")
        //主界面活跃光环请求加载广告失败回调
        val activeLoadError = Event("event_active_load_error", "活跃值主界面加载失败回调")
        //游戏中扣活跃值
        val activeDeduction = Event("event_active_deduction", "游戏中扣除活跃值")

        //新广告模块
        //新广告模块-请求广告加载
        val newAdLoadCall = Event("event_new_ad_load_call", "广告-FE请求加载")
        //新广告模块-请求加载并加载成功
        val newAdLoadSuccess = Event("event_new_ad_load_success", "广告-加载成功")
        //新广告模块-FE请求加载并加载失败
        val newAdLoadFail = Event("event_new_ad_load_fail", "广告-加载失败")
        //新广告模块-FE请求加载并加载超时
        val newAdLoadTimeout = Event("event_new_ad_load_timeout", "广告-加载超时")
        //新广告模块-请求展示
        val newAdShowCall = Event("event_new_ad_show_call", "广告-FE请求展示")
        //新广告模块-请求展示并有可用广告展示成功
        val newAdShowSuccess = Event("event_new_ad_show_success", "广告-展示成功")
        //新广告模块-请求展示并有可用广告展示失败
        val newAdShowFail = Event("event_new_ad_show_fail", "广告-展示失败")
        //新广告模块-请求展示并完整展示后给予奖励
        val newAdShowReward = Event("event_new_ad_show_reward", "广告-完整展示给予奖励")
        //新广告模块-请求展示并有可用广告关闭（完整展示完毕后关闭）
        val newAdShowClose = Event("event_new_ad_show_close", "广告-展示完成关闭")
        //新广告模块-请求展示并有可用广告跳过（展示到一半SKIP点击跳过）
        val newAdShowSkip = Event("event_new_ad_show_skip", "广告-展示中途跳过")
        //新广告模块-请求展示并有可用广告展示成功-广告点击
        val newAdClick = Event("event_new_ad_click", "广告-点击广告")
        //新广告模块-AdWrapper页面
        val newAdWrapperCreate = Event("event_new_ad_wrapper_create", "广告-AdWrapper-onCreate")
        val newAdWrapperNewIntent = Event("event_new_ad_wrapper_newintent", "广告-AdWrapper-onNewIntent")
        /**
         * Each of the following wrapper events names one cause for which a launch of the page went
         * wrong, so counts can be split by cause.
         */
        val newAdWrapperIntentNull = Event("event_new_ad_wrapper_intent_null", "广告-AdWrapper-拉起时参数为空")
        val newAdWrapperPkgInvalid = Event("event_new_ad_wrapper_pkg_invalid", "广告-AdWrapper-拉起时包名错误")
        val newAdWrapperUnready = Event("event_new_ad_wrapper_unready", "广告-AdWrapper-拉起时广告未准备就绪")
        val newAdWrapperSwitchProcess = Event("event_new_ad_wrapper_switch_process", "广告-AdWrapper-切换进程导致一直等待广告回调")
        val newAdWrapperCoreUnready = Event("event_new_ad_wrapper_core_unready", "广告-AdWrapper-内核加载中")
        //新广告模块-联动广告页面
        val newAdIntermodalWrapperCreate = Event("event_new_ad_intermodal_wrapper_create", "广告-AdIntermodalWrapper-onCreate")
        val newAdIntermodalWrapperNewIntent = Event("event_new_ad_intermodal_wrapper_newintent", "广告-AdIntermodalWrapper-onNewIntent")
        val newAdIntermodalWrapperIntentNull = Event("event_new_ad_intermodal_wrapper_intent_null", "广告-AdIntermodalWrapper-拉起时参数为空")
        /**
         * The intermodal group has a params-invalid event that the plain wrapper group lacks.
         */
        val newAdIntermodalWrapperParamsInvalid = Event("event_new_ad_intermodal_wrapper_params_invalid", "广告-AdIntermodalWrapper-拉起时参数错误")
        val newAdIntermodalWrapperPkgInvalid = Event("event_new_ad_intermodal_wrapper_pkg_invalid", "广告-AdIntermodalWrapper-拉起时包名错误")
        val newAdIntermodalWrapperUnready = Event("event_new_ad_intermodal_wrapper_unready", "广告-AdIntermodalWrapper-拉起时广告未准备就绪")
        val newAdIntermodalWrapperSwitchProcess = Event("event_new_ad_intermodal_wrapper_switch_process", "广告-AdIntermodalWrapper-切换进程导致一直等待广告回调")
        //新广告模块-关闭广告回到游戏
        val newAdCloseAdBackToGameSuccess  = Event("event_new_ad_close_ad_back_to_game_success", "关闭广告回到游戏成功")
        val newAdCloseAdBackToGameFailed  = Event("event_new_ad_close_ad_back_to_game_failed", "关闭广告回到游戏失败")
        val newAdCloseAdBackToGameException  = Event("event_new_ad_close_ad_back_to_game_exception", "关闭广告回到游戏异常")
        //新广告模块-联动广告走活跃值系统
        val newAdIntermodalGoActive = Event("event_new_ad_intermodal_go_active", "联运广告走活跃值系统")
        //新广告模块-联动广告走直播广告
        val newAdIntermodalGoVideo = Event("event_new_ad_intermodal_go_video", "联运广告走直播广告")
        //内循环广告推荐弹窗展示
        val newAdInternalRecommendShow = Event("event_new_ad_internal_recommend_show", "内循环广告推荐弹窗展示")
        //内循环广告推荐弹窗关闭
        val newAdInternalRecommendClose = Event("event_new_ad_internal_recommend_close", "内循环广告推荐弹窗关闭")
        //内循环广告推荐弹窗启动游戏
        val newAdInternalRecommendStartGame = Event("event_new_ad_internal_recommend_start_game", "内循环广告推荐弹窗启动游戏")

        // The same sends through the class, as most callers write them.
        fun sendWithGamePkg(ev: Event, pkg: String?) = instance.sendWithGamePkg(ev, pkg)
        /**
         * Forwards to the shared instance unchanged; a null pos ends up sent as the string "null".
         */
        fun sendWithPos(ev: Event, pos: Int?) = instance.sendWithPos(ev, pos)
        fun sendWithPosExtra(ev: Event, pos: Int?, gamePkg: String?) = instance.sendWithPosExtra(ev, pos, gamePkg)
        fun sendFull(ev: Event, pos: Int?, adType: Int?, posExtra: String?, adExtra: String?, gamePkg: String?) =
            instance.sendFull(ev, pos, adType, posExtra, adExtra, gamePkg)
    }

    /**
     * Sends only the gamePkg property, with a null package sent as the string "null"; unlike
     * sendFull it attaches no pos or ad fields.
     */
    fun sendWithGamePkg(ev: Event, pkg: String?) {
        AdLogHolder.logger.log("AdEvent", "kind: ", ev.kind, "gamePkg: ", pkg)
        Analytics.kind(ev)
            .put("gamePkg", pkg ?: "null")
            .send()
    }

    /**
     * Sends pos with every other field set to the string "null"; for example,
     * sendWithPos(newAdShowCall, 3) puts pos=3, and adType, posExtra, adExtra and gamePkg all as
     * "null".
     */
    fun sendWithPos(ev: Event, pos: Int?) {
        sendWithPosExtra(ev, pos, null)
    }

    fun sendWithPosExtra(ev: Event, pos: Int?, gamePkg: String?) {
        sendFull(ev, pos, null, null, null, gamePkg)
    }

    /**
     * Builds one Analytics event with all five keys always present: each null argument is replaced
     * by the literal string "null", so every key is put with a non-null value.
     */
    fun sendFull(ev: Event, pos: Int?, adType: Int?, posExtra: String?, adExtra: String?, gamePkg: String?) {
        // The logger is a no-op, so this produces no output, though its arguments are still
        // evaluated.
        AdLogHolder.logger.log("AdEvent", "kind: ", ev.kind, "pos: ", pos, "adType", adType,"posExtra: ", posExtra, "adExtra: ", adExtra, "gamePkg: ", gamePkg)
        Analytics.kind(ev)
            .put("pos", pos ?: "null")
            .put("adType", adType ?: "null")
            .put("posExtra", posExtra ?: "null")
            .put("adExtra", adExtra ?: "null")
            .put("gamePkg", gamePkg ?: "null")
            .send()
    }
}
