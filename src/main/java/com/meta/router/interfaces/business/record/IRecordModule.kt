/*
 * Declares the screen-recording contract that other modules reach through the router: start,
 * pause, resume, stop or finish recording, and check whether recording runs.
 */
package com.meta.router.interfaces.business.record

import android.content.Context
import com.meta.router.IModuleApi
import java.io.File

interface IRecordModule : IModuleApi {
    /**
     * isFreeRecord comes first and has a default, so a call that skips it must pass context and
     * callback by name.
     */
    fun saveScreenRecord(isFreeRecord: Boolean = true, context: Context, callback: ((file: File) -> Unit)?)
    fun stopRecord()
    fun initMetric(context: Context)
    fun startRecord(context: Context, from: String, packageName: String? = null)
    fun isRecordRunning(context: Context): Boolean
    fun finishRecord()
    fun pauseRecorder()
    fun resumeRecorder()
}
