/*
 * Stand-in for the push library's connector to its push server. There is no push server: each
 * send posts one Message to the given Handler whose data holds the answer under "result",
 * errorCode 0, or a null "result" when a required argument is missing.
 */
package com.cjenm.netmarble.push;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.cjenm.netmarble.push.exception.InvalidParameterException;
import com.cjenm.netmarble.push.protocol.AllReadPushData_Res;
import com.cjenm.netmarble.push.protocol.MobileDeviceInfo;
import com.cjenm.netmarble.push.protocol.PushInfo;
import com.cjenm.netmarble.push.protocol.RegisterPushInfo_Res;
import com.cjenm.netmarble.push.protocol.UpdateMobileDeviceInfo_Res;
import com.cjenm.netmarble.push.protocol.UpdatePushInfo_Res;

public class NSP2HttpConnector {
	/** The Wi-Fi MAC address, or "" when there is none. */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/** A device key derived from the package name and the MAC address. */
	public static String generateDeviceKey(Context context, String macAddress) {
		if (macAddress == null || macAddress.isEmpty()) {
			throw new InvalidParameterException("no MAC address");
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((context.getPackageName() + ":" + macAddress).getBytes(StandardCharsets.UTF_8));
			StringBuilder key = new StringBuilder();
			for (byte b : digest) {
				key.append(String.format("%02x", b));
			}
			return key.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void sendUpdatePushDeviceInfo(Context context, Object extra, MobileDeviceInfo info, Handler handler) {
		post(handler, present(context, info) ? new UpdateMobileDeviceInfo_Res(0) : null);
	}

	public static void sendPushRegistration(Context context, Object extra, MobileDeviceInfo info, PushInfo push, Handler handler) {
		post(handler, present(context, info, push) ? new RegisterPushInfo_Res(0) : null);
	}

	public static void sendUpdatePushInfo(Context context, Object extra, String deviceKey, PushInfo push, Handler handler) {
		post(handler, present(context, deviceKey, push) ? new UpdatePushInfo_Res(0) : null);
	}

	public static void sendAllReadPushData(Context context, Object extra, String serviceCode, String deviceKey, Handler handler) {
		post(handler, present(context, serviceCode, deviceKey) ? new AllReadPushData_Res(0) : null);
	}

	private static boolean present(Object... args) {
		for (Object arg : args) {
			if (arg == null || "".equals(arg)) {
				return false;
			}
		}
		return true;
	}

	private static void post(Handler handler, Parcelable result) {
		Bundle data = new Bundle();
		data.putParcelable("result", result);
		Message msg = handler.obtainMessage();
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
