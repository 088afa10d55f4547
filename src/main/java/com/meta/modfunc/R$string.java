/*
 * Holds one integer resource identifier constant for the application name.
 */
package com.meta.modfunc;

public final class R$string {

    public static final int app_name = 2131820648;

    public R$string() {
    }
}
