/*
 * Stand-in for the social/sign-in platform SDK: the sign-in manager and the API client of one
 * process, sharing one session.
 */
package jp.line.android.sdk;

import jp.line.android.sdk.api.ApiClient;
import jp.line.android.sdk.login.LineAuthManager;

public class LineSdkContext {
	private final LineAuthManager authManager = new LineAuthManager();
	private final ApiClient apiClient = new ApiClient(authManager);

	LineSdkContext() {
	}

	public ApiClient getApiClient() {
		return apiClient;
	}

	public LineAuthManager getAuthManager() {
		return authManager;
	}
}
