/*
 * Holds the one raw resource key, keep, as an int for Android lookups.
 */
package com.meta.getuipush;

public final class R$raw {
    public static final int keep = 2131755008;
}
