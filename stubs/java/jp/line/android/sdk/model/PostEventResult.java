/*
 * Stand-in for the social/sign-in platform SDK: the outcome of sending an event to friends.
 */
package jp.line.android.sdk.model;

public class PostEventResult {
	private final String outcome;

	public PostEventResult(String outcome) {
		this.outcome = outcome;
	}

	@Override
	public String toString() {
		return "PostEventResult{" + outcome + "}";
	}
}
