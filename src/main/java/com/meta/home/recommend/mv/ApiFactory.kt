/*
 * Creates the HomeApi network service by handing its interface to HttpInitialize.
 */
package com.meta.home.recommend.mv

import com.meta.home.constant.HomeApi
import com.meta.net.http.HttpInitialize

@JvmSynthetic
internal fun apiFactory(): HomeApi = HttpInitialize.createService(HomeApi::class.java)
