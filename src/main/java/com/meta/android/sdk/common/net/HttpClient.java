package com.meta.android.sdk.common.net;

/**
 * <p>
 * 网络请求客户端接口
 */
public interface HttpClient {
    /**
     * 同步请求
     *
     * @param request 请求构造器
     */
    Response syncHttp(RequestBuilder request);

    /**
     * 同步请求
     *
     * @param request  请求构造器
     * @param jsonable 序列化的json框架
     */
    <T> T syncHttp(RequestBuilder request, Jsonable<T> jsonable);

    /**
     * 异步请求
     *
     * @param request  请求构造器
     * @param callback 回调监听
     */
    void asyncHttp(RequestBuilder request, HttpCallback<Response> callback);

    /**
     * 异步请求
     *
     * @param request  请求构造器
     * @param callback 回调监听
     * @param jsonable 序列化的json框架
     */
    <T> void asyncHttp(RequestBuilder request, HttpCallback<T> callback, Jsonable<T> jsonable);
}
