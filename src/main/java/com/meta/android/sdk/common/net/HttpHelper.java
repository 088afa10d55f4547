/*
 * Gives out the shared HttpClient and sets static defaults on RequestImpl. RequestBuilder.create
 * reads these defaults, the common parameters and the user agent, for every request it builds.
 */
package com.meta.android.sdk.common.net;

import app.net.http.HttpClientImpl;
import app.sdk.common.base.impl.net.http.RequestImpl;

import java.util.Map;

/**
 * <p>
 * 网络请求的帮助类
 * 控制行为，对外开放接口
 */
public final class HttpHelper {

    public static HttpClient getInstance() {
        return HttpClientImpl.getInstance();
    }

    public static void setCommonParams(Map<String, Object> params) {
        // The map is stored by reference and replaces any earlier one.
        RequestImpl.commonParams = params;
    }

    public static void setUserAgent(String userAgent) {
        RequestImpl.userAgent = userAgent;
    }
}
