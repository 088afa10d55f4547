/*
 * Runs the action for a push message whose eventKind is positive. Depending on the kind, it logs
 * out, saves a notice flag or unread count and posts a LoginEvent, forwards voucher data, or sends
 * a broadcast. None of these shows a notification.
 */
package com.meta.getuipush.utils

import android.content.Intent
import com.meta.common.utils.ToastUtil
import com.meta.config.LibBuildConfig
import com.meta.getuipush.R
import com.meta.getuipush.bean.PushMsg
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.getImpl
import com.meta.router.interfaces.business.home.IHomeVoucherModule
import com.meta.router.interfaces.business.home.IRecommendModule
import com.meta.router.interfaces.business.login.ILoginModule
import core.client.MActivityManager
import ui.pkgrule.LoginEvent
import org.greenrobot.eventbus.EventBus

/**
 * 推送消息工具类
 * 
 *  核心功能：
 * - 处理不同类型的事件推送
 * - 根据事件类型执行相应操作
 * 
 *  处理的事件类型：
 * - 退出登录
 * - 通知红点与消息未读数更新
 * - 优惠券推送
 * - 扫码支付状态
 * 
 *  使用场景：
 * - 事件型推送消息处理
 */
object PushUtils {

    /**
     * 处理事件类型推送消息
     * 
     * 根据推送消息中的事件类型执行相应的业务逻辑
     */
    fun handleEventKind(msg: PushMsg) {

        // Kinds outside 1 to 6 are ignored silently; the caller returns false whatever happens
        // here.
        when (msg.eventKind) {
            1 -> {
                // The logout toast appears only when the module reports success.
                getImpl(ILoginModule::class.java).exitLogin { success ->
                    if (success) ToastUtil.showShort(R.string.logout)
                }
            }

            2 -> {
                // Kinds 2 and 3 save a value through IRecommendModule before posting LoginEvent on
                // the default EventBus.
                getImpl(IRecommendModule::class.java).saveNoticePoint(true)
                EventBus.getDefault().post(LoginEvent())
            }

            3 -> {
                val count = msg.eventData
                // eventData is passed to saveMessageNum as the count without any conversion.
                getImpl(IRecommendModule::class.java).saveMessageNum(count)
                EventBus.getDefault().post(LoginEvent())
            }

            4 -> {
                L.d("PushUtils", "handleHomeReceiveMsg extData =", msg.extData)
                ModulesMgr.get(IHomeVoucherModule::class.java).handleHomeReceiveMsg(msg.extData)
                L.d("PushUtils", "1")
            }

            5 -> {
                L.d("PushUtils", "handleGameReceiveMsg extData =", msg.extData)
                // The voucher extData is passed on unchanged under the extra key
                // game_voucher_extData.
                val intent = Intent("META_APP_GAME_RECHARGE_OFFER_VOUCHER")
                intent.putExtra("game_voucher_extData", msg.extData)
                MActivityManager.get().sendBroadcast(intent)
                L.d("PushUtils", "2")
            }

            6 -> {
                L.d("联运:扫码状态", "handleEventKind")
                val intent = Intent(LibBuildConfig.ACTION_MPG_SCANPAY_BACK)
                // Only kind 6 catches broadcast errors; a throw from kind 5's broadcast reaches
                // the caller.
                try {
                    MActivityManager.get().sendBroadcast(intent)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            else -> {
                // 不处理其他类型
            }
        }
    }
}
