package com.meta.community.usermessage

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the "userMessage" extra into UserMessageActivity; the class name is resolved by ARouter.
class `UserMessageActivity$$ARouter$$Autowired`: ISyringe {
  /**
   * Looked up on every inject. Nothing here reads it.
   */
  var serializationService:SerializationService? = null

  override fun inject(target:Any) {
     serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
      // The cast throws if the target is not a UserMessageActivity.
      val substitute = target as UserMessageActivity
      // userMessage becomes null when the intent has no "userMessage" extra.
      substitute.userMessage = substitute.intent.getStringExtra("userMessage")
  }
}
