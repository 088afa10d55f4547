/*
 * Fills a CommunityHomePageActivity's routed fields from its launching intent. ARouter calls
 * inject with the activity, and inject copies three string extras into the activity's fields.
 */
package com.meta.community.home

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by name, so it keeps the generated form.
class `CommunityHomePageActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any other object.
        val target = `object` as CommunityHomePageActivity
        target.uuidMine = target.intent.getStringExtra("uuidMine")
        // Only uuidMine is checked. A missing value is logged, but injection continues and the
        // field stays null.
        if (null == target.uuidMine) {
            Log.e(
                "ARouter::",
                "The field 'uuidMine' is null, in class '" + CommunityHomePageActivity::class.java.name + "!"
            )
        }
        // uuidOther and source stay null without any log when they are absent.
        target.uuidOther = target.intent.getStringExtra("uuidOther")
        target.source = target.intent.getStringExtra("source")
    }
}
