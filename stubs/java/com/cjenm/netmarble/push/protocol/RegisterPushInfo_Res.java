/*
 * Stand-in for the push library's answer to a push registration: errorCode 0 is success.
 */
package com.cjenm.netmarble.push.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterPushInfo_Res implements Parcelable {
	public int errorCode;

	public RegisterPushInfo_Res(int errorCode) {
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
		return "RegisterPushInfo_Res{errorCode=" + errorCode + "}";
	}
}
