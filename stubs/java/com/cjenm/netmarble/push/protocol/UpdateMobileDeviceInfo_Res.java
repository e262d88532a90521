/*
 * Stand-in for the push library's answer to a device-info update: errorCode 0 is success.
 */
package com.cjenm.netmarble.push.protocol;

public class UpdateMobileDeviceInfo_Res extends PushResult {
	public UpdateMobileDeviceInfo_Res(int errorCode) {
		super(errorCode);
	}
}
