package com.meta.share.ingame

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import app.brimeren.lifecycle.BrimeRenLifecycleManager
import com.meta.common.base.BaseKtActivity
import com.meta.common.base.LibApp
import com.meta.pojos.TorteRioInfo
import com.meta.share.R
import com.meta.share.ingame.inside.BrimeRenHelper
import com.meta.share.utils.ShareParamsRequest
import lib.core.base.callback.common.ResultCallback

/**
 * The share page a game opens from inside the game: keeps the game's share data (BrimeRenHelper),
 * so that the shared link carries it, shows the share panel for the game (location 401, pos 3001,
 * as MainDegradeServiceImpl reports the shared game) and closes with the panel; the next screen
 * of the app that shows then relaunches the game (BrimeRenLifecycleManager).
 */
class InGameShareActivity : BaseKtActivity(), DialogInterface.OnDismissListener {

    override fun layoutId(): Int = R.layout.activity_in_game_share

    override fun getActName(): String = "游戏内分享"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val packageName = intent.getStringExtra(KEY_PACKAGE_NAME)
        if (packageName.isNullOrEmpty()) {
            finish()
            return
        }
        BrimeRenHelper.saveGameData(packageName, intent.getStringExtra(KEY_GAME_DATA))
        BrimeRenLifecycleManager.registerLifecycle(packageName)
        BrimeRenHelper.getTorteRioInfo(packageName, object : ResultCallback {
            override fun onResult(info: TorteRioInfo) {
                runOnUiThread {
                    if (!isFinishing) ShareParamsRequest.preShare(this@InGameShareActivity, LOCATION_ID, info, POS)
                }
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface?) {
        BrimeRenLifecycleManager.setIgnore(false)
        finish()
    }

    companion object {
        private const val LOCATION_ID = 401
        private const val POS = 3001
        private const val KEY_PACKAGE_NAME = "in_game_share_package_name"
        private const val KEY_GAME_DATA = "in_game_share_game_data"

        fun start(context: Context, packageName: String, gameData: String?) {
            val intent = Intent(LibApp.context, InGameShareActivity::class.java)
                .putExtra(KEY_PACKAGE_NAME, packageName)
                .putExtra(KEY_GAME_DATA, gameData)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
