/*
 * Stand-in for the notice/board/app-info library: the number of new documents in a board category.
 */
package jp.quatenex.common.android.notice.board.model;

public class BoardNewCount {
	private final int newCount;

	public BoardNewCount(int newCount) {
		this.newCount = newCount;
	}

	public int getNewCount() {
		return newCount;
	}
}
