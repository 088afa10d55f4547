package com.meta.share.constant

import com.meta.common.base.BaseBean
import com.meta.share.bean.DataRelayBean
import com.meta.share.bean.RelationshipBean
import com.meta.share.bean.ShareConfigBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Share and dispatch requests: the share settings, the data relay that tells the app which
 * dispatcher (funId) to run on start, the activation report and the share relationship chain.
 */
interface ShareApi {

    /**
     * The whole share setting, kept by the caller as the raw JSON of a ShareConfigBean.
     */
    @GET("apiserv/share/v1/config")
    fun getShareCsvByFuncId(): Call<String>

    /**
     * The share setting of one location.
     */
    @GET("apiserv/share/v1/config")
    fun getShareCsvByFuncId(@Query("locationId") locationId: Int): Call<ShareConfigBean>

    /**
     * The data relayed for this device; a null relayPath is left out of the query.
     */
    @GET("apiserv/share/v1/dataRelay")
    fun dataRelay(@Query("relayPath") relayPath: String?): Call<DataRelayBean>

    /**
     * Reports that the relayed link became active.
     */
    @GET("apiserv/share/v1/activeLink")
    fun activeLink(): Call<BaseBean>

    /**
     * Binds the accepting user to the sharing user; null fields are left out of the form.
     */
    @FormUrlEncoded
    @POST("apiserv/share/v1/bindingRelationshipChain")
    fun bindingRelationshipChain(
        @Field("parentUUID") parentUUID: String?,
        @Field("acceptUUID") acceptUUID: String,
        @Field("relationship") relationship: Int?,
        @Field("relationshipParams") relationshipParams: String?
    ): Call<RelationshipBean>
}
