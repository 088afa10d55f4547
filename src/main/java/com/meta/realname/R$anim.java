/*
 * Holds the int handles for a bottom slide-in and slide-out animation pair.
 */
package com.meta.realname;

public final class R$anim {
    public static final int dialog_bottom_slide_in = 2130772005;
    public static final int dialog_bottom_slide_out = 2130772006;
}
