/*
 * Stand-in for the notice/board/app-info library: its static settings. The stand-in serves one local
 * data file (see LineNotice), so it reads only the board settings; the rest are kept as given.
 */
package jp.quatenex.common.android.notice;

import java.util.HashMap;
import java.util.Map;

import jp.quatenex.common.android.notice.board.model.BoardInfo;
import jp.quatenex.common.android.notice.model.LineNoticeDomain;
import jp.quatenex.common.android.notice.model.LineNoticePhase;

public class LineNoticeConfig {
	static String appId, userId, language, country, defaultLanguage, marketCode;
	static LineNoticePhase phase;
	static LineNoticeDomain domain;
	static Map<String, String> extras;
	static boolean startup, isNewly, debug;
	static int notificationOrientation, boardOrientation;
	static long boardNewCountCacheInterval, appInfoCacheInterval;
	private static final Map<String, BoardInfo> boardInfos = new HashMap<String, BoardInfo>();

	public static void setAppId(String v) { appId = v; }
	public static void setPhase(LineNoticePhase v) { phase = v; }
	public static void setDomain(LineNoticeDomain v) { domain = v; }
	public static void setUserId(String v) { userId = v; }
	public static void setLanguage(String v) { language = v; }
	public static void setCountry(String v) { country = v; }
	public static void setDefaultLanguage(String v) { defaultLanguage = v; }
	public static void setMarketCode(String v) { marketCode = v; }
	public static void setExtras(Map<String, String> v) { extras = v; }
	public static void setStartup(boolean v) { startup = v; }
	public static void setIsNewly(boolean v) { isNewly = v; }
	public static void setDebug(boolean v) { debug = v; }
	public static void setNotificationOrientation(int v) { notificationOrientation = v; }
	public static void setBoardOrientation(int v) { boardOrientation = v; }
	public static void setBoardNewCountCacheInterval(long v) { boardNewCountCacheInterval = v; }
	public static void setAppInfoCacheInterval(long v) { appInfoCacheInterval = v; }

	/** Board settings per category (BoardInfo.category). */
	public static void setBoardInfo(BoardInfo info) {
		boardInfos.put(info.category, info);
	}

	/** The category's board settings, or the defaults when none were set. */
	static BoardInfo boardInfo(String category) {
		BoardInfo info = boardInfos.get(category);
		return info != null ? info : new BoardInfo();
	}
}
