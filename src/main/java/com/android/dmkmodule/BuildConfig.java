package com.android.dmkmodule;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String APP_KEY_STORE_PASSWORD = "APP_KEY_STORE_PASSWORD_PLACEHOLDER";
  public static final String LIBRARY_PACKAGE_NAME = "com.android.dmkmodule";
  public static final String MEGHA_RAT_KEY_STORE_PASSWORD = "RAT_KEY_STORE_PASSWORD_PLACEHOLDER";
}
