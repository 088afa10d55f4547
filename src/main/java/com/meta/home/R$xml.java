/*
 * Holds five integer identifiers for xml entries. All are blank finals set in the static block, so
 * callers read them at runtime and none can be a case label.
 */
package com.meta.home;

public final class R$xml {
    public static final int file_paths;
    public static final int standalone_badge;
    public static final int standalone_badge_gravity_bottom_end;
    public static final int standalone_badge_gravity_bottom_start;
    public static final int standalone_badge_gravity_top_start;

    static {
        standalone_badge = 2132017156;
        standalone_badge_gravity_bottom_end = 2132017157;
        standalone_badge_gravity_bottom_start = 2132017158;
        standalone_badge_gravity_top_start = 2132017159;
        file_paths = 2132017152;
    }
}
