/*
 * Stand-in for the push library's push registration (push registration id, push type, service
 * code, protocol version) and the user it belongs to. There is no push server to send it to.
 */
package com.cjenm.netmarble.push.protocol;

public class PushInfo {
	public String userKey;

	public PushInfo(String registrationId, int pushType, String serviceCode, String version) {
	}
}
