/*
 * Stand-in for the push library's answer to marking all pushes read: errorCode 0 is success.
 */
package com.cjenm.netmarble.push.protocol;

public class AllReadPushData_Res extends PushResult {
	public AllReadPushData_Res(int errorCode) {
		super(errorCode);
	}
}
