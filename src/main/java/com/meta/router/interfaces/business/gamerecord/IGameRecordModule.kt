package com.meta.router.interfaces.business.gamerecord

import android.app.Activity
import android.content.Context
import com.meta.router.IModuleApi
import java.io.File

/**
 *  游戏录制模块接口
 */
interface IGameRecordModule : IModuleApi {

    /**
     * 跳转到我的录屏<br><br>
     * @param gamePackageName 跳转进来携带的游戏的包名信息
     */
    fun gotoMyRecord(context: Context, gamePackageName: String? = null)

    /**
     * 跳转到我的视频播放界面<br><br>
     * @param videoInfo 视频页面需要播放的视频信息（序列化后的字符串）
     */
    fun gotoMyRecordPlay(context: Context, videoInfo: String? = null)

    /**
     * 分享录屏<br><br>
     * @param videoInfo 需要进行分享的视频的信息（序列化后的字符串）
     * @param isModified 是否有改变过来源 true from是有改变过来源 false from是无改变过来源
     * @param from 从哪里调用分享
     */
    fun gotoShareRecord(
        activity: Activity,
        videoInfo: String? = null,
        isModified: Boolean,
        from: String?,
        requestCode: Int = 0
    )

    /**
     * 游戏中分享录屏
     * @param videoInfo 需要进行分享的视频的信息（序列化后的字符串）
     */
    fun gotoShareRecordFromGame(
        context: Context,
        videoInfo: String? = null,
        isModified: Boolean,
        from: String?,
        requestCode: Int = 0
    )

    /**
     * 将对应录屏存入数据库
     */
    fun saveRecordInDataBase(
        file: File,
        gameId: Long?,
        gamePackageName: String?,
        gameName: String?,
        isSuccessCallback: ((isSuccess: Boolean, msg: String?) -> Unit)? = null
    )


}
