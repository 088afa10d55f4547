/*
 * Fetches appointment-dialog data from the network at most once an hour and publishes it through a
 * MutableLiveData that is created lazily. refreshAppointment first checks AppointmentHelper.isOpen
 * and how long it has been since lastUpdateTime. On success, it merges the server result with the
 * JSON copy cached in MMKV, posts the result through updateAppointment and writes it back to the
 * cache. updateAppointment is the only place that sets lastUpdateTime, so failed or empty fetches
 * leave the next call free to retry.
 */
package com.meta.appointment.mv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.meta.appointment.AppointmentBean
import com.meta.appointment.constant.AppointmentApi
import com.meta.appointment.dialoghelper.AppointmentHelper
import com.meta.common.mmkv.MMKVManager
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException

/**
 * @description:预告弹窗ViewModule
 */
class AppointmentViewModule : ViewModel() {
    /**
     * 用于更新预告弹窗的LiveDate对象
     */
    private val liveDataLazy = lazy { MutableLiveData<AppointmentBean>() }

    // 上次更新时间
    private var lastUpdateTime: Long = 0L

    // 刷新间隔时间（毫秒）
    private val refreshIntervalMillis = 60 * 60 * 1000L

    /**
     * 外部传递的用于更新预告弹窗的LiveDate对象
     */
    fun getAppointmentLiveData() = liveDataLazy.value

    /**
     * 预告弹窗刷新
     */
    fun refreshAppointment() {
        //如果预告未开，直接退出
        if (!AppointmentHelper.isOpen()) return
        // 上次更新时间.间隔超过1小时，再去重新拉取上弹窗数据进行更新。
        if ((System.currentTimeMillis() - refreshIntervalMillis) > lastUpdateTime) {
            // lastUpdateTime starts at 0, so the first call always reaches here; later calls get
            // here only after more than 3,600,000 ms have passed since the last post.
            val service = HttpInitialize.createService(AppointmentApi::class.java)
            HttpRequest.create(service.getAppointmentData()).call(object : OnRequestCallback<AppointmentBean>() {
                override fun onSuccess(model: AppointmentBean?) {
                    val meta = MMKVManager.getAppointmentMMKV()
                    val localJson: String? = meta.getString("key_appointment_dialog", null)
                    val gson = Gson()
                    // Gson returns null for a null string, so with nothing cached localModel is
                    // null.
                    val localModel = gson.fromJson(localJson, AppointmentBean::class.java)
                    // The server result is used only when it has data with a gameCount above 0.
                    if (model != null && model?.data != null && model.data?.gameCount!! > 0) {
                        if (localModel == null || localModel?.data == null || localModel?.data?.gameCount == 0 || localModel?.data?.onlineGameList == null) {
                            updateAppointment(model)
                            meta.putString("key_appointment_dialog", gson.toJson(model))
                        } else {
                            // Merge step: a server gameCount of 2 and a cached gameCount of 3 give
                            // 5, and the cached games are appended after the server's list.
                            model.data?.gameCount =
                                model.data?.gameCount!! + localModel.data!!.gameCount
                            for (game in localModel.data?.onlineGameList!!) {
                                model.data?.onlineGameList?.add(game)
                            }
                            updateAppointment(model)
                            meta.putString("key_appointment_dialog", gson.toJson(model))
                        }
                    } else {
                        // When there is no usable server data, the cached copy is shown only if it
                        // has games and a game list.
                        if (localModel == null || localModel?.data == null || localModel?.data?.gameCount == 0) return
                        if (localModel?.data?.onlineGameList != null) {
                            updateAppointment(localModel)
                        }
                    }

                }

                // Failures are ignored, and lastUpdateTime stays unchanged.
                override fun onFailed(exception: HttpBaseException?) {
                }

            })
        }
    }


    /**
     * 更新预告弹窗刷新LiveData对象以及更新时间戳
     */
    private fun updateAppointment(bean: AppointmentBean?) {
        // postValue hands the value to the main thread, so it can be called from the request
        // callback.
        getAppointmentLiveData()?.postValue(bean)
        lastUpdateTime = System.currentTimeMillis()
    }


}
