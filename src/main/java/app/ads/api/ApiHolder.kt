/*
 * Creates the API service through HttpInitialize on the first call, then returns the same stored
 * instance on every later call.
 */
package app.ads.api

import com.meta.box.component.ad.internal.net.API
import com.meta.net.http.HttpInitialize

class ApiHolder {
    companion object {
        private var api: API? = null
        fun getApiService() = api.run {
            if (this == null) {
                api = HttpInitialize.createService(API::class.java)
            }
            api!!
        }
    }
}
