/*
 * Looks up MessageHandler instances by integer key code in a static table filled once at class
 * load; codes never put yield null.
 */
package app.dispatch.liveness;

import com.meta.dalranex.dispatch.LivenessSwitchDispatcher;

import java.util.HashMap;

public class DispatcherRegistry {
    public static HashMap<Integer, MessageHandler> dispatchers = new HashMap<>();

    static {
        dispatchers.put(1001, new LivenessSwitchDispatcher());
    }

    public static MessageHandler getDispatcher(int keyCode) {
        return dispatchers.get(keyCode);
    }

}
