/*
 * Fetches the data for the forum message screen over HTTP and exposes each result through LiveData
 * for the UI to observe. loadNoReadCount is the entry point: it stores the unread count, then
 * calls loadNoReadMessages when the count is positive or loadMessages(0) otherwise. Paging
 * continues through loadMoreMessages with lastMessageId, which every successful non-empty load
 * sets to the id of the last item. Most failures go to errorMessage, but load-more failures go to
 * errorText.
 */
package com.meta.community.message

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meta.common.utils.ToastUtil
import com.meta.community.bean.CommunityRuleBean
import com.meta.community.bean.DBean
import com.meta.community.bean.MessageListBean
import com.meta.community.bean.NoReadCountBean
import com.meta.community.constant.CommunityApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException

class MessageViewModel : ViewModel() {
    /**
     * The service is built on first access, so constructing the view model makes no service call.
     */
    val api: CommunityApi by lazy {
        HttpInitialize.createService(CommunityApi::class.java)
    }
    val errorMessage = MutableLiveData<String?>()
    val errorText = MutableLiveData<String?>()
    /**
     * messageList holds unread messages, messagePage holds a freshly loaded page, and
     * appendedMessages holds later pages to add after the rows already shown.
     */
    val messageList = MutableLiveData<List<DBean>>()
    val messagePage = MutableLiveData<List<DBean>>()
    val appendedMessages = MutableLiveData<List<DBean>>()
    /**
     * An empty page leaves this value unchanged, so the next load-more reuses the previous cursor.
     */
    val lastMessageId = MutableLiveData<Int>()
    val communityRule = MediatorLiveData<CommunityRuleBean>()
    val noReadCount = MutableLiveData<Int?>()

    fun loadCommunityRule() {
        // A failure here is shown directly as a toast of the exception's string form instead of
        // going to errorMessage.
        HttpRequest.create(api.getCommunityStaticPages("1"))
            .call(object : OnRequestCallback<CommunityRuleBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    ToastUtil.showLong("$e")
                }

                override fun onSuccess(data: CommunityRuleBean) {
                    communityRule.setValue(data)
                }

            })
    }

    fun loadNoReadMessages() {
        HttpRequest.create(api.getNoReadMessage("FORUM"))
            .call(object : OnRequestCallback<MessageListBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    errorMessage.value = e?.errorMsg
                }

                override fun onSuccess(bean: MessageListBean?) {
                    if (bean != null && bean.return_code == 200) {
                        var list = bean.data
                        messageList.value = list
                        if (!list.isNullOrEmpty()) {
                            lastMessageId.value = list.last().id
                        }
                    } else {
                        // A null bean, or a non-200 reply with no data, sets messageList to null,
                        // so observers must handle null. A reply that has data but a bad code
                        // reports return_msg instead.
                        if (bean?.data == null) {
                            messageList.value = null
                        } else {
                            errorMessage.value = bean.return_msg
                        }
                    }
                }

            })
    }

    // Loads the unread messages when there are any, otherwise the first page of all messages
    fun loadNoReadCount() {
        HttpRequest.create(api.getNoReadCount("FORUM"))
            .call(object : OnRequestCallback<NoReadCountBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    errorMessage.value = e?.errorMsg
                }

                override fun onSuccess(bean: NoReadCountBean?) {
                    // Because && binds tighter than ||, any non-null bean with code 200 or with
                    // data 0 passes this check. For example, a reply with code 500 and data 0
                    // still counts as zero unread and loads the first page.
                    if (bean != null && bean.return_code == 200 || bean != null && bean?.data == 0) {
                        noReadCount.value = bean?.data
                        // A null count inside this branch counts as 0, so it falls through to
                        // loadMessages(0).
                        if ((bean?.data ?: 0) > 0) {
                            loadNoReadMessages()
                        } else {
                            loadMessages(0)
                        }
                    } else {
                        if (bean?.data == null) {
                            messageList.value = null
                        } else {
                            errorMessage.value = bean.return_msg
                        }
                    }
                }

            })
    }


    /**
     * minId is sent to the server as a string cursor, and loadNoReadCount passes 0 to request the
     * first page.
     */
    fun loadMessages(minId: Int, pageSize: Int = 10) {
        HttpRequest.create(api.getMessage("FORUM", minId.toString(), pageSize))
            .call(object : OnRequestCallback<MessageListBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    errorMessage.value = e?.errorMsg
                }

                override fun onSuccess(bean: MessageListBean?) {
                    if (bean != null && bean.return_code == 200) {
                        var list = bean.data
                        messagePage.value = list
                        if (!list.isNullOrEmpty()) {
                            lastMessageId.value = list.last().id
                        }
                    } else {
                        if (bean?.data == null) {
                            messagePage.value = null
                        } else {
                            errorMessage.value = bean.return_msg
                        }
                    }
                }

            })
    }

    /**
     * Sends the same request as loadMessages, but results go to appendedMessages through
     * postValue. Any failure, including a non-200 reply, is posted to errorText, and a null bean
     * posts a null message.
     */
    fun loadMoreMessages(lastId: Int, pageSize: Int = 10) {
        HttpRequest.create(api.getMessage("FORUM", lastId.toString(), pageSize))
            .call(object : OnRequestCallback<MessageListBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    errorText.postValue(e?.errorMsg)
                }

                override fun onSuccess(bean: MessageListBean?) {
                    if (bean != null && bean.return_code == 200) {
                        var list = bean.data
                        appendedMessages.postValue(list)
                        if (!list.isNullOrEmpty()) {
                            lastMessageId.value = list.last().id
                        }
                    } else {
                        errorText.postValue(bean?.return_msg)
                    }
                }

            })
    }

}
