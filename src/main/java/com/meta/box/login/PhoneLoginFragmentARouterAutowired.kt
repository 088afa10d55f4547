/*
 * Fills a PhoneLoginFragment's fields from its arguments bundle when ARouter calls inject, and
 * also looks up the serialization service.
 */
package com.meta.box.login

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

class `PhoneLoginFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws unless the target is a PhoneLoginFragment with arguments set; an absent int key
        // reads as 0.
        val substitute = `object` as PhoneLoginFragment
        substitute.from = substitute.arguments!!.getInt("from")
        substitute.gamePkg = substitute.arguments!!.getString("gamePkg")
        substitute.phone = substitute.arguments!!.getString("phone")
        substitute.callFrom = substitute.arguments!!.getInt("callFrom")
    }
}
