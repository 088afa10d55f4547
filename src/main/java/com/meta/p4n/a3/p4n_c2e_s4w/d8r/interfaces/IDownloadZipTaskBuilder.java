/*
 * Extends the download builder with zip-aware setup: callbacks for each completed chunk and for
 * predefined chunks, and hooks that rank chunks by name, pick predefined ones and choose rebuild
 * targets, plus rebuild-complete and final-check callbacks. Each inherited setter is redeclared
 * still returning IDownloadTaskBuilder and is paired with a _2 variant that returns
 * IDownloadZipTaskBuilder. Chains that need zip-only methods later should use the _2 forms,
 * because calling an inherited form first leaves only the base builder type unless the result is
 * cast.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces;

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadCheckHash;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadComplete;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadFakeInterrupt;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadFirstProgress;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadProgress;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadSpeed;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipChunkComplete;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipFinalCheck;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipPreChunkComplete;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipPreChunkFilter;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipPriority;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipRebuildComplete;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipRebuildFilter;

import java.io.File;

/**
 * The zip-only methods all return IDownloadZipTaskBuilder, so they can be chained in any order
 * alongside the _2 setters.
 */
public interface IDownloadZipTaskBuilder extends IDownloadTaskBuilder {
    /**
     * Returns the base type; use url_2 to keep chaining zip methods.
     */
    @Override
    IDownloadTaskBuilder url(String url);

    /**
     * 设置下载链接
     */
    IDownloadZipTaskBuilder url_2(String url);

    /**
     * Declares Exception, as saveFile_2 does, so callers of either form must handle it.
     */
    @Override
    IDownloadTaskBuilder saveFile(File file) throws Exception;

    /**
     * 设置目标文件
     */
    IDownloadZipTaskBuilder saveFile_2(File file) throws Exception;

    /**
     * Returns the base type; fileSize_2 is the chainable zip counterpart.
     */
    @Override
    IDownloadTaskBuilder fileSize(long fileSize);

    /**
     * 设置文件长度
     */
    IDownloadZipTaskBuilder fileSize_2(long fileSize);

    /**
     * Throws Exception, as lastProgress_2 does; both take total first and then downloaded.
     */
    @Override
    IDownloadTaskBuilder lastProgress(long total, long downloaded) throws Exception;

    /**
     * 恢复上次进度 数据
     */
    IDownloadZipTaskBuilder lastProgress_2(long total, long downloaded) throws Exception;

    /**
     * Returns IDownloadTaskBuilder, which ends zip-typed chaining; prefer threadCount_2 in the
     * middle of a chain.
     */
    @Override
    IDownloadTaskBuilder threadCount(int concurrency);

    /**
     * 设置并发量
     */
    IDownloadZipTaskBuilder threadCount_2(int concurrency);

    /**
     * segSize_2 mirrors this method but returns the zip builder type.
     */
    @Override
    IDownloadTaskBuilder segSize(long segSize);

    /**
     * 设置分段大小
     */
    IDownloadZipTaskBuilder segSize_2(long segSize);

    /**
     * Use setStatistics_2 instead when more zip setters follow in the chain.
     */
    @Override
    IDownloadTaskBuilder setStatistics(long statistics);

    /**
     * 设置调试信息 间隔
     */
    IDownloadZipTaskBuilder setStatistics_2(long statistics);

    /**
     * Both this and verifyHash_2 take the algorithm first, then the target hash, and both throw
     * Exception.
     */
    @Override
    IDownloadTaskBuilder verifyHash(String algorithm, String targetHash) throws Exception;

    /**
     * 设置校验的 哈希 算法
     */
    IDownloadZipTaskBuilder verifyHash_2(String algorithm, String targetHash) throws Exception;

    /**
     * Takes a queue, a task id and a priority; setQueue_2 takes the same arguments but returns the
     * zip builder.
     */
    @Override
    IDownloadTaskBuilder setQueue(IDownloadQueue queue, String taskId, int priority);

    /**
     * 设置 队列
     */
    IDownloadZipTaskBuilder setQueue_2(IDownloadQueue queue, String taskId, int priority);

    /**
     * checkHash_2 registers the same callback type but keeps the zip builder type.
     */
    @Override
    IDownloadTaskBuilder checkHash(IDownloadCheckHash checkHash);

    /**
     * 检验 哈希
     */
    IDownloadZipTaskBuilder checkHash_2(IDownloadCheckHash checkHash);

    /**
     * whenComplete_2 is the zip-typed alternative for chaining.
     */
    @Override
    IDownloadTaskBuilder whenComplete(IDownloadComplete complete);

    /**
     * 完成 下载
     */
    IDownloadZipTaskBuilder whenComplete_2(IDownloadComplete complete);

    /**
     * Use whenFirstProgress_2 to stay on the zip builder type.
     */
    @Override
    IDownloadTaskBuilder whenFirstProgress(IDownloadFirstProgress progress);

    /**
     * 开始下载 回调
     */
    IDownloadZipTaskBuilder whenFirstProgress_2(IDownloadFirstProgress progress);

    /**
     * whenProgress_2 takes the same IDownloadProgress but returns the zip builder.
     */
    @Override
    IDownloadTaskBuilder whenProgress(IDownloadProgress progress);

    /**
     * 下载 进度
     */
    IDownloadZipTaskBuilder whenProgress_2(IDownloadProgress progress);

    /**
     * Registers the speed callback; whenSpeedMessage_2 keeps the chain zip-typed.
     */
    @Override
    IDownloadTaskBuilder whenSpeedMessage(IDownloadSpeed speed);

    /**
     * 诊断 信息
     */
    IDownloadZipTaskBuilder whenSpeedMessage_2(IDownloadSpeed speed);

    /**
     * This is the last redeclared base setter; whenFakeInterrupt_2 follows with a zip-typed
     * return.
     */
    @Override
    IDownloadTaskBuilder whenFakeInterrupt(IDownloadFakeInterrupt interrupt);

    /**
     * 伪打断
     */
    IDownloadZipTaskBuilder whenFakeInterrupt_2(IDownloadFakeInterrupt interrupt);

    /**
     * Zip块下载 回调
     */
    IDownloadZipTaskBuilder whenZipChunkComplete(IDownloadZipChunkComplete chunkComplete);

    /**
     * Zip中预定块下载 回调
     */
    IDownloadZipTaskBuilder whenZipPreChunkComplete(IDownloadZipPreChunkComplete preChunkComplete);

    /**
     * 设置 zip块 下载优先级
     */
    IDownloadZipTaskBuilder addZipChunkPriority(IDownloadZipPriority priority);

    /**
     * 添加 zip块 预定块过滤器
     */
    IDownloadZipTaskBuilder addZipPreChunkFilter(IDownloadZipPreChunkFilter preChunkFilter);

    /**
     * 添加 zip块 重组过滤器
     */
    IDownloadZipTaskBuilder addZipRebuildFilter(IDownloadZipRebuildFilter rebuildFilter);

    /**
     * zip重组后的文件 回调
     */
    IDownloadZipTaskBuilder onRebuildComplete(IDownloadZipRebuildComplete rebuildComplete);

    /**
     * zip 最后准备工作
     */
    IDownloadZipTaskBuilder whenFinalCheck(IDownloadZipFinalCheck finalCheck);
}
