/*
 * Declares Retrofit calls for category data: two return game lists by category and one returns the
 * full category list as a raw String body. Each call sends a header named URL with value BASE_URL
 * or NONE.
 */
package com.meta.box.constant;

import com.meta.box.classify.classify.bean.ClassifyGamesBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ClassifyApi {
    @GET("showGame/searchGameByCategroy")
    @Headers("URL:BASE_URL")
    Call<ClassifyGamesBean> getGameByCategory(@QueryMap Map<String, String> body);

    @GET
    @Headers("URL:NONE")
    Call<ClassifyGamesBean> getGameByCategoryByQiNiu(@Url String url);

    @GET("getGameClassifyAll")
    @Headers("URL:BASE_URL")
    Call<String> getCategoryDataFromNet();
}
