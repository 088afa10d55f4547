/*
 * Keeps one process-wide boolean switch in a static field that stays false until setEnabled stores
 * true. The field is public, so it can also be written directly.
 */
package app.stats.callback.flag;

public final class SwitchFlag {

    public static final SwitchFlag INSTANCE = new SwitchFlag();

    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        SwitchFlag.enabled = enabled;
    }
}
