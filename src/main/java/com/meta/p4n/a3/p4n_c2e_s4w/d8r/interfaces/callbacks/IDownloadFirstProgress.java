/*
 * A single-method callback that takes one long total, so a lambda can implement it.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks;

/**
 * description：开始下载时 第一个进度消息
 */

public interface IDownloadFirstProgress {
    void on(long total);
}
