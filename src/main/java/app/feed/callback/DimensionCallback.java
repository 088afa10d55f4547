/*
 * Reports x/y offset pairs through two callbacks, one for offset changes and one for aborted
 * over-scroll.
 */
package app.feed.callback;

public interface DimensionCallback {
    void onAbortOverScroll(int offsetX, int offsetY);

    void onOffsetChanged(int offsetX, int offsetY);
}
