/*
 * Tracks the tasks that are running or waiting, one per task id, and runs the asynchronous ones on
 * a pool of CONCURRENCY threads. When a task arrives with an id already held, filter decides: true
 * drops the newcomer, false stops the old task and puts the new one in its place. A task calls
 * done when it ends. done removes the map entry only when it still points to that same task, so a
 * replaced task that finishes late cannot unregister its successor. stop, stopAll and remove read
 * the map under the lock but call task.stop outside it.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r;

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.IDownloadQueue;
import com.meta.p4n.trace.Logger;
import com.meta.p4n.trace.interfaces.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs at most CONCURRENCY asynchronous tasks at once; waiting tasks start by ascending priority,
 * then in the order they were added. A synchronous start runs on the caller's thread but is still
 * registered, so stop and remove reach it.
 */
public class DownloadQueue implements IDownloadQueue {
    public static final ILog log = Logger.get("d8r-q3e");
    public static final int CONCURRENCY = 3;

    public final boolean filter;
    private final Map<String, DownloadTask> tasks = new HashMap<>();
    private final ThreadPoolExecutor executor;
    private final AtomicLong sequence = new AtomicLong();

    public DownloadQueue(boolean filter) {
        this.filter = filter;
        // Core and maximum size are equal, so no more than CONCURRENCY threads run and the
        // unbounded priority queue holds the rest, ordered by Entry.compareTo; idle threads end
        // after 60 s because core threads may time out.
        executor = new ThreadPoolExecutor(CONCURRENCY, CONCURRENCY, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    private class Entry implements Runnable, Comparable<Entry> {
        final DownloadTask task;
        /**
         * Taken when the Entry is made, so equal priorities start in submission order, e.g.
         * priority 5 with seq 7 runs before priority 5 with seq 9, and any priority 1 runs before
         * both.
         */
        final long seq = sequence.getAndIncrement();

        Entry(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public int compareTo(Entry o) {
            int c = Integer.compare(task.priority, o.task.priority);
            return c != 0 ? c : Long.compare(seq, o.seq);
        }
    }

    /**
     * @return false when the task was filtered out
     */
    synchronized boolean add(DownloadTask task) {
        DownloadTask old = tasks.get(task.taskId);
        if (old != null) {
            if (filter) {
                log.i("filtered, already queued", task.taskId);
                return false;
            }
            // The old task is stopped but not waited for; its later done call finds the new task
            // under the id and leaves it.
            old.stop();
        }
        tasks.put(task.taskId, task);
        return true;
    }

    void startAsync(DownloadTask task) {
        if (add(task)) {
            executor.execute(new Entry(task));
        }
    }

    void startSync(DownloadTask task) {
        if (add(task)) {
            // Runs inline, so the caller blocks until the task has finished and called done.
            task.run();
        }
    }

    /**
     * Called by the task when it has finished, however it ended.
     */
    synchronized void done(DownloadTask task) {
        if (tasks.get(task.taskId) == task) {
            tasks.remove(task.taskId);
        }
    }

    @Override
    public void stop(String tag) {
        DownloadTask task;
        synchronized (this) {
            task = tasks.get(tag);
        }
        if (task != null) {
            task.stop();
        }
    }

    @Override
    public void stopAll() {
        List<DownloadTask> all;
        synchronized (this) {
            all = new ArrayList<>(tasks.values());
        }
        for (DownloadTask task : all) {
            task.stop();
        }
    }

    @Override
    public void remove(String tag) {
        DownloadTask task;
        synchronized (this) {
            // Drops the entry at once, whereas stop leaves it for the task's done call to clear.
            task = tasks.remove(tag);
        }
        if (task != null) {
            task.stop();
        }
    }
}
