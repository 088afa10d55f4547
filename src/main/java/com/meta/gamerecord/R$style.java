/*
 * Holds the single style key, PlayOutsideApkTheme, as an int for Android theme lookups.
 */
package com.meta.gamerecord;

public final class R$style {
    public static final int PlayOutsideApkTheme = 2131886365;
}
