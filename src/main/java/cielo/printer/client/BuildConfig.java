package cielo.printer.client;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "cielo.printer.client";
  @Deprecated
  public static final String APPLICATION_ID = "cielo.printer.client";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2040200;
  public static final String VERSION_NAME = "2.4.2";
}
