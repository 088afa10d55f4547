/*
 * Declares one int constant, app_name, with no other members.
 */
package com.meta.dispatch;

public final class R$string {
    public static final int app_name = 2131820648;
}
