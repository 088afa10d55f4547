package com.meta.android.jerry.protocol;

/**
 * 广告加载结果监听
 */
public interface LoadCallback {
    /**
     * 广告加载成功
     */
    void onLoadSuccess();

    /**
     * 广告加载失败
     *
     * @param reason 失败原因
     */
    void onLoadFail(String reason);

    /**
     * 广告加载超时
     */
    void onLoadTimeout();
}
