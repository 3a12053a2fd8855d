package app.core;

/**
 * Class to hold build meta data
 */
public class BuildMeta {

	/**
	 * Revision and branch labels, included in crash reports by BaseApplication.
	 */
	public static final String revision = "ad8a7abd9f";
	public static final String branch = "jci-productisation-1";
}
