/*
 * Stand-in for the notice/board/app-info library: the host's listener for banner notices and for
 * app links tapped in a shown notice.
 */
package jp.quatenex.common.android.notice;

import jp.quatenex.common.android.notice.notification.model.NotificationData;

public interface LineNoticeListener {
	void onReceiveAppLink(String uri);

	void onShowBanner(NotificationData notification);
}
