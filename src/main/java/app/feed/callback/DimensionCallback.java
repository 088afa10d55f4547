package app.feed.callback;

public interface DimensionCallback {
    /**
     * Both methods receive a pair of int values from the caller.
     */
    void onAbortOverScroll(int i, int i2);

    void onOffsetChanged(int i, int i2);
}
