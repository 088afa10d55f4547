package com.meta.delegate.component.plugin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.meta.delegate.component.plugin";
  @Deprecated
  public static final String APPLICATION_ID = "com.meta.delegate.component.plugin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "china";
  public static final int VERSION_CODE = 2468815;
  public static final String VERSION_NAME = "2.46.88.15";
  public static final boolean IS_GLOBAL = Boolean.parseBoolean("false");
}
