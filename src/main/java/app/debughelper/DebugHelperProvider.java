/*
 * Exposes DebugHelper's three-character key to other code.
 */
package app.debughelper;

public class DebugHelperProvider {

    public static String getDebugKey() {
        return DebugHelper.getKeyPrefix();
    }
}
