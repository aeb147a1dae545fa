package com.lorrafen.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lorrafen.core";
  public static final String BUILD_TYPE = "release";
  public static final String MODULE_NAME = "modules-core";
  public static final String VERSION_NAME = "5.29.0-streamA";
  public static final String VERSION_NAME_SHORT = "5.29.0";
  public static final String VERSION_TYPE = "streamA";
  public static final String VERSION_NAME_WITH_TYPE = "5.29.0-streamA";
}
