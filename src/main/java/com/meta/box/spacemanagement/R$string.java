/*
 * Holds a single integer resource identifier constant named app_name.
 */
package com.meta.box.spacemanagement;

public final class R$string {
    public static final int app_name = 2131820648;
}
