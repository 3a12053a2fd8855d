package app.device2;

/**
 * String helper methods
 */
public class StringUtils {

	/**
	 * Checks if a String is not empty (""), not null and not whitespace only.
	 *
	 * <pre>
	 * StringUtils.isNotBlank(null)      = false
	 * StringUtils.isNotBlank("")        = false
	 * StringUtils.isNotBlank(" ")       = false
	 * StringUtils.isNotBlank("bob")     = true
	 * StringUtils.isNotBlank("  bob  ") = true
	 * </pre>
	 *
	 * @param str  the String to check, may be null
	 * @return <code>true</code> if the String is
	 *  not null and not blank
	 */
	public static boolean isNotBlank(final String str) {
		// Handles null and "" before toCharArray.
		if ( isEmpty(str) ) {
			return false;
		}
		final char[] chars = str.toCharArray();
		for(final char aChar : chars) {
			if(!(Character.isWhitespace(aChar))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * <p>Checks if a String is empty ("") or null.</p>
	 *
	 * <pre>
	 * StringUtils.isEmpty(null)      = true
	 * StringUtils.isEmpty("")        = true
	 * StringUtils.isEmpty(" ")       = false
	 * StringUtils.isEmpty("bob")     = false
	 * StringUtils.isEmpty("  bob  ") = false
	 * </pre>
	 *
	 * @param str  the String to check, may be null
	 * @return <code>true</code> if the String is empty or null
	 */
	public static boolean isEmpty(final String str) {
		return str == null || str.length() == 0;
	}
}
