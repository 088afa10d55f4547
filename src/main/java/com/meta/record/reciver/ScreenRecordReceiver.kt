/*
 * Receives screen-record broadcasts in a game process and routes them to ScreenRecordHelper. Each
 * broadcast with the start action is matched against gamePackageName. A failure result code
 * reports failure to the helper's listener, and a result with capture data is passed on as an
 * activity result. A start notice from another game stops this game's recording.
 */
package com.meta.record.reciver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.meta.p4n.trace.L
import com.meta.record.service.ScreenRecordHelper

class ScreenRecordReceiver : BroadcastReceiver() {

    companion object{
        internal const val META_APP_X_SCREEN_RECORD_START = "META_APP_X_SCREEN_RECORD_START"
        internal const val RESULT_CODE = "resultCode"
        internal const val DATA = "data"
        internal const val PACKAGE_NAME = "package_name"
        internal const val OPERATE_INTENT = "operate_intent"
        internal const val ACTION_GAME_START_RECORD = "action_game_start_record"

        /**
         * 获取屏幕录制权限失败时的 resultCode
         */
        internal const val FAILED_GET_PERMISSION_RESULT_CODE = -10086
    }

    /**
     * Compared with the broadcast's package name by plain equality, so a broadcast counts as
     * addressed to this receiver when both are null.
     */
    var gamePackageName: String? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        val data = intent?.getParcelableExtra<Intent>(DATA)
        // A missing extra yields 0, so resultCode is null only when the intent itself is null.
        val resultCode = intent?.getIntExtra(RESULT_CODE, 0)
        val action = intent?.action
        val packageName = intent?.getStringExtra(PACKAGE_NAME)
        val intentName = intent?.getStringExtra(OPERATE_INTENT)
        L.d("my_record 游戏进程","接受广播", intentName,action, "resultCode",  resultCode, "packageName",packageName,"当前包名",context?.packageName,  "data：", data)
            if (TextUtils.equals(action, META_APP_X_SCREEN_RECORD_START)) {
                // A failure broadcast from PermissionActivity carries only the failure code and
                // package name, with no capture data, so it is recognised by its code alone.
                if (packageName == gamePackageName && resultCode != null  && resultCode == FAILED_GET_PERMISSION_RESULT_CODE) {
                    L.d("my_record 启动录屏失败",context?.packageName)
                    ScreenRecordHelper.instant.getListener()?.onStartRecordFailed()
                }
                else if (packageName == gamePackageName && resultCode != null && data != null) {
                    L.d("my_record 启动录屏",intentName,action, "resultCode",  resultCode, "packageName",packageName,"当前包名",context?.packageName,  "data：", data)
                    ScreenRecordHelper.instant?.onActivityResult(resultCode, data)
                } else if (intentName == ACTION_GAME_START_RECORD) {
                    L.d("my_record 游戏进程收到准备开始录制的广播：游戏自己的包名",gamePackageName,"开始录屏的游戏", packageName,"广播的包名",context?.packageName)
                    // A start notice for a different package means another game is starting to
                    // record, so this process stops its own recording.
                    if (packageName != gamePackageName) {
                        L.d("my_record 说明不是同一个游戏，要关掉自己的录屏",context?.packageName)
                        ScreenRecordHelper.instant?.broadcastStopGameRecord()
                    }
                }
            }
    }

}
