/*
 * Holds fixed build and app constants shared as compile-time values. Note that PAGE_SIZE is kept
 * as the text "20", while LIMIT is an int.
 */
package app.config2;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.priratix.pos";
  public static final String BUILD_TYPE = "release";
  public static final String DEFAULT_TEXT = "";
  public static final int LIMIT = 100;
  public static final String VERSION_NAME = "1.1.7_748_PLFiscal";
  public static final int BUILD_NUMBER = 153;
  public static final String BASE_APK_MESSAGE = "I am the base apk";
  public static final String ALL_FILTER = "all";
  /**
   * Stored as a String, so callers pass it as text rather than a number.
   */
  public static final String PAGE_SIZE = "20";
  public static final Boolean LEGACY_FLAG = false;
}
