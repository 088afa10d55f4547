/*
 * Single debug switch; parsing the literal "false" always yields false.
 */
package app.config;

public final class DebugFlags {
    public static final boolean debugEnabled = Boolean.parseBoolean("false");

}
