package com.meta.router.interfaces.business.play

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.meta.common.record.ResIdBean
import com.meta.pojos.TorteRioInfo
import com.meta.router.IModuleApi
import java.io.File

/**
 * Launch, install-state and app-usage queries, with a choice between the virtual engine and system
 * installs. launchApp's callback is nullable and defaults to null. requestAppUsagePermission
 * defaults requestCode to 0. installSystemApp defaults context to null and versionCode to -1.
 */
interface IPlayModule : IModuleApi {
    /**
     * 启动app
     */
    fun launchApp(
        context: Context,
        packageName: String?,
        resId: ResIdBean?,
        isUseVirtualEngine: Boolean,
        callback: ((Boolean) -> Unit)? = null
    )

    /**
     * 是否安装
     */
    fun isInstall(packageName: String?, isUseVirtualEngine: Boolean): Boolean

    /**
     * 注册侦听器 游戏崩溃
     */
    fun registerGameCrashObserver(gameCrashObserver: IGameCrash)

    /**
     * 游戏是否需要更新
     */
    fun needUpdate(gameInfo: TorteRioInfo?): Boolean

    /**
     * 发送广播
     */
    fun sendBroadcast(intent: Intent)

    /**
     * 检测是否开启订阅更新游戏功能
     */
    fun isSubscribeUpdateEnabled(): Boolean

    /**
     * 尝试发送设备app使用时长信息
     */
    fun sendAppUsageIfNeed(context: Context)

    /**
     * 检测是否开启usage stats权限
     */
    fun hasAppUsagePermission(context: Context): Boolean

    /**
     * 申请usage stats权限
     */
    fun requestAppUsagePermission(activity: Activity, requestCode: Int = 0)

    /**
     * 检测指定应用在指定时间段内的使用时长，并将结果以毫秒为单位返回
     * 必须在开启查看其他应用权限后调用
     * 1000毫秒为一秒
     *
     * @param context   [Context] 需要时[Activity]、[Application]、[Service]
     * @param startTime 统计开始时间戳
     * @param endTime   统计结束时间戳
     *
     * @return usage stats, unit is ms.
     */
    fun getAppUsageByPackage(context: Context, packageName: String, startTime: Long, endTime: Long): Long

    /**
     * 获取应用版本号
     */
    fun getAppVersionCode(pkgName: String): Long

    /**
     * 获取系统安装的应用文件
     */
    fun getSystemInstallAppFile(pkgName: String): File

    /**
     * 获取解包中的应用文件
     */
    fun getUnpackingAppFile(pkgName: String): File

    /**
     * check can direct install or show download dialog for system installation
     *
     * @param isUpdate 是否为更新应用，如果为是，请确保已知应用已安装，方便权限弹窗文字时区分使用
     */
    fun checkCanDirectInstallSystem(gameInfo: TorteRioInfo, resIdBean: ResIdBean?, isUpdate: Boolean): Boolean

    /**
     * Returns a Boolean. It takes the same gameInfo, resIdBean and isUpdate inputs as
     * checkCanDirectInstallSystem, plus position, isForceDownload and playTime. resIdBean may be
     * null.
     */
    fun checkSystemInstallDownloadPermission(
        gameInfo: TorteRioInfo,
        position: Int,
        isForceDownload: Boolean,
        resIdBean: ResIdBean?,
        playTime: Long,
        isUpdate: Boolean
    ): Boolean

    /**
     * 检测内置游戏是否安装
     */
    fun isInnerInstalled(packageName: String): Boolean

    /**
     * if internal engine enabled, and app internal uninstalled,
     * install system app, wait for installation result callback.
     *
     * @param context null for not start system app, only wait for installation result callback when installed
     *
     */
    fun installSystemApp(apkFile: File, pkgName: String, context: Context? = null, versionCode: Long = -1)

    /**
     * if internal engine is enabled, but app not installed internal, launch system app.
     */
    fun launchSystemApp(pkgName: String)

    /**
     * if internal engine enabled, and app system should uninstall
     */
    fun uninstallSystemApp(pkgName: String)

    /**
     * if internal engine enabled, and app is installed system
     */
    fun isSystemInstalled(pkgName: String): Boolean

    /**
     * 系统安装功能是否开启
     */
    fun isSystemInstallEnabled(): Boolean

    /**
     * 游戏崩溃回调，默认空实现
     */
    interface IGameCrashImpl : IGameCrash {
        /**
         * All four overloads are empty here, so an implementer overrides only the ones it needs.
         * registerGameCrashObserver still takes the IGameCrash interface. GameCrashData's fields
         * are mutable vars that default to an empty package name, false flags and 0L times. As a
         * data class it compares by value.
         */
        override fun onGameCrash(pkgName: String) {}
        override fun onGameCrash(pkgName: String, survivalTime: Long) {}
        override fun onGameCrash(pkgName: String, torteRioInfo: TorteRioInfo) {}
        override fun onGameCrash(pkgName: String, crashData: GameCrashData) {}
    }

    /**
     * 游戏崩溃
     */
    interface IGameCrash {
        /**
         * @param pkgName 崩溃游戏
         */
        fun onGameCrash(pkgName: String)

        /**
         * @param pkgName      崩溃游戏
         * @param survivalTime 存活的时长
         */
        fun onGameCrash(pkgName: String, survivalTime: Long)

        /**
         * @param pkgName     崩溃游戏
         * @param torteRioInfo 安装信息
         */
        fun onGameCrash(pkgName: String, torteRioInfo: TorteRioInfo)

        /**
         * @param pkgName   崩溃游戏
         * @param crashData 崩溃数据
         */
        fun onGameCrash(pkgName: String, crashData: GameCrashData)
    }

    /**
     * 游戏crash数据，
     *
     * @property pkgName   崩溃的游戏
     * @property isOnResume 是否到达过onResume
     * @property isOnPause 是否到达过onPause
     * @property startTime  游戏启动时间
     * @property crashTime  crash时间
     */
    data class GameCrashData(
        var pkgName: String = "",
        var isOnResume: Boolean = false,
        var isOnPause: Boolean = false,
        var startTime: Long = 0L,
        var crashTime: Long = 0L
    )
}
