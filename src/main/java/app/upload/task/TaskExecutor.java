/*
 * Process-wide holder of one single-thread executor, so submitted upload tasks run one after
 * another in submission order, off the caller's thread.
 */
package app.upload.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    /**
     * The nested class delays creating INSTANCE until getInstance first touches it.
     */
    public static class Holder {
        public static final TaskExecutor INSTANCE = new TaskExecutor();
        public static TaskExecutor getInstance(){
            return INSTANCE;
        }
    }

    public static TaskExecutor getInstance() {
        return Holder.getInstance();
    }

    public ExecutorService executor;

    public TaskExecutor(){
        executor = Executors.newSingleThreadExecutor();
    }

    public void submit(UploadTask task){
        executor.execute(task);
    }

}
