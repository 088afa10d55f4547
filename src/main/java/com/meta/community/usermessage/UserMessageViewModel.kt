/*
 * Backs the profile editing screen: it loads the province list, saves the user profile, and can
 * upload a new portrait to OSS before saving. Outcomes reach the UI through MediatorLiveData
 * exposed by the getters, with saveResult carrying either the server's reply or a locally built
 * error bean. uploadHeadImg is the entry point for saving: with no file it saves at once;
 * otherwise the upload runs on the IO dispatcher and the save follows when the upload reports
 * completion.
 */
package com.meta.community.usermessage

import androidx.lifecycle.MediatorLiveData
import com.meta.common.base.BaseKtViewModel
import com.meta.common.base.LibApp
import com.meta.common.utils.VideoCompressFileUtil
import com.meta.community.R
import com.meta.community.bean.CityJsonBean
import com.meta.community.bean.SaveUserMessageBean
import com.meta.community.bean.UserMessageBean
import com.meta.community.constant.CommunityApi
import com.meta.config.LibBuildConfig
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.upload.OssManager
import app.upload.oss.OssKeyBuilder
import common.support.resource.text.ResourceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserMessageViewModel : BaseKtViewModel() {

    val api by lazy {
        HttpInitialize.createService(CommunityApi::class.java)
    }

    /**
     * Holds the server reply, or a code-504 bean from postUploadError when the save request or the
     * upload fails.
     */
    private val saveResult = MediatorLiveData<SaveUserMessageBean?>()

    private val provinces = MediatorLiveData<ArrayList<CityJsonBean>>()

    fun getSaveResult(): MediatorLiveData<SaveUserMessageBean?> = this@UserMessageViewModel.saveResult

    fun getProvinces(): MediatorLiveData<ArrayList<CityJsonBean>> = this@UserMessageViewModel.provinces

    fun loadProvinces() {
        HttpRequest.create(api.getProvince()).call(
            object : OnRequestCallback<ArrayList<CityJsonBean>>() {

                override fun onSuccess(bean: ArrayList<CityJsonBean>?) {
                    // The province list is published as returned; a failed request publishes null.
                    provinces.value = bean
                }

                override fun onFailed(e: HttpBaseException?) {
                    provinces.value = null
                }

            })
    }

    //用于回调时出回调错误提示
    fun postUploadError() {
        // Uses postValue because it is also called from OSS upload callbacks off the main thread;
        // observers see return_code 504 with a localized message.
        saveResult.postValue(SaveUserMessageBean("").apply {
            return_code = 504
            return_msg = ResourceHelper.getString(R.string.user_message_upload_error)
        })
    }

    fun saveProfile(bean: UserMessageBean) {
        HttpRequest.create(api.saveUserCenter(bean)).call(
            object : OnRequestCallback<SaveUserMessageBean>() {

                override fun onSuccess(result: SaveUserMessageBean?) {
                    saveResult.value = result
                }

                // A network failure becomes the same 504 error bean rather than null, so observers
                // handle one error shape.
                override fun onFailed(e: HttpBaseException?) {
                    postUploadError()
                }
            })
    }

    fun uploadHeadImg(bean: UserMessageBean, filePath: String?) {
        if (filePath == null) {//只更新资料
            saveProfile(bean)
        } else {//先上传头像，再保存资料
            launch(Dispatchers.IO) {
                val manager = OssManager.getInstance()
                val itemList = arrayListOf<OssManager.UploadItem>()
                val decodePath = VideoCompressFileUtil.getDecodePath()
                // A null uuid is replaced by an empty string when building the upload info.
                val uploadInfo = OssKeyBuilder.buildUploadInfo(filePath, "torterio-user", 1, bean.uuid ?: "", decodePath = decodePath)
                if (uploadInfo != null) {
                    itemList.add(uploadInfo)
                    manager.upload(LibApp.context, itemList, object : OssManager.UploadListener {
                        override fun onCompressInfo(type: String) {
                        }

                        override fun onProgress(key: String, progress: Double) {
                        }

                        override fun onItemSuccess(key: String) {
                            // The portrait becomes the configured upload base URL followed by the
                            // returned key, and it is set on bean before onAllComplete saves it.
                            bean.portrait = LibBuildConfig.USER_UPLOAD_FILE_URL + key
                        }

                        override fun onError(key: String, err: String) {
                            postUploadError()
                        }

                        override fun onCompressSuccess() {
                        }

                        override fun onCompressFailed() {
                        }

                        override fun onAllComplete() {
                            // Saving happens only here, after the upload finishes, so the request
                            // carries the new portrait URL.
                            saveProfile(bean)
                        }
                    })
                }
            }
        }
    }

}
