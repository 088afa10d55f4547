/*
 * Lazily created, process-wide holder of a cached thread pool that runs submitted tasks off the
 * calling thread; AnalyticsManager.processAsync submits work through it.
 */
package app.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnalyticsExecutor {


    public static volatile AnalyticsExecutor instance; //保证 instance 在所有线程中同步

    public static AnalyticsExecutor getInstance() {
        if (instance == null) { //双检锁是为了保证不重复的创建实例
            synchronized (AnalyticsExecutor.class) {
                if (instance == null) {
                    instance = new AnalyticsExecutor();
                }
            }
        }
        return instance;
    }

    public ExecutorService executor;


    public AnalyticsExecutor() {
        if (executor == null) {

            executor = Executors.newCachedThreadPool();
        }
    }


    public void execute(Runnable r) {
        // Reads the public field once into a local, so the null check and the call see the same
        // pool even if the field is reassigned in between.
        ExecutorService service = executor;
        if (service != null) {
            service.execute(r);
        }
    }


}
