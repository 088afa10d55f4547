/*
 * Injects MainActivity's mReferrer from the Parcelable Uri extra "referrer" when ARouter.inject is
 * called on that activity.
 */
package com.meta.box

import android.net.Uri
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by its name
internal class `MainActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as MainActivity
        // mReferrer becomes null when the extra is absent.
        substitute.mReferrer = substitute.intent.getParcelableExtra<Uri>("referrer")
    }
}
