/*
 * Maps view id names to the int keys that Android view lookups take, listed in name order with
 * rising values.
 */
package com.meta.getuipush;

public final class R$id {
    public static final int iv_view_push_big_picture_notification_big_img = 2131297138;

    public static final int iv_view_push_big_picture_notification_icon = 2131297139;

    public static final int iv_view_push_notification_icon = 2131297140;

    /**
     * The push_big_* and push_pure_* ids run consecutively from 2131297584 to 2131297596, thirteen
     * values; the view ids that follow them in name order jump to 2131298734.
     */
    public static final int push_big_bigtext_defaultView = 2131297584;

    public static final int push_big_bigview_defaultView = 2131297585;

    public static final int push_big_defaultView = 2131297586;

    public static final int push_big_notification = 2131297587;

    public static final int push_big_notification_content = 2131297588;

    public static final int push_big_notification_date = 2131297589;

    public static final int push_big_notification_icon = 2131297590;

    public static final int push_big_notification_icon2 = 2131297591;

    public static final int push_big_notification_title = 2131297592;

    public static final int push_big_pic_default_Content = 2131297593;

    public static final int push_big_text_notification_area = 2131297594;

    public static final int push_pure_bigview_banner = 2131297595;

    public static final int push_pure_bigview_expanded = 2131297596;

    public static final int tv_view_push_big_picture_notification_content = 2131298734;

    public static final int tv_view_push_big_picture_notification_time = 2131298735;

    public static final int tv_view_push_big_picture_notification_title = 2131298736;

    /**
     * tv_view_push_notification_* and tv_view_push_big_picture_notification_* are separate keys
     * for the same kind of field, so code that handles both forms must look up each one by its own
     * constant.
     */
    public static final int tv_view_push_notification_content = 2131298737;

    public static final int tv_view_push_notification_time = 2131298738;

    public static final int tv_view_push_notification_title = 2131298739;
}
