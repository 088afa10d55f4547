/*
 * Creates the SearchApi service via HttpInitialize; @JvmStatic lets Java call it statically.
 */
package search.api

import com.meta.net.http.HttpInitialize
import com.meta.search.constant.SearchApi

object SearchApiProvider {
    @JvmStatic
    fun getSearchApi(): SearchApi {
        return HttpInitialize.createService(SearchApi::class.java)
    }
}
