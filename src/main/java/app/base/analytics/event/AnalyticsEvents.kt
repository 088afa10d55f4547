package app.base.analytics.event

import com.meta.analytics.Event

/**
 * Events about downloading and installing games.
 */
object AnalyticsEvents {

    object kinds {
        /** A download was refused at its start because the storage has too little free space. */
        fun downloadStart() = Event("event_download_start_no_space", "开始下载时存储空间不足")

        /** A game is to be installed by the system installer rather than in the virtual space. */
        fun systemInstallCheck() = Event("event_system_install_check", "系统安装检查")

        /** The download of a game will use its decoded outer-chain link. */
        fun unpackCheck() = Event("event_download_outer_chain_check", "外链下载检查")

        /** The apk for a system install starts downloading. */
        fun systemInstallDownload() = Event("event_system_install_download", "系统安装开始下载")

        /** The downloaded apk could not be handed to the system installer. */
        fun installFailed() = Event("event_system_install_failed", "系统安装失败")

        /** The apk for a system install finished downloading. */
        fun downloadFinished() = Event("event_system_install_download_finished", "系统安装下载完成")

        /** A game finished downloading and installing. */
        fun downloadSuccess() = Event("event_download_success", "游戏下载成功")
    }

    /** Booking a game without a phone number failed; "message" tells why. */
    fun subscribeNoPhone() = Event("event_game_subscribe_no_phone_failed", "无手机号预约游戏失败")

    /** Booking a game with a phone number failed. */
    fun subscribeWithPhone() = Event("event_game_subscribe_phone_failed", "手机号预约游戏失败")

    /** A game was booked without a phone number. */
    fun subscribeSuccessNoPhone() = Event("event_game_subscribe_no_phone_success", "无手机号预约游戏成功")

    /** A game was booked with a phone number. */
    fun subscribeSuccessWithPhone() = Event("event_game_subscribe_phone_success", "手机号预约游戏成功")

    /** Cancelling a booking failed. */
    fun cancelSubscribeFailed() = Event("event_game_subscribe_cancel_failed", "取消预约失败")

    /** A booking was cancelled. */
    fun cancelSubscribeSucceed() = Event("event_game_subscribe_cancel_success", "取消预约成功")
}
