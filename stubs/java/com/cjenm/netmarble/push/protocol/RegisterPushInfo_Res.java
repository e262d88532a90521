/*
 * Stand-in for the push library's answer to a push registration: errorCode 0 is success.
 */
package com.cjenm.netmarble.push.protocol;

public class RegisterPushInfo_Res extends PushResult {
	public RegisterPushInfo_Res(int errorCode) {
		super(errorCode);
	}
}
