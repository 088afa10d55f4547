/*
 * Maps three drawable names to int keys for Android resource lookups.
 */
package com.meta.getuipush;

public final class R$drawable {
    public static final int mz_push_notification_small_icon = 2131231598;

    public static final int push = 2131231646;

    public static final int push_small = 2131231647;
}
