package com.pingan.caiku;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pingan.caiku";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "3.8.3";
  public static final String PLATFORM = "all";
  public static final String TINKER_ID = "3.1.6";
}
