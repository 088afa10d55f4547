/*
 * Fills a ClipImageActivity's routed fields from its launch Intent extras when ARouter injects it,
 * after first looking up the SerializationService through ARouter.
 */
package com.meta.community.clip

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ClipImageActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is not a ClipImageActivity.
        target as ClipImageActivity
        target.requestDataKey = target.intent.getStringExtra("key_clip_img_request_data")
        target.resultDataKey = target.intent.getStringExtra("key_clip_img_result_data")
        target.resultCode = target.intent.getIntExtra("key_clip_img_result_code", target.resultCode)
        // A missing extra sets type to null, replacing its default; the confirm handler then falls
        // back to value_from_change.
        target.type = target.intent.getStringExtra("key_from_page")
    }
}
