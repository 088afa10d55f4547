package app.web.url.transform

import android.net.Uri
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.home.IHomeModule

/**
 * The last step before a web page's URL is opened. No rewrite is configured here, so each URL
 * comes back as it was built.
 */
class UrlTransformer private constructor() {

    fun transform(url: String): String = url

    companion object {
        val instance = UrlTransformer()

        /**
         * The app's common params (device, user, channel, app version; IHomeModule.getCommonMap) as
         * query params of a web page's URL; a param the URL already has stays as it is.
         */
        fun appendCommonParams(url: String): String {
            if (url.isBlank()) return url
            val uri = Uri.parse(url)
            val builder = uri.buildUpon()
            ModulesMgr.get(IHomeModule::class.java).getCommonMap()?.forEach { (key, value) ->
                if (uri.getQueryParameter(key) == null) builder.appendQueryParameter(key, value)
            }
            return builder.build().toString()
        }

        /** The caller's extra query (`a=1&b=2`) after the URL's own; null or blank leaves the URL as is. */
        fun appendExtraParam(url: String, extraParam: String?): String {
            if (extraParam.isNullOrBlank()) return url
            val uri = Uri.parse(url)
            val query = listOfNotNull(uri.encodedQuery, extraParam.trimStart('?', '&')).joinToString("&")
            return uri.buildUpon().encodedQuery(query).build().toString()
        }
    }
}
