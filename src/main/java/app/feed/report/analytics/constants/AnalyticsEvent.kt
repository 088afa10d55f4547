/*
 * Factories for the community's analytics events. Each call builds a new Event with its key and
 * description, which callers pass to Analytics.kind and then send.
 */
package app.feed.report.analytics.constants

import com.meta.analytics.Event

/**
 * Events of the community's videos and of its login and phone-binding dialogs.
 */
object AnalyticsEvent {
    fun videoPlay() = Event("event_community_feed_video_play", "社区列表_视频播放")
    fun videoPrepared() = Event("event_community_feed_video_prepared", "社区列表_视频准备完成")
    fun videoCompleted() = Event("event_community_feed_video_completed", "社区列表_视频播放完成")
    fun videoDuration() = Event("event_community_feed_video_duration", "社区列表_视频播放时长")
    /**
     * CommunityLoginHelper.showLoginDialog sends the login-dialog events below. The show and
     * cancel events carry a "type" of "1" or "2", and the WeChat, QQ and protocol events carry
     * "location" "2".
     */
    fun loginDialogShow() = Event("event_community_login_dialog_show", "社区登录弹窗_展示")
    fun loginDialogCancel() = Event("event_community_login_dialog_cancel", "社区登录弹窗_取消")
    fun loginPhoneClick() = Event("event_community_login_phone_click", "社区登录弹窗_手机登录")
    fun loginWechatClick() = Event("event_community_login_wechat_click", "社区登录弹窗_微信登录")
    fun loginQqClick() = Event("event_community_login_qq_click", "社区登录弹窗_QQ登录")
    fun protocolClick() = Event("event_community_login_protocol_click", "社区登录弹窗_协议点击")
    /**
     * The three unbindPhone events are sent from showUnbindPhoneDialog: when it is shown, when
     * go-bind is tapped and when give-up is tapped.
     */
    fun unbindPhoneDialogShow() = Event("event_community_bind_phone_dialog_show", "社区绑定手机弹窗_展示")
    fun unbindPhoneBind() = Event("event_community_bind_phone_dialog_bind", "社区绑定手机弹窗_去绑定")
    fun unbindPhoneCancel() = Event("event_community_bind_phone_dialog_cancel", "社区绑定手机弹窗_放弃")
}
