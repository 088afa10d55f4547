/*
 * Declares the download module contract keyed on TorteRioInfo records and package names. It covers
 * starting, updating and stopping downloads, locating update files and reading progress. It also
 * records app info, installs from a file and downloads plain files with callbacks. Several calls
 * accept a nullable info. deleteUpdateFile and deleteApkMessage are suspend functions and must be
 * called from a coroutine.
 */
package com.meta.router.interfaces.business.download

import android.content.Context
import com.meta.common.record.ResIdBean
import com.meta.pojos.TorteRioInfo
import com.meta.router.IModuleApi
import java.io.File

interface IDownloadModule : IModuleApi {

    /**
     * currentProgress defaults to 0 and sync to false, so a bare call starts from zero without the
     * sync option. Unlike downloadUpdate, it returns a Boolean.
     */
    fun start(
        info: TorteRioInfo?,
        priority: Int,
        showProgress: Boolean,
        residBean: ResIdBean?,
        currentProgress: Long = 0,
        sync: Boolean = false,
    ): Boolean

    fun downloadUpdate(
        info: TorteRioInfo?,
        priority: Int,
        showProgress: Boolean,
        residBean: ResIdBean?,
        currentProgress: Long = 0,
    )

    fun stop(info: TorteRioInfo?, isDelete: Boolean, residBean: ResIdBean?)

    fun stopAll()

    /**
     * The isVirtual flag also appears on getUpdateParentDir and deleteUpdateFile, so callers
     * should pass the same value for one package across these calls.
     */
    fun getUpdateFile(info: TorteRioInfo, isVirtual: Boolean): File

    fun getUpdateParentDir(pkgName: String, isVirtual: Boolean): File

    /**
     * 获取更新的下载进度
     */
    fun getUpdateDownloadPercent(pkgName: String): Float
    fun getDownloadInt(pkgName: String): Int

    fun getDownloadFloat(pkgName: String): Float

    fun getMaxProgress(): Long

    fun insertDownloadAppInfo(info: TorteRioInfo, showProgress: Boolean)

    fun insertSuperAppInfo(info: TorteRioInfo, showProgress: Boolean)

    /**
     * The result callback is nullable, so callers may install without listening. When it is
     * supplied, it receives an Int status and a Float createTime.
     */
    fun installVirtualFromFile(info: TorteRioInfo?, apkFile: File?, result: ((status: Int, createTime: Float) -> Unit)?)

    /**
     * 直接下载文件使用
     */
    fun startDownloadFile(
        file: File,
        onlyKey: String,
        priority: Int,
        url: String,
        currentProgress: Long,
        onProgress: (currentProgress: Long, max: Long) -> Unit,
        onComplete: (isSuc: Boolean, isCancel: Boolean) -> Unit,
    )

    /**
     * 直接下载文件使用
     */
    fun startDownloadFile(
        file: File,
        onlyKey: String,
        priority: Int,
        url: String,
        currentProgress: Long,
        callback: (isSuc: Boolean) -> Unit,
    )
    fun getApkUrl(info: TorteRioInfo?): String
    fun canUseUnpacking(info: TorteRioInfo): Boolean
    fun launchCheckDBExist(info: TorteRioInfo?)
    fun clearAppInfo(pkgName: String?)
    suspend fun deleteUpdateFile(pkgName: String, isVirtual: Boolean)
    fun decodeExternalLink(text: String)

    /**
     * isDeleteUpdateFile defaults to true, so leaving it out also requests removal of the update
     * file. The other three flags must be given explicitly.
     */
    suspend fun deleteApkMessage(packageName: String?, isDeleteApk: Boolean, isDeleteRecord: Boolean, isDeleteDbMessage: Boolean, isDeleteUpdateFile: Boolean = true)
}
