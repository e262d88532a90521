/*
 * Sets up NELO remote logging for the app and sends log entries to it. initNeloLog reads the app's
 * version name, builds a real or test project name from the app ID, and initializes NeloLog with
 * it. The other methods forward to the static NeloLog API: the user ID, custom key/value fields,
 * and one log entry at a chosen level. Because NeloLog is called statically, these calls act on
 * whatever NeloLog state initNeloLog set up, not on this instance.
 */
package com.linecorp.game.android.sdk.nelo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.nhncorp.nelo2.android.NeloLog;

public class NeloLogConfigure{
    /**
     * A fixed string, unlike the class-name tags in the other configure classes.
     */
    final static public String TAG = "NeloConfigure";
    private final Context mContext;
    
    public NeloLogConfigure(Context context) {
        mContext = context;
    }
    
    
    public boolean initNeloLog(boolean isReal)  {
        // If the version lookup throws, this empty string is what goes to NeloLog.init, and
        // initialization is still attempted.
        String appVersion= "";     
        try {
            appVersion= mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionName;
            if(Constants.isDebugMode){Log.d(TAG, "[initNeloLog()] appVersion :"+appVersion);}
        } catch (Exception e) {
            if(Constants.isDebugMode){Log.e(TAG, "[initNeloLog()] fail :"+e.toString());}
        }
        
        // Stays false when any step below throws, so a failed init is reported only through this
        // return value.
        boolean ret = false;
        try {
            String projectName;
            // With app ID abc, isReal true gives abc-Client-real and false gives abc-Client-test.
            if(isReal){
                projectName = Constants.strAppID +"-Client-real";
            } else {
                projectName = Constants.strAppID +"-Client-test";
            }
            if(Constants.isDebugMode){Log.d(TAG, "[initNeloLog] projectName : " + projectName);}
            // The context must be an Activity. Any other Context throws ClassCastException, which
            // is caught below, so the method returns false.
            ret = NeloLog.init(((Activity) mContext).getApplication(),
                    "nelo2-col.nhncorp.jp", 10006, projectName, appVersion);
            if(Constants.isDebugMode){Log.d(TAG, "[initNeloLog()] init return:"+ret);}
        }catch (Exception e) {
            if(Constants.isDebugMode){Log.e(TAG, "initNeloLog() Nelo init fail:"+e.toString());}
        }
        return ret;
    }
        
    public void setNeloLogUserID(String userID) {
        NeloLog.setUserID(userID);
    }

    public void setNeloLogCustomField(String customKey, String customValue) {
        NeloLog.putCustomMessage(customKey,customValue);
    }

    public void removeNeloLogCustomField(String customKey) {
        NeloLog.removeCustomMessage(customKey);
    }

    // logLevel: 0 debug, 1 info, 2 warn, 3 error, 4 fatal
    public void sendNeloLogWithLogLevel(int logLevel, String stabilityCode, String errorCode, String errorMsg, String logMsg) {
        // An empty code leaves the Stability field unchanged, so it keeps a value set by an
        // earlier call. A null stabilityCode throws NullPointerException.
        if (stabilityCode.length() > 0) {
            setNeloLogCustomField("Stability",stabilityCode);
        }

        switch (logLevel) {
            case Constants.NELO_LOG_DEBUG:
                // An empty logMsg selects the two-argument overload, so no blank message is sent.
                // A null logMsg throws NullPointerException in each case.
                if (logMsg.length() > 0) {
                    NeloLog.debug(errorCode, errorMsg, logMsg);
                } else {
                    NeloLog.debug(errorCode, errorMsg);
                }
                break;
            case Constants.NELO_LOG_INFO:
                if (logMsg.length() > 0) {
                    NeloLog.info(errorCode, errorMsg, logMsg);
                } else {
                    NeloLog.info(errorCode, errorMsg);
                }
                break;
            case Constants.NELO_LOG_WARN:
                if (logMsg.length() > 0) {
                    NeloLog.warn(errorCode, errorMsg, logMsg);
                } else {
                    NeloLog.warn(errorCode, errorMsg);
                }
                break;
            case Constants.NELO_LOG_ERROR:
                if (logMsg.length() > 0) {
                    NeloLog.error(errorCode, errorMsg, logMsg);
                } else {
                    NeloLog.error(errorCode, errorMsg);
                }
                break;
            case Constants.NELO_LOG_FATAL:
                if (logMsg.length() > 0) {
                    NeloLog.fatal(errorCode, errorMsg, logMsg);
                } else {
                    NeloLog.fatal(errorCode, errorMsg);
                }
                break;
            // An unknown level sends nothing, but the Stability field above has already been set.
            default:
                break;
        }
    }

}
