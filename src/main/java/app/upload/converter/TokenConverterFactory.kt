/*
 * Builds Retrofit converters that parse each response body into the requested type with one shared
 * Gson.
 */
package app.upload.converter

import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads the signature service's JSON answers (TokenBean) with Gson.
 */
class TokenConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    /**
     * use closes the body after parsing, even when Gson throws.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
        Converter<ResponseBody, Any> { body -> body.use { gson.fromJson(it.charStream(), type) } }

    companion object {
        fun create(): TokenConverterFactory = TokenConverterFactory(Gson())
    }
}
