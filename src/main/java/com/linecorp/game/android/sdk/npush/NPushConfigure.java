/*
 * Connects the app to NPush through FcmMessaging and to a push adapter server. Registering with a
 * sender ID, unregistering and reading the device ID go directly to FcmMessaging with the stored
 * context. initPushAdapterCore must run before setClientInfoToPushServer, which sends the client's
 * IDs, notification type and locale to the adapter.
 */
package com.linecorp.game.android.sdk.npush;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.pushadapter.android.core.PushAdapterCore;
import com.navercorp.npush.FcmMessaging;

public class NPushConfigure {
    final static public String TAG= NPushConfigure.class.getSimpleName();
    /**
     * Created lazily by initPushAdapterCore and then never replaced.
     */
    private PushAdapterCore pushAdapterCore = null;
    private final Context context;
    /**
     * Kept only to pass into the PushAdapterCore constructor.
     */
    private final String logLevel;
    
    public NPushConfigure(Context context,String logLevel) {
        this.context=context;
        this.logLevel = logLevel;
    }

    public boolean registerNPushClient(String senderId) {
        // Becomes true as soon as register returns without throwing, whatever work register leaves
        // to finish later. Any exception is swallowed, giving false with nothing logged.
        boolean ret = false;
        try {
            FcmMessaging.register(context, senderId);
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }
    
    public void unregisterNPushClient() {
        if(Constants.isDebugMode){Log.d(TAG,"[unregisterNPushClient] start");}
        FcmMessaging.unregister(context);
        if(Constants.isDebugMode){Log.d(TAG,"[unregisterNPushClient] end");}
    }
    
    public String getNPushDeviceId() {
        if(Constants.isDebugMode){Log.d(TAG,"[getNPushDeviceId] start");}
        String ret = FcmMessaging.getDeviceId(context);
        if(Constants.isDebugMode){Log.d(TAG,"[getNPushDeviceId] result:"+ret);}
        return ret;
    }
    
    public void initPushAdapterCore(String npushServer, int timeout) {
        // The first call decides the server and timeout, and later calls with other values are
        // ignored.
        if (pushAdapterCore == null) {
            pushAdapterCore = new PushAdapterCore(context,npushServer,timeout,logLevel);
        } else {
            if(Constants.isDebugMode){Log.d(TAG,"pushAdapterCore is already created");}
        }
    }
    
    public void setClientInfoToPushServer(String txGuid,String gsid,String mid,String pushDeviceId,String notiType,String languageCode,String countryCode) {
        // A call made before initPushAdapterCore is dropped. Outside debug mode the caller gets no
        // sign of this.
        if ( pushAdapterCore == null ) {
            if(Constants.isDebugMode){Log.e(TAG,"pushAdapterCore is null");}
        } else {
            pushAdapterCore.registerClientInfo(txGuid,gsid,mid,pushDeviceId,notiType,languageCode,countryCode);
        }
    }

}
