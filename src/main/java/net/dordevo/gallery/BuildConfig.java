package net.dordevo.gallery;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.dordevo.gallery";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 220126;
  public static final String VERSION_NAME = "220126";
}
