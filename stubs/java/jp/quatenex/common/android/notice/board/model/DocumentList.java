/*
 * Stand-in for the notice/board/app-info library: one page of a board category's documents.
 */
package jp.quatenex.common.android.notice.board.model;

import java.util.List;

public class DocumentList {
	private final long nextSeq;
	private final List<DocumentContent> documents;

	/** nextSeq is where the next page starts, -1 when this is the last page. */
	public DocumentList(long nextSeq, List<DocumentContent> documents) {
		this.nextSeq = nextSeq;
		this.documents = documents;
	}

	public long getNextSeq() { return nextSeq; }
	public int getCount() { return documents.size(); }
	public List<DocumentContent> getDocuments() { return documents; }
}
