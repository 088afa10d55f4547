/*
 * Exposes one boolean flag, which is fixed to false at class load.
 */
package app.mod;

public final class ModConfig2 {
    public static final boolean featureEnabled;

    static {
        featureEnabled = Boolean.parseBoolean("false");
    }


}
