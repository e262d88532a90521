/*
 * Stand-in for the notice/board/app-info library: the notices a get or show call delivers.
 */
package jp.quatenex.common.android.notice.notification.model;

import java.util.List;

public class NotificationList {
	private final long lastRv;
	private final long timestamp;
	private final boolean internal;
	private final List<NotificationData> notifications;

	public NotificationList(long lastRv, long timestamp, boolean internal, List<NotificationData> notifications) {
		this.lastRv = lastRv;
		this.timestamp = timestamp;
		this.internal = internal;
		this.notifications = notifications;
	}

	public long getLastRv() { return lastRv; }
	public int getCount() { return notifications.size(); }
	public long getTimestamp() { return timestamp; }
	public boolean isInternal() { return internal; }
	public List<NotificationData> getNotifications() { return notifications; }
}
