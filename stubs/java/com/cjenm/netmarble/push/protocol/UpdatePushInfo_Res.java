/*
 * Stand-in for the push library's answer to a push-info update: errorCode 0 is success.
 */
package com.cjenm.netmarble.push.protocol;

public class UpdatePushInfo_Res extends PushResult {
	public UpdatePushInfo_Res(int errorCode) {
		super(errorCode);
	}
}
