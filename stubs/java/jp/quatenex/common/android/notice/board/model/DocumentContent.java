/*
 * Stand-in for the notice/board/app-info library: one board document, read from the stand-in's data
 * file (times in epoch ms).
 */
package jp.quatenex.common.android.notice.board.model;

public class DocumentContent {
	private String id;
	private long revision;
	private long registered;
	private long updated;
	private boolean newBadge;
	private String title;
	private String body;

	public String getId() { return id; }
	public long getRevision() { return revision; }
	public long getRegistered() { return registered; }
	public long getUpdated() { return updated; }
	public boolean isNewBadge() { return newBadge; }
	public String getTitle() { return title; }
	public String getBody() { return body; }

	public void setNewBadge(boolean newBadge) {
		this.newBadge = newBadge;
	}
}
