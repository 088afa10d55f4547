package com.meta.android.jerry.protocol;

/**
 * 初始化回调
 */
public interface InitCallback {
    /**
     * 初始化完毕回调
     *
     * @param success 是否成功
     */
    void onInitFinished(boolean success);
}
