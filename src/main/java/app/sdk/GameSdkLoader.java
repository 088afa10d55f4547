/*
 * Picks the game SDK implementation from a list of class names by reflection.
 */
package app.sdk;

import android.text.TextUtils;

public class GameSdkLoader {
    public static GameSDK loadSdk(String[] sdkClasses) {
        for (String clazz : sdkClasses) {
            if (TextUtils.isEmpty(clazz)) continue;
            // Any exception, such as a missing class or constructor, moves on to the next name;
            // instances that are not GameSDK are dropped.
            try {
                final Object object = Class.forName(clazz).newInstance();
                if (object instanceof GameSDK) {
                    return (GameSDK) object;
                }
            } catch (Exception ignored) { }
        }
        // Reached also for an empty array.
        throw new IllegalArgumentException("No class implement the IGameSDK interface for classes args.");
    }

}
