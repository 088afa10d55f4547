/*
 * Retrofit calls: one fetches the online booking messages as an AppointmentBean, the other fetches
 * raw text from a full URL given per call.
 */
package com.meta.appointment.constant

import com.meta.appointment.AppointmentBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

interface AppointmentApi {

    @GET("apiserv/GameBooking/Frontend/BookingGameOnlineMessage")
    fun getAppointmentData(): Call<AppointmentBean>

    @Headers("COMMON_PARAM_TYPE:NONE")
    @GET
    fun getGameDataFromCdnUrl(@Url url_path: String): Call<String>
}
