/*
 * Immutable holder of one boolean, readable via the public field or getEnabled.
 */
package app.model;

public final class Flag {
    public final boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }
}
