/*
 * Null-tolerant emptiness checks: null and "" both count as empty.
 */
package jp.quatenex.common.android.billing.commons;

public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}
}
