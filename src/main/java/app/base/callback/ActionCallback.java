/*
 * Callback interface with a single no-argument method that returns nothing.
 */
package app.base.callback;

public interface ActionCallback {
    void execute();
}
