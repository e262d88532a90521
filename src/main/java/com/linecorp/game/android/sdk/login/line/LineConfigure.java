/*
 * Wraps a LINE LineAuthManager that the caller supplies. login starts a LINE login from an
 * Activity and hands the result to a LineLoginFutureListener, while logout signs out through the
 * same manager. The listener comes from the constructor or setLineListener and is read only when
 * login runs.
 */
package com.linecorp.game.android.sdk.login.line;

import android.app.Activity;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;

import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.login.LineLoginFutureListener;

public class LineConfigure {
    
    final static public String TAG = LineConfigure.class.getName();
    private final LineAuthManager lineAuthManager;
    /**
     * Not final, so it can be replaced between logins. It stays null when the one-argument
     * constructor is used and setLineListener is never called.
     */
    private LineLoginFutureListener loginListener;
    /**
     * Holds only the future from the latest successful login call.
     */
    private LineLoginFuture lineLoginFuture;


    public LineConfigure(LineAuthManager authManager, LineLoginFutureListener listener){
        lineAuthManager = authManager;
        loginListener = listener;
    }

    public LineConfigure(LineAuthManager authManager){
        lineAuthManager = authManager;
    }

    public void setLineListener(LineLoginFutureListener listener) {
        loginListener = listener;
    }

    
    /**
     * Each call replaces lineLoginFuture and attaches the listener current at this moment; a
     * listener set later does not reach a login already started. A login that throws attaches
     * nothing.
     */
    public void login(Activity launcherActivity) {
        if(Constants.isDebugMode){Log.d(TAG,"[login] start");}
        try{
            lineLoginFuture = lineAuthManager.login(launcherActivity);
        } catch (Exception e) {
            if(Constants.isDebugMode){Log.d(TAG, "e :"+e.toString());}
            return;
        }
        lineLoginFuture.addFutureListener(loginListener);
        if(Constants.isDebugMode){Log.d(TAG,"[login] end");}
    }
    
    public void logout() {
        if(Constants.isDebugMode){Log.d(TAG,"[logout] start");}
        lineAuthManager.logout();
        if(Constants.isDebugMode){Log.d(TAG,"[logout] end");}
    }

    public LineAuthManager getLineAuthManager() {
        return lineAuthManager;
    }

}
