/*
 * Routes recorded videos to the video-edit screens. gotoVideoEdit parses the video JSON and,
 * depending on its duration and fromType, opens the cut editor, the game share-record screen, or
 * an error toast. gotoVideoExport passes the trim bounds straight to the export screen. Both pass
 * the raw JSON string on under the same extra key.
 */
package com.meta.videoedit.router

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import common.support.resource.text.ResourceHelper
import com.google.gson.Gson
import com.meta.common.room.bean.RecordVideoEntity
import com.meta.common.utils.ToastUtil
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamerecord.IGameRecordModule
import com.meta.router.interfaces.business.videoedit.IVideoEditModule
import com.meta.videoedit.R

@Route(path = "/screen/record/module")
class VideoEditModuleImpl : IVideoEditModule {

    /**
     * Holds the Lazy delegate so Gson is built only on the first gotoVideoEdit call; gson below
     * reads through it.
     */
    private val gsonLazy = lazy { Gson() }

    private val gson by gsonLazy

    override fun init(context: Context?) {
        super.init(context)
    }

    override fun gotoVideoEdit(context: Context, videoPath: String, fromType: String, videoEntity: String?) {
        // A null or malformed videoEntity parses to null; the editor is not opened and an error
        // toast is shown.
        val entity = try {
            gson.fromJson(videoEntity, RecordVideoEntity::class.java)
        } catch (ex : Exception) {
            null
        }
        if (entity != null) {
            // Videos shorter than one second cannot be edited
            if (entity.videoDuration < 1000) {
                // Example: a 600 ms game recording goes to the game-record module's share screen.
                // A short video with any fromType other than game or photo leads to no screen and
                // no toast.
                if (fromType.equals("game")) {
                    ModulesMgr.get(IGameRecordModule::class.java).gotoShareRecordFromGame(context, videoEntity, false, "photo")
                } else if (fromType.equals("photo")) {
                    ToastUtil.showShort(ResourceHelper.getString(R.string.editor_error))
                }
            } else {
                // The cut screen receives the original JSON string rather than the parsed entity,
                // under the recordVideoEntity key.
                ARouter.getInstance().build("/video/cut")
                    .withSerializable("videoPath", videoPath)
                    .withSerializable("fromPage", fromType)
                    .withSerializable("recordVideoEntity", videoEntity)
                    .navigation(context)
            }
        } else {
            ToastUtil.showShort(ResourceHelper.getString(R.string.error_hint))
        }

    }

    override fun gotoVideoExport(context: Context, videoPath: String, startTime: Int, endTime: Int, videoEntity: String?, fromType: String) {
        // Nothing is checked here: startTime and endTime go through as given, and videoEntity may
        // be null.
        ARouter.getInstance().build("/video/export")
            .withSerializable("videoPath", videoPath)
            .withInt("startTime", startTime)
            .withInt("endTime", endTime)
            .withSerializable("fromPage", fromType)
            .withSerializable("recordVideoEntity", videoEntity)
            .navigation(context)
    }
}
