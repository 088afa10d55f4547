/*
 * Receives the outcome of one upload attempt: true on success.
 */
package app.upload.task;

public interface UploadCallback {
    void onResult(boolean result);
}
