// Stand-in for the video player library's group value (PlayerBase GroupValue): values by key that the covers of one
// player share; a listener hears the keys it filters for.
package player.sdk.core.base.receiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Subscribe {

    private final Map<String, Object> values = new HashMap<>();
    private final List<ValueListener> listeners = new ArrayList<>();

    public void registerListener(ValueListener listener) {
        listeners.add(listener);
    }

    /**
     * Stores the value and tells each listener whose filterKeys() holds the key.
     */
    public void putObject(String key, Object value) {
        values.put(key, value);
        for (ValueListener listener : new ArrayList<>(listeners)) {
            if (Arrays.asList(listener.filterKeys()).contains(key)) {
                listener.onValueUpdate(key, value);
            }
        }
    }

    public void put(String key, Object value) {
        putObject(key, value);
    }

    public void putBoolean(String key, boolean value) {
        putObject(key, value);
    }

    /**
     * False unless true is stored under the key.
     */
    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    /**
     * Same as getBoolean: whether the flag under the key is set.
     */
    public boolean isEnabled(String key) {
        return getBoolean(key);
    }

    public abstract static class ValueListener {

        public abstract String[] filterKeys();

        public abstract void onValueUpdate(String key, Object value);
    }
}
