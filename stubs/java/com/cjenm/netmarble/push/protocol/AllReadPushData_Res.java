/*
 * Stand-in for the push library's answer to marking all pushes read: errorCode 0 is success.
 */
package com.cjenm.netmarble.push.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class AllReadPushData_Res implements Parcelable {
	public int errorCode;

	public AllReadPushData_Res(int errorCode) {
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
		return "AllReadPushData_Res{errorCode=" + errorCode + "}";
	}
}
