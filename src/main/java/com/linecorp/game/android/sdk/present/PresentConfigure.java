/*
 * Wraps the present (gift) core for sending and receiving presents. The constructors create the
 * core with the app ID, country and language from Constants and keep the instance from
 * getInstance, optionally attaching a listener. initialize must succeed before any request method
 * does anything. sendPresent, getPendingCount, getPresentMetaData, getPendingList and
 * acceptPresent each check isInitialized and forward their arguments unchanged. These methods
 * return nothing, so results can only reach the caller through the PresentCoreListener.
 */
package com.linecorp.game.android.sdk.present;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.present.android.core.PresentCore;
import com.linecorp.game.present.android.core.PresentCoreListener;

public class PresentConfigure {
    
    final static public String TAG = PresentConfigure.class.getName();

    private PresentCore presentCore = null;
    /**
     * Set only after initPresentCore runs on a non-null core. When true, presentCore is known to
     * be non-null, so the request methods need no separate null check.
     */
    private boolean isInitialized = false;
    public PresentConfigure(Context context, String logLevel){
        PresentCore.createInstance(context, logLevel, Constants.strAppID, Constants.country, Constants.lang);
        presentCore = PresentCore.getInstance();
    }
    /**
     * Passes a null listener on unchanged, and setPresentCoreListener can replace it later.
     */
    public PresentConfigure(Context context, String logLevel, PresentCoreListener listener){
        PresentCore.createInstance(context, logLevel, Constants.strAppID, Constants.country, Constants.lang);
        presentCore = PresentCore.getInstance();
        presentCore.setPresentCoreListener(listener);
    }

    public void setPresentCoreListener(PresentCoreListener listener){
        if(presentCore!=null){
            presentCore.setPresentCoreListener(listener);
        } else {
            if(Constants.isDebugMode){Log.d(TAG,"presentCore is not created!");}
        }
    }
    public void initialize(String serverUrl, int timeout) {
        // Runs once. A second call, even with a different serverUrl or timeout, only logs in debug
        // mode.
        if(presentCore!=null && !isInitialized){
            presentCore.initPresentCore(serverUrl,timeout);
            isInitialized = true;
        } else {
            if(Constants.isDebugMode){Log.d(TAG,"presentCore isInitialized:"+isInitialized);}
        }
    }
    public void sendPresent(String txGuid, String gsid, String code, String toUserMid) {
        // A request made before initialize is dropped with only a debug log, and the listener is
        // never called for it.
        if(isInitialized){
            presentCore.sendPresent(txGuid, gsid, code, toUserMid);
        } else {
            if(Constants.isDebugMode){Log.e(TAG,"presentCore isInitialized:"+isInitialized);}
        }
    }
    public void getPendingCount(String txGuid, String gsid){
        if(isInitialized){
            presentCore.getPendingCount(txGuid, gsid);
        } else {
            if(Constants.isDebugMode){Log.e(TAG,"presentCore isInitialized:"+isInitialized);}
        }
    }
    
    public void getPresentMetaData(String txGuid, String gsid, String code) {
        if(isInitialized){
            presentCore.getPresentMetadata(txGuid, gsid, code);
        } else {
            if(Constants.isDebugMode){Log.e(TAG,"presentCore isInitialized:"+isInitialized);}
        }
    }
    public void getPendingList(String txGuid, String gsid, int startIndex, int count){
        if(isInitialized){
            // startIndex and count are passed through without any range check, so their meaning
            // and limits depend on the core.
            presentCore.getPendingList(txGuid, gsid, startIndex, count);
        } else {
            if(Constants.isDebugMode){Log.e(TAG,"presentCore isInitialized:"+isInitialized);}
        }
    }
    
    public void acceptPresent(String txGuid, String gsid, String presentKey){
        if(isInitialized){
            // presentKey identifies the present being accepted, presumably one returned by an
            // earlier getPendingList.
            presentCore.acceptPresent(txGuid, gsid, presentKey);
        } else {
            if(Constants.isDebugMode){Log.e(TAG,"presentCore isInitialized:"+isInitialized);}
        }
    }
}
