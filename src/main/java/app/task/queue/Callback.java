/*
 * Declares a single callback reporting whether an operation succeeded.
 */
package app.task.queue;

public interface Callback {
    public void onResult(boolean success);
}
