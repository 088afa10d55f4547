/*
 * Controls queued downloads by string tag: stop one, stop all, or remove one.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces;

public interface IDownloadQueue {
    /**
     * 停止指定任务
     */
    void stop(String tag);

    /**
     * 停止所有任务
     */
    void stopAll();

    /**
     * 移除指定任务
     */
    void remove(String tag);
}
