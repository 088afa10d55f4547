/*
 * A download handle that can be started synchronously or asynchronously, then stopped through
 * stop().
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces;

public interface IDownloadTask {
    /**
     * 异步启动下载
     */
    void startAsync();

    /**
     * 同步启动下载
     */
    void startSync();

    /**
     * 停止下载
     */
    void stop();
}
