/*
 * Compile-time constants giving the package name, the debug flag and the build type.
 */
package app.core;

public final class BuildInfo {

	public static final String packageName = "com.lorrevel.androidstudiocommon";
	public static final boolean debug = false;
	public static final String buildType = "release";


}
