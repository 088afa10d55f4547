package app.core.listener;

/**
 * A page that is told when it is shown or hidden.
 */
public interface BaseListener {
    void onVisibilityChanged(boolean visible);
}
