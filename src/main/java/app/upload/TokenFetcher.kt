/*
 * Fetches an upload token for one file name from the signature service, building a new Retrofit
 * client on each call.
 */
package app.upload

import app.upload.converter.TokenConverterFactory
import com.meta.config.LibBuildConfig
import com.meta.upload.bean.TokenBean
import com.meta.upload.constant.UploadFileApi
import java.io.IOException
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

object TokenFetcher {
    fun fetchUploadToken(fileName: String?, callback: (TokenBean?) -> Unit) {
        val retrofit = Retrofit.Builder()
            .baseUrl(LibBuildConfig.OSS_SIGNATURE_URL)
            .addConverterFactory(TokenConverterFactory.create())
            .build()
        val apiService = retrofit.create(UploadFileApi::class.java)
        val uploadOssOneToken: Call<TokenBean>? = apiService.getUploadOssOneToken(fileName)

        try {
            // execute() blocks the calling thread, so this must run off the main thread; a null
            // call, a non-2xx response or an IOException all pass null to the callback, and other
            // exceptions escape without calling it.
            val response: Response<TokenBean>? = uploadOssOneToken?.execute()
            val tokenBean = response?.body()
            // 调用回调函数，将 tokenBean 传递给调用者
            callback(tokenBean)
        } catch (e: IOException) {
            e.printStackTrace()
            callback(null)
        }
    }
}
