/*
 * Loads three things for the publish-post screen: a QA status, the forum block list and the
 * community rules. Each load method starts one asynchronous request through the shared api service
 * and posts the result into its own MutableLiveData, and the getters return those live data
 * objects for observers. Failures are handled per request: the QA status gets a built error bean,
 * while the other two only show a toast.
 */
package com.meta.publishpost.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cache.CachePolicies
import com.meta.common.base.BaseKtViewModel
import com.meta.common.utils.ToastUtil
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.publishpost.R
import com.meta.community.bean.CommunityRuleBean
import com.meta.publishpost.bean.ForumBlockListBean
import com.meta.publishpost.bean.PublishQABean
import com.meta.publishpost.constant.PublishPostApi
import common.support.resource.text.ResourceHelper
import java.util.HashMap

class PublishPostViewModel : BaseKtViewModel() {
    private val publishQA = MutableLiveData<PublishQABean>()
    private val communityRule = MutableLiveData<CommunityRuleBean>()
    private val forumBlockList = MutableLiveData<ForumBlockListBean>()

    fun loadQAStatus() {
        HttpRequest.create(api.getQAStatus())
                .call(object : OnRequestCallback<PublishQABean>() {
                    override fun onFailed(e: HttpBaseException?) {
                        // A failure still posts a value, a bean with code 504 and the
                        // network-error text, so observers of publishQA always get an answer they
                        // can read like a server reply.
                        val data = PublishQABean()
                        data.setReturn_code(504)
                        data.setReturn_msg(ResourceHelper.getString(R.string.upload_net_error))
                        publishQA.value = data
                    }

                    override fun onSuccess(data: PublishQABean?) {
                        L.d("禁言状态", data?.getReturn_msg())
                        publishQA.value = data
                    }
                })
    }

    fun loadForumBlocks(gameCircleId: String?) {
        // Empty strings are sent as they are. The only fixed filters are blockStatus "1" and
        // blockPower "2", plus the circle id, which may be null.
        val map: MutableMap<String, String? > = HashMap()
        map["blockId"] = ""
        map["blockName"] = ""
        map["blockStatus"] = "1"
        map["blockSort"] = ""
        map["blockType"] = ""
        map["blockPower"] = "2"
        map["gameCircleId"] = gameCircleId

        // With the cache-on-error policy, a cached list can arrive through onCache and is posted
        // to the same live data as a fresh result.
        HttpRequest.create(api.getForumBlockList(map))
            .cacheStrategy(CachePolicies.getCacheOnErrorPolicy())
            .call(object : OnRequestCallback<ForumBlockListBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    // The toast shows the exception's toString, or "null" when no exception is
                    // passed.
                    ToastUtil.showLong(e.toString())
                }

                override fun onSuccess(data: ForumBlockListBean?) {
                    getForumBlockList().value = data
                }

                override fun onCache(data: ForumBlockListBean?) {
                    super.onCache(data)
                    getForumBlockList().value = data
                  }
            })
    }

    fun getForumBlockList(): MutableLiveData<ForumBlockListBean> {
        return forumBlockList
    }


    fun loadCommunityRule() {
        // Requests static page "1". A successful reply replaces the communityRule value, and a
        // failure leaves the previous value in place.
        HttpRequest.create(api.getCommunityStaticPages("1"))
                .call(object : OnRequestCallback<CommunityRuleBean>() {
                    override fun onFailed(e: HttpBaseException?) {
                        ToastUtil.showLong(e.toString())
                    }

                    override fun onSuccess(data: CommunityRuleBean) {
                        communityRule.value = data
                    }
                })
    }

    fun  getCommunityRule(): MutableLiveData<CommunityRuleBean> {
        return communityRule
    }

    fun getPublishQA(): MutableLiveData<PublishQABean> {
        return publishQA
    }

    /**
     * The Retrofit-style service is created on the first load call and reused by every later
     * request.
     */
    val api by lazy { HttpInitialize.createService(PublishPostApi::class.java) }


}
