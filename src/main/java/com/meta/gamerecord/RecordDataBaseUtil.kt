/*
 * Keeps a table of screen-recording entries in step with the video files on disk. At startup, when
 * the record float ball toggle is on, a background coroutine loads every entry and deletes those
 * whose recordPath file is gone. Saving checks the file and reads its duration on the caller's
 * thread. It then inserts a RecordVideoEntity on the IO dispatcher and reports that entity to the
 * callback as JSON. Both paths reach the table through the DAO returned by MetaDBHelper.
 */
package com.meta.gamerecord

import androidx.annotation.Keep
import com.google.gson.Gson
import com.meta.analytics.constant.FloatBallToggleControl
import com.meta.common.room.MetaDBHelper
import com.meta.common.room.bean.RecordVideoEntity
import com.meta.common.utils.VideoUtils
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
object RecordDataBaseUtil {

    /**
     * Runs through the Initialize annotation in process type H, asynchronously; it does nothing
     * when the toggle is off.
     */
    @Initialize(process = ProcessType.H, priority = 1000, async = true)
    @JvmStatic
    fun cleanMyRecordDataBase() {
        if (FloatBallToggleControl.isUseRecordFloatBall()) {
            GlobalScope.launch(Dispatchers.IO) {
                L.d("my_record 清理数据库")
                // A null list from the DAO ends the coroutine without deleting anything.
                val list = MetaDBHelper.getRecordVideoDao().getAll() ?: return@launch
                // Drop records whose video file no longer exists on disk
                val removeList = mutableListOf<RecordVideoEntity>()
                list.forEach {
                    if (File(it.recordPath).exists().not()) {
                        removeList.add(it)
                    }
                }
                // Deletes in one batch and skips the DAO call when every file still exists; for
                // example, 5 rows with 2 missing files deletes those 2.
                if (removeList.isNotEmpty()) {
                    L.d("my_record 有需要清理的录屏", removeList.size, list.size, removeList, list)
                    MetaDBHelper.getRecordVideoDao().deleteItems(removeList)
                }

            }
        }

    }

    /**
     * Built on first use and only used to serialize saved entities.
     */
    val gson by lazy {
        Gson()
    }

    fun saveRecordInfoToDataBase(
        file: File, gid: Long?, pkgName: String?,
        appName: String?,
        isSuccessCallback: ((isSave: Boolean, entityStr: String?) -> Unit)? = null
    ) {
        L.d("my_record", "去将录屏保存到数据库")
        if (file.exists().not()) {
            L.d("my_record", "不存在视频文件")
            isSuccessCallback?.invoke(false, null)
            return
        }
        // When no duration can be read, the callback reports false and nothing is written.
        val duration = VideoUtils.getVideoTotalTime(file) ?: run {
            isSuccessCallback?.invoke(false, null)
            return
        }
        L.d("my_record 视频文件的长度为", duration, "ms")
        // A null app name is stored as an empty string.
        val finalAppName = appName ?: ""
        // A null gid, a null package name or an empty package name counts as missing game data.
        if (gid != null && pkgName != null && pkgName.isNotEmpty()) {
            L.d("my_record", "开始保存", duration, gid, pkgName, file.path)
            GlobalScope.launch(Dispatchers.IO) {
                // The JSON sent to the callback is built from this same entity object after
                // insertItem returns.
                val entity = RecordVideoEntity(0, gid, finalAppName, pkgName, file.path, duration)
                MetaDBHelper.getRecordVideoDao().insertItem(entity)
                // The success callback runs on the main thread, while the failure callbacks run
                // on the caller's thread.
                withContext(Dispatchers.Main) {
                    isSuccessCallback?.invoke(true, gson.toJson(entity))
                }
            }

        } else {
            L.d("my_record", "游戏数据为空", gid, pkgName)
            isSuccessCallback?.invoke(false, null)
        }

    }

}
