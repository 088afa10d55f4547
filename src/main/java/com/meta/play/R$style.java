/*
 * Holds the integer resource ID of a single theme style.
 */
package com.meta.play;

public final class R$style {
  public static final int PlayOutsideApkTheme = 2131886365;
}
