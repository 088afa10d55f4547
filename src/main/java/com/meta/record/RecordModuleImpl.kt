/*
 * Routed module entry that hands each recording call to the ScreenRecordHelper instance and does
 * nothing when that instance is null.
 */
package com.meta.record

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.record.service.PermissionActivity
import com.meta.record.service.ScreenRecordHelper
import com.meta.router.interfaces.business.record.IRecordModule
import java.io.File

@Route(path = "/recordfunc/module")
class RecordModuleImpl: IRecordModule {
    /**
     * Always starts with the game recording type, and the from argument is not passed on.
     */
    override fun startRecord(context: Context, from: String, packageName: String?) {
        ScreenRecordHelper.getInstant()?.startRecord(
            context,
            PermissionActivity.TYPE_GAME,
            packageName
        )
    }

    override fun finishRecord() {
        ScreenRecordHelper.getInstant()?.finishRecord()
    }

    override fun pauseRecorder() {
        ScreenRecordHelper.getInstant()?.pauseRecorder()
    }

    override fun resumeRecorder() {
        ScreenRecordHelper.getInstant()?.resumeRecorder()
    }

    override fun stopRecord() {
        ScreenRecordHelper.getInstant()?.stopRecord()
    }

    override fun isRecordRunning(context: Context): Boolean {
        // Reports false when no helper instance is available.
        return ScreenRecordHelper.getInstant()?.isCurrentRunning() ?: false
    }

    override fun initMetric(context: Context) {
        ScreenRecordHelper.getInstant()?.initMetric(context)
    }

    override fun saveScreenRecord(
        isFreeRecord: Boolean,
        context: Context,
        callback: ((File) -> Unit)?
    ) {
        // Adapts the helper's two-argument callback by dropping the video path and passing only
        // the file to the caller.
        ScreenRecordHelper.getInstant()
            ?.saveScreenRecord(
                isFreeRecord,
                context
            ) { it, videoPath ->  callback?.invoke(it) }

    }

}
