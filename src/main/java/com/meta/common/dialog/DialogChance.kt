package com.meta.common.dialog

/**
 * Trigger points for dialogs; unlike DialogPriority, these constants carry no numeric value.
 */
enum class DialogChance {
    GAME_START,//游戏开始
    CLICK_MAIN_TAB,//点击主页Tab
    GAME_END,//游戏结束
    MAIN_ACTIVITY_CREATE,
    YOUTHS_LIMIT_ALREADY,//青少年模式弹框已经弹过了
    SUPER_MY_GAME_SHOWN,//我的小游戏已展示
    MAIN_ACTIVITY_RESUME,
    APPOINTMENT_SHOW,//预约充值引导显示
    STUMODEL_GO_STUDY,//学习模式引导弹框 去学习
    STUMODEL_GO_GAME,//学习模式引导弹框 去游戏
    INVESTIGATION_V2, // 入门问卷V2
    LOGOFF,//账号注销
    PROTOCOL_DIALOG, // 合规协议，隐私协议
    OFFER_VOUCHER_DIALOG // offer试玩弹窗
}
