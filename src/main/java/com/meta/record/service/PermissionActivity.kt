/*
 * Requests the recording permissions and then the screen-capture consent, and delivers the outcome
 * to whoever asked. start() packs the caller type, capture intent and game package name into
 * extras, and onCreate reads them. onRequestPermissionsResult launches the capture intent with
 * request code 101 once every permission is granted, and onActivityResult forwards the result. For
 * the host type the result goes straight to ScreenRecordHelper; otherwise it is broadcast through
 * MActivityManager with the action ScreenRecordReceiver listens for.
 */
package com.meta.record.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.WindowManager

import com.example.record.R
import com.meta.analytics.Analytics
import com.meta.common.utils.ToastUtil
import com.meta.p4n.trace.L
import com.meta.record.constants.RecordEvent
import com.meta.record.reciver.ScreenRecordReceiver

import core.client.MActivityManager
import core.export.client.interfaces.IMActivityManager

class PermissionActivity : Activity() {
    companion object{
        const val TYPE_GAME = "game" // 游戏
        const val TYPE_HOST = "host" // 宿主
        const val DATA = "data"
        internal var TYPE: String = "TYPE"
        fun start(context: Context, type: String,packageName: String?, captureIntent: Intent?) {
            val intent = Intent(context, PermissionActivity::class.java)
            L.d("游戏进程","packageName",packageName)
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(TYPE, type)
            intent.putExtra(DATA, captureIntent)
            intent.putExtra(ScreenRecordReceiver.PACKAGE_NAME,packageName)
            context.startActivity(intent)
        }
    }

    /**
     * Overwritten in initView with the TYPE extra, which may be null; any value other than
     * TYPE_HOST takes the broadcast path.
     */
    var from: String? = TYPE_HOST
    var captureIntent: Intent? = null
    var gamePackageName: String? = null


    /**
     * Host callers are told through the helper's listener. Game callers get a broadcast with
     * FAILED_GET_PERMISSION_RESULT_CODE and their package name, so ScreenRecordReceiver can match
     * it to its own gamePackageName.
     */
    private fun onStartRecordFailed() {
        L.d("my_record 申请录屏/录音权限失败")
        if (TextUtils.equals(from, TYPE_HOST)) {
            ScreenRecordHelper.instant.getListener()?.onStartRecordFailed()
        } else {
            val activityManager: IMActivityManager = MActivityManager.get()
            val rebackIntent = Intent(ScreenRecordReceiver.META_APP_X_SCREEN_RECORD_START)
            rebackIntent.putExtra(ScreenRecordReceiver.RESULT_CODE, ScreenRecordReceiver.FAILED_GET_PERMISSION_RESULT_CODE)
            rebackIntent.putExtra(ScreenRecordReceiver.PACKAGE_NAME, gamePackageName)
            activityManager.sendBroadcast(rebackIntent)
        }
        Analytics.kind(RecordEvent.EVENT_START_RECORD_FAILED)
            .put( "recorderror", "start failed, no permission")
            .send()
        ToastUtil.showShort(R.string.record_permission_error)
        finish()
    }

    /**
     * Any touch dispatched to this activity closes it and is consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        finish()
        return true
    }

    fun initView(intent: Intent?) {
        this.from = intent?.getStringExtra(TYPE)
        this.captureIntent = intent?.getParcelableExtra(DATA)
        this.gamePackageName = intent?.getStringExtra(ScreenRecordReceiver.PACKAGE_NAME)
        // The permission request runs only when all three extras are present and the API level is
        // at least M, where Activity.requestPermissions exists; otherwise nothing is requested.
        if (this.from != null  && this.captureIntent != null && gamePackageName != null  &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(ScreenRecordHelper.mPermissions, 0X01)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 101 is the capture intent launched from onRequestPermissionsResult.
        // RESULT_OK with null data matches neither this check nor the failure check below, and
        // only reaches finish().
        if (data != null && requestCode == 101 && resultCode == RESULT_OK) {
            if (TextUtils.equals(from, TYPE_HOST)) {
                ScreenRecordHelper.instant?.onActivityResult(resultCode, data)
            } else {
                L.d("游戏进程","发送广播")
                val activityManager: IMActivityManager = MActivityManager.get()
                val rebackIntent = Intent(ScreenRecordReceiver.META_APP_X_SCREEN_RECORD_START)
                rebackIntent.putExtra(ScreenRecordReceiver.RESULT_CODE, resultCode)
                rebackIntent.putExtra(ScreenRecordReceiver.DATA, data)
                rebackIntent.putExtra(ScreenRecordReceiver.PACKAGE_NAME, gamePackageName)
                activityManager.sendBroadcast(rebackIntent)
            }
        }
        if (requestCode == 101 && resultCode != RESULT_OK) {
            onStartRecordFailed()
        }
        // finish() runs for every request code and outcome, so the activity closes once any result
        // arrives.
        finish()
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        )
        super.onCreate(savedInstanceState)
        L.d("PermissionActivity录屏权限","onCreate--",savedInstanceState)
        initView(intent)
    }

    /**
     * 请求权限的回调结果
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        // Counts granted entries and compares the count with the number of requested permissions.
        // For example, two permissions with results GRANTED and DENIED give grantCount 1, not 2,
        // so recording fails.
        if (grantResults != null) {
            var grantCount = 0
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    grantCount++
                }
            }
            if (permissions != null && grantCount == permissions.size) {
                L.d("获取录屏权限")
                startActivityForResult(captureIntent, 101)
            } else {
                onStartRecordFailed()
            }
        } else {
            // When grantResults is null, the capture intent is launched without checking grants.
            startActivityForResult(captureIntent, 101)
        }
    }
}
