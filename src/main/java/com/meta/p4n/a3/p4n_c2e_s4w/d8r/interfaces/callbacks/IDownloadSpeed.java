/*
 * A callback that receives a bytes-per-second rate; its single method lets a lambda implement it.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks;

/**
 * description：下载任务的 诊断消息
 */

public interface IDownloadSpeed {
    void on(long bytesPerSec);
}
