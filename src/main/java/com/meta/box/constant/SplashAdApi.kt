/*
 * Declares the single GET that fetches the splash-screen ad as an AdSplashBean.
 */
package com.meta.box.constant

import com.meta.box.launch.AdSplashBean
import retrofit2.Call
import retrofit2.http.GET

interface SplashAdApi {
    @GET("apiserv/Operation/OpenScreenPage/initOpenScreenPage")
    fun getSplashAdInfo(): Call<AdSplashBean>
}
