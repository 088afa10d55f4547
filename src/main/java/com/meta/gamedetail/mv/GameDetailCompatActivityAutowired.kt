/*
 * Fills a GameDetailCompatActivity's fields from its launch intent extras when the router calls
 * inject with that activity. Primitive extras fall back to the field's current value when absent,
 * so defaults set on the activity survive. The serializable and parcelable extras become null
 * instead.
 */
package com.meta.gamedetail.mv

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.meta.common.record.ResIdBean
import com.meta.pojos.TorteRioInfo
import com.alibaba.android.arouter.launcher.ARouter

class `GameDetailCompatActivity$$ARouter$$Autowired` : ISyringe {
	var serializationService: SerializationService? = null

	override fun inject(target: Any?) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		// The cast throws if inject receives null or any other target type.
		val substitute = target as GameDetailCompatActivity

		substitute.gameId =
			substitute.intent.getLongExtra("key_game_id", substitute.gameId)

		substitute.residBean =
			substitute.intent.getSerializableExtra("EXTRA_RES_ID") as ResIdBean?

		substitute.info =
			substitute.intent.getParcelableExtra<TorteRioInfo>("key_app_info")

		substitute.jumpTab =
			substitute.intent.getIntExtra("jumpTab", substitute.jumpTab)

		substitute.isFromMyGame =
			substitute.intent.getBooleanExtra("isFromMyGame", substitute.isFromMyGame)

		substitute.loactionId =
			substitute.intent.getIntExtra("sharePos", substitute.loactionId)
	}
}
