package com.velmetor.fastcharger;

/**
 * This class has the package name, build type, version code and version name which are needed within
 * the project.
 */
public final class BuildInfo {

	public static final boolean DEBUG = false;
	public static final String PACKAGE_NAME = "com.pelvivel.fastcharger.pro";
	public static final String BUILD_TYPE = "release";

	/**
	 * The code is VERSION_NAME 5.16.70 with its dots removed: 51670.
	 */
	public static final int VERSION_CODE = 51670;
	public static final String VERSION_NAME = "5.16.70";
}
