/*
 * Integer resource IDs for views declared in layouts; view lookups by ID compare against these
 * constant values.
 */
package com.meta.play;

public final class R$id {
  public static final int app_icon = 2131296355;
  public static final int btn_cancel = 2131296448;
  public static final int btn_ok = 2131296458;
  public static final int hint = 2131296878;
  public static final int rl_frame = 2131297695;
  public static final int tv_content = 2131298370;
  public static final int tv_content2 = 2131298371;
  public static final int tv_title = 2131298696;
}
