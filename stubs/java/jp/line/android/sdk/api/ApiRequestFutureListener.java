/*
 * Stand-in for the social/sign-in platform SDK: told once, on the main thread, when an API call ends.
 */
package jp.line.android.sdk.api;

public interface ApiRequestFutureListener<T> {
	void requestComplete(ApiRequestFuture<T> future);
}
