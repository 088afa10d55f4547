/*
 * Updates the user's nickname and avatar and publishes each outcome through userLiveData.
 * uploadHeadImg either calls updateNickname directly or first uploads a local image to OSS on the
 * IO dispatcher, then passes the resulting icon to updateNickname. Errors are wrapped into an
 * UpdateUserBean by postError, so successes and failures arrive on the same LiveData.
 */
package com.meta.box.login.information.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.meta.box.login.R
import com.meta.box.login.api.LoginRepository
import com.meta.box.login.bean.UpdateUserBean
import com.meta.common.base.BaseKtViewModel
import com.meta.common.base.LibApp
import com.meta.common.utils.VideoCompressFileUtil
import com.meta.config.LibBuildConfig
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.upload.OssManager
import app.upload.oss.OssKeyBuilder
import common.support.resource.text.ResourceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserInformationViewmodel : BaseKtViewModel() {

    val userLiveData = MediatorLiveData<UpdateUserBean>()

    fun updateNickname(userNikeName: String, userDefaultIcon: String?) {
        LoginRepository.updateUserInfo(userNikeName, userDefaultIcon,object : OnRequestCallback<UpdateUserBean>() {
            override fun onSuccess(data: UpdateUserBean?) {
                if (data != null) {
                    // Copies the icon that was sent onto the response, so observers can read it
                    // from the bean; a null response is published as null.
                    data.userIcon = userDefaultIcon
                }
                userLiveData.value = data
            }

            override fun onFailed(exception: HttpBaseException?) {
                postError(exception.toString(), userDefaultIcon)
            }
        })
    }

    fun uploadHeadImg(uuid: String, userNikeName: String, userDefaultIcon: String?, localPath: String?) {
        // With no local path, nothing is uploaded and the given default icon is sent unchanged.
        if (localPath == null) {
            updateNickname(userNikeName, userDefaultIcon)
        }else {
            launch(Dispatchers.IO){
                val ossManager = OssManager.getInstance()
                val uiList = ArrayList<OssManager.UploadItem>()
                val decodePath = VideoCompressFileUtil.getDecodePath()
                // Holds the default icon until an item succeeds, then becomes USER_UPLOAD_FILE_URL
                // plus that item's key.
                var userIcon = userDefaultIcon
                val uploadInfo = OssKeyBuilder.buildUploadInfo(localPath, "torterio-user", 1, uuid, decodePath = decodePath)
                // If no upload info can be built, no upload or update starts and userLiveData
                // receives nothing.
                if (uploadInfo != null) {
                    uiList.add(uploadInfo)
                    ossManager.upload(LibApp.context,uiList,object :OssManager.UploadListener{
                        override fun onItemSuccess(key: String) {
                            userIcon = LibBuildConfig.USER_UPLOAD_FILE_URL+key
                        }

                        override fun onProgress(key: String, progress: Double) {
                        }

                        override fun onError(key: String, err: String) {
                            postError(ResourceHelper.getString(R.string.user_information_upload_error), userIcon)
                        }

                        override fun onAllComplete() {
                            // Sends the nickname with the uploaded URL, or with the default icon
                            // if no item succeeded.
                            updateNickname(userNikeName, userIcon)
                        }

                        override fun onCompressFailed() {
                        }

                        override fun onCompressSuccess() {
                        }

                        override fun onCompressInfo(type: String) {
                        }

                    })
                }
            }
        }
    }

    /**
     * Uses postValue because it is reached from the IO coroutine and upload callbacks; error beans
     * carry return_code 504 and the message in both data and return_msg.
     */
    private fun postError(exceptionMessage: String, userIcon: String?) {
        UpdateUserBean(exceptionMessage, userIcon).apply {
            return_code = 504
            return_msg = exceptionMessage
            userLiveData.postValue(this)
        }
    }
}
