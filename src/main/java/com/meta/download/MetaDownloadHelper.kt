/*
 * Downloads game APKs into either the system-install area or a virtual environment, installs them,
 * and keeps the progress store, the TorteRioInfo database record, EventBus listeners and analytics
 * in step. start and downloadUpdate validate the info, resolve virtual or system mode and check
 * storage before queueing a task. Every task joins the single lazily built queue under a key,
 * usually the package name, so stop, stopAll and remove can reach it later. Completion callbacks
 * install or accept the APK, then route through onDownloadFinished, which writes progress as 0–100
 * percent and posts SUCCESS or FAILURE events. The delete helpers remove queue entries, database
 * rows, directories and progress on request.
 */
package com.meta.download

import android.content.Context
import android.content.pm.Signature
import app.base.analytics.event.AnalyticsEvents
import app.base.common.db.convert.TorteRioInfoConverter
import app.report.params.ReportParams
import app.base.common.url.UrlSelector
import app.base.common.util.AppConfig
import app.base.common.util.AppPaths
import app.base.common.util.DigestHelper
import app.unpack.BuildFlags
import app.unpack.LinkDecoder
import app.unpack.UnzipUtil
import app.analytics.download.DownloadProgressStore
import app.analytics.download.DownloadToggles
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.common.base.LibApp
import com.meta.common.record.ResIdBean
import com.meta.common.room.MetaDBHelper
import com.meta.common.utils.FileHelper
import com.meta.download.analytics.AnalyticsHelper
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.DownloaderFactory
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.IDownloadQueue
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadCacheCleanup
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadComplete
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadFakeInterrupt
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadProgress
import com.meta.p4n.a3.p4n_c2e_s4w.v5l.i7r.NetInstaller
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.event.OnPkgProgressEvent
import com.meta.router.interfaces.base.runtime.IAbiHelper
import com.meta.router.interfaces.business.download.IDownloadModule
import com.meta.router.interfaces.business.play.IPlayModule
import com.meta.router.interfaces.business.workspace.IDeleteModule
import core.client.InstallManager
import core.client.MetaCore
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

/**
 * Router-registered implementation of IDownloadModule. It is stateless apart from the shared queue
 * and the fixed directory paths in the companion.
 */
@Route(path = "/download/module", name = "游戏下载实现模块")
class MetaDownloadHelper : IDownloadModule {
    /**
     * Paths are computed once, when the class loads, from the app's data directory. The virtual
     * ones sit under <dataDir>/virtual and are the directories the delete helpers clear for each
     * package.
     */
    companion object {
        /**
         * deleteRecord removes <dataDir>/files/<pkg> under this path.
         */
        val filesDir = LibApp.context.applicationInfo.dataDir + "/files"
        val virtualRoot = LibApp.context.applicationInfo.dataDir + "/virtual"
        /**
         * deleteApk removes appDir/<pkg>. This is the same <dataDir>/virtual/data/app directory
         * that startNormalDownload and installVirtualFromFile hand to NetInstaller as the base APK
         * directory.
         */
        val appDir = virtualRoot + "/data/app"
        /**
         * deleteRecord clears per-package data under this directory and under userDeDir.
         */
        val userDir = virtualRoot + "/data/user/0"
        val userDeDir = virtualRoot + "/data/user_de/0"

        @Suppress("unused")
        val optDir = virtualRoot + "/opt"
        /**
         * deleteRecord removes the per-package cache directory here.
         */
        val userCacheDir = virtualRoot + "/data/user_cache"
    }

    /** 单个值的可变容器，供回调之间共享；不关心值类型的回调按 ValueBox 读取 */
    open class ValueBox {
        /**
         * Set before a task is built and read later from its callbacks, so values prepared in a
         * branch reach whenComplete and whenFinalCheck. It holds null until set, and readers treat
         * null as nothing to do through ?.
         */
        var value: Any? = null
    }

    /** 带类型的 ValueBox */
    class ValueBuilder<T> : ValueBox() {
        /**
         * The cast is unchecked, so a value of another type stored through ValueBox.value only
         * fails where it is used. The JvmName renames are needed because the inherited value
         * property already produces getValue/setValue with the same erased JVM signatures.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmName("getTypedValue")
        fun getValue(): T? = value as T?

        @JvmName("setTypedValue")
        fun setValue(value: T?) {
            // Writes the shared field from the parent, so ValueBox readers see the same value.
            this.value = value
        }
    }

    /**
     * Defers reading APK signatures until InstallManager.accept runs after the download, when
     * NetInstaller can supply them.
     */
    fun interface SignatureProvider {
        fun get(): Array<Signature>?
    }

    /**
     * Lets the deferred netInstaller.install() call throw any Throwable through the final-check
     * hook without wrapping.
     */
    fun interface ThrowingTask {
        @Throws(Throwable::class)
        fun run()
    }

    /**
     * Built once, under synchronization, on first use. Every download shares it, keyed by package
     * name, onlyKey or "instal_file_"+pkg, with priority passed negated, so stop, stopAll and
     * remove act on the same tasks.
     */
    val queue: IDownloadQueue by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DownloaderFactory.newFilterQueue()
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Scale passed with currentProgress to every builder's lastProgress, so a resumed task starts
     * from the caller's saved position on this scale.
     */
    override fun getMaxProgress(): Long {
        return 10000L
    }

    /**
     * A null info yields an empty URL, which start and downloadUpdate treat as blank and reject.
     */
    override fun getApkUrl(info: TorteRioInfo?): String {
        if (info == null) {
            return ""
        }
        // With DEBUG_ENABLED off, the external-link and toggle rules decide the URL; with it on,
        // the ABI-specific na or apkUrl pair is used.
        return if (!BuildFlags.DEBUG_ENABLED) getOuterChainUrl(info) else getNaUrl(info)
    }

    /**
     * Asks the ABI helper for 32-bit and passes the matching ABI-specific URL first and the
     * general one second to UrlSelector.select.
     */
    private fun getNaUrl(info: TorteRioInfo): String {
        val is32Bit = ModulesMgr.get(IAbiHelper::class.java).is32Bit()
        // The na fields win whenever info.na is non-empty. Only then are apkUrl32/apkUrl64/apkUrl
        // consulted.
        return if (!info.na.isNullOrEmpty()) {
            UrlSelector.select(if (is32Bit) info.na32 else info.na64, info.na)
        } else {
            UrlSelector.select(if (is32Bit) info.apkUrl32 else info.apkUrl64, info.apkUrl)
        }
    }

    /**
     * Three cases. With the external-link toggle on and hasOuterChain set, the decoded iconHeadTag
     * comes first and apkUrl second. Otherwise the na toggle only decides whether na or apkUrl is
     * offered first.
     */
    private fun getOuterChainUrl(info: TorteRioInfo): String {
        // 如果开关打开并且 info 支持外链
        if (isOuterChainEnabled() && info.hasOuterChain) {
            return UrlSelector.select(
                LinkDecoder.decodeLink(info.iconHeadTag),
                info.apkUrl
            )
        }
        // 优先NA链接
        return if (isNaFirst()) {
            UrlSelector.select(info.na, info.apkUrl)
        } else {
            UrlSelector.select(info.apkUrl, info.na)
        }
    }

    private fun isNaFirst(): Boolean {
        return DownloadToggles.isDownloadUseNaEnabled()
    }

    private fun isOuterChainEnabled(): Boolean {
        return DownloadToggles.isDownloadUseExternalLinkEnabled()
    }

    /**
     * Passes straight to the interface default. No state is prepared here, and queue is still
     * created lazily.
     */
    override fun init(context: Context?) {
        super.init(context)
    }

    /**
     * Returns false for every refusal, including the cases where nothing needs downloading
     * (already installed, file already present). It returns true once an async task is queued, and
     * the download outcome when sync is set.
     */
    override fun start(
        info: TorteRioInfo?,
        priority: Int,
        showProgress: Boolean,
        residBean: ResIdBean?,
        currentProgress: Long,
        sync: Boolean
    ): Boolean {

        // Needs a package name and either a resolvable URL or a local path. Example: apkUrl blank
        // but path "a.apk" passes, because startNormalDownload then turns the path into a file:
        // URL.
        if (info == null || info.packageName.isNullOrEmpty() || (getApkUrl(info)
                .isBlank() && info.path.isNullOrBlank())
        ) {
            L.e("MetaDownloadHelper", "start", "info is error")
            return false
        }

        // The start is tracked before any refusal below, so refused starts are counted too.
        AnalyticsHelper.instance.trackStart(info.packageName, showProgress)

        // Virtual if the info says so or system install is disabled. Example: isVirtual false with
        // system install disabled gives true, so the virtual path is used.
        var isVirtual = info.isVirtual
        if (!isVirtual) {
            isVirtual = !ModulesMgr.get(IPlayModule::class.java).isSystemInstallEnabled()
        }

        // Storage check uses the resolved mode. On failure a toast is launched on the main
        // dispatcher, so any caller thread works, and free/total sizes are reported.
        if (!AppConfig.storage.hasSpace(isVirtual, info.apkSize)) {
            GlobalScope.launch(Dispatchers.Main) {
                showStartFailureToast()
            }


            Analytics.kind(AnalyticsEvents.kinds.downloadStart())
                .put("apkSize", info.apkSize)
                .put("apkPkgName", info.packageName)
                .put("freeSize", AppConfig.storage.freeSize())
                .put("totalSize", AppConfig.storage.totalSize())
                .send()
            return false
        }

        // System-install mode only. A download happens only when the app is not installed,
        // permission is granted, and no non-empty APK is already saved.
        if (!isVirtual) {
            Analytics.kind(AnalyticsEvents.kinds.systemInstallCheck())
                .put("pkgName", info.packageName)
                .send()
            val installRecord = ModulesMgr.get(IPlayModule::class.java)
            if (installRecord.isSystemInstalled(info.packageName)) {
                // Already installed: progress is set to 100 and the record marked installed, then
                // the app is launched. Returning false here means no download, not an error.
                setProgressValue(info.packageName, 1.0f)
                updateDownloadAppInfo(info, true, showProgress)
                installRecord.launchSystemApp(info.packageName)
                return false
            } else {
                // The last argument is false here and true in downloadUpdate, which separates a
                // first download from an update for the play module.
                if (!installRecord.checkSystemInstallDownloadPermission(
                        info,
                        priority,
                        showProgress,
                        residBean,
                        currentProgress,
                        false
                    )
                ) {
                    L.d("pudding_install", "没有存储权限")
                    return false
                }
                // A leftover non-empty file from an earlier download is installed directly instead
                // of downloaded again. An empty file falls through to a new download.
                val downloadFile = installRecord.getSystemInstallAppFile(info.packageName)
                if (downloadFile.exists() && downloadFile.length() > 0L) {
                    setProgressValue(info.packageName, 1.0f)
                    updateDownloadAppInfo(info, true, showProgress)
                    installRecord.installSystemApp(downloadFile, info.packageName)
                    return false
                }
            }
        }
        // 下载开始
        ModulesMgr.get(IDeleteModule::class.java).startAutoClear(info.packageName)

        L.d("MetaDownloadHelper", "start", info.appName, info.packageName, info.installEnvStatus)

        AnalyticsHelper.instance.trackDownload(info.packageName, showProgress)

        // The record is written (not installed, added to played) before the task starts, through a
        // fire-and-forget coroutine.
        insertDownloadAppInfo(info, showProgress)

        // 走拆包
        if (isVirtual && UnzipUtil.isUnpackable(info)) {
            L.d("mochi-unpacking", "开始走拆包逻辑", info.caFileSize, info.minUnpackVersion, info.ca)
            return startUnpackDownload(
                info,
                priority,
                showProgress,
                currentProgress,
                residBean,
                isVirtual,
                sync
            )
        } else {
            return startNormalDownload(
                info,
                priority,
                showProgress,
                currentProgress,
                residBean,
                isVirtual,
                sync
            )
        }

    }

    /**
     * Downloads info.ca to the play module's unpacking file, unzips it into base.apk under
     * AppPaths.apkDirOf(pkg), installs it with MetaCore.installSilence, then reports through
     * onDownloadFinished with isUpdate false.
     */
    private fun startUnpackDownload(
        info: TorteRioInfo,
        priority: Int,
        showProgress: Boolean,
        currentProgress: Long,
        resIdBean: ResIdBean?,
        isVirtual: Boolean,
        sync: Boolean
    ): Boolean {
        // Written by the completion callback. It is read only when sync is set, after startSync
        // returns; async calls return true as soon as the task is queued.
        var result = false

        // 获取C包地址
        val downloadUrl = info.ca
        // 获取C包路径（拆包目录下）
        val downloadFile: File = ModulesMgr.get(IPlayModule::class.java)
            .getUnpackingAppFile(info.packageName)

        val startTime = System.currentTimeMillis()
        L.d("mochi-unpacking", "开始下载C包", "downloadUrl:", downloadUrl, "downloadFile:", downloadFile.absolutePath)
        try {
            // Saves to the unpacking file and registers fake-interrupt, completion and progress
            // hooks before queueing under the package name.
            val builder = DownloaderFactory.newDownloadZipTaskBuilder()
                .saveFile_2(downloadFile)
                .whenFakeInterrupt_2(object : IDownloadFakeInterrupt {
                    // A fake interrupt only posts a FAKE_INTERRUPT event; no analytics or finish
                    // handling follows.
                    override fun on(unusedFutureForAllRefresh: Int) {
                        notifyFakeInterrupt(info, showProgress, false)
                    }
                })
                .whenComplete_2(object : IDownloadComplete {
                    override fun on(
                        succeeded: Boolean,
                        interrupt: Boolean,
                        exception: Throwable?,
                        code_httpMayBe: Long,
                        cleanup: IDownloadCacheCleanup?
                    ) {
                        // A real interrupt ends here with an INTERRUPT event and status analytics.
                        // Neither onDownloadFinished nor result is touched, so a sync call returns
                        // false.
                        if (interrupt) {
                            interruptDownload(info, priority, showProgress, false)
                            return
                        }
                        result = succeeded
                        L.d("mochi-unpacking", "下载完成 result:", result, downloadFile.absolutePath, downloadFile.length(), "耗时:", System.currentTimeMillis() - startTime)
                        // A code of 0 is reported as -1, so listeners never see 0 on failure.
                        // Example: code 0 → -1, code 503 → 503.
                        if (!succeeded) {
                            onDownloadFinished(
                                false,
                                info,
                                showProgress,
                                if (code_httpMayBe == 0L) -1 else code_httpMayBe,
                                resIdBean
                            )
                            return
                        }
                        val base = AppPaths.apkDirOf(info.packageName)
                        val toRebuild = File(base, "/base.apk")
                        // 如果已经解压过，就不再解压
                        if (toRebuild.exists() && toRebuild.length() == info.caFileSize) {
                            L.d("mochi-unpacking", "文件解压过，无需再次解压")
                        } else {
                            UnzipUtil.unzipFile(downloadFile, toRebuild)
                        }

                        // Install is attempted only when extraction left a base.apk. A missing
                        // file turns a successful download into a failure.
                        if (toRebuild.exists()) {
                            val startTime = System.currentTimeMillis()
                            L.d("mochi-unpacking", "开始安装 packageName:", info.packageName, "apkPath:", toRebuild.absolutePath)
                            // Runs inside the completion callback, on whatever thread the
                            // downloader uses for it.
                            MetaCore.get().installSilence(info.packageName, toRebuild.absolutePath)
                            L.d("mochi-unpacking", "安装完成 耗时：", System.currentTimeMillis() - startTime)
                        } else {
                            result = false
                        }
                        // The same code-0→-1 rule applies when extraction produced no file.
                        if (result) {
                            onDownloadFinished(true, info, showProgress, code_httpMayBe, resIdBean)
                        } else {
                            onDownloadFinished(
                                false,
                                info,
                                showProgress,
                                if (code_httpMayBe == 0L) -1 else code_httpMayBe,
                                resIdBean
                            )
                        }
                    }
                })
                .whenFinalCheck { }
                .setQueue_2(queue, info.packageName, -priority)
                .whenProgress_2(object : IDownloadProgress {
                    // Progress is current/max as a fraction. Example: 2500 of 10000 gives 0.25.
                    // trackProgress fires only once bytes have arrived.
                    override fun on(current: Long, max: Long) {
                        val progress = current.toFloat() / max
                        if (current > 0) {
                            AnalyticsHelper.instance.trackProgress(info.packageName, showProgress)
                        }
                        onDownloadProgress(progress, info, priority, showProgress, false)
                    }
                })
                .url_2(downloadUrl)
                .lastProgress_2(getMaxProgress(), currentProgress)
                .threadCount_2(if (info.isPreDownload) 1 else 3)
                .build()
            // startSync runs the task on the calling thread; startAsync hands it to the queue.
            if (sync) {
                builder.startSync()
            } else {
                builder.startAsync()
            }
        } catch (e: java.lang.Exception) {
            // Exceptions while building or starting make the method return false with no event
            // posted.
            e.printStackTrace()
            return false
        }
        return if (sync) {
            result
        } else {
            true
        }
    }

    /**
     * Plain file download with a single boolean callback. An interrupt never calls the callback;
     * success calls it with true; any other completion, including an exception inside the block,
     * calls it with false.
     */
    override fun startDownloadFile(
        file: File,
        onlyKey: String,
        priority: Int,
        url: String,
        currentProgress: Long,
        callback: (Boolean) -> Unit
    ) {
        // Uses the non-zip builder, with no install hooks and no progress reporting.
        DownloaderFactory.newDownloadTaskBuilder()
            .saveFile(file)
            .whenComplete { succeeded, interrupt, exception, code_httpMayBe, _ ->
                try {
                    // Returning here skips the false callback at the end as well, so interrupted
                    // downloads stay silent.
                    if (interrupt) {
                        return@whenComplete
                    }

                    // The code is formatted with %x, so it appears in hex. Example: 404 is written
                    // as 194.
                    L.i(
                        "MetaDownloadHelper",
                        "whenComplete",
                        java.lang.String.format(
                            Locale.ENGLISH,
                            "succeeded %s code %x %s",
                            succeeded, code_httpMayBe, exception
                        )
                    )

                    // Returning here prevents the trailing false callback from also firing.
                    if (succeeded) {
                        callback.invoke(true)
                        return@whenComplete
                    }

                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                // Reached after a non-interrupt failure or after an exception inside the try.
                callback.invoke(false)
            }
            .setQueue(queue, onlyKey, -priority)
            .whenProgress { _, _ -> }
            .url(url)
            .lastProgress(getMaxProgress(), currentProgress)
            .threadCount (3)
            .build()
            .startAsync()
    }

    /**
     * Zip-builder variant that hands the caller the raw succeeded and interrupt flags and the raw
     * progress counts. Interpreting them, including interrupts, is left to the caller.
     */
    override fun startDownloadFile(
        file: File,
        onlyKey: String,
        priority: Int,
        url: String,
        currentProgress: Long,
        onProgress: (progress: Long, max: Long) -> Unit,
        onComplete: (Boolean, Boolean) -> Unit
    ) {
        DownloaderFactory.newDownloadZipTaskBuilder()
            .saveFile_2(file)
            .whenComplete_2 { result, b, throwable, l, p2 ->
                onComplete (result, b)
            }
            .setQueue_2(queue, onlyKey, -priority)
            .whenProgress_2 { current, max ->
                onProgress(current, max)
            }
            .url_2(url)
            .lastProgress_2(getMaxProgress(), currentProgress)
            .threadCount_2(3)
            .build()
            .startAsync()
    }

    /**
     * Main download path. Chooses the URL, saves either to the system-install file or through
     * NetInstaller into the virtual base APK, then installs or accepts on completion and reports
     * with isUpdate false.
     */
    private fun startNormalDownload(
        info: TorteRioInfo,
        priority: Int,
        showProgress: Boolean,
        currentProgress: Long,
        resIdBean: ResIdBean?,
        isVirtual: Boolean,
        sync: Boolean
    ): Boolean {
        var result = false
        try {
            // 获取下载url
            var url = if (!info.path.isNullOrEmpty()) {
                var path: String = info.path
                if (!path.startsWith('/')) {
                    path = "/$path"
                }
                path = "file:$path"
                path
            } else {
                getApkUrl(info)
            }

            // 对apk下载链接进行替换
            val downloadReplaceUrl = DownloadToggles.getReplaceApkUrl(info.gid)
            // A replacement URL configured for the gid overrides everything chosen above,
            // including a local file: path.
            if (!downloadReplaceUrl.isNullOrEmpty()) {
                L.d("DownloadApkUrlUtils", "start\n", url, "\n", downloadReplaceUrl)
                url = downloadReplaceUrl
            }


            L.d("pudding_download", info.appName, url)
            // Configured in steps: the branch below sets the save target and, for virtual mode,
            // the chunk hooks; the chain after it adds callbacks.
            val builder = DownloaderFactory.newDownloadZipTaskBuilder()
            // Captured by the callbacks: true means install into the system, false means accept
            // into the virtual environment.
            val needInstall = !isVirtual
            // The three boxes are filled in the branch below and read later by the callbacks,
            // because those values exist only once the branch has chosen a mode.
            val fakeInstallProvider = ValueBuilder<SignatureProvider>() // 提供 SignatureProvider
            val finalPath = ValueBuilder<ThrowingTask>() // 提供 ThrowingTask
            val installEnvProvider = ValueBuilder<File>() // 提供 InstallEnvProvider

            L.d("out_link internalStart", info.iconHeadTag, info.hasOuterChain)
            // Only reports the external-link case to analytics when the decoded link is non-empty.
            // The URL itself is not changed here.
            if (DownloadToggles.isDownloadUseExternalLinkEnabled()
                && (info.hasOuterChain)
            ) {
                val decodeLink = LinkDecoder.decodeLink(info.iconHeadTag)
                if (!decodeLink.isNullOrEmpty()) {
                    Analytics.kind(AnalyticsEvents.kinds.unpackCheck())
                        .put("pkgName", info.packageName)
                        .put("gameId", info.gid)
                        .put("url", url)
                        .send()
                }
            }
            // System install: the file saved here is also what installEnvProvider deletes if
            // installing fails.
            if (needInstall) {
                // 要系统安装
                val downloadFile = ModulesMgr.get(IPlayModule::class.java)
                    .getSystemInstallAppFile(info.packageName)

                Analytics.kind(AnalyticsEvents.kinds.systemInstallDownload())
                    .put("pkgName", info.packageName)
                    .send()
                builder.saveFile_2(downloadFile)
                installEnvProvider.setValue(downloadFile)
            } else {
                // 要虚拟环境安装
                val baseApkDir = File(
                    LibApp.context.applicationInfo.dataDir,
                    "virtual"
                )
                // Same <dataDir>/virtual/data/app directory as the companion's appDir.
                val base = File(baseApkDir, "data/app")
                // One NetInstaller per task. It supplies the save target, the signatures, the
                // final install step and the zip chunk hooks, so all of them refer to the same
                // package and directory.
                val netInstaller = NetInstaller()
                    .setPackageName(info.packageName)
                    .setBaseApkDir(base)
                // Cleanup after a failed accept deletes this base APK.
                installEnvProvider.setValue(netInstaller.baseApk)
                // Signatures are read lazily, when accept calls get() after the download.
                fakeInstallProvider.setValue(SignatureProvider { netInstaller.signatures })
                // The install itself is deferred to whenFinalCheck.
                finalPath.setValue(ThrowingTask { netInstaller.install() })
                // Registers NetInstaller's methods as the builder's zip pre-chunk, chunk-priority
                // and rebuild hooks, and saves the output to its base APK.
                builder
                    .addZipPreChunkFilter(netInstaller::reuseInstall_prechunk)
                    .whenZipPreChunkComplete(netInstaller::reuseInstall_wholefile)
                    .addZipChunkPriority(netInstaller::extraInstall_getChunkPriority)
                    .addZipRebuildFilter(netInstaller::partialLoadAndUncompress_ChunkPriority)
                    .onRebuildComplete(netInstaller::partialLoadAndUncompress_uncompress)
                    .saveFile_2(netInstaller.baseApk)
            }
            builder
                .whenFakeInterrupt_2(object : IDownloadFakeInterrupt {
                    // A fake interrupt only posts a FAKE_INTERRUPT event; the task is not
                    // finished.
                    override fun on(unusedFutureForAllRefresh: Int) {
                        notifyFakeInterrupt(info, showProgress, false)
                    }
                })
                .whenComplete_2(object : IDownloadComplete {
                    // Turns the download outcome into an install or accept, an error code and one
                    // onDownloadFinished call. needCleanup decides whether the files are removed
                    // on failure.
                    override fun on(
                        succeeded: Boolean,
                        interrupt: Boolean,
                        exception: Throwable?,
                        code_httpMayBe: Long,
                        cleanup: IDownloadCacheCleanup
                    ) {
                        L.i(
                            "MetaDownloadHelper",
                            "whenComplete",
                            java.lang.String.format(
                                Locale.ENGLISH,
                                "succeeded %s interrupt %s code %x %s",
                                succeeded, interrupt, code_httpMayBe, exception
                            )
                        )
                        // Interrupts stop here: interruptDownload posts INTERRUPT and status
                        // analytics, and no finish event is sent.
                        if (interrupt) {
                            interruptDownload(info, priority, showProgress)
                            return
                        }
                        // The negative codes below are assigned only while ec is still 0, so a
                        // code from the downloader always survives.
                        var ec = code_httpMayBe
                        // 仅在安装或校验失败时清理已下载的文件
                        var needCleanup = false
                        // Every failure is thrown and handled once in the outer catch, so exactly
                        // one onDownloadFinished call happens per completion.
                        try {
                            // A failed download is neither installed nor accepted; its partial data is kept for resuming.
                            if (!succeeded) {
                                // Download failure reaches the catch with needCleanup still false,
                                // so the partial data and cache stay for resuming.
                                throw java.lang.Exception("download " + info.packageName + " failed")
                            }
                            // A missing file gives -10 (when no code came). The inner catch then
                            // keeps -10, because it only replaces a 0. A throwing installSystemApp
                            // with code 0 gives -11.
                            if (needInstall) {
                                val playModule = ModulesMgr.get(IPlayModule::class.java)
                                val downloadFile = playModule.getSystemInstallAppFile(info.packageName)
                                try {
                                    if (!downloadFile.exists()) {
                                        ec = if (ec == 0L) -10L else ec
                                        Analytics.kind(AnalyticsEvents.kinds.installFailed())
                                            .put("pkgName", info.packageName)
                                            .put("fileLength", downloadFile.length())
                                            .put("cause", "$ec: $exception")
                                            .send()
                                        throw java.lang.Exception("install or launch outside failed")
                                    }
                                    // Installing happens inside the callback. Any throw marks the
                                    // file for cleanup.
                                    playModule.installSystemApp(downloadFile, info.packageName)
                                } catch (e: Throwable) {
                                    ec = if (ec == 0L) -11L else ec
                                    needCleanup = true
                                    throw e
                                }

                                // Sent only after installSystemApp returns without throwing.
                                Analytics.kind(AnalyticsEvents.kinds.downloadFinished())
                                    .put("pkgName", info.packageName)
                                    .put("fileLength", downloadFile.length())
                                    .send()
                            } else {
                                try {
                                    // The signatures come from the deferred provider, or null if
                                    // none was set. A false return with code 0 gives -20, which
                                    // the catch keeps; an exception from accept with code 0 gives
                                    // -21.
                                    if (!InstallManager.get().accept(
                                            info.packageName,
                                            fakeInstallProvider.getValue()?.get()
                                        )
                                    ) {
                                        ec = if (ec == 0L) -20L else ec
                                        throw java.lang.Exception("install accept " + info.packageName.toString() + " failed")
                                    }
                                } catch (e: Throwable) {
                                    ec = if (ec == 0L) -21L else ec
                                    needCleanup = true
                                    throw e
                                }
                            }
                            // Here succeeded is true, so result becomes true and the event reports
                            // success with the downloader's code.
                            result = succeeded
                            onDownloadFinished(succeeded, info, showProgress, ec, resIdBean)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            // Only install or accept failures delete the saved APK and run the
                            // downloader's cache cleanup. Errors from either step are ignored so
                            // the failure report still goes out.
                            if (needCleanup) {
                                try {
                                    installEnvProvider.getValue()?.delete()
                                } catch (ign: Throwable) {
                                }
                                try {
                                    cleanup.cleanup()
                                } catch (ign: Throwable) {
                                }
                            }
                            // A failure with ec still 0 is reported as -1.
                            onDownloadFinished(
                                false,
                                info,
                                showProgress,
                                if (ec == 0L) -1 else ec,
                                resIdBean
                            )
                        }
                    }
                })
                .whenFinalCheck {
                    // Only virtual tasks run the deferred NetInstaller.install(); system tasks
                    // install in whenComplete instead.
                    if (!needInstall) finalPath.getValue()?.run()
                }
                .setQueue_2(queue, info.packageName, -priority)
                .whenProgress_2(object : IDownloadProgress {
                    override fun on(current: Long, max: Long) {
                        // Same fraction and analytics rule as in startUnpackDownload, with
                        // isUpdate false.
                        val progress = current.toFloat() / max
                        if (current > 0) {
                            AnalyticsHelper.instance.trackProgress(info.packageName, showProgress)
                        }
                        onDownloadProgress(progress, info, priority, showProgress, false)
                    }
                })
                .url_2(url)
                .lastProgress_2(getMaxProgress(), currentProgress)
                .threadCount_2(if (info.isPreDownload) 1 else 3)
                .build()
                .also { downloader ->
                    if (sync) {
                        // In sync mode, result is read after this returns.
                        downloader.startSync()
                    } else {
                        downloader.startAsync()
                    }
                }
        } catch (e: Throwable) {
            // Covers URL, builder or start exceptions. The method returns false and posts no
            // event.
            e.printStackTrace()
            return false
        }
        return if (sync) {
            result
        } else {
            true
        }
    }

    /**
     * Update download. It is stricter than start: a non-blank URL is required and a local path is
     * not accepted. Failures are not returned; they end only in events and analytics.
     */
    override fun downloadUpdate(
        info: TorteRioInfo?,
        priority: Int,
        showProgress: Boolean,
        residBean: ResIdBean?,
        currentProgress: Long
    ) {
        if (info == null || info.packageName.isNullOrEmpty() || getApkUrl(info).isBlank()) {
            L.e("MetaDownloadHelper", "downloadUpdate", "info is error")
            return
        }
        // Same virtual-resolution rule as start.
        var isVirtual = info.isVirtual
        if (!isVirtual) {
            isVirtual = !ModulesMgr.get(IPlayModule::class.java).isSystemInstallEnabled()
        }

        // The storage refusal mirrors start but shows the update-specific toast.
        if (!AppConfig.storage.hasSpace(isVirtual, info.apkSize)) {
            GlobalScope.launch(Dispatchers.Main) {
                showDownloadUpdateFailureToast()
            }

            Analytics.kind(AnalyticsEvents.kinds.downloadStart())
                .put("apkSize", info.apkSize)
                .put("apkPkgName", info.packageName)
                .put("freeSize", AppConfig.storage.freeSize())
                .put("totalSize", AppConfig.storage.totalSize())
                .send()
            return
        }
        // In system mode, permission is checked with the update flag set to true.
        if (!isVirtual) {
            Analytics.kind(AnalyticsEvents.kinds.systemInstallCheck())
                .put("pkgName", info.packageName)
                .send()
            val installRecord = ModulesMgr.get(IPlayModule::class.java)

            if (!installRecord.checkSystemInstallDownloadPermission(
                    info,
                    priority,
                    showProgress,
                    residBean,
                    currentProgress,
                    true
                )
            ) {
                L.d("pudding_install", "没有存储权限")


                return
            }
            // An already downloaded update file, named by the URL's md5, is installed without
            // downloading. Its update progress is set to 100.
            val downloadFile = getUpdateFile(info, isVirtual)
            if (downloadFile.exists() && downloadFile.length() > 0L) {
                setProgressPercent(info.packageName, 1.0f)
                installRecord.installSystemApp(downloadFile, info.packageName)
                return
            }
        }

        L.d("MetaDownloadHelper", "start", info.appName, info.packageName, info.installEnvStatus)

        // The third argument marks this as an update for tracking.
        AnalyticsHelper.instance.trackDownload(info.packageName, showProgress, true)

        try {
            // Exceptions from building the task are swallowed; the caller learns nothing.
            startDownloadTask(info, priority, showProgress, currentProgress, residBean, isVirtual)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Saves to getUpdateFile in both modes, with no NetInstaller or accept step, and reports every
     * outcome with isUpdate true, so progress goes to the update store.
     */
    @Throws(Exception::class)
    private fun startDownloadTask(
        info: TorteRioInfo,
        priority: Int,
        showProgress: Boolean,
        currentProgress: Long,
        resIdBean: ResIdBean?,
        isVirtual: Boolean
    ) {
        val url = getApkUrl(info)
        val builder = DownloaderFactory.newDownloadZipTaskBuilder()
        val unpackFile = ValueBuilder<File>()

        val needInstall = !isVirtual
        // The file name comes from the md5 of the same URL downloaded below, so the early
        // existence check in downloadUpdate finds exactly this file.
        val downloadFile = getUpdateFile(info, isVirtual)
        unpackFile.setValue(downloadFile)
        builder.saveFile_2(downloadFile)
        if (needInstall) {
            Analytics.kind(AnalyticsEvents.kinds.systemInstallDownload())
                .put("pkgName", info.packageName)
                .send()
        }
        L.d("pudding_download", info.appName, url)
        builder.whenFakeInterrupt_2(object : IDownloadFakeInterrupt {
            // Fake interrupts are posted with isUpdate true.
            override fun on(unusedFutureForAllRefresh: Int) {
                notifyFakeInterrupt(info, showProgress, true)
            }
        })
            .whenComplete_2(object : IDownloadComplete {
                override fun on(
                    succeeded: Boolean,
                    interrupt: Boolean,
                    exception: Throwable?,
                    code_httpMayBe: Long,
                    cleanup: IDownloadCacheCleanup
                ) {
                    L.i(
                        "MetaDownloadHelper",
                        "whenComplete",
                        java.lang.String.format(
                            Locale.ENGLISH,
                            "succeeded %s interrupt %s code %x %s",
                            succeeded, interrupt, code_httpMayBe, exception
                        )
                    )
                    // Interrupts post INTERRUPT with isUpdate true and skip the finish event.
                    if (interrupt) {
                        interruptDownload(info, priority, showProgress, true)
                        return
                    }
                    // Sent after any non-interrupted completion, successful or not.
                    if (needInstall) {
                        Analytics.kind(AnalyticsEvents.kinds.downloadFinished())
                            .put("pkgName", info.packageName)
                            .put("fileLength", downloadFile.length())
                            .send()
                    }
                    // The downloader's code is passed unchanged, so a failure can be reported with
                    // code 0 here, unlike the other paths.
                    onDownloadFinished(
                        succeeded,
                        info,
                        showProgress,
                        code_httpMayBe,
                        resIdBean,
                        true
                    )
                }
            })
            .setQueue_2(queue, info.packageName, -priority)
            .whenProgress_2(object : IDownloadProgress {
                // Update progress goes to the update store and events. No trackProgress call is
                // made on this path.
                override fun on(current: Long, max: Long) {
                    val progress = current.toFloat() / max
                    onDownloadProgress(progress, info, priority, showProgress, true)
                }
            })
            .url_2(url)
            .lastProgress_2(getMaxProgress(), currentProgress)
            .threadCount_2(if (info.isPreDownload) 1 else 3)
            .build()
            .startAsync()
    }


    /**
     * Stops the queued task for the package. With isDelete, a system-installed non-virtual app is
     * uninstalled from the system; anything else goes through deleteApp. Errors are swallowed.
     */
    override fun stop(info: TorteRioInfo?, isDelete: Boolean, residBean: ResIdBean?) {
        if (info == null || info.packageName.isNullOrEmpty()) {
            L.e("MetaDownloadHelper", "stop", "info is error")
            return
        }
        L.d("MetaDownloadHelper", "stop", info.appName, info.packageName)
        try {
            queue.stop(info.packageName)
            if (isDelete) {
                // All three conditions must hold: not virtual, system install enabled and already
                // installed in the system.
                if (!info.isVirtual && ModulesMgr.get(IPlayModule::class.java)
                        .isSystemInstallEnabled() && ModulesMgr.get(
                        IPlayModule::class.java
                    ).isSystemInstalled(info.packageName)
                ) {
                    ModulesMgr.get(IPlayModule::class.java).uninstallSystemApp(info.packageName)
                } else {
                    deleteApp(info)
                }

            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Stops every task in the shared queue, including file and install-from-file tasks.
     */
    override fun stopAll() {
        L.d("MetaDownloadHelper", "stopAll")
        try {
            queue.stopAll()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Returns the stored percent, 0–100, as written by setProgressValue.
     */
    override fun getDownloadFloat(pkgName: String): Float {
        return DownloadProgressStore.getDownloadPercent(pkgName)
    }

    /**
     * Truncates rather than rounds. Example: 99.9 → 99.
     */
    override fun getDownloadInt(pkgName: String): Int {
        return getDownloadFloat(pkgName).toInt()
    }

    /**
     * Reads the separate update store written by setProgressPercent.
     */
    override fun getUpdateDownloadPercent(pkgName: String): Float {
        return DownloadProgressStore.getUpdateDownloadPercent(pkgName)
    }

    override fun decodeExternalLink(text: String) {
        LinkDecoder.decodeLink(text)
    }

    /**
     * The name is the md5 of the current URL plus ".apk". A changed URL gives a new file name, so
     * an earlier update file is not reused.
     */
    override fun getUpdateFile(info: TorteRioInfo, isVirtual: Boolean): File {
        val pkgName = info.packageName
        val downloadDir = getUpdateParentDir(pkgName, isVirtual)

        val fileName = DigestHelper.digest.md5(getApkUrl(info)) + ".apk"
        return File(downloadDir, fileName)
    }

    /**
     * Virtual mode uses <dataDir>/updateApk/<pkg>; system mode uses the storage app directory plus
     * updateApk/<pkg>. This keeps the two modes' update files apart.
     */
    override fun getUpdateParentDir(pkgName: String, isVirtual: Boolean): File {

        return if (isVirtual) {
            File(
                LibApp.context.applicationInfo.dataDir,
                "updateApk/$pkgName"
            )
        } else {
            File(
                File(AppConfig.storage.appDirPath()), "updateApk/$pkgName"
            )
        }
    }


    /**
     * Removes the whole per-package update directory. The update percent is reset to 0 even if
     * deletion threw.
     */
    override suspend fun deleteUpdateFile(pkgName: String, isVirtual: Boolean) {
        try {
            getUpdateParentDir(pkgName, isVirtual).deleteRecursively()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        setProgressPercent(pkgName, 0.0F)

    }

    /**
     * Converts a 0–1 fraction to percent. Example: 0.25 is stored as 25.
     */
    fun setProgressValue(pkgName: String, progress: Float) {
        DownloadProgressStore.setDownloadPercent(pkgName, progress * 100)
    }

    /**
     * Same conversion, for the separate update-progress store.
     */
    private fun setProgressPercent(pkgName: String, progress: Float) {
        DownloadProgressStore.setUpdateDownloadPercent(pkgName, progress * 100)
    }

    /**
     * Writes the record without marking it installed and without adding it to played games.
     */
    override fun insertSuperAppInfo(info: TorteRioInfo, showProgress: Boolean) {
        updateDownloadAppInfo(info, false, showProgress, false)
    }

    /**
     * Writes the record, not installed, and adds it to played games through the default
     * needMyPlayed.
     */
    override fun insertDownloadAppInfo(info: TorteRioInfo, showProgress: Boolean) {
        updateDownloadAppInfo(info, false, showProgress)
    }

    /**
     * On the IO dispatcher: deletes the info record and play records, and resets download progress
     * to 0. Files on disk are left alone.
     */
    override fun clearAppInfo(pkgName: String?) {
        if (pkgName.isNullOrEmpty()) {
            return
        }
        try {
            GlobalScope.launch(Dispatchers.IO) {
                ((MetaDBHelper.torteRioInfoDao).getTorteRioInfoByPkg(pkgName))?.also {
                    MetaDBHelper.torteRioInfoDao.deleteItem(it)
                }
                (MetaDBHelper.playRecordDao).findByPackageName(pkgName).takeUnless { it.isNullOrEmpty() }?.also {
                    MetaDBHelper.playRecordDao.deleteItems(it)
                }


                setProgressValue(pkgName, 0.0f)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the queued task first, then runs the requested deletions in order. An exception
     * stops the remaining steps. Update files are deleted only from the virtual-mode directory.
     */
    override suspend fun deleteApkMessage(
        packageName: String?,
        isDeleteApk: Boolean,
        isDeleteRecord: Boolean,
        isDeleteDbMessage: Boolean,
        isDeleteUpdateFile: Boolean
    ) {
        L.d(
            "pudding_gamedetail",
            "deleteApkMessage",
            isDeleteApk,
            isDeleteRecord,
            isDeleteDbMessage
        )
        if (packageName.isNullOrEmpty()) {
            return
        }
        // The queue entry is removed before files are deleted, so a running task does not keep
        // writing into removed directories.
        try {
            // 防止任务还在运行中，先stop任务
            queue.remove(packageName)

            // 删除游戏包
            if (isDeleteApk) {
                // Keeps the database record but marks existApk false.
                deleteApk(packageName)
            }

            // 删除玩耍记录
            if (isDeleteRecord) {
                deleteRecord(packageName)
            }

            // 删除本地数据库
            if (isDeleteDbMessage) {
                deleteDbMessage(packageName)
            }

            if (isDeleteUpdateFile) {
                deleteUpdateFile(packageName, true)
            }


        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Fire-and-forget on IO: removes the info record and play records, resets progress, uninstalls
     * from MetaCore if installed, and deletes the virtual update directory.
     */
    private fun deleteApp(info: TorteRioInfo) {
        try {
            GlobalScope.launch(Dispatchers.IO) {
                ((MetaDBHelper.torteRioInfoDao).getTorteRioInfoByPkg(info.packageName))?.also {
                    MetaDBHelper.torteRioInfoDao.deleteItem(it)
                }

                (MetaDBHelper.playRecordDao).findByPackageName(info.packageName).takeUnless { it.isNullOrEmpty() }
                    ?.also {
                        MetaDBHelper.playRecordDao.deleteItems(it)
                    }
                setProgressValue(info.packageName, 0.0f)
                if (MetaCore.get().isAppInstalled(info.packageName)) {
                    // Only attempted when MetaCore reports the package installed, so a
                    // never-installed package only loses its database and progress entries.
                    MetaCore.get().uninstallOrDelete(info.packageName)
                }
                deleteUpdateFile(info.packageName, true)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Resets progress and keeps the record but with existApk false. Then it deletes the package's
     * data, cache and user directories and its APK directory under appDir.
     */
    private suspend fun deleteApk(pkgName: String) {
        setProgressValue(pkgName, 0.0f)
        val torteRioInfo = (MetaDBHelper.torteRioInfoDao).getTorteRioInfoByPkg(pkgName)
        if (torteRioInfo != null) {
            torteRioInfo.existApk = false
            MetaDBHelper.torteRioInfoDao.updateItem(torteRioInfo)
        }
        FileHelper.deleteDirWhitFile(AppPaths.dataDirOf(pkgName))
        FileHelper.deleteDirWhitFile(AppPaths.cacheDirOf(pkgName))
        FileHelper.deleteDirWhitFile(AppPaths.userDirOf(pkgName))
        FileHelper.deleteDirWhitFile(
            File(
                appDir,
                pkgName
            )
        )
        L.d("MetaDownloadHelper", "stop", "删除游戏包")
    }

    /**
     * Deletes the play records and the info record, then resets download progress. The update
     * progress store is not touched.
     */
    private suspend fun deleteDbMessage(pkgName: String) {
        L.d("MetaDownloadHelper", "stop", "删除本地数据库")
        // 玩耍记录
        (MetaDBHelper.playRecordDao).findByPackageName(pkgName)
            .takeUnless { it.isNullOrEmpty() }
            ?.also {
                MetaDBHelper.playRecordDao.deleteItems(it)
            }
        ((MetaDBHelper.torteRioInfoDao).getTorteRioInfoByPkg(pkgName))?.also {
            MetaDBHelper.torteRioInfoDao.deleteItem(it)
        }

        setProgressValue(pkgName, 0.0f)

    }

    /**
     * Clears play records and per-package user data, device-protected data, cache and files
     * directories. The installed APK stays.
     */
    private suspend fun deleteRecord(
        pkgName: String
    ) {
        (MetaDBHelper.playRecordDao).findByPackageName(pkgName).takeUnless { it.isNullOrEmpty() }
            ?.also {
                MetaDBHelper.playRecordDao.deleteItems(it)
            }

        // 游戏数据目录
        FileHelper.deleteDirWhitFile(File(userDeDir, pkgName))
        FileHelper.deleteDirWhitFile(File(userDir, pkgName))
        // 游戏缓存目录
        FileHelper.deleteDirWhitFile(File(userCacheDir, pkgName))
        FileHelper.deleteDirWhitFile(File(MetaDownloadHelper.filesDir, pkgName))
        L.d("MetaDownloadHelper", "stop", "删除进度" + pkgName)

    }

    /**
     * Fire-and-forget on GlobalScope's default dispatcher, so callers continue before the record
     * is written.
     */
    private fun updateDownloadAppInfo(
        appInfo: TorteRioInfo,
        installed: Boolean,
        isVirtual: Boolean,
        needMyPlayed: Boolean = true
    ) {
        GlobalScope.launch {
            updateDownloadAppInfoAction(appInfo, installed, isVirtual, needMyPlayed)
        }
    }

    /**
     * 写入或更新游戏的数据库记录：首次写入时记下载时间；installed 时标记已安装且 apk 存在；
     * needMyPlayed 时加入“我玩过的”。
     */
    private suspend fun updateDownloadAppInfoAction(
        appInfo: TorteRioInfo,
        installed: Boolean,
        isVirtual: Boolean,
        needMyPlayed: Boolean
    ) {
        // Database errors are swallowed, so callers never see a failed write.
        try {
            val dao = MetaDBHelper.torteRioInfoDao
            val now = System.currentTimeMillis()
            val record = dao.getTorteRioInfoByPkg(appInfo.packageName)
            // A new record takes installed for both installed and existApk, and stamps
            // downloadTime once; later updates never change downloadTime.
            if (record == null) {
                dao.insertItem(TorteRioInfoConverter.convert(appInfo).also {
                    it.installed = installed
                    it.existApk = installed
                    it.myPlayed = needMyPlayed
                    it.downloadTime = now
                    it.updateTimestamp = now
                })
            } else {
                // Flags are only ever raised, never cleared. Example: insertDownloadAppInfo on an
                // already installed record leaves installed true.
                if (installed) {
                    record.installed = true
                    record.existApk = true
                }
                if (needMyPlayed) {
                    record.myPlayed = true
                }
                // The update timestamp moves on every write, even when no flag changed.
                record.updateTimestamp = now
                dao.updateItem(record)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Posts FAKE_INTERRUPT at 0 progress only when progress is shown; nothing is tracked in
     * analytics. The event's code keeps the event's own default, since postProgressEvent is not
     * used.
     */
    private fun notifyFakeInterrupt(info: TorteRioInfo, showProgress: Boolean, isUpdate: Boolean) {
        L.d("pudding_download", "fakeInterrupt", info.name)
        if (showProgress) {
            val event = OnPkgProgressEvent(
                0f,
                info.packageName,
                OnPkgProgressEvent.DownloadStatus.FAKE_INTERRUPT,
                isUpdate
            )
            event.info = info
            EventBus.getDefault().post(event)
        }
    }

    /**
     * The INTERRUPT event depends on showProgress, but status 2 is tracked every time. The
     * priority argument is not used.
     */
    private fun interruptDownload(
        info: TorteRioInfo,
        priority: Int,
        showProgress: Boolean,
        isUpdate: Boolean = false
    ) {
        L.d("pudding_download", "interrupt", info.name)
        if (showProgress) {
            postProgressEvent(info, 0f, OnPkgProgressEvent.DownloadStatus.INTERRUPT, isUpdate)
        }
        AnalyticsHelper.instance.trackStatus(
            info.packageName,
            2,
            showProgress,
            isUpdate
        )
    }

    /**
     * The single end point for download outcomes. Success writes 100 to the store for the kind of
     * download, marks a non-update record installed, posts SUCCESS and stores resIdBean. Failure
     * posts FAILURE with the code. Both track status 1 or 0.
     */
    private fun onDownloadFinished(
        result: Boolean, info: TorteRioInfo, showProgress: Boolean,
        code: Long,
        resIdBean: ResIdBean?,
        isUpdate: Boolean = false
    ) {
        if (result) {
            if (isUpdate) {
                setProgressPercent(info.packageName, 1.0f)
            } else {
                // needMyPlayed is false here, so success alone does not add the game to played
                // games.
                updateDownloadAppInfo(info, true, showProgress, false)
                setProgressValue(info.packageName, 1.0f)
            }
            // Posted whether or not showProgress is set, unlike LOADING events.
            postProgressEvent(info, 1.0f, OnPkgProgressEvent.DownloadStatus.SUCCESS, isUpdate)
            Analytics.kind(AnalyticsEvents.kinds.downloadSuccess())
                .put("packageName", info.packageName)
                .put(ReportParams.buildParams(resIdBean))
                .put("isUpdate", isUpdate)
                .send()

            // Saved under the ResIdBean prefix plus package name. Gson writes the text null when
            // resIdBean is null.
            DownloadProgressStore.setString(
                ResIdBean.keyPrefix() + info.packageName,
                Gson().toJson(resIdBean)
            )

        } else {
            // Progress is not reset on failure, so the store keeps its last value.
            postProgressEvent(
                info,
                0f,
                OnPkgProgressEvent.DownloadStatus.FAILURE,
                isUpdate,
                code
            )
        }

        AnalyticsHelper.instance.trackStatus(
            info.packageName,
            if (result) 1 else 0,
            showProgress,
            isUpdate
        )
    }

    /**
     * With showProgress false nothing is stored or posted. getDownloadFloat then keeps its earlier
     * value during that download.
     */
    private fun onDownloadProgress(
        progress: Float,
        info: TorteRioInfo,
        priority: Int,
        showProgress: Boolean,
        isUpdate: Boolean = false
    ) {
        if (showProgress) {
            if (isUpdate) {
                setProgressPercent(info.packageName, progress)
            } else {
                setProgressValue(info.packageName, progress)
            }
            postProgressEvent(
                info,
                progress,
                OnPkgProgressEvent.DownloadStatus.LOADING,
                isUpdate
            )
        }
    }

    /**
     * Callers that pass no code get -233 on the event. Only FAILURE events get the real code.
     */
    private fun postProgressEvent(
        info: TorteRioInfo,
        progress: Float,
        status: OnPkgProgressEvent.DownloadStatus,
        isUpdate: Boolean,
        code: Long = -233L
    ) {
        val event = OnPkgProgressEvent(
            progress,
            info.packageName,
            status,
            isUpdate
        )
        event.code = code
        event.info = info
        EventBus.getDefault().post(event)
    }

    /**
     * Same test start uses to choose the unpack path.
     */
    override fun canUseUnpacking(info: TorteRioInfo): Boolean {
        return UnzipUtil.isUnpackable(info)
    }

    /**
     * Installs a local APK into the virtual environment through the same NetInstaller and accept
     * flow as startNormalDownload. It reports through result: -1 for bad input or build errors, 1
     * with a fraction while progressing, 0 with 1.0 on acceptance, and the error code on failure.
     */
    override fun installVirtualFromFile(
        info: TorteRioInfo?,
        apkFile: File?,
        result: ((Int, Float) -> Unit)?
    ) {

        val pkgName = info?.packageName
        // Both null info and an empty package name end here with -1.
        if (pkgName.isNullOrEmpty()) {
            L.e("MetaDownloadHelper", "pkgName is null or empty")
            result?.invoke(-1, 0f)
            return
        }

        // The file is checked before queueing, so a missing file never reaches the downloader.
        if (apkFile == null || apkFile.exists().not()) {
            L.e("MetaDownloadHelper", "file not exist", apkFile?.absolutePath)
            result?.invoke(-1, 0f)
            return
        }


        try {
            // Turns the absolute path into a file: URL, for example "/sd/a.apk" becomes
            // "file:/sd/a.apk".
            val path = apkFile.absolutePath.let {
                "file:" + (if (!it.startsWith('/')) "/$it" else it)
            }
            // Queued under "instal_file_"+pkg with priority -1, so it does not collide with a
            // normal download of the same package. It always starts from progress 0.
            DownloaderFactory.newDownloadZipTaskBuilder()
                .let {
                    // Filled inside let and read by the callbacks below, as in
                    // startNormalDownload.
                    val fakeInstallProvider = ValueBuilder<SignatureProvider>() // 提供 SignatureProvider
                    val finalPath = ValueBuilder<ThrowingTask>() // 提供 ThrowingTask
                    val installEnvProvider = ValueBuilder<File>() // 提供 InstallEnvProvider

                    val baseApkDir = File(
                        LibApp.context.applicationInfo.dataDir,
                        "virtual"
                    )
                    val base = File(baseApkDir, "data/app")
                    // Same virtual base directory as the normal download path.
                    val netInstaller = NetInstaller()
                        .setPackageName(pkgName)
                        .setBaseApkDir(base)
                    installEnvProvider.setValue(netInstaller.baseApk)
                    fakeInstallProvider.setValue(SignatureProvider { netInstaller.signatures })
                    finalPath.setValue(ThrowingTask { netInstaller.install() })
                    it
                        .addZipPreChunkFilter(netInstaller::reuseInstall_prechunk)
                        .whenZipPreChunkComplete(netInstaller::reuseInstall_wholefile)
                        .addZipChunkPriority(netInstaller::extraInstall_getChunkPriority)
                        .addZipRebuildFilter(netInstaller::partialLoadAndUncompress_ChunkPriority)
                        .onRebuildComplete(netInstaller::partialLoadAndUncompress_uncompress)
                        .saveFile_2(netInstaller.baseApk)
                        .whenComplete_2 { succeeded, _, exception, code_httpMayBe, cleanup ->
                            L.i(
                                "MetaDownloadHelper",
                                "whenComplete",
                                java.lang.String.format(
                                    Locale.ENGLISH,
                                    "succeeded %s code %x %s",
                                    succeeded, code_httpMayBe, exception
                                )
                            )
                            var ec = code_httpMayBe
                            try {
                                // A failed copy and a rejected accept both give -20 when the code
                                // is 0; the catch keeps it, since it only replaces 0. Example:
                                // failure with code 0 → -20 → result(-20, 0).
                                if (!succeeded || !InstallManager.get().accept(
                                        pkgName,
                                        fakeInstallProvider.getValue()?.get()
                                    )
                                ) {
                                    ec = if (ec == 0L) -20L else ec
                                    throw Exception("install accept $pkgName failed")
                                }
                                // Reports completion as code 0 with full progress.
                                result?.invoke(0, 1.0f)
                            } catch (e: Exception) {
                                // -21 remains only when ec is still 0 at this point. Unlike
                                // startNormalDownload, every failure here deletes the base APK and
                                // runs the cache cleanup.
                                ec = if (ec == 0L) {
                                    -21L
                                } else ec
                                e.printStackTrace()
                                try {
                                    installEnvProvider.getValue()?.delete()
                                } catch (ignored: java.lang.Exception) {
                                }
                                try {
                                    cleanup.cleanup()
                                } catch (ignored: java.lang.Exception) {
                                }
                                // The long code is narrowed with toInt, and a result of 0 is
                                // reported as -1.
                                result?.invoke(if (ec.toInt() == 0) -1 else ec.toInt(), 0.0f)
                            }
                        }
                        .whenFinalCheck {
                            // Here the deferred install always runs, since this path is virtual
                            // only.
                            finalPath.getValue()?.run()
                        }
                        .setQueue_2(queue, "instal_file_$pkgName", -1)
                        .whenProgress_2 { current, max ->
                            result?.invoke(1, current.toFloat() / max)
                        }
                        .url_2(path)
                        .lastProgress_2(getMaxProgress(), 0L)
                        .threadCount_2(3)
                        .build()
                        .startAsync()
                }
        } catch (e: Throwable) {
            // Build or start errors report -1 with no progress.
            e.printStackTrace()
            result?.invoke(-1, 0.0f)
        }

    }

    /**
     * On IO, if no record exists for the package, sets progress to 100 and inserts one marked
     * installed, played and with the APK present. An existing record is left unchanged, and insert
     * errors are ignored.
     */
    override fun launchCheckDBExist(info: TorteRioInfo?) {

        if (info == null || info.packageName.isNullOrEmpty()) {
            return
        }

        GlobalScope.launch(Dispatchers.IO) {

            (MetaDBHelper.torteRioInfoDao).getTorteRioInfoByPkg(info.packageName)?.also {

            } ?: run {
                setProgressValue(info.packageName, 1.0f)

                try {
                    (MetaDBHelper.torteRioInfoDao).insertItem(TorteRioInfoConverter.convert(info).also {
                        it.updateTimestamp = System.currentTimeMillis()
                        it.installed = true
                        it.myPlayed = true
                        it.downloadTime = System.currentTimeMillis()
                        it.existApk = true
                    })
                } catch (ignored: Throwable) {
                }
            }
        }
    }
}
