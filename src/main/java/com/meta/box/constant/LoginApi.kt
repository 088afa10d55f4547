/*
 * Declares Retrofit endpoints for the account lifecycle: new-device check, SMS codes, third-party
 * and visitor login, phone and account binding, profile update, token refresh and account deletion
 * through the dieOut calls. Each method only builds a Call. Parameters go out as query strings on
 * GETs and as form fields on FormUrlEncoded POSTs, while bindAccount sends its map as the request
 * body. Several methods default packageName to LibBuildConfig.APP_PACKAGE_NAME, so callers may
 * omit it.
 */
package com.meta.box.constant

import com.meta.box.login.bean.BindAccountBean
import com.meta.box.login.bean.RequestPhoneCodeBean
import com.meta.box.login.bean.UpdatePhoneBean
import com.meta.box.login.bean.UpdateUserBean
import com.meta.box.login.bean.VisitorLoginUserBean
import com.meta.box.logoff.LogoffInfo
import com.meta.box.logoff.TokenEntity
import com.meta.common.base.BaseBean
import com.meta.config.LibBuildConfig
import com.meta.pojos.MetaUserInfo
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface LoginApi {

    /**
     * 检测是否为新设备
     */
    @GET("apiserv/front/user/auth/isNewDevice")
    fun checkIsNewDevice(): Call<Boolean>

    // 请求短信验证码
    @GET("apiserv/user/requestPhoneSmsCode")
    fun getPhoneSmsCode(
        @Query("phone") phone: String
    ): Call<RequestPhoneCodeBean>

    // 请求短信验证码
    @GET("apiserv/user/requestPhoneSmsCodeCheckBind")
    fun getPhoneSmsCodeCheckBind(
        @Query("phone") phone: String
    ): Call<RequestPhoneCodeBean>

    /**
     * Every map entry becomes a query parameter, so the caller decides which login fields are
     * sent.
     */
    @GET("apiserv/user/loginByWeiXin/V2")
    fun loginByWX(
        @QueryMap map: Map<String, String>
    ): Call<MetaUserInfo>

    @GET("apiserv/user/loginByFacebook")
    fun loginByFaceBook(
        @QueryMap map: Map<String, String>
    ): Call<MetaUserInfo>

    /**
     * Unlike the WeChat and Facebook logins, it uses the logic/ path prefix and two fixed query
     * parameters.
     */
    @GET("logic/user/loginByQQ/V2")
    fun loginByQQ(
        @Query("token") token: String,
        @Query("openId") openId: String
    ): Call<MetaUserInfo>

    // 访客用户登录
    @POST("apiserv/user/visitorLogin")
    fun loginUseGuestUuid(): Call<VisitorLoginUserBean>

    /**
     * Posts with no body to visitorRegister, while loginUseGuestUuid above posts to visitorLogin.
     * Both yield a VisitorLoginUserBean.
     */
    @POST("apiserv/user/visitorRegister")
    fun guestLogin(): Call<VisitorLoginUserBean>

    // 绑定手机号
    @GET("apiserv/front/user/userApi/v2/updatePhone")
    fun updatePhone(
        @Query("phone") phone: String,
        @Query("code") code: String
    ): Call<UpdatePhoneBean>

    /**
     * Like the map-based logins, each map entry is sent as a query parameter.
     */
    @GET("apiserv/front/user/userApi/v2/userInfoV2")
    fun getUserInfo(
        @QueryMap map: Map<String, String>
    ): Call<MetaUserInfo>

    @FormUrlEncoded
    @POST("apiserv/user/userLoginCash")
    fun userLoginCash(
        @Field("uuid") uuid: String
    ): Call<Boolean>

    @FormUrlEncoded
    @POST("apiserv/front/user/userApi/v2/exitLogin")
    fun exitLogin(
        @Field("packageName")
        packageName: String
    ): Call<VisitorLoginUserBean>

    /**
     * Not form-encoded, so the configured converter writes the map as the whole request body.
     * bindFacebook, by contrast, sends its map as form fields.
     */
    @POST("apiserv/user/bindAccount")
    fun bindAccount(
        @Body
        body: Map<String, String>
    ): Call<BindAccountBean>

    /* 解绑QQ */
    @FormUrlEncoded
    @POST("apiserv/front/user/userApi/v2/unbindQQ")
    fun unbindQQ(
        @Field("packageName")
        packageName: String = LibBuildConfig.APP_PACKAGE_NAME
    ): Call<BaseBean>

    /* 解绑微信 */
    @FormUrlEncoded
    @POST("apiserv/front/user/userApi/v2/unbindWechat")
    fun unbindWechat(
        @Field("packageName")
        packageName: String = LibBuildConfig.APP_PACKAGE_NAME
    ): Call<BaseBean>

    @FormUrlEncoded
    @POST("apiserv/user/bindFacebook")
    fun bindFacebook(
        @FieldMap
        body: Map<String, String>
    ): Call<BindAccountBean>

    @POST("apiserv/front/user/auth/accessToken")
    fun updateToken(): Call<TokenEntity>

    @FormUrlEncoded
    @POST("apiserv/front/user/userApi/v2/updateUserInfo")
    fun updateUserInfo(
        @Field("nickName")
        nickName: String,
        @Field("userIcon")
        userIcon: String,
    ): Call<UpdateUserBean>

    /**
     * Fetches the dieOut status. The apply, checkPhoneCode and cancel calls below share the same
     * path prefix.
     */
    @POST("apiserv/front/user/userApi/dieOut/status")
    fun fetchLogoffInfo(): Call<LogoffInfo>

    @POST("apiserv/front/user/userApi/dieOut/apply")
    fun logoff(): Call<BaseBean>

    /**
     * pkg defaults to the build's package name, so callers usually pass only phone and code.
     */
    @FormUrlEncoded
    @POST("apiserv/front/user/userApi/dieOut/checkPhoneCode")
    fun checkPhoneCode(
        @Field("phone")
        phone: String,
        @Field("code")
        code: String,
        @Field("packageName")
        pkg: String = LibBuildConfig.APP_PACKAGE_NAME
    ): Call<BaseBean>

    @POST("apiserv/front/user/userApi/dieOut/cancel")
    fun cancelLogoff(): Call<BaseBean>
}
