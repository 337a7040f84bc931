/*
 * Compile-time build constants for the device-info library: debug flag off, release build type.
 */
package app.device;

public final class DeviceInfoBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.deviceinfolib";
  public static final String BUILD_TYPE = "release";
}
