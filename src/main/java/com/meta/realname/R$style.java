/*
 * Holds int handles for three styles: a dialog activity, a dialog fragment and a real-name input.
 */
package com.meta.realname;

public final class R$style {
    public static final int MetaSDKDialogActivity = 2131886343;
    public static final int MetaSDKDialogFragmentStyle = 2131886344;
    public static final int MetaSDKRealNameInput = 2131886345;
}
