package util;

public class StringUtils {

	/**
	 * True for null and "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The trimmed text, or null when nothing is left.
	 */
	public static String trimToNull(String str) {
		String trimmed = str == null ? null : str.trim();
		// Whitespace-only text trims to "", so "  " gives null.
		return isEmpty(trimmed) ? null : trimmed;
	}
}
