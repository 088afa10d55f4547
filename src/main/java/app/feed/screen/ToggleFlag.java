/*
 * A fixed flag object whose isEnabled always reports false.
 */
package app.feed.screen;

public final class ToggleFlag {
    public static final ToggleFlag INSTANCE = new ToggleFlag();

    public final boolean isEnabled() {
        return false;
    }
}
