/*
 * Read-only view of a built request: URL, method, headers, query and body maps, a raw output
 * string and two timeouts. RequestBuilder compares against and sets the same "GET" and "POST"
 * strings.
 */
package com.meta.android.sdk.common.net;

import java.util.Map;

/**
 * <p>
 * 封装的请求体
 */
public interface Request {

    String METHOD_GET = "GET";
    String METHOD_POST = "POST";

    /**
     * url请求链接
     */
    String getUrl();

    /**
     * 请求的http方法
     */
    String getMethod();

    /**
     * 请求的http头
     */
    Map<String, String> getHeaders();

    /**
     * 请求的query部分，类似url?param_k=v
     */
    Map<String, String> getUrlParams();

    /**
     * 请求的body，放于post请求中
     */
    Map<String, Object> getBodyParams();

    /**
     * 直接输出的参数
     */
    String getOutputParams();

    /**
     * 连接超时
     */
    int getConnectTimeout();

    /**
     * 读取超时
     */
    int getReadTimeout();
}
