/*
 * Integer resource IDs for drawables; Android resolves each constant to its drawable resource at
 * runtime.
 */
package com.meta.play;

public final class R$drawable {
  public static final int play_request_hint_dialog_bg = 2131231632;
  public static final int play_request_usage_hint = 2131231633;
  public static final int shape_corner_grey_25 = 2131231732;
  public static final int shape_corner_yellow = 2131231740;
  public static final int shape_wallet_dialog_gold_convert = 2131231797;
}
