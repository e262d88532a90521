/*
 * Callback contract receiving an error code, message and result object when asynchronous
 * friends-list or own-profile fetches complete.
 */
package com.linecorp.game.android.sdk.channelGW;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.Users;

public interface ChannelGWConfigureListener {
	public void onGetFriendsListAsyncComplete(int errorCode, String errorMessage, Users users); 
	public void onGetMyProfileAsyncComplete(int errorCode, String errorMessage, Profile profile); 
}
