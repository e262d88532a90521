/*
 * Stand-in for the notice/board/app-info library: which notice types a show call displays
 * (all when it names none).
 */
package jp.quatenex.common.android.notice.model;

import java.util.EnumSet;

import jp.quatenex.common.android.notice.notification.model.NotificationType;

public class NoticeOption {
	private final EnumSet<NotificationType> types = EnumSet.noneOf(NotificationType.class);

	public void addShowingType(NotificationType type) {
		types.add(type);
	}

	public boolean shows(NotificationType type) {
		return types.isEmpty() || types.contains(type);
	}
}
