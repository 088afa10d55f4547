package com.meta.modfunc.constant

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Retrofit service of the mods: the callers pass absolute urls (LibBuildConfig.BASE_MODS_URL for
 * the list, each mod's own modUrl for its file).
 */
interface ModApi {
    /** The current mods, a JSON array of ModBean. */
    @GET
    fun requestMods(@Url url: String): Call<List<Any>>

    /** One mod's file, raw. */
    @GET
    fun downLoadMods(@Url url: String): Call<ResponseBody>
}
