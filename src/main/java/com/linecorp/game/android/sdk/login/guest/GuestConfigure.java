/*
 * Wraps the guest-login core so the game can sign in as a guest and sign out. Each constructor
 * creates the core with the app ID, auth address and timeout from Constants plus the given log
 * level, then keeps the instance returned by getInstance. A listener can be attached at
 * construction or later through setGuestLoginAuthListener. login starts the guest auth and logout
 * clears the core's stored data. parseLineAuthInfo copies a GuestAuth into the AuthInfo shape.
 */
package com.linecorp.game.android.sdk.login.guest;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.authadapter.android.domain.AuthInfo;
import com.linecorp.game.guestlogin.android.core.GuestLoginAuthListener;
import com.linecorp.game.guestlogin.android.core.GuestLoginCore;
import com.linecorp.game.guestlogin.android.domain.GuestAuth;

public class GuestConfigure {
    final static public String TAG = GuestConfigure.class.getName();
    private GuestLoginCore guestLoginCore;
    /**
     * The listener must be set before login, because login returns nothing and the listener is the
     * only way to learn its outcome.
     */
    public GuestConfigure(Context context, String logLevel, GuestLoginAuthListener listener){
        GuestLoginCore.createInstance(context, Constants.strAppID, Constants.AUTH_ALPHA_ADDRESS, Constants.guestSdkTimeOut, logLevel);
        guestLoginCore = GuestLoginCore.getInstance();
        guestLoginCore.setGuestLoginAuthListenerInstance(listener);
    }

    public GuestConfigure(Context context, String logLevel){
        GuestLoginCore.createInstance(context, Constants.strAppID, Constants.AUTH_ALPHA_ADDRESS, Constants.guestSdkTimeOut, logLevel);
        guestLoginCore = GuestLoginCore.getInstance();
    }

    public void setGuestLoginAuthListener(GuestLoginAuthListener listener) {
        // The guard only matters if getInstance returned null; login and logout have no such
        // check.
        if (guestLoginCore != null) {
            guestLoginCore.setGuestLoginAuthListenerInstance(listener);
        }
    }

    /**
     * Only mid, access token, refresh token and expiry date are copied, so any other AuthInfo
     * field keeps its default. A null info throws NullPointerException.
     */
    static public AuthInfo parseLineAuthInfo(GuestAuth info) {
        AuthInfo retInfo = new AuthInfo();
        retInfo.setMid(info.getMid());
        retInfo.setAccessToken(info.getAccessToken());
        retInfo.setRefreshToken(info.getRefreshToken());
        retInfo.setExpiresDate(info.getExpiresDate());
        return retInfo;
    }
    
    public void login() {
        if(Constants.isDebugMode){Log.d(TAG,"[login] start");}
        guestLoginCore.executeGuestLoginAuth();
        if(Constants.isDebugMode){Log.d(TAG,"[login] end");}
    }
    
    public boolean logout() {
        if(Constants.isDebugMode){Log.d(TAG,"[logout] start");}
        // The core's boolean is passed through unchanged, so false means the core itself reported
        // that the reset failed.
        boolean ret = guestLoginCore.resetStoredData();
        if(Constants.isDebugMode){Log.d(TAG,"[logout] end");}
        return ret;
    }    
}
