package com.linecorp.game.android.sdk.util.http;

import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;

/**
 * Sends a blocking HTTP call to rootUrl + apiPath. Any status comes back as data; null means the
 * call itself failed.
 */
public interface HttpManager {
	HttpResData httpCallWithGET(String rootUrl, String apiPath, HttpReqParams req);

	HttpResData httpCallWithPOST(String rootUrl, String apiPath, HttpReqParams req);
}
