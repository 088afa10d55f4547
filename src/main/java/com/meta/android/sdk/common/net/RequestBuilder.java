/*
 * Collects request settings through chained setters that write into a RequestImpl.RequestHolder,
 * then create() finishes the request. create() fills in User-Agent and a default Content-Type,
 * merges common body parameters into POST requests and common query parameters into GET requests,
 * then builds the final URL. It changes the holder's request in place and returns that same
 * object.
 */
package com.meta.android.sdk.common.net;

import app.sdk.common.base.impl.net.http.RequestImpl;

import com.meta.android.sdk.common.util.StringUtil;

import java.util.Map;

/**
 * 请求器
 */
public class RequestBuilder {

    /**
     * The setters below write directly into this holder's request fields.
     */
    public RequestImpl.RequestHolder mRequestHolder;

    public RequestBuilder() {
        mRequestHolder = new RequestImpl.RequestHolder();
    }

    /**
     * 设置连接超时
     */
    public RequestBuilder setConnectTimeout(int timeoutInMillis) {
        mRequestHolder.request.connectTimeout = timeoutInMillis;
        return this;
    }


    public RequestBuilder setReadTimeout(int timeoutInMillis) {
        mRequestHolder.request.readTimeout = timeoutInMillis;
        return this;
    }

    /**
     * 不使用公共参数
     */
    public RequestBuilder excludeCommonParams(boolean disable) {
        // This flag is read only for the common query parameters on GET; create() merges the
        // common body parameters into POST requests either way.
        mRequestHolder.excludeCommonParams = disable;
        return this;
    }

    /**
     * 设置post方法
     */
    public RequestBuilder post() {
        // post() and postJson() set the same method and the same header.
        mRequestHolder.request.method = "POST";
        addHeader("Content-Type", "application/json; charset=utf-8");
        return this;
    }

    public RequestBuilder postForm() {
        mRequestHolder.request.method = "POST";
        addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        return this;
    }

    public RequestBuilder postJson() {
        mRequestHolder.request.method = "POST";
        addHeader("Content-Type", "application/json; charset=utf-8");
        return this;
    }

    /**
     * 设置get方法
     */
    public RequestBuilder get() {
        mRequestHolder.request.method = "GET";
        return this;
    }

    /**
     * 设置请求url
     */
    public RequestBuilder url(String url) {
        mRequestHolder.request.url = url;
        return this;
    }

    /**
     * 添加单个query参数，如:?key=value
     */
    public RequestBuilder addUrlParam(String key, String value) {
        if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(value)) {
            // A pair is stored only when StringUtil.isEmpty rejects neither key nor value;
            // otherwise it is silently dropped.
            mRequestHolder.request.urlParams.put(key, value);
        }
        return this;
    }

    /**
     * 添加多个query参数
     */
    public RequestBuilder addUrlParams(Map<String, String> queryParams) {
        if (queryParams != null && queryParams.size() > 0) {
            // putAll replaces any query parameter already stored under the same key.
            mRequestHolder.request.urlParams.putAll(queryParams);
        }
        return this;
    }

    /**
     * 添加单个HTTP request头
     */
    public RequestBuilder addHeader(String key, String value) {
        // A single header goes through the request's own addHeader, while addHeaders below writes
        // straight into the headers map.
        mRequestHolder.request.addHeader(key, value);
        return this;
    }

    /**
     * 添加多个HTTP request头
     */
    public RequestBuilder addHeaders(Map<String, String> headers) {
        if (headers != null && headers.size() > 0) {
            mRequestHolder.request.headers.putAll(headers);
        }
        return this;
    }


    /**
     * 添加单个body参数
     */
    public RequestBuilder addBodyParam(String key, final Object value) {
        // Only a null value is rejected, so an empty string value is kept.
        if (!StringUtil.isEmpty(key) && value != null) {
            mRequestHolder.request.bodyParams.put(key, value);
        }
        return this;
    }

    /**
     * 添加多个body参数
     */
    public RequestBuilder addBodyParams(Map<String, Object> bodyParams) {
        if (bodyParams != null && bodyParams.size() > 0) {
            mRequestHolder.request.bodyParams.putAll(bodyParams);
        }
        return this;
    }

    /**
     * 创建request
     */
    public Request create() {
        RequestImpl.RequestHolder holder = this.mRequestHolder;
        Map<String, String> headers = holder.request.headers;
        // User-Agent is filled only when the caller has not set one.
        if (StringUtil.isEmpty(headers.get("User-Agent"))) {
            String userAgent;
            // A value cached by an earlier call, or set through HttpHelper, is reused without
            // rebuilding.
            if (RequestImpl.userAgent != null && RequestImpl.userAgent.length() > 0) {
                userAgent = RequestImpl.userAgent;
            } else {
                // The first time through, the system agent string is read, cleaned and cached. If
                // the property is null, the cache becomes "" and the next create() tries again.
                RequestImpl.userAgent = System.getProperty("http.agent");
                StringBuilder builder = new StringBuilder();
                if (RequestImpl.userAgent != null) {
                    int length = RequestImpl.userAgent.length();
                    for (int i = 0; i < length; i++) {
                        char c = RequestImpl.userAgent.charAt(i);
                        // 非可打印ASCII字符转义为\\uXXXX，保证请求头合法
                        if (c > '\u001f' && c < '\u007f') {
                            builder.append(c);
                        } else {
                            builder.append(String.format("\\u%04x", Integer.valueOf(c)));
                        }
                    }
                }
                RequestImpl.userAgent = builder.toString();
                userAgent = builder.toString();
            }
            headers.put("User-Agent", userAgent);
        }
        // This is a fallback JSON Content-Type for a POST whose header is empty, for example after
        // addHeaders overwrote it.
        if ("POST".equals(holder.request.method) && StringUtil.isEmpty(headers.get("Content-Type"))) {
            headers.put("Content-Type", "application/json; charset=utf-8");
        }
        if ("POST".equals(holder.request.method)) {
            Map<String, Object> commonParams = RequestImpl.commonParams;
            if (commonParams != null && commonParams.size() > 0) {
                // Common parameters are merged after the caller's body parameters, so a common key
                // replaces a caller value with the same name.
                holder.request.bodyParams.putAll(commonParams);
            }
        }
        Map<String, String> urlParams = holder.request.urlParams;
        if (urlParams != null && urlParams.size() > 0) {
            // For GET, common query parameters overwrite caller parameters with the same key
            // before the URL is built. A POST with query parameters gets only the caller's own
            // parameters.
            if ("GET".equals(holder.request.method) && !holder.excludeCommonParams) {
                urlParams.putAll(RequestImpl.getCommonUrlParams());
            }
            holder.request.url = holder.buildUrl(holder.request.url, urlParams);
        } else if ("GET".equals(holder.request.method) && !holder.excludeCommonParams) {
            // A GET with no query parameters of its own still gets the common ones appended,
            // unless excludeCommonParams is set.
            holder.request.url = holder.buildUrl(holder.request.url, RequestImpl.getCommonUrlParams());
        }
        return holder.request;
    }
}
