package com.meta.play

import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import app.crash.data.CrashKvStore
import app.crash.data.ToggleKeys
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.base.LibApp
import com.meta.common.record.ResIdBean
import com.meta.loader.CoreLoader
import com.meta.p4n.trace.L
import com.meta.play.bean.AppsUsageData
import com.meta.common.room.MetaDBHelper
import com.meta.play.crash.GameCrashObserveController
import game.rating.RatingStorage
import com.meta.pojos.LockListBean
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.play.IPlayModule
import com.meta.router.interfaces.business.realname.IRealNameModule
import core.client.MActivityManager
import core.client.MetaCore
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Launches and install state. A game runs in the virtual engine (MetaCore) when the caller asks
 * for it or when system installs are switched off (ToggleKeys); otherwise it is a system app:
 * downloaded to getSystemInstallAppFile, handed to the system installer and launched through the
 * package manager. The real-name rules (IRealNameModule) decide first whether it may start. A launched game is watched for crashes (GameCrashObserveController) and marked
 * played in the database (PlayGameImplLaunchOutsideApp).
 */
@Route(path = "/play/module", name = "游戏启动模块")
class PlayGameImpl : IPlayModule {

    private val context: Context get() = LibApp.context

    private val installReceivers = ConcurrentHashMap<String, BroadcastReceiver>()

    private fun useVirtual(isUseVirtualEngine: Boolean) = isUseVirtualEngine || !isSystemInstallEnabled()

    override fun launchApp(
        context: Context,
        packageName: String?,
        resId: ResIdBean?,
        isUseVirtualEngine: Boolean,
        callback: ((Boolean) -> Unit)?
    ) {
        if (packageName.isNullOrEmpty() || !isInstall(packageName, isUseVirtualEngine)) {
            callback?.invoke(false)
            return
        }
        val realName = ModulesMgr.get(IRealNameModule::class.java)
        realName.getSinglePkgCondition(packageName) { condition ->
            GlobalScope.launch(Dispatchers.Main) {
                if (passesRealName(context, realName, condition?.results?.firstOrNull(), packageName)) {
                    start(packageName, isUseVirtualEngine, callback)
                } else {
                    callback?.invoke(false)
                }
            }
        }
    }

    /**
     * The real-name rules of the game's condition, in their order: a login it asks for (every
     * launch, or the first), then a real name, then the play time that the user's age group has
     * left. A rule that stops the game opens its dialog.
     */
    private suspend fun passesRealName(
        context: Context, realName: IRealNameModule, lockInfo: LockListBean.LockInfo?, packageName: String
    ): Boolean {
        val first = withContext(Dispatchers.IO) {
            MetaDBHelper.getTorteRioInfoDao().getTorteRioInfoByPkg(packageName)?.myPlayed != true
        }
        if ((realName.isLoginModelEvery(lockInfo, packageName) || first && realName.isLoginModelFirst(lockInfo, packageName)) &&
            !realName.isRealLogin()
        ) {
            realName.showLoginDialogActivity(context, packageName)
            return false
        }
        if ((realName.isRealNameModelEvery(lockInfo, packageName) || first && realName.isRealNameModelFirst(lockInfo, packageName)) &&
            !realName.isRealName()
        ) {
            realName.showRealNameDialogActivity(context, packageName)
            return false
        }
        val playGame = suspendCoroutine<IRealNameModule.PlayGameBean> { continuation ->
            realName.getRemainderPlayGame(lockInfo, packageName) { continuation.resume(it) }
        }
        if (!playGame.canPlayGame) {
            realName.showPlayTimeLimitActivity(context, playGame, packageName)
            return false
        }
        return true
    }

    private fun start(packageName: String, isUseVirtualEngine: Boolean, callback: ((Boolean) -> Unit)?) {
        val launched = if (useVirtual(isUseVirtualEngine)) {
            GameCrashObserveController.onStartGame(packageName)
            if (MetaCore.get().isAppActive(packageName)) {
                MetaCore.get().resumeOrLaunchApp(packageName)
            } else {
                MActivityManager.get().startActivity(MetaCore.get().getLaunchIntent(packageName, 0), 0) ==
                    MActivityManager.START_SUCCESS
            }
        } else {
            launchSystemApp(packageName)
            true
        }
        L.d("PlayGameImpl", "launchApp", packageName, launched)
        if (launched) {
            // The game the user leaves for: the rating prompt asks about it when an app page comes back.
            RatingStorage.INSTANCE.pausePackageName = packageName
            GlobalScope.launch(Dispatchers.IO) { PlayGameImplLaunchOutsideApp(packageName).run() }
        }
        callback?.invoke(launched)
    }

    override fun isInstall(packageName: String?, isUseVirtualEngine: Boolean): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return if (useVirtual(isUseVirtualEngine)) isInnerInstalled(packageName) else isSystemInstalled(packageName)
    }

    override fun registerGameCrashObserver(gameCrashObserver: IPlayModule.IGameCrash) {
        GameCrashObserveController.registerObserver(gameCrashObserver)
    }

    /** A system app whose installed version name differs from the game's; the engine keeps no versions. */
    override fun needUpdate(gameInfo: TorteRioInfo?): Boolean {
        val pkg = gameInfo?.packageName ?: return false
        if (gameInfo.versionName.isNullOrEmpty() || !isSystemInstalled(pkg)) return false
        return context.packageManager.getPackageInfo(pkg, 0).versionName != gameInfo.versionName
    }

    /** Broadcasts go to the engine's games once it has started. */
    override fun sendBroadcast(intent: Intent) {
        CoreLoader.whenReady(PlayGameImplSendBroadcast(intent))
    }

    override fun isSubscribeUpdateEnabled(): Boolean = ToggleKeys.isGameDetailSubscribeEnabled()

    /** Logs today's use of each installed game, where the user allowed usage access. */
    override fun sendAppUsageIfNeed(context: Context) {
        if (!hasAppUsagePermission(context)) return
        val end = System.currentTimeMillis()
        val stats = (context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
            .queryAndAggregateUsageStats(end - DAY, end)
        MetaCore.get().installedAppPackageNames.mapNotNull { stats[it] }.forEach {
            L.d("PlayGameImpl", "appUsage",
                AppsUsageData(it.packageName, it.packageName, it.totalTimeInForeground, it.lastTimeUsed, 0, 0, 0))
        }
    }

    override fun hasAppUsagePermission(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        @Suppress("DEPRECATION")
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) ==
            AppOpsManager.MODE_ALLOWED
    }

    override fun requestAppUsagePermission(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode)
    }

    override fun getAppUsageByPackage(context: Context, packageName: String, startTime: Long, endTime: Long): Long {
        val manager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        return manager.queryAndAggregateUsageStats(startTime, endTime)[packageName]?.totalTimeInForeground ?: 0L
    }

    /** The system app's version code, -1 when it isn't installed. */
    override fun getAppVersionCode(pkgName: String): Long = try {
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(pkgName, 0))
    } catch (e: PackageManager.NameNotFoundException) {
        -1L
    }

    override fun getSystemInstallAppFile(pkgName: String): File =
        File(File(context.getExternalFilesDir(null) ?: context.filesDir, "apk").apply { mkdirs() }, "$pkgName.apk")

    override fun getUnpackingAppFile(pkgName: String): File =
        File(File(context.filesDir, "unpacking").apply { mkdirs() }, pkgName)

    /** Whether the system lets this app hand apks to its installer. */
    override fun checkCanDirectInstallSystem(gameInfo: TorteRioInfo, resIdBean: ResIdBean?, isUpdate: Boolean): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()

    /** As checkCanDirectInstallSystem; when not allowed, opens the system page that allows it. */
    override fun checkSystemInstallDownloadPermission(
        gameInfo: TorteRioInfo,
        position: Int,
        isForceDownload: Boolean,
        resIdBean: ResIdBean?,
        playTime: Long,
        isUpdate: Boolean
    ): Boolean {
        if (checkCanDirectInstallSystem(gameInfo, resIdBean, isUpdate)) return true
        context.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return false
    }

    override fun isInnerInstalled(packageName: String): Boolean = MetaCore.get().isAppInstalled(packageName)

    /**
     * Hands the apk to the system installer and keeps the package as the pending install
     * (CrashKvStore) until the system reports it added; then, given a context, starts it.
     */
    override fun installSystemApp(apkFile: File, pkgName: String, context: Context?, versionCode: Long) {
        CrashKvStore.setInstallPackageName(pkgName)
        CrashKvStore.setInstallPackageCode(versionCode)
        val app = this.context
        installReceivers.remove(pkgName)?.let { app.unregisterReceiver(it) }
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                if (intent.data?.schemeSpecificPart != pkgName) return
                app.unregisterReceiver(this)
                installReceivers.remove(pkgName, this)
                CrashKvStore.clearInstallPackageName()
                CrashKvStore.clearInstallPackageCode()
                if (context != null) launchSystemApp(pkgName)
            }
        }.also { installReceivers[pkgName] = it }, IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") })
        val uri = FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", apkFile)
        app.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    override fun launchSystemApp(pkgName: String) {
        context.packageManager.getLaunchIntentForPackage(pkgName)?.let {
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun uninstallSystemApp(pkgName: String) {
        context.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:$pkgName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun isSystemInstalled(pkgName: String): Boolean = getAppVersionCode(pkgName) >= 0

    override fun isSystemInstallEnabled(): Boolean = ToggleKeys.isSystemInstallAppEnabled()

    private companion object {
        const val DAY = 24 * 60 * 60 * 1000L
    }
}
