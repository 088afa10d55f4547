/*
 * Runnable whose run method performs no action when executed.
 */
package app.threading;

public final class ThreadTask implements Runnable {

    @Override
    public void run() {
    }
}
