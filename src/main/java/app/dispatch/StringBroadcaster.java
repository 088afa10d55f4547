/*
 * Sends a string to every registered callback. Each callback is held only through a weak
 * reference, so being registered here does not keep it alive.
 */
package app.dispatch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StringBroadcaster {
    public static final StringBroadcaster INSTANCE = new StringBroadcaster();

    public static ArrayList<WeakReference<Function1<String, Unit>>> listeners = new ArrayList<>();

    public final void broadcast(String string) {
        // Locking on the shared instance makes broadcasts run one at a time, and each callback
        // runs while that lock is held.
        synchronized (INSTANCE) {
            Iterator<WeakReference<Function1<String, Unit>>> iterator = listeners.iterator();

            while (iterator.hasNext()) {
                WeakReference<Function1<String, Unit>> weakReference = iterator.next();
                Function1<String, Unit> listener = weakReference.get();
                // A callback that has already been collected yields null and is skipped, but its
                // empty reference stays in the list.
                if (listener != null) {
                    listener.invoke(string);
                }
            }
        }
    }

}
