/*
 * Stand-in for the game's Bluetooth manager. There is no Bluetooth here, so no receiver is ever
 * registered and unregistering does nothing.
 */
package kr.co.seltetro.ShortRangeCommunications.bluetooth;

import android.util.Log;

public class N2BluetoothManager {
	private static final N2BluetoothManager instance = new N2BluetoothManager();

	public static N2BluetoothManager getInstance() {
		return instance;
	}

	public void unRegisterReceiver() {
		Log.d("N2BluetoothManager", "no receiver registered");
	}
}
