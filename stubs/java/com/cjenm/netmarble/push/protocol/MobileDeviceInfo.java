/*
 * Stand-in for the push library's device description sent to the push server.
 */
package com.cjenm.netmarble.push.protocol;

public class MobileDeviceInfo {
	public String deviceFirmwareVersion;
	public String deviceKey;
	public String deviceModelName;
	public String deviceOSVersion;
	public String macAddress;
	public String simOperatorName;

	public MobileDeviceInfo(String deviceFirmwareVersion, String deviceKey, String deviceModelName, String deviceOSVersion, String macAddress, String simOperatorName) {
		this.deviceFirmwareVersion = deviceFirmwareVersion;
		this.deviceKey = deviceKey;
		this.deviceModelName = deviceModelName;
		this.deviceOSVersion = deviceOSVersion;
		this.macAddress = macAddress;
		this.simOperatorName = simOperatorName;
	}
}
