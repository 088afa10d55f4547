package com.meta.anti;

public final class R$string {
  public static final int app_name = 2131820648;
}
