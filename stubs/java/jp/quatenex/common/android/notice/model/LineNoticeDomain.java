/*
 * Stand-in for the notice/board/app-info library: the service domain a notice client talks to.
 */
package jp.quatenex.common.android.notice.model;

public enum LineNoticeDomain {
	LINE3RD
}
