/*
 * Integer resource IDs for layouts that can be inflated into view hierarchies.
 */
package com.meta.play;

public final class R$layout {
  public static final int activity_play_outside_apk_activity = 2131492934;
  public static final int dialog_play_app_usage_hint = 2131493051;
  public static final int dialog_system_install_permission_hint = 2131493066;
}
