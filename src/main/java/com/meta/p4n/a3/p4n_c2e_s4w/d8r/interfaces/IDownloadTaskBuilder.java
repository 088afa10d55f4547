/*
 * Defines a fluent builder for one download: each setter returns the builder so calls can be
 * chained, and build() yields an IDownloadTask that can be started sync or async and later
 * stopped. The setters cover the source URL, target file, size, resumed progress, concurrency,
 * segment size, statistics interval and hash verification. The callbacks cover completion, first
 * progress, progress, speed, fake interrupts and hash checks. setQueue hands over an
 * IDownloadQueue together with a task id and a priority. saveFile, lastProgress, verifyHash and
 * build declare Exception, so any chain that calls them must handle it.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces;

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadCheckHash;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadComplete;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadFakeInterrupt;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadFirstProgress;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadProgress;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadSpeed;

import java.io.File;

/**
 * Every method except build returns IDownloadTaskBuilder, so build() is the only call that ends a
 * chain.
 */
public interface IDownloadTaskBuilder {
    /**
     * 设置下载链接
     */
    IDownloadTaskBuilder url(String url);

    /**
     * 设置目标文件
     */
    IDownloadTaskBuilder saveFile(File file) throws Exception;

    /**
     * 设置文件长度
     */
    IDownloadTaskBuilder fileSize(long fileSize);

    /**
     * 恢复上次进度 数据
     */
    IDownloadTaskBuilder lastProgress(long total, long downloaded) throws Exception;

    /**
     * 设置并发量
     */
    IDownloadTaskBuilder threadCount(int concurrency);

    /**
     * 设置分段大小
     */
    IDownloadTaskBuilder segSize(long segSize);

    /**
     * 设置调试信息 间隔
     */
    IDownloadTaskBuilder setStatistics(long statistics);

    /**
     * 设置校验的 哈希 算法
     */
    IDownloadTaskBuilder verifyHash(String algorithm, String targetHash) throws Exception;

    /**
     * 完成 下载
     */
    IDownloadTaskBuilder whenComplete(IDownloadComplete complete);

    /**
     * 开始下载 回调
     */
    IDownloadTaskBuilder whenFirstProgress(IDownloadFirstProgress progress);

    /**
     * 下载 进度
     */
    IDownloadTaskBuilder whenProgress(IDownloadProgress progress);

    /**
     * 诊断 信息
     */
    IDownloadTaskBuilder whenSpeedMessage(IDownloadSpeed speed);

    /**
     * 伪打断
     */
    IDownloadTaskBuilder whenFakeInterrupt(IDownloadFakeInterrupt interrupt);

    /**
     * 检验 哈希
     */
    IDownloadTaskBuilder checkHash(IDownloadCheckHash checkHash);

    /**
     * 设置 队列
     */
    IDownloadTaskBuilder setQueue(IDownloadQueue queue, String taskId, int priority);

    /**
     * 构建 任务
     */
    IDownloadTask build() throws Exception;
}
