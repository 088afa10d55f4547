/*
 * Keeps voucher-offer state in the default MMKV store: the last pushed message, when it arrived,
 * whether its dialog has shown, and whether the home fragment is resumed. handleHomeReceiveMsg
 * writes the first three in order before registering the dialog. isValidPeriod later uses the
 * saved time to decide whether the offer is still live.
 */
package app.home.voucher.module

import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.mmkv.MMKVManager
import com.meta.home.intermodal.OfferVoucherHelper
import com.meta.p4n.trace.L
import com.meta.router.interfaces.business.home.IHomeVoucherModule
import com.tencent.mmkv.MMKV
import java.util.Locale

@Route(path = "/homevoucher/module", name = "首页主动赠送代金券模块")
class HomeVoucherModuleImpl : IHomeVoucherModule {

    @JvmField val tag = "HomeVoucherModule"
    @JvmField val kv: MMKV = MMKVManager.getDefaultMMKV()
    @JvmField val keyReceiveTime = "key_receive_time"
    @JvmField val keyHomeReceiveMsg = "key_home_receive_msg"
    @JvmField val keyHasShownDialog = "key_has_shown_offer_vouchers_dialog"
    @JvmField val keyHomeFragOnResume = "key_home_recommend_fragment_onresume"

    /**
     * Converts a price in hundredths to a decimal string and drops trailing zeros: 1200 gives
     * "12", 1250 gives "12.5", and 1205 gives "12.05".
     */
    override fun getFormatPrice(price: Int): String{
        val yuan = price/100
        val numf = price % 100
        val jiao = numf/10
        val f = numf%10
        return if (jiao == 0 && f == 0){
            java.lang.String.format(Locale.CHINESE, "%d", yuan)
        }else if (f == 0){
            java.lang.String.format(Locale.CHINESE, "%d.%d", yuan, jiao)
        }else{
            java.lang.String.format(Locale.CHINESE, "%d.%d%d", yuan, jiao, f)
        }
    }

    override fun getHasShownDialog(): Boolean {
        return kv.getBoolean(keyHasShownDialog,false)
    }

    override fun getHomeFragOnResume(): Boolean {
        return kv.getBoolean(keyHomeFragOnResume,false)
    }

    override fun getHomeReceiveMsg(): String {
        return kv.getString(keyHomeReceiveMsg,"").toString()
    }

    override fun getReceiveTime(): Long {
        // Returns -1 when no time has been saved yet.
        return kv.getLong(keyReceiveTime,-1)
    }

    override fun handleHomeReceiveMsg(msg: String) {
        L.e(tag, "开始处理透传消息0")
        putHomeReceiveMsg(msg)
        L.e(tag, "开始处理透传消息1")
        //重置时间戳
        putReceiveTime()
        L.e(tag, "开始处理透传消息2")
        //重置是否已弹窗的标志
        putHasShwonDialog(false)
        L.e(tag, "开始处理透传消息3")
        L.e(tag, "HomeRecommendFragment1 onResume registerVoucherDialog")
        // The three writes complete before registerDialog is called, so any read it makes sees the
        // new state.
        OfferVoucherHelper.registerDialog()
    }

    override fun isValidPeriod(): Boolean {
        val receiveTimeMillis = getReceiveTime()
        val currentTimeMillis = System.currentTimeMillis()
        L.d(tag, "receiveTimeMillis =", receiveTimeMillis, ", currentTimeMillis =", currentTimeMillis)
        // -1 means no message time was ever saved, so the offer is invalid. Otherwise it stays
        // valid for up to and including 86,400,000 ms (24 hours) after receipt.
        return if (receiveTimeMillis == -1L){
            false
        }else{
            currentTimeMillis - receiveTimeMillis <= 24*60*60*1000
        }
    }

    override fun putHasShwonDialog(hasShwon: Boolean) {
        kv.putBoolean(keyHasShownDialog,hasShwon)
    }

    override fun putHomeFragOnResume(onResume: Boolean) {
        L.d("HomeRecommendFragment1", "改变onResume状态为 :", onResume)
        kv.putBoolean(keyHomeFragOnResume,onResume)
    }

    override fun putHomeReceiveMsg(msg: String) {
        kv.putString(keyHomeReceiveMsg,msg)
        L.d(tag, "保存透传消息的业务数据：", msg)
    }

    override fun putReceiveTime() {
        kv.putLong(keyReceiveTime,System.currentTimeMillis())
        // currentTimeMillis is read again here for the log, so the logged time may differ slightly
        // from the stored one.
        L.d(tag, "保存收到透传消息的时间戳：", System.currentTimeMillis(), ", 保存在MMKV的时间戳：", getReceiveTime())
    }
}
