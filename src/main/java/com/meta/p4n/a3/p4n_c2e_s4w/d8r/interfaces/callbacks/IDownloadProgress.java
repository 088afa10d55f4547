/*
 * A callback that takes the downloaded and total counts; a lambda can implement it.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks;

/**
 * description：下载任务的 进度回调
 */

public interface IDownloadProgress {
    void on(long downloaded, long total);
}
