/*
 * Stand-in for the notice/board/app-info library: the kinds of notice.
 */
package jp.quatenex.common.android.notice.notification.model;

public enum NotificationType {
	page, maintenance, forceupdate, banner
}
