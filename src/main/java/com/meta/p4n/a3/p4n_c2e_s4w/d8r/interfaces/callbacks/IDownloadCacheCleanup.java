package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks;

/**
 * @description 缓存 清理
 */
public interface IDownloadCacheCleanup {
    /**
     * 清理
     */
    void cleanup();
}
