/*
 * Static, insertion-ordered string set shared process-wide; getKinds returns that live set itself.
 */
package app.analytics;

import java.util.LinkedHashSet;
import java.util.Set;

public final class BlackKindRegistry {
    public static final Set<String> kinds = new LinkedHashSet<>();

    public static final Set getKinds(){
        return kinds;
    }
}
