/*
 * Holds the theme screen's state: each public method sends one CommunityApi request through
 * HttpRequest and reports the outcome by setting one of four LiveData fields that the UI observes.
 * The two load methods publish the response data on return code 200 and null otherwise, so null
 * stands for both a failed call and a rejected one. The activate and use calls publish a Boolean
 * paired with the ThemesBean passed in, so an observer knows which theme the flag refers to.
 * Results are written with value, which LiveData only allows on the main thread, so these writes
 * rely on the callbacks arriving there.
 */
package com.meta.community.theme

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meta.community.bean.CommunityGameBean
import com.meta.community.bean.CustomResultBean
import com.meta.community.bean.ThemeListBean
import com.meta.community.bean.ThemeSituationBean
import com.meta.community.bean.ThemesBean
import com.meta.community.constant.CommunityApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L

class HomePageThemeViewModel : ViewModel() {

    companion object {

    }

    /**
     * Built on first access, so the service is only created once a request method runs.
     */
    val api by lazy {
        HttpInitialize.createService(CommunityApi::class.java)
    }

    //我的游戏列表
    val myGames = MutableLiveData<List<CommunityGameBean.DataBean>>()

    //从网络加载的可用的主题列表
    val themeSituations = MutableLiveData<List<ThemeSituationBean>>()

    //激活结果
    val activateResult = MutableLiveData<Pair<Boolean, ThemesBean>>()

    //设置当前使用的主题是否成功
    val usingThemeResult = MutableLiveData<Pair<Boolean, ThemesBean>>()

    //加载我的游戏列表
    fun loadMyGames() {
        HttpRequest.create(api.getMyGamesList()).call(object : OnRequestCallback<CommunityGameBean>() {
            override fun onSuccess(bean: CommunityGameBean?) {
                // Only return_code 200 counts as success; a null body or any other code sets null,
                // the same value onFailed sets.
                if (bean != null && bean.return_code == 200) {
                    myGames.value = bean.data
                } else {
                    myGames.value = null
                }
            }

            override fun onFailed(e: HttpBaseException?) {
                myGames.value = null
            }
        })
    }

    //加载可用的主题
    fun loadAvailableThemes() {
        HttpRequest.create(api.getAvailableThemeList()).call(object : OnRequestCallback<ThemeListBean>() {
            override fun onSuccess(bean: ThemeListBean?) {
                if (bean != null && bean.return_code == 200) {
                    // Same rule as loadMyGames: the data list on 200, null for every other
                    // outcome.
                    themeSituations.value = bean.data
                } else {
                    themeSituations.value = null
                }
            }

            override fun onFailed(e: HttpBaseException?) {
                themeSituations.value = null
            }
        })
    }

    //激活主题
    fun activateTheme(bean: ThemesBean, status: Int) {
        L.d("comm_themes 去激活主题", bean)
        // status is sent unchanged alongside the theme code; the callback parameter is named bean2
        // so the requested bean stays reachable for the result pair.
        HttpRequest.create(api.activateTheme(bean.themeCode, status)).call(object : OnRequestCallback<ThemeListBean>() {
            override fun onSuccess(bean2: ThemeListBean?) {
                L.d("comm_themes activateTheme", bean2)
                // Success is judged only by return_code; the returned theme list is not read.
                if (bean2 != null && bean2.return_code == 200) {
                    activateResult.value = true to bean
                } else {
                    activateResult.value = false to bean
                }
            }

            override fun onFailed(e: HttpBaseException?) {
                L.e("comm_themes activateTheme", e)
                activateResult.value = false to bean
            }
        })
    }

    //设置使用的主题代码
    fun useTheme(bean: ThemesBean) {
        L.d("comm_themes 设置当前使用的主题代码")
        // Works like activateTheme: the result pairs the flag with the theme that was asked for,
        // not with anything from the response.
        HttpRequest.create(api.setUsingTheme(bean.themeCode)).call(object : OnRequestCallback<CustomResultBean>() {
            override fun onSuccess(bean2: CustomResultBean?) {
                if (bean2 != null && bean2.return_code == 200) {
                    usingThemeResult.value = true to bean
                } else {
                    usingThemeResult.value = false to bean
                }
            }

            override fun onFailed(e: HttpBaseException?) {
                // A transport failure reports false with the same theme, matching a non-200
                // response.
                usingThemeResult.value = false to bean
            }
        })
    }

}
