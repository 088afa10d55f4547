/*
 * Both flags parse the literal "false", so each is false.
 */
package app.melvozo;

public final class BuildFlags {
    public static final boolean IS_DEBUG = Boolean.parseBoolean("false");
    public static final boolean IS_TEST = Boolean.parseBoolean("false");
}
