/*
 * Stand-in for the notice/board/app-info library: the callback every get and show call answers once,
 * on the main thread.
 */
package jp.quatenex.common.android.notice;

import jp.quatenex.common.android.notice.model.NoticeCallbackResult;

public interface LineNoticeCallback<T> {
	void onResult(boolean isSuccess, NoticeCallbackResult<T> result);
}
