/*
 * Stand-in for the notice/board/app-info library: one board category's settings, set through
 * LineNoticeConfig.setBoardInfo.
 */
package jp.quatenex.common.android.notice.board.model;

public class BoardInfo {
	public String category;
	public String headerTitle;
	public int listSize = 20;
	/** Documents registered within this many days are new. */
	public int newMarkTerm = 3;
	public boolean includeBody;
	public boolean pcView;
}
