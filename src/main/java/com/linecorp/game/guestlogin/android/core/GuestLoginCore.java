/*
 * Keeps one process-wide guest login session: it loads a stored guest identity and tokens from
 * private preferences, decides whether to register a new guest, refresh tokens or reuse what is
 * stored, and reports the result to a registered listener. createInstance must run first, then
 * setGuestLoginAuthListenerInstance, then executeGuestLoginAuth, because executeGuestLoginAuth
 * returns false while no listener is set. Network work goes to a GuestLoginAuthService that is
 * given the shared GuestLoginAuthInfo and the static handler. The handler parses each reply,
 * updates that shared info, writes encrypted values back to preferences and calls the listener.
 * Most state is static, so the single instance and the handler read and write the same fields.
 */
package com.linecorp.game.guestlogin.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.linecorp.game.commons.extra.AES128;
import com.linecorp.game.commons.extra.Log;
import com.linecorp.game.guestlogin.android.domain.GuestAuth;
import com.linecorp.game.guestlogin.android.service.GuestLoginAuthService;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private and is called only from createInstance, so sInstance holds at most
 * one object.
 */
public final class GuestLoginCore {
	private static final String LOG_TAG = GuestLoginCore.class.getName();

	// static for Single Instance
	private static GuestLoginCore sInstance = null;

	private static final int SDK_BUILD_VERSION = 3;
	private static final int SDK_MAJOR_VERSION = 1;
	private static final int SDK_MINOR_VERSION = 1;
	private static final int SDK_PATCH_VERSION = 4;

	/**
	 * Shared by the handler and executeGuestLoginAuth. It is non-null while a request is
	 * outstanding, and the handler sets it back to null after each reply. executeGuestLoginAuth
	 * checks it so it neither reloads the stored state nor starts a second request.
	 */
	private static GuestLoginAuthService mGuestLoginAuthServiceInstance;
	private static GuestLoginAuthListener mGuestLoginAuthListenerInstance;
	/**
	 * The single auth info object that the load step, the service and the handler all change. Only
	 * the constructor replaces it.
	 */
	private static GuestLoginAuthInfo mGuestLoginAuthInfoInstance;
	/**
	 * Set once per instance. strAppId is copied into the auth info on every load, and the URL and
	 * timeout are passed to each new service.
	 */
	private final String strAppId;
	private final String strServerUrl;
	private final int iConnectionTimeout;

	private static Context mMainAppContext;
	private static String mMainAppPackageName;
	private static Resources mMainAppResources;
	/**
	 * The preferences file named PREF_CURRENT_USER. Keys UUID, MID, accessToken and refreshToken
	 * hold encrypted strings, and expiresDate holds epoch milliseconds. An empty string or 0 means
	 * nothing is stored.
	 */
	private static SharedPreferences mPrefs;

	private static final String PREF_CURRENT_USER = "currentGuestUser";
	// hours before expiry at which the token gets refreshed
	private static final int REFRESH_TIME_THRESHOLD = 2;
	/**
	 * Passed with the app context to each seed-based AES128 encrypt and decrypt call, so stored
	 * values are written and read with the same pair of arguments.
	 */
	private static final int ENCRYPTION_SEED = 75017621;

	/**
	 * An empty array that serves only as the monitor guarding creation and reads of sInstance.
	 */
	private static final Object sInstanceLock = new Object[0];

	/**
	 * Handles replies as follows: what selects the request type, arg1 is treated as the HTTP
	 * status and obj as the response text. A what value matching neither case falls through the
	 * switch and is only logged.
	 */
	private static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(LOG_TAG, "Received MSG." + msg.what + ", " + msg.arg1 + ", " + msg.arg2 + ", " + msg.obj);

			// If no auth info exists, the reply is dropped and only a log line is written.
			if (null != mGuestLoginAuthInfoInstance) {
				switch (msg.what) {
				case GuestLoginAuthService.REQUEST_ADD_USER: {
					// add user response
					if (msg.arg1 == 200) {
						// HTTP 200 received
						try {
							// A 200 reply is parsed as JSON. A statusCode of 0 means success; any
							// other code goes to the listener with its statusMessage and a null
							// auth.
							JSONObject jObj = new JSONObject((String)msg.obj);
							if (jObj.getInt("statusCode") == 0) {
								// server reports success
								mGuestLoginAuthInfoInstance.setStrMID(jObj.getString("MID"));
								mGuestLoginAuthInfoInstance.setStrAccessToken(jObj.getString("accessToken"));
								mGuestLoginAuthInfoInstance.setStrRefreshToken(jObj.getString("refreshToken"));
								// expireTime is in seconds from now, so 3600 becomes now plus
								// 3,600,000 ms. The 1000L operand makes the multiplication use
								// long arithmetic.
								mGuestLoginAuthInfoInstance.setExpiresDate(new Date(System.currentTimeMillis() + (jObj.getInt("expireTime")*1000L)));
								mGuestLoginAuthInfoInstance.setAlreadyAuthorized(true);
								
								// save the uuid, MID, accessToken, refreshToken into current preference 
								final SharedPreferences.Editor editor = mPrefs.edit();
								// All four values are encrypted before any put runs. If one
								// encrypt throws, no put has happened and the commit below writes
								// nothing new, while the in-memory info still holds the new values
								// for this session.
								try {
									String encUUID = AES128.encrypt(mMainAppContext, ENCRYPTION_SEED,
																	mGuestLoginAuthInfoInstance.getStrUUID());
									String encMID = AES128.encrypt(mMainAppContext, ENCRYPTION_SEED,
																	mGuestLoginAuthInfoInstance.getStrMID());
									String encAccessToken = AES128.encrypt(mMainAppContext, ENCRYPTION_SEED,
																		  mGuestLoginAuthInfoInstance.getStrAccessToken());
									String encRefreshToken = AES128.encrypt(mMainAppContext, ENCRYPTION_SEED,
																		  mGuestLoginAuthInfoInstance.getStrRefreshToken());

									Log.d(LOG_TAG, encUUID + ", " + encMID + ", " + encAccessToken + ", " + encRefreshToken);

									// These key names must match the ones read in
									// checkSavedGuestLoginAuthInfo and cleared in resetStoredData.
									editor.putString("UUID", encUUID);
									editor.putString("MID", encMID);
									editor.putString("accessToken", encAccessToken);
									editor.putString("refreshToken", encRefreshToken);
									editor.putLong("expiresDate", mGuestLoginAuthInfoInstance.getExpiresDate().getTime());
								} catch (Exception e) {
									Log.e(LOG_TAG, "Could not save user info. e:" + e.toString());
								}
								// commit writes synchronously on the thread running the handler.
								editor.commit();
								
								// execute callback method
								if (null != mGuestLoginAuthListenerInstance) {
									Log.i(LOG_TAG, "ADD_USER is sucessed.");

									// On success the listener receives a fresh GuestAuth copy,
									// built from the shared info through the singleton.
									mGuestLoginAuthListenerInstance.onAuthAsyncComplete(jObj.getInt("statusCode"),
																						jObj.getString("statusMessage"),
																						GuestLoginCore.getInstance().getAuthInfo());
								} else {
									Log.e(LOG_TAG, "GuestLoginAuthListenerInstance is null!");
								}
							} else {
								if (null != mGuestLoginAuthListenerInstance) {
									Log.i(LOG_TAG, "ADD_USER is failed.");

									mGuestLoginAuthListenerInstance.onAuthAsyncComplete(jObj.getInt("statusCode"),    
																						jObj.getString("statusMessage"),
																						null);
								} else {
									Log.e(LOG_TAG, "GuestLoginAuthListenerInstance is null!");
								}
							}
						} catch (JSONException e) {
							// A reply that cannot be parsed, or that lacks a key read above, lands
							// here. The listener then gets the HTTP status as the code, together
							// with the exception text and a null auth.
							e.printStackTrace();

							if (null != mGuestLoginAuthListenerInstance) {
								Log.e(LOG_TAG, "server returns valid data, but it fails on JSON parsing.");
								mGuestLoginAuthListenerInstance.onAuthAsyncComplete(msg.arg1,
																					"server returns valid data, but it fails on JSON parsing. e : " + e.toString(),
																					null);
							} else {
								Log.e(LOG_TAG, "GuestLoginAuthListenerInstance is null!");
							}
						}
					} else {
						// request failed; forward the error code and message to the listener
						if (null != mGuestLoginAuthListenerInstance) {
							// For a non-200 reply, obj is cast to String and passed as the
							// message, and arg1 becomes the code.
							String strMessage = (String)msg.obj;

							Log.e(LOG_TAG, "server returns HTTP error. message: " + strMessage);
							mGuestLoginAuthListenerInstance.onAuthAsyncComplete(msg.arg1,
																				strMessage,
																				null);
						} else {
							Log.e(LOG_TAG, "GuestLoginAuthListenerInstance is null!");
						}
					}

					Log.d(LOG_TAG, "ADD_USER message receive end. isForceStop:" + mGuestLoginAuthServiceInstance.isRunning());
					Log.d(LOG_TAG, "ADD_USER CHEK!!!" + mGuestLoginAuthInfoInstance.getGuestLoginAuthInfo());
					// Clearing the service after every ADD_USER reply, whether it succeeded or
					// failed, lets the next executeGuestLoginAuth reload preferences and start a
					// new request.
					mGuestLoginAuthServiceInstance = null;
					
					break;
				}
				// Follows the same flow as ADD_USER, except that UUID and MID are neither changed
				// nor saved again. Only the two tokens and the expiry are updated and stored.
				case GuestLoginAuthService.REQUEST_REFRESH_TOKEN: {
					// refresh token response
					if (msg.arg1 == 200) {
						// HTTP 200 received
						try {
							JSONObject jObj = new JSONObject((String)msg.obj);
							if (jObj.getInt("statusCode") == 0) {
								// server reports success
								mGuestLoginAuthInfoInstance.setStrAccessToken(jObj.getString("accessToken"));
								mGuestLoginAuthInfoInstance.setStrRefreshToken(jObj.getString("refreshToken"));
								mGuestLoginAuthInfoInstance.setExpiresDate(new Date(System.currentTimeMillis() + (jObj.getInt("expireTime")*1000L)));
								mGuestLoginAuthInfoInstance.setAlreadyAuthorized(true);
								
								// save the accessToken, refreshToken into current preference 
								final SharedPreferences.Editor editor = mPrefs.edit();
								try {
									String encAccessToken = AES128.encrypt(mMainAppContext, ENCRYPTION_SEED,
																		  mGuestLoginAuthInfoInstance.getStrAccessToken());
									String encRefreshToken = AES128.encrypt(mMainAppContext, ENCRYPTION_SEED,
																		  mGuestLoginAuthInfoInstance.getStrRefreshToken());

									Log.d(LOG_TAG, encAccessToken + ", " + encRefreshToken);

									editor.putString("accessToken", encAccessToken);
									editor.putString("refreshToken", encRefreshToken);
									editor.putLong("expiresDate", mGuestLoginAuthInfoInstance.getExpiresDate().getTime());
								} catch (Exception e) {
									Log.e(LOG_TAG, "Could not save user info. e:" + e.toString());
								}
								editor.commit(); 
								
								// execute callback method
								if (null != mGuestLoginAuthListenerInstance) {
									Log.i(LOG_TAG, "REFRESH_TOKEN is sucessed.");
																		
									mGuestLoginAuthListenerInstance.onAuthAsyncComplete(jObj.getInt("statusCode"),
																						jObj.getString("statusMessage"),
																						GuestLoginCore.getInstance().getAuthInfo());
								} else {
									Log.e(LOG_TAG, "GuestLoginAuthListenerInstance is null!");
								}
							} else {
								if (null != mGuestLoginAuthListenerInstance) {
									Log.i(LOG_TAG, "REFRESH_TOKEN is failed.");
																		
									mGuestLoginAuthListenerInstance.onAuthAsyncComplete(jObj.getInt("statusCode"),    
																						jObj.getString("statusMessage"),
																						null);
								} else {
									Log.e(LOG_TAG, "GuestLoginAuthListenerInstance is null!");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();

							if (null != mGuestLoginAuthListenerInstance) {
								Log.e(LOG_TAG, "server returns valid data, but it fails on JSON parsing.");
								mGuestLoginAuthListenerInstance.onAuthAsyncComplete(msg.arg1,
																					"server returns valid data, but it fails on JSON parsing. e : " + e.toString(),
																					null);
							} else {
								Log.e(LOG_TAG, "GuestLoginAuthListenerInstance is null!");
							}
						}
					} else {
						// request failed; forward the error code and message to the listener
						if (null != mGuestLoginAuthListenerInstance) {
							String strMessage = (String)msg.obj;

							Log.e(LOG_TAG, "server returns HTTP error. message: " + strMessage);
							mGuestLoginAuthListenerInstance.onAuthAsyncComplete(msg.arg1,
																				strMessage,
																				null);
						} else {
							Log.e(LOG_TAG, "GuestLoginAuthListenerInstance is null!");
						}
					}

					Log.d(LOG_TAG, "REFRESH_TOKEN message receive end. isForceStop:" + mGuestLoginAuthServiceInstance.isRunning());
					Log.d(LOG_TAG, "REFRESH_TOKEN CHEK!!!" + mGuestLoginAuthInfoInstance.getGuestLoginAuthInfo());
					// Cleared for the same reason as after ADD_USER, so a later call can refresh
					// again.
					mGuestLoginAuthServiceInstance = null;
					break;
				}
				}
			} else {
				Log.e(LOG_TAG, "GuestLoginAuthInfo is null!!!");
			}

			Log.d(LOG_TAG, "Received MSG end.");
		}
	};

	/**
	 * 
	 * @param mainContext
	 * @param appId
	 * @param authServerUrl
	 * @param connectionTimeout
	 */
	private GuestLoginCore(Context mainContext, String appId, String authServerUrl, int connectionTimeout) {
		Log.d(LOG_TAG, "constructor is called. context:" + mainContext 
									+ ", appId:" + appId
									+ ", authServerUrl:" + authServerUrl
									+ ", connectionTimeout:" + connectionTimeout);
		Log.i(LOG_TAG, "version:" + getVersion());

		this.strAppId = appId;
		this.strServerUrl = authServerUrl;
		this.iConnectionTimeout = connectionTimeout;
		// These static context fields are assigned here, and this constructor runs only once
		// because createInstance checks sInstance under the lock first.
		mMainAppContext= mainContext;
		mMainAppPackageName = mainContext.getPackageName();
		mMainAppResources = mainContext.getResources();
		// MODE_PRIVATE limits this preferences file to the calling app.
		mPrefs = mainContext.getSharedPreferences(PREF_CURRENT_USER, Context.MODE_PRIVATE);

		Log.i(LOG_TAG, "Context:" + mMainAppContext);
		Log.i(LOG_TAG, "PackageName:" + mMainAppPackageName);
		Log.d(LOG_TAG, "Resources:" + mMainAppResources);

		// A fresh auth info is created and the service and listener are cleared, so a listener has
		// to be set after creation.
		this.setGuestLoginAuthInfoInstance(new GuestLoginAuthInfo());
		
		mGuestLoginAuthServiceInstance = null;
		mGuestLoginAuthListenerInstance = null;

		// Loads the stored state now so the request type is already chosen before the first
		// executeGuestLoginAuth. The boolean result is ignored here.
		checkSavedGuestLoginAuthInfo();

		Log.d(LOG_TAG, "constructor is finished.");
	}


	/**
	 * 
	 * @return sInstance is a Single-ton instance.
	 */
	public static GuestLoginCore getInstance() {
		Log.d(LOG_TAG, "is called.");
		synchronized(sInstanceLock) {
			return sInstance;
		}
	}
	/**
	 * @return true if the single-ton instance has been created, false otherwise.
	 */
	public static boolean isInitialized() {
		Log.d(LOG_TAG, "is called.");

		return sInstance != null;
	}

	/**
	 * Returns true only for the call that builds the instance. A null appId, a null serverUrl or
	 * an existing instance gives false. The debug level is applied on every call, including calls
	 * that create nothing.
	 */
	public static boolean createInstance(Context context, String appId, String serverUrl, int connectionTimeout,
										String debugLevel) {
		boolean bIsSuccess = false;
		setDebugLevel(debugLevel);

		Log.d(LOG_TAG, "is called. context:" + context 
									+ ", appId:" + appId
									+ ", serverUrl:" + serverUrl
									+ ", connectionTimeout:" + connectionTimeout);

		synchronized (sInstanceLock) {
			if (sInstance == null) {				
				if (appId == null) {
					Log.e(LOG_TAG, "appId is null.");
				} else if (serverUrl == null) {
					Log.e(LOG_TAG, "serverUrl is null.");
				} else {
					sInstance = new GuestLoginCore(context, appId, serverUrl, connectionTimeout);
					
					Log.d(LOG_TAG, "GuestLoginAuthInfo : " + sInstance.getGuestLoginAuthInfoInstance().getGuestLoginAuthInfo());
					Log.d(LOG_TAG, "is finished. sInstance : " + sInstance);
    
					if (sInstance != null) {
	                    bIsSuccess = true;
                    }
				}
			}
            else {
                Log.d(LOG_TAG, "sInstance is not null. Reuses the previous instance.");
            }
        }
        return bIsSuccess;
	}


	/**
	 * Matches case-insensitively: HIGH sets DEBUG, MIDDLE sets INFO and LOW sets ERROR. NONE, null
	 * or any other text leaves the level as it was. null simply matches nothing, because
	 * equalsIgnoreCase is called on the literal.
	 */
	private static void setDebugLevel(String debugLevel) {
		android.util.Log.i(LOG_TAG, "Set Debug Level: " + debugLevel);

		if ("HIGH".equalsIgnoreCase(debugLevel)) {
			Log.setLoggingLevel(android.util.Log.DEBUG);
		} else if("MIDDLE".equalsIgnoreCase(debugLevel)) {
			Log.setLoggingLevel(android.util.Log.INFO);
		} else if("LOW".equalsIgnoreCase(debugLevel)) {
			Log.setLoggingLevel(android.util.Log.ERROR);
		} else if("NONE".equalsIgnoreCase(debugLevel)) {
			android.util.Log.i(LOG_TAG, "DON'T DISPLAY DEBUG LOG. debugLevel: " + debugLevel);
		}
	}

	/**
	 * Rebuilds the shared auth info from preferences and chooses the request type. The type is 0
	 * when stored data can be used as is, REQUEST_REFRESH_TOKEN when the expiry is within the
	 * threshold, and REQUEST_ADD_USER when UUID or MID is empty. Returns false only when the auth
	 * info is null or both decrypt paths fail.
	 */
	private boolean checkSavedGuestLoginAuthInfo() {
		Log.d(LOG_TAG, "is called.");
		
		boolean bIsSuccess = false;
		if (null == mGuestLoginAuthInfoInstance) {
			Log.e(LOG_TAG, "GuestLoginAuthInfoInstance is null.");
		} else {
			mGuestLoginAuthInfoInstance.setStrAppID(this.strAppId);
			
			// get the uuid, MID, accessToken, refreshToken from current preference
			String encUUID = mPrefs.getString("UUID", "");
			// A missing key reads as an empty string, which skips decryption and stays empty.
			String encMID = mPrefs.getString("MID", "");
			String encAccessToken = mPrefs.getString("accessToken", "");
			String encRefreshToken = mPrefs.getString("refreshToken", "");
			
			Log.d(LOG_TAG, "STORED encUUID:" + encUUID);
			Log.d(LOG_TAG, "STORED encMID:" + encMID);
			Log.d(LOG_TAG, "STORED encAccessToken:" + encAccessToken);
			Log.d(LOG_TAG, "STORED encRefreshToken:" + encRefreshToken);
			
			try {
				// Seed-based decryption is tried first. An exception from any one of the four
				// calls sends all four values to the fallback.
				mGuestLoginAuthInfoInstance.setStrUUID((encUUID.length() > 0)? AES128.decrypt(mMainAppContext, ENCRYPTION_SEED, encUUID) : "");
				mGuestLoginAuthInfoInstance.setStrMID((encMID.length() > 0)? AES128.decrypt(mMainAppContext, ENCRYPTION_SEED, encMID) : "");
				mGuestLoginAuthInfoInstance.setStrAccessToken((encAccessToken.length() > 0) ? AES128.decrypt(mMainAppContext, ENCRYPTION_SEED, encAccessToken) : "");
				mGuestLoginAuthInfoInstance.setStrRefreshToken((encRefreshToken.length() > 0)? AES128.decrypt(mMainAppContext, ENCRYPTION_SEED, encRefreshToken) : "");
			} catch (Exception e) {
				Log.e(LOG_TAG, "Could not get any stored data[step:1]. e:" + e.toString());
				
				// fall back to the key-name based decryption and re-store with the seed based encryption
				try {
					// The fallback passes each key's own name instead of the context and seed.
					// When it succeeds, the values are encrypted again in the seed-based form and
					// written back under the same keys.
					String decUUID = (encUUID.length() > 0)? AES128.decrypt("UUID", encUUID) : "";
					String decMID = (encMID.length() > 0)? AES128.decrypt("MID", encMID) : "";
					String decAccessToken = (encAccessToken.length() > 0)? AES128.decrypt("accessToken", encAccessToken) : "";
					String decRefreshToken = (encRefreshToken.length() > 0)? AES128.decrypt("refreshToken", encRefreshToken) : "";

					Log.d(LOG_TAG, "decUUID[before]:" + decUUID);
					Log.d(LOG_TAG, "decMID[before]:" + decMID);
					Log.d(LOG_TAG, "decAccessToken[before]:<hidden>");
					Log.d(LOG_TAG, "decRefreshToken[before]:<hidden>");
					
					mGuestLoginAuthInfoInstance.setStrUUID(decUUID);
					mGuestLoginAuthInfoInstance.setStrMID(decMID);
					mGuestLoginAuthInfoInstance.setStrAccessToken(decAccessToken);
					mGuestLoginAuthInfoInstance.setStrRefreshToken(decRefreshToken);
	
					Log.d(LOG_TAG, "strUUID[after]:" + mGuestLoginAuthInfoInstance.getStrUUID());
					Log.d(LOG_TAG, "StrMID[after]:" + mGuestLoginAuthInfoInstance.getStrMID());
					Log.d(LOG_TAG, "StrAccessToken[after]:<hidden>");
					Log.d(LOG_TAG, "StrRefreshToken[after]:<hidden>");
					
					final SharedPreferences.Editor editor = mPrefs.edit();
					try {
						encUUID = AES128.encrypt(mMainAppContext, ENCRYPTION_SEED,
														mGuestLoginAuthInfoInstance.getStrUUID());
						encMID = AES128.encrypt(mMainAppContext, ENCRYPTION_SEED,
														mGuestLoginAuthInfoInstance.getStrMID());
						encAccessToken = AES128.encrypt(mMainAppContext, ENCRYPTION_SEED,
														mGuestLoginAuthInfoInstance.getStrAccessToken());
						encRefreshToken = AES128.encrypt(mMainAppContext, ENCRYPTION_SEED,
														mGuestLoginAuthInfoInstance.getStrRefreshToken());

						Log.d(LOG_TAG, "RE-STORE encUUID:" + encUUID);
						Log.d(LOG_TAG, "RE-STORE encMID:" + encMID);
						Log.d(LOG_TAG, "RE-STORE encAccessToken:" + encAccessToken);
						Log.d(LOG_TAG, "RE-STORE encRefreshToken:" + encRefreshToken);
						
						editor.putString("UUID", encUUID);
						editor.putString("MID", encMID);
						editor.putString("accessToken", encAccessToken);
						editor.putString("refreshToken", encRefreshToken);
					} catch (Exception e3) {
						Log.e(LOG_TAG, "Could not save user info. e:" + e3.toString());
					}
					// If re-encryption throws, no put has run, so this commit leaves preferences
					// as they were, but the decrypted values stay in memory.
					editor.commit(); 
				} catch (Exception e2) {
					e2.printStackTrace();
					Log.e(LOG_TAG, "Could not decrypt data[step:2]. e2:" + e2.toString());

					// Returning here skips loading the expiry and choosing the request type, so
					// those fields keep whatever values they already had.
					return false;
				}
			}

			// A missing expiry reads as 0, the epoch, which always counts as due for refresh in
			// checkExpiresDateToSendRefreshToken.
			Long storedExpiresDate = mPrefs.getLong("expiresDate", 0L);
			Log.d(LOG_TAG, "STORED expiresDate:" + storedExpiresDate);
			Date storedDate = new Date(storedExpiresDate);
			mGuestLoginAuthInfoInstance.setExpiresDate(storedDate);		
			
			// guestLoginInfo요소가 있는지 없는지 검사해서 필요 데이터를 가져옴
			if ((mGuestLoginAuthInfoInstance.getStrUUID().length() > 0) && (mGuestLoginAuthInfoInstance.getStrMID().length() > 0)) {
				// skip to register new guestLoginInfo
				mGuestLoginAuthInfoInstance.setAlreadyAuthorized(true);
				// 존재하나 유효기간 검사(refresh)를 한번 더 해야 함.
				if (checkExpiresDateToSendRefreshToken()) {
					// request new access_token and refresh_token from the server
					mGuestLoginAuthInfoInstance.setRequestType(GuestLoginAuthService.REQUEST_REFRESH_TOKEN);
				} else {
					// stored info has not expired yet; no request is needed
					Log.d(LOG_TAG, "Don't need to refresh token. Use the previous stored information.");
					// The authorized flag together with this type lets executeGuestLoginAuth
					// answer from storage without starting a service.
					mGuestLoginAuthInfoInstance.setRequestType(0);
				} 
			} else {    
				// Reached when UUID or MID is empty. A new id is made from a random UUID by
				// removing its four hyphens, which turns 36 characters into 32, and registration
				// is requested.
				mGuestLoginAuthInfoInstance.setStrUUID(UUID.randomUUID().toString().replaceAll("-", ""));
				mGuestLoginAuthInfoInstance.setAlreadyAuthorized(false);
				mGuestLoginAuthInfoInstance.setRequestType(GuestLoginAuthService.REQUEST_ADD_USER);
			}
			
			Log.d(LOG_TAG, " isAlreadyAuthorized:" + mGuestLoginAuthInfoInstance.isAlreadyAuthorized() + ", "
						+ "requestType:" + mGuestLoginAuthInfoInstance.getRequestType());
			
			Log.d(LOG_TAG, " is finished.");
			
			bIsSuccess = true;
		}
		
		return bIsSuccess;
	}

	/**
	 * Returns true when the stored expiry is at most REFRESH_TIME_THRESHOLD hours away or has
	 * already passed. For example, an expiry 90 minutes ahead gives ldiff 5,400,000 ms, which is
	 * below the 7,200,000 ms for 2 hours, so a refresh is chosen. An expiry 3 hours ahead returns
	 * false.
	 */
	private boolean checkExpiresDateToSendRefreshToken() {
		Log.d(LOG_TAG, "is called.");
		
		Boolean bIsSuccess = false;
		
		Date dateNow = new Date(System.currentTimeMillis());
		// Not null here, since the caller sets it from preferences just before calling.
		Date dateExpiresDate = mGuestLoginAuthInfoInstance.getExpiresDate();
		Long ldiff = 0L;
		
		Log.d(LOG_TAG, "Current date:" + dateNow.toString() + ", expires date:" + dateExpiresDate.toString());
	    
	    ldiff = dateExpiresDate.getTime() - dateNow.getTime();
	    if (ldiff <= REFRESH_TIME_THRESHOLD * 60 * 60 * 1000L) {
	    	Log.d(LOG_TAG, "Need to refresh!!! now:" + dateNow.getTime() + ", expires:" + dateExpiresDate.getTime() + ", ldiff:" + ldiff);
	        bIsSuccess = true;
	    }
		Log.d(LOG_TAG, "is returned: " + bIsSuccess);
		Log.d(LOG_TAG, "is finished.");
	    
	    return bIsSuccess;
	}

	/**
	 * Requires a listener to be set first, or it returns false. It reloads the saved state on
	 * every call made while no request is running, then either reports the stored auth at once or
	 * starts one request. While a service instance exists, no new request is started.
	 */
	public boolean executeGuestLoginAuth() {
		Log.d(LOG_TAG, "is called.");
		
		boolean bIsSuccess = false;
		// With no listener set, the method returns false without any callback. Otherwise it
		// returns true, even when nothing is started.
		if ((mMainAppContext == null) || (mGuestLoginAuthListenerInstance == null)) {
			Log.e(LOG_TAG, "GuestLoginAuthListenerInstance is null.");
		} else {
			// Check stored user info. If the stored info is not expired, it is provided without a request to the server
			// The running request shares the auth info, so it is not reloaded until that request answers.
			if (mGuestLoginAuthServiceInstance == null) {
				checkSavedGuestLoginAuthInfo();
			}
			
			// 유효기간이 남았으면 저장된 정보를 전달
			if (mGuestLoginAuthInfoInstance.isAlreadyAuthorized() && (mGuestLoginAuthInfoInstance.getRequestType() != GuestLoginAuthService.REQUEST_REFRESH_TOKEN)) {
				Log.d(LOG_TAG, "checkAuthInfo." + mGuestLoginAuthInfoInstance.getGuestLoginAuthInfo());
				
				// Answers synchronously on the caller's thread with code 0. Request results, in
				// contrast, arrive later through the handler.
				mGuestLoginAuthListenerInstance.onAuthAsyncComplete(0, "You already authorized by GuestAuth server",
																	this.getAuthInfo());
			} else if (mGuestLoginAuthServiceInstance == null) {
				Log.d(LOG_TAG, "GuestLoginAuthServiceInstance is null. Create a new instance with handler. handler:" + mHandler);
				// The service receives the same auth info object and the handler, so its reply
				// updates the info this class reads.
				mGuestLoginAuthServiceInstance = new GuestLoginAuthService(mGuestLoginAuthInfoInstance, mHandler,
																			this.strServerUrl, this.iConnectionTimeout);
				mGuestLoginAuthServiceInstance.prepareToSendAuthRequest(mGuestLoginAuthInfoInstance);
				Log.d(LOG_TAG, "isRunning:" + mGuestLoginAuthServiceInstance.isRunning());
				Log.d(LOG_TAG, "checkAuthInfo:" + mGuestLoginAuthInfoInstance.getGuestLoginAuthInfo());
				
				// start follows prepareToSendAuthRequest. The handler later clears
				// mGuestLoginAuthServiceInstance when the reply arrives.
				mGuestLoginAuthServiceInstance.start();
			} else if ((mGuestLoginAuthServiceInstance != null) && mGuestLoginAuthServiceInstance.isRunning()) {
				Log.d(LOG_TAG, "isRunning:" + mGuestLoginAuthServiceInstance.isRunning() + ". Do Nothing!");
			}
		
			Log.d(LOG_TAG, "is finished");
			bIsSuccess = true;
		}
		
		return bIsSuccess;
	}
	
	
	/**
	 * Copies the shared fields into a new GuestAuth, with the expiry as epoch milliseconds.
	 * Returns null if no auth info exists.
	 */
	private GuestAuth getAuthInfo() {
		Log.d(LOG_TAG, "is called.");
		
		GuestAuth authInfo = null;
		
		if (mGuestLoginAuthInfoInstance == null) {
			Log.e(LOG_TAG, "GuestLoginAuthInfoInstance is null.");
		} else {
			authInfo = new GuestAuth();
			authInfo.setMid(mGuestLoginAuthInfoInstance.getStrMID());
			authInfo.setAccessToken(mGuestLoginAuthInfoInstance.getStrAccessToken());
			authInfo.setRefreshToken(mGuestLoginAuthInfoInstance.getStrRefreshToken());
			authInfo.setExpiresDate(mGuestLoginAuthInfoInstance.getExpiresDate().getTime());
			
			Log.d(LOG_TAG, "is finished. authInfo:"+ authInfo.toString());
		}
		
		return authInfo;
	}

	public void setGuestLoginAuthListenerInstance(GuestLoginAuthListener instance) {
		Log.d(LOG_TAG, "is called.");

		// instanceof is false here only for null, so passing null clears the listener.
		if (instance instanceof GuestLoginAuthListener) {
			mGuestLoginAuthListenerInstance = instance;
		} else {
			mGuestLoginAuthListenerInstance = null;
		}

		Log.d(LOG_TAG, "is finished.");
	}
	
	private GuestLoginAuthInfo getGuestLoginAuthInfoInstance() {
		Log.d(LOG_TAG, "is called.");
		
		return mGuestLoginAuthInfoInstance;
	}

	private void setGuestLoginAuthInfoInstance(GuestLoginAuthInfo instance) {
		Log.d(LOG_TAG, "is called.");
		
		mGuestLoginAuthInfoInstance = instance;
		
		Log.d(LOG_TAG, "is finished.");
	}
	
	
	private String getVersion() {
		return SDK_MAJOR_VERSION + "." + SDK_MINOR_VERSION + "." + SDK_PATCH_VERSION + "." + SDK_BUILD_VERSION;
	}
	
	
	/**
	 * Clears the in-memory info through resetStoredAuthInfo and writes empty strings and 0 to
	 * every key. The next load then finds no UUID or MID, makes a new one and requests
	 * registration. A running service is left alone, and its successful reply writes values back.
	 */
	public boolean resetStoredData() {
		Log.d(LOG_TAG, "is called.");
		
		boolean bIsSuccess = false;

		if ((mPrefs == null) || (mGuestLoginAuthInfoInstance == null)) {
			Log.e(LOG_TAG, "GuestLoginAuthInfoInstance is null.");
		} else {
			mGuestLoginAuthInfoInstance.resetStoredAuthInfo();
			
			final SharedPreferences.Editor editor = mPrefs.edit();
			editor.putString("UUID", "");
			editor.putString("MID", "");
			editor.putString("accessToken", "");
			editor.putString("refreshToken", "");
			editor.putLong("expiresDate", 0L);
			editor.commit();
			
			Log.d(LOG_TAG, "is finished.");
			bIsSuccess = true;
		}
		
		return bIsSuccess;
	}
}
