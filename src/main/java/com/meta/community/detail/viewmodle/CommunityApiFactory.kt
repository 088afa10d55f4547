/*
 * A no-argument function object that builds the CommunityApi service through HttpInitialize each
 * time it is invoked.
 */
package com.meta.community.detail.viewmodle

import com.meta.community.constant.CommunityApi
import com.meta.net.http.HttpInitialize

object CommunityApiFactory : Function0<CommunityApi> {
    override fun invoke(): CommunityApi {
        return HttpInitialize.createService(CommunityApi::class.java)
    }

}
