/*
 * Shows one voucher or gift-pack list screen for a game. ARouter fills in the routing fields from
 * the launch extras. onCreate then picks a fragment by `type` and swaps it into the content
 * container. The other fields are passed to the chosen fragment as its arguments.
 */
package com.meta.gamedetail.intermodal

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import androidx.core.content.ContextCompat
import com.meta.common.base.BaseKtActivity
import com.meta.common.base.BaseKtFragment
import com.meta.gamedetail.R
import com.meta.gamedetail.intermodal.fragment.GiftPackFragment
import com.meta.gamedetail.intermodal.fragment.VoucehrFragment
import com.meta.p4n.trace.L
import kotlin.jvm.JvmField

/**
 * @class describe游戏详情页-代金券 礼包 VIP福利跳转页面
 */
@Route(path = "/gamedetail/intermodalActivity",
    name =  "游戏详情页-代金券 礼包 VIP福利跳转页面")
class IntermodalActivity : BaseKtActivity() {

    override fun layoutId(): Int =R.layout.activity_intermodal
        @JvmField
        @Autowired(name = "type")
        var type: Int=-1
        @JvmField
        @Autowired(name = "pkgName")
        var pkgName:String?=null
        @JvmField
        @Autowired(name = "gid")
        var gid:String?=null
        @JvmField
        @Autowired(name = "isVirtual")
        var isVirtual :Boolean=false


        val INTERMAL_CLICK_VOUCHER=1
        val INTERMAL_CLICK_GIFT_PACK=2

        override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before `type`, `pkgName`, `gid` or `isVirtual` are read below; until then they
        // hold their defaults.
        ARouter.getInstance().inject(this)
        window.statusBarColor = ContextCompat.getColor(this, R.color.color_EFEBEB)
        L.d("tmj",type,pkgName,gid)
        var fgment:BaseKtFragment?=null
        // The same `gid` means a game id for vouchers but a gift id for gift packs. Any type other
        // than 1 or 2 leaves `fgment` null, so the container stays empty.
        when(type){
            INTERMAL_CLICK_VOUCHER->{
                fgment = VoucehrFragment.create(gameId = gid, packageName = pkgName)
            }
            INTERMAL_CLICK_GIFT_PACK->{
                fgment =GiftPackFragment.create(packageName = pkgName, giftId = gid, installed = isVirtual)
            }
            else->{

            }
        }
            // The fragment is tagged with its class's simple name. commitAllowingStateLoss lets
            // the replace go through even after the activity state has been saved.
            fgment?.let {
        supportFragmentManager.beginTransaction().replace(
            R.id.frag_intermodal_content, it,
            it::class.java.simpleName
        ).commitAllowingStateLoss()
            }
    }

    override fun getActName(): String {
        return "游戏详情页-代金券 礼包 VIP福利列表展示Activity"
    }
}
