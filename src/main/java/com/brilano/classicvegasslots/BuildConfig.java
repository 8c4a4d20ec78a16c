package com.brilano.classicvegasslots;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brilano.slotspharaoh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplay_slotssaga";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "4.0.1";
}
