/*
 * Stand-in for the notice/board/app-info library: its string helper.
 */
package jp.quatenex.common.android.notice.commons;

public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
