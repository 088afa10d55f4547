/*
 * Defers ad work: load and preload tasks are queued under a lock on the list and later run in
 * insertion order by executeAll, which then empties the queue. A load task calls its AdLoader with
 * its priority and listener; a preload task builds ViewParams from its cache size and priority and
 * hands them to the video or native callback from JerryAgent, while interstitial and unknown types
 * only log.
 */
package com.meta.android.jerry.task;

import com.meta.android.jerry.protocol.AdLibType;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.ArrayList;
import java.util.List;

import game.feedback.tracking.ViewParams;
import app.ad.api.AdCallback;
import ad.core.JerryAgent;
import ad.loader.AdLoader;

public class TaskQueue {

    /**
     * Log tag shared by every task in this queue.
     */
    public static final String TAG = "e";

    public static String getTag() {
        return TAG;
    }

    public final List<Task> tasks = new ArrayList<>();

    /**
     * Runs under the list lock; if an execute throws, clear is skipped and every task, including
     * those already run, stays queued. Tasks must not add to this queue from execute: the lock is
     * reentrant, so the add would change the list mid-iteration and throw
     * ConcurrentModificationException.
     */
    public void executeAll() {
        synchronized (tasks) {
            for (Task task : tasks) {
                task.execute();
            }
            tasks.clear();
        }
    }

    public void addPreloadTask(int priority, int adType, int cacheSize) {
        synchronized (tasks) {
            tasks.add(new PreloadTask(priority, adType, cacheSize));
        }
    }

    public void addLoadTask(int priority, AdLoader adLoader, AdLoader.LoadListener loadConfig) {
        synchronized (tasks) {
            tasks.add(new LoadTask(priority, adLoader, loadConfig));
        }
    }

    public enum TaskType {
        LOAD, PRELOAD
    }

    /**
     * Keeps only the priority; the TaskType argument is not stored, and the default execute does
     * nothing.
     */
    public static abstract class Task {
        public Task(TaskType taskType, int priority) {
            this.priority = priority;
        }

        public int priority;

        public int getPriority() {
            return priority;
        }

        public void execute() {
        }
    }

    public static class LoadTask extends Task {

        public LoadTask(int priority, AdLoader adLoader, AdLoader.LoadListener loadConfig) {
            super(TaskType.LOAD, priority);
            this.adLoader = adLoader;
            this.loadConfig = loadConfig;

        }

        public AdLoader adLoader;
        public AdLoader.LoadListener loadConfig;

        @Override
        public void execute() {
            LoggerHelper.getInstance().d(getTag(), "pending load task");
            super.execute();
            adLoader.load(getPriority(), loadConfig);
        }
    }

    public static class PreloadTask extends Task {

        public PreloadTask(int priority, int adType, int cacheSize) {
            super(TaskType.PRELOAD, priority);
            this.adType = adType;
            this.cacheSize = cacheSize;
        }


        public int adType;
        public int cacheSize;

        @Override
        public void execute() {
            LoggerHelper.getInstance().d(getTag(), "pending preload task");
            super.execute();
            // Only video and native types start a preload; interstitial and any other value just
            // log before the completion message.
            switch (adType) {
                case AdLibType.AD_LIB_TYPE_VIDEO:
                    LoggerHelper.getInstance().d(getTag(), "VIDEOLIB" + " ads pending preload task");
                    AdCallback rewAdLoader = JerryAgent.getInstance().getVideoAdLoader();
                    rewAdLoader.onResult(new ViewParams.ViewParamsBuilder(cacheSize, getPriority()).build());
                    break;
                case AdLibType.AD_LIB_TYPE_NATIVE:
                    LoggerHelper.getInstance().d(getTag(), "NATIVELIB" + " ads pending preload task");
                    AdCallback adCallback = JerryAgent.getInstance().getAdSupplier();
                    adCallback.onResult(new ViewParams.ViewParamsBuilder(cacheSize, getPriority()).build());
                    break;
                case AdLibType.AD_LIB_TYPE_INTERSTITIAL:
                    LoggerHelper.getInstance().d(getTag(), "INTERSTITIALLIB" + " ads pending preload task");
                    break;
                default:
                    break;
            }
            LoggerHelper.getInstance().d(getTag(), "ads pending preload task completion");
        }
    }
}
