/*
 * Compile-time build constants for the billing module: debug flag off, release build type.
 */
package app.billing;

public final class BillingBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.billingmodule";
  public static final String BUILD_TYPE = "release";
}
