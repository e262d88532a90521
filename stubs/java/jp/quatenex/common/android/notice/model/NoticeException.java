/*
 * Stand-in for the notice/board/app-info library: why a call failed.
 */
package jp.quatenex.common.android.notice.model;

public class NoticeException extends Exception {
	public enum Type { DATA_ERROR, NOT_FOUND }

	private final Type type;

	public NoticeException(Type type, String message) {
		super(message);
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
