/*
 * Fixed build constants: a release build with debugging off, plus the UI package name.
 */
package app.config;

public final class AppConfig {

public static final String BUILD_TYPE = "release";

public static final boolean DEBUG = false;

public static final String UI_PACKAGE = "com.example.base.ui";

}
