/*
 * Drives a user's community home page: it loads the profile detail and theme, toggles following,
 * sends likes and opens a report. Each request writes its outcome into its own LiveData field for
 * the view to observe. Cached and network results of the detail load share homePageError. A failed
 * follow posts the follow state from before the request, and a failed like posts a result with
 * return_code 504.
 */
package com.meta.community.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cache.CachePolicies
import app.feed.report.params.CommunityThemes
import com.meta.community.R
import com.meta.community.bean.CommunityHomePageBean
import com.meta.community.bean.CommunityHomePageDetailBean
import com.meta.community.bean.CustomResultBean
import com.meta.community.bean.FollowBean
import com.meta.community.bean.ThemesBean
import com.meta.community.constant.CommunityApi
import com.meta.community.constant.CommunityRepository
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import common.support.resource.text.ResourceHelper

class CommunityHomePageViewModel : ViewModel() {
    val homePageError = MutableLiveData<String>()
    val followResult = MutableLiveData<FollowBean>()
    val homePageDetail = MutableLiveData<CommunityHomePageDetailBean>()
    val praiseResult = MutableLiveData<CustomResultBean>()
    val theme = MutableLiveData<ThemesBean>()
    val likeAdded = MutableLiveData<Boolean>()

    private val api: CommunityApi by lazy { HttpInitialize.createService(CommunityApi::class.java) }

    fun loadHomePageDetail(
        uuidMine: String, //当前登录用户uuid
        uuidOther: String, //要查看用户uuid
        isRefresh: Boolean
    ) {
        // isRefresh picks the persistent cache policy; otherwise the cache-on-error policy is
        // used.
        HttpRequest.create(api.getHomePageDetail(uuidMine, uuidOther))
            .cacheStrategy(
                if (isRefresh) CachePolicies.getPersistentPolicy() else CachePolicies.getCacheOnErrorPolicy()
            )
            .call(
                object : OnRequestCallback<CommunityHomePageBean>() {
                    override fun onFailed(e: HttpBaseException?) {
                        L.e("comm_home_page getHomePageDetail", e)
                        homePageError.value = e?.errorMsg
                    }

                    override fun onCache(bean: CommunityHomePageBean?) {
                        L.d(
                            "comm_home_page getHomePageDetail onCache",
                            bean?.data?.themeCode
                        )
                        super.onCache(bean)
                        // Cached data goes through the same checks as a network response. A valid
                        // cache hit therefore posts theme and homePageDetail just as onSuccess
                        // does, and a second post may follow from the network.
                        onSuccess(bean)
                    }

                    override fun onSuccess(bean: CommunityHomePageBean?) {
                        // The theme is posted before the validity check, so it changes even on an
                        // error response. When the bean or its data is null, findThemeByCode
                        // receives null.
                        theme.value = CommunityThemes.findThemeByCode(bean?.data?.themeCode)
                        L.d(
                            "comm_home_page getHomePageDetail onSuccess",
                            bean?.data?.themeCode
                        )
                        // A 200 response with null data is also treated as an error and posts
                        // return_msg, which is null when the bean itself is null.
                        if (bean?.data == null || bean.return_code != 200) {
                            homePageError.value = bean?.return_msg
                            return
                        }

                        homePageDetail.value = bean.data
                    }
                }
            )
    }

    fun updateFollow(uuidMine: String?, uuidOther: String?, follow: Boolean) {
        // The request sends "1" to follow and "2" to unfollow. onFailed compares against this
        // string to pick the opposite code.
        val followCode = (if (follow) 1 else 2).toString()

        HttpRequest.create(api.updateFollow(uuidMine, uuidOther, followCode))
            .call(
                object : OnRequestCallback<FollowBean>() {
                    override fun onFailed(e: HttpBaseException?) {
                        L.e("comm_home_page updateFollow", e)
                        // A failure posts the code of the state before the request, with "fail":
                        // asking to follow ("1") posts "2", and asking to unfollow ("2") posts
                        // "1".
                        followResult.value = if (followCode == "1") {
                            FollowBean("fail", "2")
                        } else {
                            FollowBean("fail", "1")
                        }
                    }

                    override fun onSuccess(bean: FollowBean?) {
                        if (bean?.return_code == 200) {
                            // The response's follow field is overwritten with the requested code,
                            // so observers get the requested state in the bean whatever the server
                            // put there.
                            bean.isFollow = followCode
                            followResult.value = bean
                        } else {
                            // A non-200 or null response is handled like a network failure and
                            // posts the same rollback bean, with a null exception.
                            onFailed(null)
                        }
                    }
                }
            )
    }

    fun praiseUser(
        uuid: String,
        otherUuid: String,
        type: String,
    ) {
        HttpRequest.create(api.praiseUserCenter(uuid, otherUuid, type))
            .call(object : OnRequestCallback<CustomResultBean>() {
                // Every failure is reported as a freshly built bean carrying the localized
                // upload-error message and return_code 504.
                override fun onFailed(e: HttpBaseException?) {
                    val error = CustomResultBean(
                        ResourceHelper.getString(R.string.user_message_upload_error)
                    )
                    error.return_code = 504  //说明点赞或取消点赞失败 需要恢复原来点赞状态
                    praiseResult.value = error
                }

                override fun onSuccess(bean: CustomResultBean?) {
                    // The bean is passed on unchecked, so observers must read its return_code
                    // themselves; a null bean is posted as null.
                    praiseResult.value = bean
                }
            })
    }

    fun submitFeedback(title: String, map: HashMap<String, String>) {
        // A new repository is created for each report, and the title and map are passed through as
        // given.
        CommunityRepository().openReport(title, map)
    }

    companion object
}
