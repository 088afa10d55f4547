package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks;

/**
 * @description 下载完成 回调
 */
public interface IDownloadComplete {
    /**
     * @param interrupted false表示此任务没有被打断过
     */
    void on(boolean isSuccess, boolean interrupted, Throwable throwable, long fileSize, IDownloadCacheCleanup cleanup);
}
