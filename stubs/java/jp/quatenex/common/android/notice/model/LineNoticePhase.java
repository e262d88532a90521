/*
 * Stand-in for the notice/board/app-info library: the server phase a notice client talks to.
 */
package jp.quatenex.common.android.notice.model;

public enum LineNoticePhase {
	SANDBOX, BETA, REAL
}
