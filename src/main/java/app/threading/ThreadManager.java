/*
 * Singleton that owns three Handlers: one on a work HandlerThread, one on a controller
 * HandlerThread, and one on the main looper. Both background threads are created and started in
 * the constructor, so the first getInstance call starts them. Nothing here ever quits them.
 * postToWork queues tasks on the work thread. runOnMain runs a task inline on the main thread or
 * posts it there from any other thread.
 */
package app.threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * 线程管理类
 */
public final class ThreadManager {
    
    public static class Holder {
        public static final ThreadManager INSTANCE = new ThreadManager();

        public static ThreadManager getInstance() {
            return INSTANCE;
        }
    }

    public static ThreadManager getInstance() {
        return Holder.getInstance();
    }

    public Handler mainHandler;

    public Handler workHandler;

    public Handler controllerHandler;

    public ThreadManager() {
        //init work thread
        final HandlerThread workThread = new HandlerThread(
                "com.meta.android.jerry.thread.work");
        workThread.setPriority(Thread.MAX_PRIORITY);
        workThread.start();
        // getLooper waits until the started thread has prepared its looper, which is why start
        // must come first.
        workHandler = new Handler(workThread.getLooper());
        //init controller thread
        final HandlerThread controllerThread = new HandlerThread(
                "com.meta.android.jerry.thread.controller",
                Process.THREAD_PRIORITY_BACKGROUND);
        controllerThread.setPriority(Thread.MAX_PRIORITY);
        controllerThread.start();
        // Same order as the work thread: start first, then bind the Handler to the prepared
        // looper.
        controllerHandler = new Handler(controllerThread.getLooper());

        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * post runnable to the work thread
     */
    public static void postToWork(Runnable task) {
        getInstance().getWorkHandler().post(task);
    }

    /**
     * run directly when already on the main thread, otherwise post to the main handler
     */
    public static void runOnMain(Runnable task) {
        // A main-thread caller sees the task finish before runOnMain returns, while other callers
        // get it asynchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            ThreadManager.getInstance().getMainHandler().post(task);
        }
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    public Handler getControllerHandler() {
        return controllerHandler;
    }

}
