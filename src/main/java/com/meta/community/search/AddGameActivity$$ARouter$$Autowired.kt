/*
 * Copies the intent extras sent by CommunityModuleImpl.gotoAddGame into an AddGameActivity's
 * fields. inject casts the target, reads the two strings and the int by the same keys gotoAddGame
 * writes, and logs an error for each string field left null.
 */
package com.meta.community.search

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `AddGameActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AddGameActivity
        substitute.data = substitute.intent.getStringExtra("key_add_game_result_data")

        if (null == substitute.data) {
            Log.e("ARouter::","The field 'data' is null, in class '" + AddGameActivity::class.java.getName() + "!")
        }
        // A missing result-code extra leaves resultCode at its current value.
        substitute.resultCode =
            substitute.intent.getIntExtra("key_add_game_result_code", substitute.resultCode)
        substitute.gameCircleName = substitute.intent.getStringExtra("key_add_game_circle_name")

        if (null == substitute.gameCircleName) {
            Log.e("ARouter::","The field 'gameCircleName' is null, in class '" + AddGameActivity::class.java.getName() + "!")
        }
    }

}
