/*
 * Exposes one boolean flag, which is fixed to false when the class loads.
 */
package app.config.flags;

public final class FeatureFlags {
    public static final boolean featureEnabled;

    static {
        featureEnabled = Boolean.parseBoolean("false");
    }

}
