/*
 * Stand-in for the push library: what each of its answers holds, errorCode 0 being success.
 */
package com.cjenm.netmarble.push.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class PushResult implements Parcelable {
	public int errorCode;

	public PushResult(int errorCode) {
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
		return getClass().getSimpleName() + "{errorCode=" + errorCode + "}";
	}
}
