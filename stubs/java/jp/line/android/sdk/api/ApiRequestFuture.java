/*
 * Stand-in for the social/sign-in platform SDK: the result of one API call. The response object
 * is never null once the call ended: on failure it is an empty one.
 */
package jp.line.android.sdk.api;

public class ApiRequestFuture<T> {
	private volatile FutureStatus status;
	private volatile T responseObject;

	void complete(FutureStatus status, T responseObject) {
		this.responseObject = responseObject;
		this.status = status;
	}

	public FutureStatus getStatus() {
		return status;
	}

	public T getResponseObject() {
		return responseObject;
	}

	@Override
	public String toString() {
		return "ApiRequestFuture{status=" + status + ", response=" + responseObject + "}";
	}
}
