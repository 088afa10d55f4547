/*
 * Issues the community API call that lists the user's games, passing the caller's callback
 * straight to HttpRequest.
 */
package com.meta.community.tab

import com.meta.community.bean.CommunityGameBean
import com.meta.community.constant.CommunityApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest

object CommunityTabRepository {
    /**
     * The service is built on the first request, not when the object is first loaded.
     */
    private val api: CommunityApi by lazy { HttpInitialize.createService(CommunityApi::class.java) }

    fun requestMyGames(callback: OnRequestCallback<CommunityGameBean>) {
        HttpRequest.create(api.getMyGamesList()).call(callback)
    }
}
