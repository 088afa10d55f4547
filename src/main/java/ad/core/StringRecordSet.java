/*
 * Keeps one process-wide set of strings. Synchronized add and contains let any thread record an
 * entry and later ask whether it was recorded.
 */
package ad.core;

import java.util.HashSet;
import java.util.Set;

public class StringRecordSet {

    private static class InstanceHolder {
        private static final StringRecordSet INSTANCE = new StringRecordSet();

        public static StringRecordSet getInstance() {
            return INSTANCE;
        }
    }

    public static StringRecordSet getInstance() {
        return InstanceHolder.getInstance();
    }


    private Set<String> entries;


    private StringRecordSet() {
        entries = new HashSet<>();
    }

    public synchronized boolean contains(String entry) {
        return entries.contains(entry);
    }

    /**
     * Adding a duplicate leaves the set unchanged, so contains simply tells whether an entry was
     * seen at least once.
     */
    public synchronized void add(String entry) {
        entries.add(entry);
    }
}
