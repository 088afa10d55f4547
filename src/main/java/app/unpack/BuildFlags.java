/*
 * Flag parsed from a fixed literal, so its value is always false.
 */
package app.unpack;

public final class BuildFlags {
    public static final boolean DEBUG_ENABLED = Boolean.parseBoolean("false");
}
