package com.meta.p4n.a3.p4n_c2e_s4w.d8r;

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.IDownloadQueue;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.IDownloadTaskBuilder;
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.IDownloadZipTaskBuilder;

/**
 * Entry point of the downloader: queues and task builders.
 */
public class DownloaderFactory {

    /**
     * A queue where a task added under a tag already present stops and replaces the older task.
     */
    public static IDownloadQueue newQueue() {
        return new DownloadQueue(false);
    }

    /**
     * A queue that filters out a task added under a tag already present: the older task keeps
     * running and the newer one is dropped without callbacks.
     */
    public static IDownloadQueue newFilterQueue() {
        return new DownloadQueue(true);
    }

    public static IDownloadTaskBuilder newDownloadTaskBuilder() {
        return new DownloadTaskBuilder();
    }

    /**
     * Same download as newDownloadTaskBuilder, plus the zip steps once the file is complete.
     */
    public static IDownloadZipTaskBuilder newDownloadZipTaskBuilder() {
        return new DownloadTaskBuilder();
    }
}
