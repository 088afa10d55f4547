package com.meta.investigation.constant

import com.meta.investigation.entity.InvestigationEntity
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface InvestigationApi {

    /**
     * The questionnaire's pages; [params] is the JSON of InvestigationToggleControl.requestParams.
     */
    @GET("apiserv/investigation/v2/getQuestionnaire")
    fun getInvestigation(@Query("params") params: String): Call<InvestigationEntity?>
}
