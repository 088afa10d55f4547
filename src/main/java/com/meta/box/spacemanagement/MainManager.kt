/*
 * Frees device storage by removing games and their leftover files in the background. init starts
 * an IO coroutine that runs only if more than a day has passed since CacheStore.lastClearTime. It
 * then runs three passes in order: deleting local install backups of installed packages, wiping
 * external download and cache folders plus incomplete downloads, and removing downloaded games by
 * an age cutoff chosen from free space. Game removal in both later passes goes through cleanApp,
 * and ignorePkg is skipped there. The timestamp is stored only after all three passes return.
 */
package com.meta.box.spacemanagement

import android.os.Environment
import android.util.Log
import app.base.space.storage.helper.SpaceHelper
import app.storage.cache.CacheStore
import app.storage.space.StorageSpace
import com.meta.common.base.LibApp
import com.meta.common.ext.tryCatch
import com.meta.common.room.MetaDBHelper
import com.meta.common.room.bean.TorteRioInfoEntity
import com.meta.common.utils.DateUtils
import com.meta.lock.constant.LockKV
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.file.FileUtil
import com.meta.p4n.trace.L
import core.client.MetaCore
import core.export.client.interfaces.IMetaCore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object MainManager {
    private var TAG: String = "ZHOUQI_SPACE_MANAGE";

    fun getTag(): String {
        return TAG;
    }

    /**
     * Cleans at most once a day; the games of [ignorePkg] (e.g. the one starting to download) are
     * kept.
     */
    fun init(ignorePkg: String? = null) {
        // Runs on the calling thread, so SpaceHelper is set up before the background passes start.
        SpaceHelper.getInstance().init(LibApp.context)
        GlobalScope.launch(Dispatchers.IO) {
            // Captured before cleaning starts, so the stored time marks the start of this run, not
            // its end.
            val currentTimeMillis = System.currentTimeMillis();
            // 检查上次清理的时间，大于一天后才清理，小于一天就不清理了
            if (currentTimeMillis - CacheStore.lastClearTime > DateUtils.ONE_DAY) {
                L.d(getTag(), "距离上次清理已经超过一天了");

                // 已经安装的应用，删除它在本地的备份包
                cleanInstalledBackups();
                // 删除缓存目录和未下载完的游戏
                cleanRoughly(ignorePkg);
                // 根据空间进行操作
                cleanWithRemaining(ignorePkg);

                //最后，更新清理的时间
                CacheStore.lastClearTime = currentTimeMillis;
            } else {
                L.d(getTag(), "上次已经清理过了,请明天再来试一下");
            }
        }
    }

    fun cleanInstalledBackups() {
        // If fetching the installed package list throws, the error is printed and swallowed, so no
        // backups are deleted and init continues with the next pass.
        try {
            val metaCore: IMetaCore = MetaCore.get()
            val installedAppPackageNames = metaCore.installedAppPackageNames;
            installedAppPackageNames.forEach { pkg ->
                deleteSdcardBackup(pkg)
            }
        } catch (e: Throwable) {
            e.printStackTrace();
        }
    }

    fun deleteSdcardBackup(pkg: String) {
        tryCatch {
            // This path must match the one built in cleanApp, or backups written under one name
            // will be missed by the other.
            val tempDelApkFile =
                File(CacheStore.cacheDir + "/.localInstall/" + pkg + ".TorteRio_Version_1");
            if (tempDelApkFile.exists()) {
                tempDelApkFile.delete();
            }
        }
    }

    /**
     * Only the first matching tier runs. Under 500 MiB uses a cutoff of 1 day ago, under 1 GiB
     * uses 3 days, and under 2 GiB uses 5 days. At 2 GiB or more nothing is removed. For example,
     * 800 MiB free selects the 3-day cutoff.
     */
    suspend fun cleanWithRemaining(ignorePkg: String? = null) {
        val availableSize = StorageSpace.availableSize
        // Integer division truncates, so 1.9 GiB free is logged as 1G.
        L.d(TAG, "你当前手机的剩余空间有:${availableSize / 1024 / 1024 / 1024}G");
        if (availableSize < 500 * 1024 * 1024) {
            L.d(TAG, "执行空间小于500M的操作")
            val list = MetaDBHelper.getTorteRioInfoDao()
                .queryAppDownloadDataBeanLastModified(longArrayOf(millisDaysAgo(1)))
            cleanApp(list, ignorePkg)
            return
        }
        if (availableSize < 1024 * 1024 * 1024) {
            L.d(TAG, "执行500M<剩余空间<1G操作")
            val list = MetaDBHelper.getTorteRioInfoDao()
                .queryAppDownloadDataBeanLastModified(longArrayOf(millisDaysAgo(3)))
            cleanApp(list, ignorePkg)
            return
        }
        // The 2L is required: 2 * 1024 * 1024 * 1024 is 2^31, which overflows Int and becomes
        // negative.
        if (availableSize < 2L * 1024 * 1024 * 1024) {
            L.d(TAG, "执行1G<剩余空间<2G操作")
            val list = MetaDBHelper.getTorteRioInfoDao()
                .queryAppDownloadDataBeanLastModified(longArrayOf(millisDaysAgo(5)))
            cleanApp(list, ignorePkg)
        }
    }

    suspend fun cleanRoughly(ignorePkg: String? = null) {
        val file = LibApp.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // Deletes the parent of the Downloads folder, which is the whole external files folder. If
        // that folder is unavailable, it falls back to CacheStore.externalDataDir.
        val externalDownloadDir = if (file != null) file.parentFile
            else File(CacheStore.externalDataDir)
        val externalCacheDir = LibApp.context.externalCacheDir
        val downloadCacheDirectory = Environment.getDownloadCacheDirectory()
        FileUtil.delete(externalDownloadDir)
        FileUtil.delete(externalCacheDir)
        FileUtil.delete(downloadCacheDirectory)

        // 获得一天前的时间戳
        val millisDaysAgo = millisDaysAgo(1)
        // Asks for downloads not marked complete, with a cutoff of one day ago.
        val list: List<TorteRioInfoEntity>? = MetaDBHelper.getTorteRioInfoDao()
            .queryAppDownloadDataBeanNotCompleteDownload(false, millisDaysAgo)
        cleanApp(list, ignorePkg)
    }

    /**
     * Each item's errors are caught inside the loop, so one failing game does not stop the rest. A
     * null or empty list returns at once.
     */
    suspend fun cleanApp(list: List<TorteRioInfoEntity>?, ignorePkg: String? = null) {
        // 看看有没有需要清理的游戏,没有就直接走
        if (list.isNullOrEmpty()) {
            L.d(TAG, "没有可清理的游戏")
            return;
        }
        for (item in list) {
            if (item.packageName == ignorePkg) continue
            try {
                L.d(TAG, "清除游戏数据:${item.appName}");
                val metaCore = MetaCore.get()
                metaCore.uninstallOrDelete(item.packageName)
                // If not locked and tab 10 is present, the row is kept with existApk set to false.
                // Otherwise the row is deleted.
                if (!LockKV.isLock && LockKV.tabList.contains(10)) {
                    Log.d("开关", "首页");
                    item.existApk = false;
                    MetaDBHelper.getTorteRioInfoDao().updateItem(item)
                } else {
                    MetaDBHelper.getTorteRioInfoDao().deleteItem(item)
                }
                // 删除本地安装备份
                val tempDelApkFile =
                    File(CacheStore.cacheDir + "/.localInstall/" + item.packageName + ".TorteRio_Version_1");
                tempDelApkFile.deleteRecursively()

                if (!LockKV.isLock && LockKV.tabList.contains(10)) {
                    Log.d("开关", "首页");
                    MetaDBHelper.getTorteRioInfoDao().updateItem(item)
                } else {
                    MetaDBHelper.getTorteRioInfoDao().deleteItem(item)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                L.d(TAG, "此未下载完的游戏清理失败,请找程序员确认: ${item.appName}")
                continue
            }
        }
    }

    fun millisDaysAgo(days: Int): Long {
        // Converting to Long before multiplying avoids Int overflow. For example, days = 3 gives
        // now minus 259,200,000 ms.
        return System.currentTimeMillis() - days.toLong() * 24 * 60 * 60 * 1000
    }
}
