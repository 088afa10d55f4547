/*
 * Declares router entry points into video editing and exporting; export also takes integer start
 * and end times for the given video path.
 */
package com.meta.router.interfaces.business.videoedit

import android.content.Context
import com.meta.router.IModuleApi

interface IVideoEditModule : IModuleApi {
    fun gotoVideoEdit(context: Context, videoPath: String, fromType: String, videoEntity: String?)
    fun gotoVideoExport(
        context: Context,
        videoPath: String,
        startTime: Int,
        endTime: Int,
        videoEntity: String?,
        fromType: String,
    )
}
