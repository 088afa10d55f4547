/*
 * Loads a user's posts for the community home page in pages and sends likes on single posts.
 * loadPostList fills postPage for a first load or a refresh, once from cache and once from the
 * network, with a Boolean that marks the cached copy. loadMorePostList feeds later pages to
 * morePosts. Refresh, paging and like errors each go to their own field, so they stay apart. Both
 * loaders send the signed-in user's uuid together with the viewed user's uuid.
 */
package com.meta.community.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cache.CachePolicies
import com.meta.community.bean.CommunityPostBean
import com.meta.community.bean.CommunityPostDetailBean
import com.meta.community.bean.EvaluteBean
import com.meta.community.bean.ListBean
import com.meta.community.constant.CommunityApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule

class CommunityPostViewModel : ViewModel() {
    /**
     * The second value is true for a page delivered by onCache and false for one from onSuccess.
     */
    val postPage = MutableLiveData<Pair<CommunityPostDetailBean?, Boolean>>()
    val refreshError = MutableLiveData<String>()
    val loadMoreError = MutableLiveData<String>()
    val evaluateError = MutableLiveData<String>()
    val morePosts = MutableLiveData<CommunityPostDetailBean>()

    private val api: CommunityApi by lazy { HttpInitialize.createService(CommunityApi::class.java) }

    fun loadPostList(
        uuidMine: String, //当前登录用户uuid
        uuidOther: String, //要查看用户uuid
        page: Int,
        pageSize: Int,
        isRefresh: Boolean,
    ) {
        // A refresh uses the persistent cache policy and any other call the cache-on-error policy.
        // Both paths report through the same handlers below.
        HttpRequest.create(api.getPostList(uuidMine, uuidOther, page, pageSize))
            .cacheStrategy(
                if (isRefresh) CachePolicies.getPersistentPolicy() else CachePolicies.getCacheOnErrorPolicy()
            )
            .call(
                object : OnRequestCallback<CommunityPostBean>() {
                    override fun onFailed(e: HttpBaseException?) {
                        L.e("comm_home_page getPostList", e)
                        refreshError.value = e?.errorMsg
                    }

                    override fun onCache(bean: CommunityPostBean?) {
                        super.onCache(bean)
                        // Anything but return_code 200 is rejected, including a null bean, which
                        // posts a null message to refreshError instead of data.
                        if (bean?.return_code == 200) {
                            postPage.value = bean.data to true
                        } else {
                            refreshError.value = bean?.return_msg
                        }
                    }

                    override fun onSuccess(bean: CommunityPostBean?) {
                        if (bean?.return_code == 200) {
                            postPage.value = bean.data to false
                        } else {
                            refreshError.value = bean?.return_msg
                        }
                    }
                }
            )
    }

    fun loadMorePostList(
        uuidMine: String, //当前登录用户uuid
        uuidOther: String, //要查看用户uuid
        page: Int,
        pageSize: Int,
    ) {
        // No cache policy is set here. Results go only to morePosts and loadMoreError, leaving
        // postPage as it was.
        HttpRequest.create(api.getPostList(uuidMine, uuidOther, page, pageSize))
            .call(
                object : OnRequestCallback<CommunityPostBean>() {
                    override fun onFailed(e: HttpBaseException?) {
                        L.e("comm_home_page loadMorePostList", e)
                        loadMoreError.value = e?.errorMsg
                    }

                    override fun onSuccess(bean: CommunityPostBean?) {
                        if (bean?.return_code == 200) {
                            morePosts.value = bean.data
                        } else {
                            loadMoreError.value = bean?.return_msg
                        }
                    }
                }
            )
    }

    fun evaluatePost(listBean: ListBean, operation: Int) {
        // Values are nullable because the uuid comes from the current user, who may be absent. The
        // map is passed to evaluate as built.
        val map = HashMap<String, String?>()
        val currentUser = ModulesMgr.get(ILoginModule::class.java).currentUser
        map["uuid"] = currentUser?.uuId
        map["resType"] = "FORUM"
        map["resId"] = listBean.resId//点赞帖子编号
        // operation is sent as its decimal string, so 1 becomes "1".
        map["isLike"] = operation.toString()
        HttpRequest.create(api.evaluate(map))
            .call(object : OnRequestCallback<EvaluteBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    evaluateError.value = e?.errorMsg
                }

                override fun onSuccess(bean: EvaluteBean?) {
                    // Success only logs and posts to no field. Only errors can be observed,
                    // through evaluateError, which receives null when the bean is null.
                    if (bean?.return_code == 200) {
                        L.d("comm_evaluate onSuccess")
                    } else {
                        evaluateError.value = bean?.return_msg
                    }
                }
            })
    }

    companion object
}
