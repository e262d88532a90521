/*
 * Stand-in for the notice/board/app-info library: its UI strings (English only).
 */
package jp.quatenex.common.android.notice.res;

public class NoticeLanguage {
	public static String getString(String key) {
		switch (key) {
		case "board_title_notice":
			return "Notice";
		case "board_title_help":
			return "Help";
		default:
			return key;
		}
	}
}
