/*
 * Callback with one method for each present job; each method gets the state and the message first,
 * then that job's parsed result.
 */
package com.linecorp.game.present.android.core;

import com.linecorp.game.present.android.domain.PendingCount;
import com.linecorp.game.present.android.domain.PendingList;
import com.linecorp.game.present.android.domain.PresentMeta;

import java.util.List;
import java.util.Map;

/** Results of the PresentCore jobs. state 0 is success; otherwise an error code or HTTP status. */
public interface PresentCoreListener {
	/**
	 * The answer's data and the request's txid both arrive as plain Strings.
	 */
	void onSendPresentListener(long state, String statusMessage, String data, String txid);

	void onGetPendingCountListener(long state, String statusMessage, PendingCount pendingCount);

	void onGetPresentMetaData(long state, String statusMessage, List<PresentMeta<Map<String, String>>> presentMetaData);

	void onGetPendingList(long state, String statusMessage, PendingList pendingList);

	/**
	 * Like onSendPresentListener, it passes the data and the txid as Strings rather than as a
	 * domain object.
	 */
	void onAcceptPresentListener(long state, String statusMessage, String data, String txid);
}
