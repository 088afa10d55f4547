/*
 * Holds compile-time int identifiers for XML resources: five fields from 2132017152 to 2132017159,
 * with 2132017153 to 2132017155 unused.
 */
package com.meta.box.login;

public final class R$xml {
    public static final int file_paths = 2132017152;
    public static final int standalone_badge = 2132017156;
    public static final int standalone_badge_gravity_bottom_end = 2132017157;
    public static final int standalone_badge_gravity_bottom_start = 2132017158;
    public static final int standalone_badge_gravity_top_start = 2132017159;
}
