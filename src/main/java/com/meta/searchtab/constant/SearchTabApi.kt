/*
 * Declares the Retrofit calls for the search tab: two parameterless POSTs return the category
 * areas and the search-bar recommendations, and one form-encoded POST pages games by sort type and
 * tags.
 */
package com.meta.searchtab.constant

import com.meta.searchtab.bean.BeanClassifyList
import com.meta.searchtab.bean.SearchPageGamesBean
import com.meta.searchtab.bean.SearchRecommend
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SearchTabApi {

    /**
     * 搜索页的类型
     */
    @POST("apiserv/GameXV2/Frontend/Search/V2/BaseArea")
    fun getSearchTab(): Call<BeanClassifyList>

    /**
     * 搜搜栏顶部的提示
     */
    @POST("apiserv/qTLN2Nec/Frontend/Search/V1/searchRecommend")
    fun getSearchTopHint(): Call<SearchRecommend>

    @FormUrlEncoded
    @POST("apiserv/qTLN2Nec/Frontend/Classify/V2/Games")
    fun getGamePageByLabel(
        @Field("sortType") sortType: Int,
        @Field("tags") tags: String,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int
    ): Call<SearchPageGamesBean>

}
