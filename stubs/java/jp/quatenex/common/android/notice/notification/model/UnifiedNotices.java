/*
 * Stand-in for the notice/board/app-info library: the answer of getNotices and showNotices, with a
 * result flag and an error for each part.
 */
package jp.quatenex.common.android.notice.notification.model;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.model.NoticeException;

public class UnifiedNotices {
	public NotificationList notifications;
	public boolean notificationResult;
	public NoticeException notificationError;
	public BoardNewCount newCount;
	public boolean newCountResult;
	public NoticeException newCountError;
	public AppInfoData appInfo;
	public boolean appInfoResult;
	public NoticeException appInfoError;
}
