/*
 * Maps five layout names to int keys for Android layout lookups; the values rise in the same order
 * as the names.
 */
package com.meta.getuipush;

public final class R$layout {
    public static final int push_expandable_big_image_notification = 2131493445;

    public static final int push_expandable_big_text_notification = 2131493446;

    public static final int push_pure_pic_notification = 2131493447;

    public static final int view_push_big_picture_notification = 2131493560;

    public static final int view_push_notification = 2131493561;
}
