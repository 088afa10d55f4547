/*
 * Collects one download's address, target file, size, resume point, hash check, queue slot and
 * callbacks through chained setters, and then turns them into a task. Each plain-interface setter
 * forwards to its _2 twin, so the plain and zip interfaces write the same package-private fields.
 * saveFile_2 and verifyHash_2 validate their input when called and throw before storing anything.
 * build runs last: it checks that url and saveFile are set and that any queue has the right type,
 * then hands this builder to DownloadTask, which reads the fields directly.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r;

import com.meta.p4n.a3.p4n_c2e_s4w.b2e.file.FileUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.constant.ErrorCodeConst;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.FileException;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.NullException;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.IDownloadQueue;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.IDownloadTask;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.IDownloadTaskBuilder;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.IDownloadZipTaskBuilder;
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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * One builder for both plain and zip tasks; the zip steps run only when a zip callback was given.
 * The when* and on* setters keep the last callback given, the add* ones collect every callback.
 */
public class DownloadTaskBuilder implements IDownloadZipTaskBuilder {
    /**
     * Required: build throws NullException while this is still null.
     */
    String url;
    File saveFile;
    /**
     * The default of -1 stands for no size given; fileSize_2 stores whatever it receives,
     * including 0 or other negative values, without checking it.
     */
    long fileSize = -1;
    /**
     * Separates "no saved progress" from a saved pair of zeros, because lastTotal and
     * lastDownloaded also default to 0.
     */
    boolean hasLastProgress;
    long lastTotal;
    long lastDownloaded;
    /**
     * Kept for the callers; this downloader always uses one connection per task.
     */
    int threadCount = 1;
    /**
     * Kept for the callers; this downloader does not split the file into segments.
     */
    long segSize = -1;
    /**
     * Interval in ms between speed messages.
     */
    long statistics = 1000;
    /**
     * Both fields stay null unless verifyHash_2 was called, and that call sets them together only
     * after the algorithm name passes MessageDigest.getInstance.
     */
    String hashAlgorithm;
    String targetHash;
    /**
     * queue, taskId and priority are set together by setQueue_2. A null queue means no queue, and
     * build accepts that case.
     */
    IDownloadQueue queue;
    String taskId;
    int priority;

    /**
     * Single-slot callbacks: a second call to the same setter replaces the first, and passing null
     * clears the slot.
     */
    IDownloadCheckHash checkHash;
    IDownloadComplete complete;
    IDownloadFirstProgress firstProgress;
    IDownloadProgress progress;
    IDownloadSpeed speed;
    IDownloadFakeInterrupt fakeInterrupt;

    IDownloadZipChunkComplete chunkComplete;
    IDownloadZipPreChunkComplete preChunkComplete;
    /**
     * These lists are append-only and keep insertion order. The same callback added twice appears
     * twice, and a null argument is stored as an element.
     */
    final List<IDownloadZipPriority> priorities = new ArrayList<>();
    final List<IDownloadZipPreChunkFilter> preChunkFilters = new ArrayList<>();
    final List<IDownloadZipRebuildFilter> rebuildFilters = new ArrayList<>();
    IDownloadZipRebuildComplete rebuildComplete;
    IDownloadZipFinalCheck finalCheck;

    @Override
    public IDownloadTaskBuilder url(String url) {
        // Returning the zip builder here compiles only because IDownloadZipTaskBuilder is a
        // subtype of IDownloadTaskBuilder, so both chains share one object.
        return url_2(url);
    }

    @Override
    public IDownloadZipTaskBuilder url_2(String url) {
        this.url = url;
        return this;
    }

    @Override
    public IDownloadTaskBuilder saveFile(File file) throws Exception {
        return saveFile_2(file);
    }

    /**
     * Creates the parent folders of file, so a folder that cannot be made fails here.
     */
    @Override
    public IDownloadZipTaskBuilder saveFile_2(File file) throws Exception {
        // The folders are prepared before the field is assigned, so a failing call throws
        // FileException and leaves any earlier saveFile in place.
        if (!FileUtil.preWrite(file)) {
            throw new FileException("pre folder failed for " + file, ErrorCodeConst.DOWNLOAD_TASK_BUILDER);
        }
        this.saveFile = file;
        return this;
    }

    @Override
    public IDownloadTaskBuilder fileSize(long fileSize) {
        return fileSize_2(fileSize);
    }

    /**
     * A positive size is checked against the downloaded file.
     */
    @Override
    public IDownloadZipTaskBuilder fileSize_2(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    @Override
    public IDownloadTaskBuilder lastProgress(long total, long downloaded) throws Exception {
        return lastProgress_2(total, downloaded);
    }

    /**
     * The pair is reported once, unchanged, as the first progress message of the task.
     */
    @Override
    public IDownloadZipTaskBuilder lastProgress_2(long total, long downloaded) throws Exception {
        // The flag is set even when both values are 0, so a pair of zeros still counts as a given
        // resume point.
        this.hasLastProgress = true;
        this.lastTotal = total;
        this.lastDownloaded = downloaded;
        return this;
    }

    @Override
    public IDownloadTaskBuilder threadCount(int concurrency) {
        return threadCount_2(concurrency);
    }

    @Override
    public IDownloadZipTaskBuilder threadCount_2(int concurrency) {
        // No range check: 0 or a negative concurrency is stored as given.
        this.threadCount = concurrency;
        return this;
    }

    @Override
    public IDownloadTaskBuilder segSize(long segSize) {
        return segSize_2(segSize);
    }

    @Override
    public IDownloadZipTaskBuilder segSize_2(long segSize) {
        // Stored without checking its sign or size.
        this.segSize = segSize;
        return this;
    }

    @Override
    public IDownloadTaskBuilder setStatistics(long statistics) {
        return setStatistics_2(statistics);
    }

    @Override
    public IDownloadZipTaskBuilder setStatistics_2(long statistics) {
        // Stored as given, with no guard against 0 or negative intervals.
        this.statistics = statistics;
        return this;
    }

    @Override
    public IDownloadTaskBuilder verifyHash(String algorithm, String targetHash) throws Exception {
        return verifyHash_2(algorithm, targetHash);
    }

    /**
     * Throws when the algorithm is unknown to MessageDigest.
     */
    @Override
    public IDownloadZipTaskBuilder verifyHash_2(String algorithm, String targetHash) throws Exception {
        // The digest instance is discarded. The call exists only for its exception on an unknown
        // algorithm, which fires before either field changes.
        MessageDigest.getInstance(algorithm);
        this.hashAlgorithm = algorithm;
        this.targetHash = targetHash;
        return this;
    }

    @Override
    public IDownloadTaskBuilder setQueue(IDownloadQueue queue, String taskId, int priority) {
        return setQueue_2(queue, taskId, priority);
    }

    /**
     * The queue must come from DownloaderFactory. Lower priority values start first.
     */
    @Override
    public IDownloadZipTaskBuilder setQueue_2(IDownloadQueue queue, String taskId, int priority) {
        // taskId and priority are not checked here, and the queue's type is checked only later, in
        // build.
        this.queue = queue;
        this.taskId = taskId;
        this.priority = priority;
        return this;
    }

    @Override
    public IDownloadTaskBuilder checkHash(IDownloadCheckHash checkHash) {
        return checkHash_2(checkHash);
    }

    @Override
    public IDownloadZipTaskBuilder checkHash_2(IDownloadCheckHash checkHash) {
        // Replaces any earlier hash callback. This slot does not count toward isZip.
        this.checkHash = checkHash;
        return this;
    }

    @Override
    public IDownloadTaskBuilder whenComplete(IDownloadComplete complete) {
        return whenComplete_2(complete);
    }

    @Override
    public IDownloadZipTaskBuilder whenComplete_2(IDownloadComplete complete) {
        this.complete = complete;
        return this;
    }

    @Override
    public IDownloadTaskBuilder whenFirstProgress(IDownloadFirstProgress progress) {
        return whenFirstProgress_2(progress);
    }

    @Override
    public IDownloadZipTaskBuilder whenFirstProgress_2(IDownloadFirstProgress progress) {
        this.firstProgress = progress;
        return this;
    }

    @Override
    public IDownloadTaskBuilder whenProgress(IDownloadProgress progress) {
        return whenProgress_2(progress);
    }

    @Override
    public IDownloadZipTaskBuilder whenProgress_2(IDownloadProgress progress) {
        this.progress = progress;
        return this;
    }

    @Override
    public IDownloadTaskBuilder whenSpeedMessage(IDownloadSpeed speed) {
        return whenSpeedMessage_2(speed);
    }

    @Override
    public IDownloadZipTaskBuilder whenSpeedMessage_2(IDownloadSpeed speed) {
        this.speed = speed;
        return this;
    }

    @Override
    public IDownloadTaskBuilder whenFakeInterrupt(IDownloadFakeInterrupt interrupt) {
        return whenFakeInterrupt_2(interrupt);
    }

    @Override
    public IDownloadZipTaskBuilder whenFakeInterrupt_2(IDownloadFakeInterrupt interrupt) {
        this.fakeInterrupt = interrupt;
        return this;
    }

    @Override
    public IDownloadZipTaskBuilder whenZipChunkComplete(IDownloadZipChunkComplete chunkComplete) {
        // Setting this makes isZip true, so the zip steps are enabled by this call alone.
        this.chunkComplete = chunkComplete;
        return this;
    }

    @Override
    public IDownloadZipTaskBuilder whenZipPreChunkComplete(IDownloadZipPreChunkComplete preChunkComplete) {
        this.preChunkComplete = preChunkComplete;
        return this;
    }

    @Override
    public IDownloadZipTaskBuilder addZipChunkPriority(IDownloadZipPriority priority) {
        // Every call appends, so priorities from several callbacks are all kept in the order they
        // were added.
        priorities.add(priority);
        return this;
    }

    @Override
    public IDownloadZipTaskBuilder addZipPreChunkFilter(IDownloadZipPreChunkFilter preChunkFilter) {
        // One non-empty filter list is enough to make isZip true.
        preChunkFilters.add(preChunkFilter);
        return this;
    }

    @Override
    public IDownloadZipTaskBuilder addZipRebuildFilter(IDownloadZipRebuildFilter rebuildFilter) {
        rebuildFilters.add(rebuildFilter);
        return this;
    }

    @Override
    public IDownloadZipTaskBuilder onRebuildComplete(IDownloadZipRebuildComplete rebuildComplete) {
        // Like the other zip callbacks, a non-null value here turns isZip on.
        this.rebuildComplete = rebuildComplete;
        return this;
    }

    @Override
    public IDownloadZipTaskBuilder whenFinalCheck(IDownloadZipFinalCheck finalCheck) {
        // Unlike the other zip callbacks, finalCheck is not consulted by isZip, so setting only
        // this callback leaves the task a plain download.
        this.finalCheck = finalCheck;
        return this;
    }

    /**
     * Example: a builder with only addZipPreChunkFilter called gives true; one with only
     * whenFinalCheck set gives false. An added null still makes its list non-empty, so it also
     * gives true.
     */
    boolean isZip() {
        return chunkComplete != null || preChunkComplete != null || !priorities.isEmpty()
                || !preChunkFilters.isEmpty() || !rebuildFilters.isEmpty() || rebuildComplete != null;
    }

    /**
     * Needs url and saveFile; a queue given without a DownloaderFactory queue fails here too.
     */
    @Override
    public IDownloadTask build() throws Exception {
        // The checks run in this order: url, then saveFile, then queue. Only the first missing or
        // wrong value is reported.
        if (url == null) {
            throw new NullException("url is null", ErrorCodeConst.DOWNLOAD_TASK_BUILDER);
        }
        if (saveFile == null) {
            throw new NullException("saveFile is null", ErrorCodeConst.DOWNLOAD_TASK_BUILDER);
        }
        // An unset queue is allowed. A queue of another type fails with IllegalArgumentException
        // rather than an error-code exception, so callers catching only the error-code exceptions
        // will not catch it.
        if (queue != null && !(queue instanceof DownloadQueue)) {
            throw new IllegalArgumentException("queue not from DownloaderFactory: " + queue);
        }
        // The task receives this builder itself rather than a snapshot of its values, so the
        // builder should not be changed after build is called.
        return new DownloadTask(this);
    }
}
