/*
 * Keeps the list of recorded videos whose files still exist, and deletes record files on request.
 * observeRecords must be called with a lifecycle owner before any database updates arrive. Each
 * update is filtered on the IO dispatcher and posted to recordList. removeVideoList deletes files
 * in the background, then calls back on the main thread.
 */
package com.meta.gamerecord

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.meta.common.base.BaseKtViewModel
import com.meta.common.room.MetaDBHelper
import com.meta.common.room.bean.RecordVideoEntity
import com.meta.p4n.trace.L
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyRecordViewModel : BaseKtViewModel() {

    val recordList = MutableLiveData<List<RecordVideoEntity>>()

    fun observeRecords(owner: LifecycleOwner) {
        MetaDBHelper.getRecordVideoDao().provideRecordInfoByKey()
            .observe(owner) {
                getAllVideo(it)
            }
    }

    private fun getAllVideo(recordList: List<RecordVideoEntity>?) {
        L.d("my_record 更新我的录屏数据")
        launch(Dispatchers.IO) {
            // This test is true for both a null list and an empty one.
            if (recordList?.isEmpty() != false) {
                L.d("my_record 获取的列表为空")
                // Posts null rather than an empty list, so observers must handle null.
                this@MyRecordViewModel.recordList.postValue(null)
            } else {
                L.d("my_record 获取的列表有东西", recordList.size, recordList)
                val validDataList = ArrayList<RecordVideoEntity>()
                for (item in recordList) {
                    File(item.recordPath).apply {
                        // Entries whose file is gone are dropped from the posted list but stay in
                        // the database.
                        if (exists()) {
                            validDataList.add(item)
                        }
                    }
                }
                L.d("my_record 过滤列表后", validDataList.size, validDataList)
                this@MyRecordViewModel.recordList.postValue(validDataList)
            }
        }
    }

    fun removeVideoList(
        deleteList: ArrayList<RecordVideoEntity>,
        deleteFinishCallback: (() -> Unit)?
    ) {
        launch(Dispatchers.IO) {
            //先把录屏文件从本地删除
            val deleteIntent = ArrayList<RecordVideoEntity>()
            // Iterates over a copy, so later changes to the caller's list do not affect this loop.
            deleteIntent.addAll(deleteList)
            //所有删除的视频均在后台删除
            for (item in deleteIntent) {
                File(item.recordPath).apply {
                    if (exists()) {
                        delete()
                    }
                }
            }
            //后台删除完成后切回主线程回调
            withContext(Dispatchers.Main) { deleteFinishCallback?.invoke() }
        }
    }
}
