/*
 * Stand-in for the notice/board/app-info library: the app info (version, market links and the
 * key/value extras where the app's server addresses are set), read from the stand-in's data file.
 */
package jp.quatenex.common.android.notice.appinfo.dto;

import java.util.Map;

public class AppInfoData {
	public String version;
	public String marketAppLink;
	public String marketBrowserLink;
	private Map<String, String> extras;

	public Map<String, String> getExtras() {
		return extras;
	}
}
