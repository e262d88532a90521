/*
 * Registers a device with a push server and skips the request when the same device details were
 * already registered. registerClientInfo checks the four values kept in private SharedPreferences
 * through isDeviceInfoDuplicated, then builds a JSON body and headers and hands them to
 * ServerCommunicator with a listener. On a 200 response whose parsed body reports success, the
 * listener copies the request values into the pushAdapterDeviceInfo field and then writes them to
 * preferences, each encrypted. Both of those steps run under a lock shared by every instance.
 * Reading stored values first tries seed-based decryption and, if that throws, falls back to
 * key-based decryption whose results are re-encrypted and written back.
 */
package com.linecorp.game.pushadapter.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.linecorp.game.commons.extra.AES128;
import com.linecorp.game.pushadapter.android.constant.PushAdapterConstants;
import com.linecorp.game.pushadapter.android.http.domain.HttpReqParams;
import com.linecorp.game.pushadapter.android.http.domain.HttpResData;
import com.linecorp.game.pushadapter.android.http.domain.ReqRegisterBody;
import com.linecorp.game.pushadapter.android.http.domain.ResRegisterBody;
import com.linecorp.game.pushadapter.android.service.ServerCommunicator;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance owns its communicator and preferences handle, while the lock below is static and
 * shared across instances.
 */
public class PushAdapterCore {
    private static final String TAG = PushAdapterCore.class.getName();
    private static final String PREF_PUSH_ADAPTER_CORE = "PushAdapterCore_Prefs";
    /**
     * Static, so callbacks from any PushAdapterCore instance use the same monitor when setting or
     * flushing the pending device info.
     */
    private static final Object syncLock = new Object[0];
    /**
     * Passed to every seed-based encrypt and decrypt call, so writes and reads in this class use
     * the same value.
     */
    private static final int ENCRYPTION_SEED = 75017611;
    private ServerCommunicator serverCommunicator = null;
    /**
     * Pending copy of a successfully registered request; it is set just before storeDeviceInfo
     * runs and set back to null by it.
     */
    private PushAdapterDeviceInfo pushAdapterDeviceInfo = null;
    private final Context applicationContext;
    private SharedPreferences prefsPushAdapter;
    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();


    /**
     *
     * @param context
     * @param logLevel - If developer want to see log, MUST identify "HIGH", "MIDDLE", "LOW", "NONE".
     */
    public PushAdapterCore(Context context, String logLevel) {
        // The application context is kept rather than the passed one, and it is the context given
        // to every AES128 seed-based call.
        this.applicationContext = context.getApplicationContext();
        prefsPushAdapter = context.getSharedPreferences(PREF_PUSH_ADAPTER_CORE, Context.MODE_PRIVATE);

        // Sets the shared logging level before the constructor logs anything through the shared
        // logger.
        setDebugLevel(logLevel);
        if (serverCommunicator == null) {
            serverCommunicator = new ServerCommunicator();
        }
    }

    /**
     *
     * @param context
     * @param serverUrl
     * @param connectionTimeout
     * @param logLevel - If developer want to see log, MUST identify "HIGH", "MIDDLE", "LOW", "NONE".
     */
    public PushAdapterCore(Context context, String serverUrl, int connectionTimeout, String logLevel) {
        // Same setup as the two-argument constructor, except that the communicator is built with
        // the given server URL and timeout.
        this.applicationContext = context.getApplicationContext();
        prefsPushAdapter = context.getSharedPreferences(PREF_PUSH_ADAPTER_CORE, Context.MODE_PRIVATE);

        setDebugLevel(logLevel);
        if (serverCommunicator == null) {
            serverCommunicator = new ServerCommunicator(serverUrl, connectionTimeout);
        }
    }
    
    private void setDebugLevel(String debugLevel){

        // Uses android.util.Log directly, so this line is not governed by the level chosen below.
        Log.i(TAG,"Set Debug Level: "+debugLevel);
        
        // Matching ignores case, so "high" sets DEBUG. "NONE", null or any unknown string leaves
        // the shared logging level as it was.
        if ("HIGH".equalsIgnoreCase(debugLevel)) {
            com.linecorp.game.commons.extra.Log.setLoggingLevel(Log.DEBUG);
        } else if ("MIDDLE".equalsIgnoreCase(debugLevel)) {
            com.linecorp.game.commons.extra.Log.setLoggingLevel(Log.INFO);
        } else if ("LOW".equalsIgnoreCase(debugLevel)) {
            com.linecorp.game.commons.extra.Log.setLoggingLevel(Log.ERROR);
        } else if  ("NONE".equalsIgnoreCase(debugLevel)) {
            Log.i(TAG, "DON'T DISPLAY DEBUG LOG. debugLevel: "+debugLevel);
        }

        com.linecorp.game.commons.extra.Log.d(TAG, " version:"+ PushAdapterConstants.getVersion());
    }

    /**
     * This method is optional. If you want to change PushServer, you can use this method.
     *
     * @param serverUrl
     * @param connectionTimeout
     */
    public void setServerInfo(String serverUrl, int connectionTimeout) {
        // When no communicator exists, the new URL and timeout are dropped and only a debug line
        // is logged.
        if (this.serverCommunicator != null) {
            com.linecorp.game.commons.extra.Log.d(TAG, " serverUrl:" + serverUrl + ", connectionTimeout:" + connectionTimeout);
            this.serverCommunicator.setServerInfo(serverUrl, connectionTimeout);
        } else {
            com.linecorp.game.commons.extra.Log.d(TAG, "serverCommunicator is null");
        }
    }

    /**
     * Register deviceId to PUSH Server, unless the same device info is already stored.
     *
     * @param txid
     * @param appId
     * @param mid
     * @param deviceId
     * @param notiType - "gcm" if null or empty.
     * @param languageCode
     * @param countryCode
     */
    public void registerClientInfo(String txid, String appId, String mid, String deviceId, String notiType, String languageCode, String countryCode) {
        com.linecorp.game.commons.extra.Log.d(TAG, "txid:" + txid + ", appId:" + appId + ", mid:" + mid + ", deviceId:" + deviceId);
        // languageCode and countryCode are not checked here. A null one makes the duplicate check
        // return false, because a non-empty stored value never equals null, so the request is
        // sent.
        if (txid == null || appId == null || mid == null || deviceId == null) {
            return;
        }

        // notiType is not part of the comparison, so a call that changes only notiType is skipped
        // when the other four values match the stored ones.
        if (isDeviceInfoDuplicated(deviceId, mid, languageCode, countryCode)) {
            com.linecorp.game.commons.extra.Log.d(TAG, "[registerClientInfo] isDeviceIdDuplicated is true");
            return;
        }

        String valuePushNotiType_Default = "gcm", valuePushNotiType;
        // Example: a null or "" notiType is sent as "gcm", and any non-empty value is sent
        // unchanged.
        if (notiType == null || notiType.length() <= 0) {
            com.linecorp.game.commons.extra.Log.d(TAG, "input notiType:" + notiType + "(" + valuePushNotiType_Default + "), countryCode:" + countryCode + ", languageCode:" + languageCode);
            valuePushNotiType = valuePushNotiType_Default;
        } else {
            com.linecorp.game.commons.extra.Log.d(TAG, "notiType:" + notiType + ", countryCode:" + countryCode + ", languageCode:" + languageCode);
            valuePushNotiType = notiType;
        }

        boolean isHttps = true;
        HttpReqParams req = new HttpReqParams();
        ReqRegisterBody reqRegisterBody = new ReqRegisterBody();
        reqRegisterBody.setAppId(appId);
        reqRegisterBody.setMid(mid);
        reqRegisterBody.setDeviceId(deviceId);
        reqRegisterBody.setCountryCd(countryCode);
        reqRegisterBody.setLangCd(languageCode);
        reqRegisterBody.setNotifySvc(valuePushNotiType);

        com.linecorp.game.commons.extra.Log.d(TAG, "registerClientInfo data :" + gson.toJson(reqRegisterBody));
        // The entity is the body serialised by the Gson instance above, the same text that was
        // just logged.
        req.setEntity(gson.toJson(reqRegisterBody));

        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json");
        // The caller's txid is sent as the request-id header and is also passed to
        // registerPushServer.
        header.put("X-LGC-RequestId", txid);
        req.setHeaders(header);

        // The listener captures reqRegisterBody, so a later success stores exactly the values of
        // this call.
        serverCommunicator.registerPushServer(isHttps, txid, req, new ServerCommunicator.Listener() {
            @Override
            public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {
                com.linecorp.game.commons.extra.Log.d(TAG, "txid:" + txid + ", code:" + Code + ", e:" + e);

                // Only code 200 can lead to storing. Every other code, with or without a body or
                // an exception, just logs.
                if (200 == Code) {
                    if (httpResData != null) {
                        com.linecorp.game.commons.extra.Log.d(TAG, "received body:" + httpResData.getResBody());
                        if (httpResData.getResBody() == null) {
                            com.linecorp.game.commons.extra.Log.e(TAG, "HTTP_OK, but received httpResData.getResBody() is :" + httpResData.getResBody());
                        } else {
                            // The response text is parsed into ResRegisterBody, and its success
                            // flag, not the HTTP code alone, decides whether the values are
                            // stored.
                            ResRegisterBody resBody = gson.fromJson(httpResData.getResBody(), ResRegisterBody.class);
                            if (resBody.isSuccess()) {
                                com.linecorp.game.commons.extra.Log.d(TAG, "registerPushServer is successed. txid:" + txid);
                                // This is the only path that writes device info to preferences.
                                // Any other outcome leaves the stored entry unchanged, so the next
                                // call with the same values is sent again. The pending entry is set
                                // from this request's own values, so an overlapping call cannot
                                // change what is stored.
                                temporaryStoreDeviceInfo(reqRegisterBody);
                                storeDeviceInfo();
                            } else {
                                com.linecorp.game.commons.extra.Log.e(TAG, "PushServer server error. resBody.data:" + resBody.getData().toString());
                            }
                        }
                    } else {
                        com.linecorp.game.commons.extra.Log.e(TAG, "HTTP_OK[0], but received httpResData is :" + httpResData);
                    }
                } else {
                    if (httpResData != null) {
                        com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_NOT_OK[1], received httpResData.body:" + httpResData.getResBody());
                        if (e != null) {
                            com.linecorp.game.commons.extra.Log.e(TAG, "HTTP_NOT_OK[1], received e:" + e.toString());
                        }
                    } else {
                        if (e != null) {
                            com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_NOT_OK[2], received httpResData.body is null. Code:" + Code + ", e:" + e.toString());
                        } else {
                            com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_NOT_OK[2], received httpResData.body is null. Code:" + Code);
                        }
                    }
                }
            }
        });
        // Logged once the request has been handed to the communicator; the listener reports the
        // outcome on its own.
        com.linecorp.game.commons.extra.Log.d(TAG, "is finished.");
    }

    /**
     * Returns true only when all four stored values are non-empty and each equals its input;
     * notiType plays no part.
     */
    private boolean isDeviceInfoDuplicated(String inDeviceId, String inMid, String inLanguageCode, String inCountryCode) {
        com.linecorp.game.commons.extra.Log.d(TAG, "is called.");
        // Reading can also rewrite preferences when the key-based fallback decrypts older entries.
        PushAdapterDeviceInfo prevDeviceInfo = getDeviceInfoFromSharedPreference();
        // A missing or partly decrypted entry counts as not duplicated. On first install all four
        // stored strings are empty, so registration proceeds.
        if (TextUtils.isEmpty(prevDeviceInfo.getDeviceId()) || TextUtils.isEmpty(prevDeviceInfo.getMid()) || TextUtils.isEmpty(prevDeviceInfo.getLangCd()) || TextUtils.isEmpty(prevDeviceInfo.getCountryCd())) {
            com.linecorp.game.commons.extra.Log.d(TAG, "The previous stored deviceInfo might have empty field.");
        } else {
            com.linecorp.game.commons.extra.Log.d(TAG, "previous deviceInfo:" + prevDeviceInfo.toString() + ", inputDeviceId:" + inDeviceId + ", inMid:" + inMid + ", inLanguageCode:" + inLanguageCode + ", inCountryCode:" + inCountryCode);
            // The match is exact and case-sensitive. A stored "en"/"US" compared with an input
            // "en"/"us" differs, so the request is sent again.
            if (prevDeviceInfo.getDeviceId().equals(inDeviceId) && prevDeviceInfo.getMid().equals(inMid)
                    && prevDeviceInfo.getLangCd().equals(inLanguageCode) && prevDeviceInfo.getCountryCd().equals(inCountryCode)) {
                com.linecorp.game.commons.extra.Log.d(TAG, "inputDeviceInfo is the duplicated with the previous deviceInfo.");
                return true;
            }
        }
        com.linecorp.game.commons.extra.Log.d(TAG, "is finished.");
        return false;
    }


    // If registerPushServer is successed and received HTTP_OK, data will be stored into shared-pref.
    private void temporaryStoreDeviceInfo(ReqRegisterBody reqRegisterBody) {
        com.linecorp.game.commons.extra.Log.d(TAG, "is called.");
        // The lock is held while the pending object is filled, so a storeDeviceInfo running from
        // another callback cannot write or clear it midway.
        synchronized (syncLock) {
            // The object is created again on each success because storeDeviceInfo sets the field
            // back to null.
            if (pushAdapterDeviceInfo == null) {
                pushAdapterDeviceInfo = new PushAdapterDeviceInfo();
            }
            this.pushAdapterDeviceInfo.setDeviceId(reqRegisterBody.getDeviceId());
            this.pushAdapterDeviceInfo.setMid(reqRegisterBody.getMid());
            this.pushAdapterDeviceInfo.setLangCd(reqRegisterBody.getLangCd());
            this.pushAdapterDeviceInfo.setCountryCd(reqRegisterBody.getCountryCd());
            com.linecorp.game.commons.extra.Log.d(TAG, "pushAdapterDeviceInfo is setted: " + pushAdapterDeviceInfo.toString());
        }
        com.linecorp.game.commons.extra.Log.d(TAG, "is finished.");
    }
    
    private void storeDeviceInfo() {
        com.linecorp.game.commons.extra.Log.d(TAG, "is called.");
        synchronized (syncLock) {
            // Writes the object that temporaryStoreDeviceInfo has just filled, so the two calls
            // must run in that order.
            setDeviceInfoToSharedPreference(this.pushAdapterDeviceInfo);
            com.linecorp.game.commons.extra.Log.d(TAG, "mDeviceInfo is copied to sharedPreference.");
            // Cleared here; each success callback sets it from its own request first.
            this.pushAdapterDeviceInfo = null;
        }
        com.linecorp.game.commons.extra.Log.d(TAG, "is finished.");
    }

    private void setDeviceInfoToSharedPreference(PushAdapterDeviceInfo pushAdapterDeviceInfo) {
        com.linecorp.game.commons.extra.Log.d(TAG, "is called.");
        SharedPreferences.Editor editor = prefsPushAdapter.edit();
        try {
            // All four values are encrypted before any put. If one encryption throws, nothing is
            // staged, and the commit below leaves the earlier entry in place.
            String encDeviceId = AES128.encrypt(applicationContext, ENCRYPTION_SEED,pushAdapterDeviceInfo.getDeviceId());
            String encMid = AES128.encrypt(applicationContext, ENCRYPTION_SEED,pushAdapterDeviceInfo.getMid());
            String encLangCd = AES128.encrypt(applicationContext, ENCRYPTION_SEED,pushAdapterDeviceInfo.getLangCd());
            String encCountryCd = AES128.encrypt(applicationContext, ENCRYPTION_SEED,pushAdapterDeviceInfo.getCountryCd());
            com.linecorp.game.commons.extra.Log.d(TAG, "SET - DeviceInfo:" + pushAdapterDeviceInfo.toString() + ", encDeviceId:" + encDeviceId);

            // These key names must match the ones read in getDeviceInfoFromSharedPreference and
            // passed to the key-based fallback.
            editor.putString("deviceId", encDeviceId);
            editor.putString("MID", encMid);
            editor.putString("languageCd", encLangCd);
            editor.putString("countryCd", encCountryCd);
        } catch (Exception e) {
            com.linecorp.game.commons.extra.Log.e(TAG, "Could not store deviceInfo. e:" + e.toString());
        }
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
        com.linecorp.game.commons.extra.Log.d(TAG, "is finished.");
    }

    private PushAdapterDeviceInfo getDeviceInfoFromSharedPreference() {
        com.linecorp.game.commons.extra.Log.d(TAG, "is called.");
        // Returned untouched when any stored string is empty, so callers get fields that were
        // never set.
        PushAdapterDeviceInfo retDeviceInfo = new PushAdapterDeviceInfo();
        String encDeviceId = prefsPushAdapter.getString("deviceId", "");
        String encMid = prefsPushAdapter.getString("MID", "");
        String encLanguageCd = prefsPushAdapter.getString("languageCd", "");
        String encCountryCd = prefsPushAdapter.getString("countryCd", "");
        // All four keys must hold non-empty text; a single missing key skips decryption entirely.
        if (encDeviceId.length() > 0 && encMid.length() > 0 && encLanguageCd.length() > 0 && encCountryCd.length() > 0) {
            try {
                // Step one is seed-based decryption. If a later field throws, the fields set
                // before it keep their values unless the fallback overwrites them.
                retDeviceInfo.setDeviceId(AES128.decrypt(applicationContext, ENCRYPTION_SEED,encDeviceId));
                retDeviceInfo.setMid(AES128.decrypt(applicationContext, ENCRYPTION_SEED,encMid));
                retDeviceInfo.setLangCd(AES128.decrypt(applicationContext, ENCRYPTION_SEED,encLanguageCd));
                retDeviceInfo.setCountryCd(AES128.decrypt(applicationContext, ENCRYPTION_SEED,encCountryCd));
                com.linecorp.game.commons.extra.Log.d(TAG, "GET - stored DeviceInfo:" + retDeviceInfo.toString());
            } catch (Exception e) {
                com.linecorp.game.commons.extra.Log.e(TAG, "Could not get stored deviceInfo[step:1]. e:" + e.toString());
                // Fall back to the key-based decryption and re-store the values with the seed-based encryption.
                try {
                    // Each call passes the preference key name together with that key's stored
                    // value.
                    String decDeviceId = AES128.decrypt("deviceId", encDeviceId);
                    String decMid = AES128.decrypt("MID", encMid);
                    String decLanguageCd = AES128.decrypt("languageCd", encLanguageCd);
                    String decCountryCd = AES128.decrypt("countryCd", encCountryCd);

                    com.linecorp.game.commons.extra.Log.d(TAG, "decDeviceId[after]:" + decDeviceId);
                    com.linecorp.game.commons.extra.Log.d(TAG, "decMid[after]:" + decMid);
                    com.linecorp.game.commons.extra.Log.d(TAG, "decLanguageCd[after]:" + decLanguageCd);
                    com.linecorp.game.commons.extra.Log.d(TAG, "decCountryCd[after]:" + decCountryCd);

                    retDeviceInfo.setDeviceId(decDeviceId);
                    retDeviceInfo.setMid(decMid);
                    retDeviceInfo.setLangCd(decLanguageCd);
                    retDeviceInfo.setCountryCd(decCountryCd);


                    // Re-storing needs a non-empty deviceId and mid; the language and country
                    // codes are written back even when they are empty.
                    if (decDeviceId.length() > 0 && decMid.length() > 0) {
                        try {
                            com.linecorp.game.commons.extra.Log.d(TAG, "STORED   : encDeviceId:" + encDeviceId);
                            com.linecorp.game.commons.extra.Log.d(TAG, "STORED   : encMid:" + encMid);
                            com.linecorp.game.commons.extra.Log.d(TAG, "STORED   : encLanguageCd:" + encLanguageCd);
                            com.linecorp.game.commons.extra.Log.d(TAG, "STORED   : encCountryCd:" + encCountryCd);

                            // Uses the same seed-based encryption that
                            // setDeviceInfoToSharedPreference writes with.
                            encDeviceId = AES128.encrypt(applicationContext, ENCRYPTION_SEED, decDeviceId);
                            encMid = AES128.encrypt(applicationContext, ENCRYPTION_SEED, decMid);
                            encLanguageCd = AES128.encrypt(applicationContext, ENCRYPTION_SEED, decLanguageCd);
                            encCountryCd = AES128.encrypt(applicationContext, ENCRYPTION_SEED, decCountryCd);
                            com.linecorp.game.commons.extra.Log.d(TAG, "RE-STORED: encDeviceId:" + encDeviceId);
                            com.linecorp.game.commons.extra.Log.d(TAG, "RE-STORED: encMid:" + encMid);
                            com.linecorp.game.commons.extra.Log.d(TAG, "RE-STORED: encLanguageCd:" + encLanguageCd);
                            com.linecorp.game.commons.extra.Log.d(TAG, "RE-STORED: encCountryCd:" + encCountryCd);
                            // The write happens only when the new ciphertexts for deviceId and mid
                            // are non-empty; otherwise the old entries remain.
                            if (encDeviceId.length() > 0 && encMid.length() > 0) {
                                SharedPreferences.Editor editor = prefsPushAdapter.edit();
                                editor.putString("deviceId", encDeviceId);
                                editor.putString("MID", encMid);
                                editor.putString("languageCd", encLanguageCd);
                                editor.putString("countryCd", encCountryCd);
                                editor.commit();
                            }
                        } catch (Exception e3) {
                            com.linecorp.game.commons.extra.Log.e(TAG, "Could not store deviceInfo info. e:" + e3.toString());
                        }
                    }
                } catch (Exception e2) {
                    // If the fallback throws, retDeviceInfo keeps whatever step one set before
                    // failing, and nothing is rewritten.
                    e2.printStackTrace();
                    com.linecorp.game.commons.extra.Log.e(TAG, "Could not decrypt data[step:2]. e2:" + e2.toString());
                }
            }
        }
        com.linecorp.game.commons.extra.Log.d(TAG, "is finished.");
        return retDeviceInfo;
    }
}
