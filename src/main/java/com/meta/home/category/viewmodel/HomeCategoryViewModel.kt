/*
 * Loads the tag navigation and the category list for the category screen and publishes them
 * through LiveData for observers. Both loads build an HttpRequest from a HomeApi call with a
 * cache-on-error policy. Each callback sends failures and non-200 return codes to the shared
 * errorMessage, and puts a bean with return_code 200 into tags or categories. refresh starts both
 * loads one after the other without waiting, so either result may arrive first and both can
 * overwrite errorMessage.
 */
package com.meta.home.category.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cache.CachePolicies
import com.meta.common.base.BaseKtViewModel
import com.meta.home.category.bean.CategoriesBean
import com.meta.home.category.bean.CategoryTagsBean
import com.meta.home.constant.HomeApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException

class HomeCategoryViewModel : BaseKtViewModel() {
    val tags = MutableLiveData<CategoryTagsBean>()
    val categories = MutableLiveData<CategoriesBean>()
    val errorMessage = MutableLiveData<String>()
    /**
     * Builds the HomeApi service only when api is first read, through the delegate below.
     */
    private val apiLazy = lazy { HttpInitialize.createService(HomeApi::class.java) }

    val api: HomeApi by apiLazy

    /**
     * Fires both requests at once; neither waits for or checks the other.
     */
    fun refresh() {
        loadTags()
        loadCategories()
    }

    fun loadTags() {
        HttpRequest.create(api.getTags())
            .cacheStrategy(CachePolicies.getCacheOnErrorPolicy())
            .call(object : OnRequestCallback<CategoryTagsBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    // A null exception or a null errorMsg posts an empty string, so observers
                    // still see an error.
                    errorMessage.value = e?.errorMsg ?: ""
                }

                override fun onSuccess(bean: CategoryTagsBean?) {
                    if (bean == null) {
                        // A missing body is treated as an error with an empty message rather than
                        // being ignored.
                        errorMessage.value = ""
                    } else if (bean.return_code != 200) {
                        // Any code other than 200, such as 500, posts the server's return_msg and
                        // leaves tags holding its previous value.
                        errorMessage.value = bean.return_msg
                    } else {
                        tags.value = bean
                    }
                }

                // A cached bean passes through the same checks as a live one, so a cached bean
                // with code 200 also fills tags.
                override fun onCache(bean: CategoryTagsBean?) {
                    super.onCache(bean)
                    onSuccess(bean)
                }
            })

    }

    /**
     * Follows the same steps as loadTags, but fills categories; both write to the same
     * errorMessage.
     */
    fun loadCategories() {
        HttpRequest.create(api.getCategories())
            .cacheStrategy(CachePolicies.getCacheOnErrorPolicy())
            .call(object : OnRequestCallback<CategoriesBean>() {
                override fun onFailed(e: HttpBaseException?) {
                    errorMessage.value = e?.errorMsg ?: ""
                }

                override fun onSuccess(bean: CategoriesBean?) {
                    if (bean == null) {
                        errorMessage.value = ""
                    } else if (bean.return_code != 200) {
                        errorMessage.value = bean.return_msg
                    } else {
                        categories.value = bean
                    }
                }

                override fun onCache(bean: CategoriesBean?) {
                    super.onCache(bean)
                    onSuccess(bean)
                }
            })
    }
}
