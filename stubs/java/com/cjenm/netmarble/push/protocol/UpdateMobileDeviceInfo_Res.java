/*
 * Stand-in for the push library's answer to a device-info update: errorCode 0 is success.
 */
package com.cjenm.netmarble.push.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateMobileDeviceInfo_Res implements Parcelable {
	public int errorCode;

	public UpdateMobileDeviceInfo_Res(int errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(errorCode);
	}

	@Override
	public String toString() {
		return "UpdateMobileDeviceInfo_Res{errorCode=" + errorCode + "}";
	}
}
