package com.meta.common.dialog

//枚举弹框优先级
enum class DialogPriority(val priority: Int) {
    /**
     * Larger values outrank smaller ones; values repeat (0 and 1000), so ties are possible.
     */
    GAME_GUIDE_PRIORITY(0),//游戏引导弹框
    PROTOCOL_DIALOG_PRIORITY(0),//协议弹框
    INVESTIGATION_V2_PRIORITY(99),//入门问卷V2
    YOUTHS_LIMIT_PRIORITY(100),//青少年模式优先级 100
    APPOINTMENT_PRIORIRY(1000),//预约充值，高于青少年模式
    STUDYMODEL_GUID_PRIORIRY(1000),//学习模式引导弹框，高于青少年模式
    LOGOFF_PRIORITY(-1),//账号注销优先级低于所有弹框
    OFFER_VOUCHER_PRIORITY(10000)//offer试玩弹窗
}
