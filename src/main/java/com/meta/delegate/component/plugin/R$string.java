/*
 * Holds a single int constant, app_name, and nothing else.
 */
package com.meta.delegate.component.plugin;

public final class R$string {
    public static final int app_name = 2131820648;
}
