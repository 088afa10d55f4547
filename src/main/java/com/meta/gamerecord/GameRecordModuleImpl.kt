/*
 * Routes game-record requests to record pages through ARouter and hands record saving to
 * RecordDataBaseUtil. Video info arrives as a JSON string, which each play or share method parses
 * into a RecordVideoEntity. When parsing throws or yields null, no navigation happens. The two
 * share methods build the same route and extras, but only the first uses an activity with a
 * request code.
 */
package com.meta.gamerecord

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.meta.common.room.bean.RecordVideoEntity
import com.meta.p4n.trace.L
import com.meta.router.interfaces.business.gamerecord.IGameRecordModule
import java.io.File

/**
 * ARouter registers this class under this path, so callers can look the module up by path.
 */
@Route(path = "/gamerecord/module")
class GameRecordModuleImpl : IGameRecordModule {

    /**
     * Created on the first parse and reused for later calls.
     */
    private val gson by lazy { Gson() }

    override fun gotoMyRecord(context: Context, gamePackageName: String?) {
        ARouter.getInstance().build("/gamerecord/myrecord")
            .withString("gamePkgName", gamePackageName)
            .navigation(context)
    }

    override fun gotoMyRecordPlay(context: Context, videoInfo: String?) {
        // The try is an expression: malformed JSON becomes null, so the let block is skipped
        // silently.
        try {
            gson.fromJson(videoInfo, RecordVideoEntity::class.java)
        } catch (e: Exception) {
            null
        }?.let {
            ARouter.getInstance().build("/gamerecord/recordplay")
                .withSerializable("recordInfo", it)
                .navigation(context)
        }
    }

    override fun gotoShareRecord(
        activity: Activity,
        videoInfo: String?,
        isModified: Boolean,
        from: String?,
        requestCode: Int
    ) {
        L.d(
            "my_record 去分享录屏界面，录屏数据为",
            videoInfo,
            "是否裁剪过",
            isModified
        )
        try {
            gson.fromJson(videoInfo, RecordVideoEntity::class.java)
        } catch (e: Exception) {
            null
        }?.let {
            ARouter.getInstance().build("/gamerecord/share")
                .withSerializable("recordInfo", it)
                .withBoolean("modified", isModified)
                .withString("fromPage", from)
                .navigation(activity, requestCode)
        }
    }

    override fun gotoShareRecordFromGame(
        context: Context,
        videoInfo: String?,
        isModified: Boolean,
        from: String?,
        requestCode: Int
    ) {
        try {
            gson.fromJson(videoInfo, RecordVideoEntity::class.java)
        } catch (e: Exception) {
            null
        }?.let {
            // Same extras as gotoShareRecord, but this navigation has no request code, so no
            // result is delivered back.
            ARouter.getInstance().build("/gamerecord/share")
                .withSerializable("recordInfo", it)
                .withBoolean("modified", isModified)
                .withString("fromPage", from)
                .navigation(context)
        }
    }

    override fun saveRecordInDataBase(
        file: File,
        gameId: Long?,
        gamePackageName: String?,
        gameName: String?,
        isSuccessCallback: ((Boolean, String?) -> Unit)?
    ) {
        // Success and failure are reported only through the optional callback.
        RecordDataBaseUtil.saveRecordInfoToDataBase(
            file,
            gameId,
            gamePackageName,
            gameName,
            isSuccessCallback
        )
    }
}
