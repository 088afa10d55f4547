/*
 * Maps four string resource names to int keys that Android text lookups take, with values rising
 * in name order.
 */
package com.meta.getuipush;

public final class R$string {
    public static final int example_notification_content = 2131820992;

    public static final int example_notification_time = 2131820993;

    public static final int example_notification_title = 2131820994;

    public static final int logout = 2131821223;
}
