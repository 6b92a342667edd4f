package com.ixvelix.ggjc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixvelix.ggjc";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2026.05.29";
  public static final int VERSION_CODE = 120;
  // Fields from default config.
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
