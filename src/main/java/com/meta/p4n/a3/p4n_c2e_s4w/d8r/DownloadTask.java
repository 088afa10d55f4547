/*
 * Runs one download described by a DownloadTaskBuilder, from the first progress report to the
 * completion callback. run takes the steps in order: replaying the saved progress, transfer into
 * the temp file, the size and hash checks, the rename into place, the zip steps and the caller's
 * final check. Any thrown error ends the chain and is handed to complete. The temp file is shared
 * with cleanup code through an interned-path lock. The stopped flag and the current OkHttp call
 * are read across threads so that stop can cancel a blocking read. A queued task reports done to
 * its DownloadQueue before the completion callback runs.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r;

import com.meta.p4n.a3.p4n_c2e_s4w.b2e.IOUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.LazyUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.binary.hash.HashUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.file.FileUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.zip.ZipChunkRebuild;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.zip.ZipRebuildUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.constant.ErrorCodeConst;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.BeforeCompleteException;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.FileException;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.FileSizeException;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.InterruptException;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.InvalidException;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.NetException;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.NotExistsException;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.RetryException;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.ZipRebuildException;
import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.__ErrorCodeException__;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.IDownloadTask;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadCacheCleanup;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipPreChunkFilter;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipPriority;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks.IDownloadZipRebuildFilter;
import com.meta.p4n.a3.p4n_c2e_s4w.flux.FluxAlloc;
import com.meta.p4n.trace.Logger;
import com.meta.p4n.trace.interfaces.ILog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A single-connection download into saveFile + ".meta.tmp.dl" (the suffix Cleanup expires), renamed
 * to saveFile when complete. An http(s) download resumes from an existing temp file with a Range
 * request; a "file:" url copies a local file. Network failures are retried MAX_RETRY times, each
 * announced through the fake-interrupt callback.
 * <p>
 * For a zip task the zip steps run on the finished file: chunk reports (preset chunks first, then
 * by ascending chunk priority), the preset-chunk callback, the rebuilds, and the final check.
 * <p>
 * whenComplete gets, as its long, the file length on success and on failure the code of the
 * __ErrorCodeException__ (0 for other errors). interrupted is true only when stop ended the task.
 */
public class DownloadTask implements IDownloadTask {
    public static final ILog log = Logger.get("d8r-t2k");
    public static final String TMP_SUFFIX = ".meta.tmp.dl";
    public static final String FILE_SCHEME = "file:";
    public static final int MAX_RETRY = 3;
    public static final long RETRY_DELAY = TimeUnit.SECONDS.toMillis(2);
    /**
     * Milliseconds between progress callbacks during a copy; the start and the end of each copy
     * are reported regardless.
     */
    public static final long PROGRESS_INTERVAL = 200;

    /**
     * One client for every task, so all tasks share its connection pool; the 30 s read timeout
     * bounds a stalled body read.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Runs tasks started asynchronously without a queue.
     */
    public static final ExecutorService ASYNC = Executors.newCachedThreadPool();

    final DownloadTaskBuilder builder;
    final String taskId;
    final int priority;
    final DownloadQueue queue;
    final File tmp;

    /**
     * Set by stop from another thread and never cleared; checkStopped polls it between buffers and
     * between steps.
     */
    private volatile boolean stopped;
    /**
     * The call in flight, kept so stop can cancel a blocking execute or read; null outside
     * transferHttp.
     */
    private volatile Call call;
    /**
     * Makes firstProgress fire once per task, even when transfer retries and copy runs again.
     */
    private boolean firstReported;
    private long progressAt;
    private long speedAt;
    /**
     * Bytes counted since speedAt; reset together with it after each speed report.
     */
    private long speedBytes;

    DownloadTask(DownloadTaskBuilder builder) {
        this.builder = builder;
        taskId = builder.taskId;
        priority = builder.priority;
        queue = (DownloadQueue) builder.queue;
        // Derived from saveFile, so two tasks for the same file share one temp file and one lockOf
        // monitor.
        tmp = new File(builder.saveFile.getPath() + TMP_SUFFIX);
    }

    @Override
    public void startAsync() {
        if (queue != null) {
            queue.startAsync(this);
        } else {
            ASYNC.execute(this::run);
        }
    }

    @Override
    public void startSync() {
        if (queue != null) {
            queue.startSync(this);
        } else {
            run();
        }
    }

    @Override
    public void stop() {
        stopped = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    void run() {
        boolean ok = false;
        Throwable error = null;
        long size = 0;
        try {
            // Replays the progress the caller saved, so listeners see it before the first byte
            // arrives.
            if (builder.hasLastProgress) {
                progress(builder.lastDownloaded, builder.lastTotal);
            }
            transfer();
            // transfer can return normally when stop came during the last read, so this catches
            // the stop before the file is checked and moved.
            checkStopped();
            size = tmp.length();
            // A fileSize of 0 or less skips the check. A mismatch deletes the temp file, so the
            // next run starts from scratch instead of resuming bad bytes.
            if (builder.fileSize > 0 && size != builder.fileSize) {
                FileUtil.delete(tmp);
                throw new FileSizeException("size " + size + " != " + builder.fileSize, ErrorCodeConst.DOWNLOAD_TASK);
            }
            if (builder.hashAlgorithm != null) {
                verifyHash();
            }
            moveToTarget();
            // The zip steps read saveFile after the rename, so a zip error leaves the downloaded
            // file in place.
            if (builder.isZip()) {
                processZip(builder.saveFile);
            }
            if (builder.finalCheck != null) {
                try {
                    builder.finalCheck.check();
                } catch (Throwable e) {
                    // Wrapping gives final-check errors a code for complete's long.
                    throw new BeforeCompleteException(e, ErrorCodeConst.DOWNLOAD_ZIP_TASK);
                }
            }
            ok = true;
        } catch (Throwable e) {
            log.e("download failed", builder.url, builder.saveFile, e);
            error = e;
        } finally {
            // done runs before complete, so a completion callback that starts the same id again
            // finds the slot free and is not filtered out.
            if (queue != null) {
                queue.done(this);
            }
        }
        complete(ok, error, size);
    }

    private void complete(boolean ok, Throwable error, long size) {
        if (builder.complete == null) {
            return;
        }
        // E.g. success with a 1048576-byte file gives 1048576, a failure whose error is an
        // __ErrorCodeException__ gives its getCode(), and any other failure gives 0.
        long value = ok ? size : error instanceof __ErrorCodeException__ ? ((__ErrorCodeException__) error).getCode() : 0;
        // The callback decides whether the partial temp file stays for a later resume; calling
        // cleanup deletes it under the same lock as the writes and the rename.
        IDownloadCacheCleanup cleanup = () -> {
            synchronized (lockOf(tmp)) {
                FileUtil.delete(tmp);
            }
        };
        // interrupted needs both a failure and a stop, so a stop that arrives after success still
        // reports success.
        builder.complete.on(ok, !ok && stopped, error, value, cleanup);
    }

    private void checkStopped() throws InterruptException {
        if (stopped) {
            throw new InterruptException("stopped " + builder.url, ErrorCodeConst.DOWNLOAD_TASK);
        }
    }

    private void transfer() throws Exception {
        // attempt counts failures: with MAX_RETRY 3 there are up to 4 tries, with waits of 2 s, 4
        // s and 6 s between them.
        for (int attempt = 0; ; attempt++) {
            checkStopped();
            try {
                if (builder.url.startsWith(FILE_SCHEME)) {
                    copyLocal(new File(builder.url.substring(FILE_SCHEME.length())));
                } else {
                    transferHttp();
                }
                return;
            } catch (IOException e) {
                // Cancelling an OkHttp call surfaces as an IOException, so a stop becomes an
                // interrupt here instead of a retry.
                if (stopped) {
                    throw new InterruptException(e, ErrorCodeConst.DOWNLOAD_TASK);
                }
                if (attempt >= MAX_RETRY) {
                    throw new RetryException(e, ErrorCodeConst.DOWNLOAD_TASK);
                }
                log.w("retry", attempt + 1, builder.url, e);
                if (builder.fakeInterrupt != null) {
                    builder.fakeInterrupt.on(attempt + 1);
                }
                // An interrupt during the wait throws InterruptedException, which is not retried
                // and ends the task.
                Thread.sleep(RETRY_DELAY * (attempt + 1));
            }
        }
    }

    private void copyLocal(File src) throws Exception {
        if (!src.isFile()) {
            throw new NotExistsException("no file " + src, ErrorCodeConst.DOWNLOAD_TASK);
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            // Local copies always start over: the temp file is truncated, and the source length is
            // the total.
            out = openTmp(false);
            copy(in, out, 0, src.length());
        } finally {
            LazyUtil.close(in, out);
        }
    }

    private void transferHttp() throws Exception {
        // Bytes left in the temp file by an earlier run or attempt; a non-zero count asks the
        // server only for the rest.
        long have = tmp.isFile() ? tmp.length() : 0;
        Request.Builder request = new Request.Builder().url(FluxAlloc.alloc(builder.url));
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        Call c = client.newCall(request.build());
        call = c;
        // stop may run between its check of call and this assignment; cancelling here covers that
        // gap, so execute fails at once.
        if (stopped) {
            c.cancel();
        }
        Response response = c.execute();
        InputStream in = null;
        FileOutputStream out = null;
        try {
            int code = response.code();
            boolean append;
            // 206 counts only when a range was asked for. A 200 means the whole file was sent,
            // e.g. with have 500 the temp file is overwritten from byte 0.
            if (code == HttpURLConnection.HTTP_PARTIAL && have > 0) {
                append = true;
            } else if (code == HttpURLConnection.HTTP_OK) {
                append = false;
            } else if (code == 416 && have > 0) {
                // The temp file does not fit the remote file any more: start over.
                FileUtil.delete(tmp);
                // As an IOException this goes back through transfer's retry, and the next attempt
                // finds no temp file and asks for the whole file.
                throw new IOException("range not satisfiable at " + have);
            } else {
                throw new NetException("http " + code + " " + builder.url, ErrorCodeConst.DOWNLOAD_TASK);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("no body " + builder.url);
            }
            long length = body.contentLength();
            long done = append ? have : 0;
            // E.g. have 500 and a 206 body of 1500 bytes give done 500 and total 2000. Without a
            // length header, contentLength is -1 and the builder's fileSize is used, which may be
            // 0 or less.
            long total = length >= 0 ? done + length : builder.fileSize;
            in = body.byteStream();
            out = openTmp(append);
            copy(in, out, done, total);
        } finally {
            // Closing the response releases the connection; clearing call means stop only cancels
            // a call still in flight.
            LazyUtil.close(in, out, response);
            call = null;
        }
    }

    private FileOutputStream openTmp(boolean append) throws Exception {
        // Same lock as cleanup and moveToTarget, so the temp file cannot be deleted between
        // preparing its folder and opening it.
        synchronized (lockOf(tmp)) {
            if (!FileUtil.preWrite(tmp)) {
                throw new FileException("pre folder failed for " + tmp, ErrorCodeConst.DOWNLOAD_TASK);
            }
            return new FileOutputStream(tmp, append);
        }
    }

    private void copy(InputStream in, FileOutputStream out, long done, long total) throws Exception {
        if (!firstReported) {
            firstReported = true;
            if (builder.firstProgress != null) {
                builder.firstProgress.on(total);
            }
        }
        progress(done, total);
        // The timers restart on each copy, so a retry does not report a speed averaged over the
        // retry wait.
        progressAt = speedAt = System.currentTimeMillis();
        speedBytes = 0;
        byte[] buffer = new byte[IOUtil.DEFAULT_BUFF_LENGTH];
        for (int n; (n = in.read(buffer)) != -1; ) {
            checkStopped();
            out.write(buffer, 0, n);
            done += n;
            speedBytes += n;
            long now = System.currentTimeMillis();
            if (now - progressAt >= PROGRESS_INTERVAL) {
                progressAt = now;
                progress(done, total);
            }
            // builder.statistics is the minimum gap in ms between speed reports, and now > speedAt
            // keeps the divisor above zero; e.g. 300000 bytes over 1500 ms report 200000 bytes per
            // second.
            if (builder.speed != null && now - speedAt >= builder.statistics && now > speedAt) {
                builder.speed.on(speedBytes * 1000 / (now - speedAt));
                speedAt = now;
                speedBytes = 0;
            }
        }
        // The closing report; with a total below 0 it reports done as the total, so listeners see
        // the copy as full.
        progress(done, total < 0 ? done : total);
    }

    private void progress(long downloaded, long total) {
        if (builder.progress != null) {
            builder.progress.on(downloaded, total);
        }
    }

    private void verifyHash() throws Exception {
        // A read failure gives a null hash, which fails the check below; checkHash receives both
        // values before that decision.
        String hash = new HashUtil.Hash(builder.hashAlgorithm).get(tmp);
        if (builder.checkHash != null) {
            builder.checkHash.on(hash, builder.targetHash);
        }
        // Case is ignored, so an upper-case targetHash matches the lower-case hex that HashUtil
        // produces.
        if (hash == null || !hash.equalsIgnoreCase(builder.targetHash)) {
            FileUtil.delete(tmp);
            throw new InvalidException(builder.hashAlgorithm + " " + hash + " != " + builder.targetHash, ErrorCodeConst.DOWNLOAD_TASK);
        }
    }

    private void moveToTarget() throws Exception {
        File target = builder.saveFile;
        synchronized (lockOf(tmp)) {
            // The old target goes first; if the rename then fails, the download stays in the temp
            // file and the old target is already deleted.
            if (target.exists() && !target.delete()) {
                throw new FileException("cannot replace " + target, ErrorCodeConst.DOWNLOAD_TASK);
            }
            if (!tmp.renameTo(target)) {
                throw new FileException("cannot rename " + tmp + " to " + target, ErrorCodeConst.DOWNLOAD_TASK);
            }
        }
    }

    /**
     * Same monitor as Cleanup uses when it deletes an expired temp file.
     */
    private static Object lockOf(File f) {
        try {
            // Interning makes every File with the same path lock one object; the canonical form
            // makes relative and absolute names agree, and the absolute path is the fallback.
            return f.getCanonicalPath().intern();
        } catch (IOException e) {
            return f.getAbsolutePath().intern();
        }
    }

    private void processZip(File zip) throws Exception {
        // An empty entry list is treated as not a zip.
        List<ZipChunkRebuild> chunks = ZipRebuildUtil.getRebuilds(zip, zip.length());
        if (chunks.isEmpty()) {
            throw new InvalidException("not a zip " + zip, ErrorCodeConst.DOWNLOAD_ZIP_TASK);
        }
        final Map<String, Integer> order = new LinkedHashMap<>();
        Set<String> pre = new LinkedHashSet<>();
        for (ZipChunkRebuild chunk : chunks) {
            order.put(chunk.name, chunkPriority(chunk.name));
            if (isPre(chunk.name)) {
                pre.add(chunk.name);
            }
        }
        List<ZipChunkRebuild> sorted = new ArrayList<>(chunks);
        // Stable sort: preset chunks first, then ascending priority, then file order.
        Collections.sort(sorted, (x, y) -> {
            boolean px = pre.contains(x.name);
            boolean py = pre.contains(y.name);
            if (px != py) {
                return px ? -1 : 1;
            }
            // E.g. a preset entry p of priority 9 with entries a (1) and b (MAX_VALUE) gives the
            // order p, a, b; ties keep their order in the zip.
            return Integer.compare(order.get(x.name), order.get(y.name));
        });
        boolean preReported = false;
        for (ZipChunkRebuild chunk : sorted) {
            // Fires once, just before the first non-preset chunk, so every preset chunk is
            // reported first; with no preset chunks it fires with an empty set before the first
            // chunk.
            if (!preReported && !pre.contains(chunk.name)) {
                preReported = true;
                preChunkComplete(pre);
            }
            checkStopped();
            if (builder.chunkComplete != null) {
                // E.g. begin 4096 with chunkSize 1024 reports the range 4096 to 5120.
                long begin = chunk.getCdOffsetFiled();
                builder.chunkComplete.on(chunk.name, begin, begin + chunk.chunkSize);
            }
        }
        // Covers a zip whose chunks are all preset, where the loop never reached a non-preset
        // chunk.
        if (!preReported) {
            preChunkComplete(pre);
        }
        rebuild(zip, sorted);
    }

    private void preChunkComplete(Set<String> pre) {
        if (builder.preChunkComplete != null) {
            builder.preChunkComplete.handle(pre);
        }
    }

    private int chunkPriority(String name) {
        // With no priority providers every chunk gets MAX_VALUE; with several, the lowest answer
        // wins, e.g. 5 and 2 give 2.
        int p = Integer.MAX_VALUE;
        for (IDownloadZipPriority priority : builder.priorities) {
            p = Math.min(p, priority.get(name));
        }
        return p;
    }

    private boolean isPre(String name) {
        // A name is preset as soon as any filter says so.
        for (IDownloadZipPreChunkFilter filter : builder.preChunkFilters) {
            if (filter.isPre(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Groups the entries by the file the first answering rebuild filter names, and writes one
     * rebuilt zip per file.
     */
    private void rebuild(File zip, List<ZipChunkRebuild> chunks) throws Exception {
        if (builder.rebuildFilters.isEmpty()) {
            return;
        }
        Map<File, Set<String>> groups = new LinkedHashMap<>();
        for (ZipChunkRebuild chunk : chunks) {
            // Filters are asked in list order; the first non-null file takes the entry, and an
            // entry no filter claims is left out of every rebuild.
            for (IDownloadZipRebuildFilter filter : builder.rebuildFilters) {
                File out = filter.saveTo(chunk.name);
                if (out != null) {
                    Set<String> names = groups.get(out);
                    if (names == null) {
                        names = new LinkedHashSet<>();
                        groups.put(out, names);
                    }
                    names.add(chunk.name);
                    break;
                }
            }
        }
        // Outputs are written in the order their first entry appears in the sorted list, and a
        // stop is checked between them.
        for (Map.Entry<File, Set<String>> group : groups.entrySet()) {
            checkStopped();
            File out = group.getKey();
            // Re-parsed for each output, because rebuild rewrites the offsets of the entries it gets.
            if (!ZipRebuildUtil.rebuild(zip, zip.length(), group.getValue(), out)) {
                throw new ZipRebuildException("rebuild failed " + out, ErrorCodeConst.DOWNLOAD_ZIP_TASK);
            }
            log.i("rebuilt", out, group.getValue().size());
            // Announced after each output is written, so earlier outputs stay written even when a
            // later rebuild fails.
            if (builder.rebuildComplete != null) {
                builder.rebuildComplete.on(out);
            }
        }
    }
}
