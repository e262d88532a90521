/*
 * Keeps one process-wide instance that stores a member ID, an access token, a refresh token and an
 * expiry time in a private SharedPreferences file, with the three strings encrypted by AES128
 * using the application context and a fixed seed. Every reader decrypts on demand. If that fails,
 * it retries with the two-argument AES128.decrypt keyed by the preference name, and on success
 * rewrites the value in the context/seed form. createInstance must run before any other call,
 * because it sets the shared preferences handle and the only instance. verify sends the stored MID
 * and access token, encrypted under a key derived from the app ID, through ServerCommunicator. It
 * reports the result to an AuthAdapterCoreListener and keeps the returned game token.
 */
package com.linecorp.game.authadapter.android.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.linecorp.game.authadapter.android.constant.AuthAdapterConstants;
import com.linecorp.game.authadapter.android.domain.AuthInfo;
import com.linecorp.game.authadapter.android.domain.ReqVerifyData;
import com.linecorp.game.authadapter.android.domain.ResGetVerify;
import com.linecorp.game.authadapter.android.domain.VerifyData;
import com.linecorp.game.authadapter.android.http.domain.HttpReqParams;
import com.linecorp.game.authadapter.android.http.domain.HttpResData;
import com.linecorp.game.authadapter.android.service.ServerCommunicator;
import com.linecorp.game.commons.extra.AES128;
import com.linecorp.game.commons.extra.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AuthAdapterCore {
	
	private static final String TAG = AuthAdapterCore.class.getName();
	
	/**
	 * Name of the private preferences file that holds the keys "MID", "accessToken",
	 * "refreshToken" and "expiresDate".
	 */
	private static final String PREF_AUTH_ADAPTER_CORE = "AuthAdapterCore_Prefs";
	/**
	 * Static but assigned only in the constructor, so it stays null until createInstance succeeds;
	 * every instance method reads or writes through it.
	 */
	private static SharedPreferences prefs_loginAuth;
	
	/**
	 * Monitor for sInstance in getInstance and createInstance, so two concurrent createInstance
	 * calls cannot both build an instance.
	 */
	private static final Object sInstanceLock = new Object[0];
	private static AuthAdapterCore sInstance;
	
	/**
	 * The same value goes to every AES128 encrypt and decrypt call here, so stored strings are
	 * always read back with the parameters that wrote them.
	 */
	private static final int ENCRYPTION_SEED = 75017601;
	/**
	 * Measured in hours; checkExpiresDate turns it into 2 * 60 * 60 * 1000 = 7,200,000 ms.
	 */
	private static final int REFRESH_TIME_THRESHOLD = 2;
	
	/**
	 * Set by setAuthAdapterCoreListener or replaced by verify when verify is given a non-null
	 * listener; all verify results are delivered here.
	 */
	private AuthAdapterCoreListener authAdapterCoreListener = null;
	private ServerCommunicator serverCommunicator = null;
	
	/**
	 * Empty until a verify call gets a successful response; resetStoredAuthInfo does not clear it.
	 */
	private String gameToken = "";
	
	/**
	 * appId, countryCode and acceptLanguage come from createInstance and go into the body of every
	 * verify request.
	 */
	private String appId = "";
	private String countryCode = "";
	private String acceptLanguage = "";
	
	/**
	 * Serializes the verify request, parses the response, and converts the response's generic data
	 * into VerifyData.
	 */
	private Gson gson = new Gson();
	
	/**
	 * Holds the application context rather than the caller's context, so the instance does not
	 * keep an Activity alive; AES128 receives this context on every call.
	 */
	private final Context applicationContext;
	
	/**
	 * Only createInstance calls this, inside the sInstanceLock block, so the static prefs handle
	 * is written once.
	 */
	private AuthAdapterCore(Context context,
			String appId, String countryCode, String acceptLanguage) {
		
		prefs_loginAuth =
				context.getSharedPreferences(PREF_AUTH_ADAPTER_CORE, Context.MODE_PRIVATE);
		
		Log.i(TAG, "appId:" + appId
				+ ", countryCode:" + countryCode
				+ ", acceptLanguage:" + acceptLanguage);
		
		this.appId = appId;
		this.countryCode = countryCode;
		this.acceptLanguage = acceptLanguage;
		
		applicationContext = context.getApplicationContext();
		
		// Create a server communicator
		if (serverCommunicator == null) {
			Log.d(TAG, "Create serverCommunicator!");
			serverCommunicator = new ServerCommunicator();
		}
	}

	/**
	 * Get Singleton-Instance
	 *
	 * @param     none
	 * @return    AuthAdapterCore : instance of AuthAdapterCore.<br>
	 *            null : if it has not been initialized.
	 */
	public static AuthAdapterCore getInstance() {
		// Returns null until createInstance has succeeded.
		synchronized(sInstanceLock) {
			return sInstance;
		}
	}
	
	/**
	 * Check if Core SDK has been created.
	 * 
	 * @param     none
	 * @return    boolean false: if create not yet been called, otherwise, return true.
	 */
	public static boolean isInitialized() {
		// Becomes true after the first successful createInstance and stays true, since nothing
		// resets sInstance.
		return (sInstance != null);
	}

	/**
	 * Create Singleton-Instance
	 * 
	 * @param  context           : Android context
	 * @param  appId             : Application ID
	 * @param  countryCode       : Country code
	 * @param  acceptLanguage    : Accept language
	 * @param  debugLevel        : Debug level(※)
	 * @return Boolean           : true if success to create a singleton instance.<br>
	 *                             false if it has already been initialized, otherwise.
	 */
	public static boolean createInstance(Context context,
			String appId, String countryCode, String acceptLanguage, String debugLevel) {
		// Goes straight to android.util.Log, not the commons Log whose level setDebugLevel changes
		// below.
		android.util.Log.i(TAG, "[createInstance] is called." + " version:" + AuthAdapterConstants.getVersion());

		// Stays false when an instance already exists. The new arguments are then ignored, and the
		// first instance keeps its appId, countryCode and acceptLanguage.
		boolean result = false;

		// Set flag for Debug log
		setDebugLevel(debugLevel);

		synchronized(sInstanceLock) {
			if (sInstance == null) {
				sInstance = new AuthAdapterCore(context, appId, countryCode, acceptLanguage);
				com.linecorp.game.commons.extra.Log.d(AuthAdapterCore.class.getName(),
						"finish Initializing: " + sInstance);
				// The debug level has already been applied by this point, even on a call that
				// returns false.
				if (sInstance != null) {
					result = true;
				}
			}
			return result;
		}
	}
	
	/**
	 * Set Debug Log Level
	 * 
	 * @param    debug level(※)
	 * @return   none
	 */
	private static void setDebugLevel(String debugLevel) {
		android.util.Log.i(TAG, "Set Debug Level: " + debugLevel);
		
		// The match ignores case, so "high" and "High" both select DEBUG. A null, "NONE" or any
		// unknown value changes no level, because "HIGH".equalsIgnoreCase(null) is false.
		if("HIGH".equalsIgnoreCase(debugLevel)) {
			com.linecorp.game.commons.extra.Log.setLoggingLevel(android.util.Log.DEBUG);
		} else if("MIDDLE".equalsIgnoreCase(debugLevel)) {
			com.linecorp.game.commons.extra.Log.setLoggingLevel(android.util.Log.INFO);
		} else if("LOW".equalsIgnoreCase(debugLevel)) {
			com.linecorp.game.commons.extra.Log.setLoggingLevel(android.util.Log.ERROR);
		} else if("NONE".equalsIgnoreCase(debugLevel)) {
			android.util.Log.i(TAG, "DON'T DISPLAY DEBUG LOG. debugLevel: " + debugLevel);
		}
	}

	/**
	 * Set AuthAdapter Listener
	 * 
	 * @param  authAdapterCoreListener
	 * @return none
	 */
	public void setAuthAdapterCoreListener(AuthAdapterCoreListener authAdapterCoreListener) {
		Log.d(TAG, "is called. authAdapterCoreListener:" + authAdapterCoreListener);
		
		// verify falls back to this listener when its own listener argument is null.
		this.authAdapterCoreListener = authAdapterCoreListener;
		
		Log.d(TAG, "is finished.");
	}
	
	/**
	 * Register authentication info
	 * 
	 * @param  mid          Member ID
	 * @param  accessToken  Access token
	 * @param  refreshToken Refresh token
	 * @param  expiresDate  The time out date for current token
	 * @return boolean      true: success, false: fail
	 */
	public boolean setAuthInfo(
			String mid, String accessToken, String refreshToken, Date expiresDate) {
		Log.d(TAG, "is called."
				+ " mid:" + mid
				+ ", expiresDate:" + expiresDate);
		
		boolean result = false;
		
		// Empty strings or a null date return false with nothing written. A null mid or token
		// throws NullPointerException, since length() is called on it.
		if (mid.length() > 0 && accessToken.length() > 0 && refreshToken.length() > 0
				&& expiresDate != null) {
			
			// Puts are buffered in the editor and reach the file only at commit.
			final SharedPreferences.Editor editor = prefs_loginAuth.edit();
			
			try {
				// Each value is encrypted on its own, so each one can later be decrypted, or
				// retried, on its own.
				String encMID = AES128.encrypt(applicationContext, ENCRYPTION_SEED, mid);
				String encAccessToken = AES128.encrypt(applicationContext, ENCRYPTION_SEED, accessToken);
				String encRefreshToken = AES128.encrypt(applicationContext, ENCRYPTION_SEED, refreshToken);
				
				Log.d(TAG, new StringBuilder().append(encMID).append(", ")
						.append(encAccessToken).append(", ")
						.append(encRefreshToken).toString());
				
				editor.putString("MID", encMID);
				editor.putString("accessToken", encAccessToken);
				editor.putString("refreshToken", encRefreshToken);

			} catch (Exception e) {
				Log.e(TAG, "Could not store auth info. e:" + e.toString());
				editor.commit();
				return result;
			}
			
			// The expiry is stored as epoch milliseconds, which getExpiresDate and
			// checkExpiresDate read back.
			editor.putLong("expiresDate", expiresDate.getTime());
			editor.commit();
			
			result = true;
		}
		return result;
	}
	
	/**
	 * Register authentication info
	 * 
	 * @param  AuthInfo     
	 * @return boolean      true: success, false: fail
	 */
	public boolean setAuthInfo(AuthInfo input) {
		Log.d(TAG, "is called. input:" + input);
		
		boolean result = false;
		
		// Unlike the four-argument overload, this one only rejects a null AuthInfo; empty fields
		// are encrypted and stored as given.
		if (input != null) {
			
			final SharedPreferences.Editor editor = prefs_loginAuth.edit();
			
			try {
				String encMID = AES128.encrypt(applicationContext, ENCRYPTION_SEED, input.getMid());
				String encAccessToken = AES128.encrypt(applicationContext, ENCRYPTION_SEED, input.getAccessToken());
				String encRefreshToken = AES128.encrypt(applicationContext, ENCRYPTION_SEED, input.getRefreshToken());
				
				Log.d(TAG, new StringBuilder().append(encMID).append(", ")
						.append(encAccessToken).append(", ")
						.append(encRefreshToken).toString());
				
				editor.putString("MID", encMID);
				editor.putString("accessToken", encAccessToken);
				editor.putString("refreshToken", encRefreshToken);

			} catch (Exception e) {
				Log.e(TAG, "Could not store auth info. e:" + e.toString());
				editor.commit();
				return result;
			}
			
			// AuthInfo already supplies the expiry as a long, so it is stored without conversion.
			editor.putLong("expiresDate", input.getExpiresDate());
			editor.commit();
			
			result = true;
		}
		return result;
	}
	
	/**
	 * Get sign-in status
	 *
	 * @param      none
	 * @return     int 0(State_NOT_AUTHORIZATIONED)
	 *                 1(State_LINE_USER_AUTHORIZATIONED)
	 *                 2(State_ANONYMOUS_USER_AUTHORIZATIONED)
	 */
	public int getAuthorizationState() {
		// The empty default means nothing was stored or resetStoredAuthInfo ran, which gives state
		// 0.
		String encMID = prefs_loginAuth.getString("MID", "");
		
		int nRet = 0;
		
		if (encMID.length() > 0) {
			
			String decMID = "";
			try {
				// The first attempt uses the same context and seed that setAuthInfo uses to
				// encrypt.
				decMID = AES128.decrypt(applicationContext, ENCRYPTION_SEED, encMID);
			} catch (Exception e) {
				Log.e(TAG, "Could not decrypt data[step:1(mid)]. e:" + e.toString());
				
				// The fallback decrypts with the two-argument overload keyed by the preference
				// name "MID". If that returns a non-empty value, it is re-encrypted with the
				// context and seed and written back, so the next read passes on the first attempt.
				try {
					Log.d(TAG, "decMID[before]:" + decMID);
					// Let's do previous way again...
					decMID = AES128.decrypt("MID", encMID);
					if (decMID.length() > 0) {
						try {
							Log.d(TAG, "STORED   : encMID:" + encMID);
							// Store as new one again...
							encMID = AES128.encrypt(applicationContext, ENCRYPTION_SEED, decMID);
							Log.d(TAG, "RE-STORED: encMID:" + encMID);
							if (encMID.length() > 0) {
								final SharedPreferences.Editor editor = prefs_loginAuth.edit();
								editor.putString("MID", encMID);
								editor.commit();
							}
						} catch (Exception e3) {
							Log.e(TAG, "Could not store mid info. e:" + e3.toString());
						}
					}
					
					Log.d(TAG, "decMID[after]:" + decMID);
				} catch (Exception e2) {
					e2.printStackTrace();
					Log.e(TAG, "Could not decrypt data[step:2(mid)]. e2:" + e2.toString());
					// Both decrypt attempts failed, so the stored MID is reported as not
					// authorized.
					return 0;
				}
			}
			
			// Guest user MIDs start with "t"
			if (decMID.startsWith("t")) {
				// For example, a decrypted MID of "t12" gives 2. Any other decrypted value gives
				// 1, including an empty one, because only the encrypted string's emptiness was
				// checked.
				nRet = 2;
			} else {
				nRet = 1;
			}
		}
		
		return nRet;
	}
	
	public String getStrAuthorizationState() {
		String state;
		
		// Maps 1 to "LINE", 2 to "GUEST", and 0 or any other value to "NONE".
		switch (getAuthorizationState()) {
		case 1:
			state = "LINE";
			break;
		case 2:
			state = "GUEST";
			break;
		default:
			state = "NONE";
			break;
		}
		return state;
	}
	
	/**
	 * Get access token
	 *
	 * @param   none
	 * @return  String : access token
	 */
	public String getAccessToken() {
		// Returns "" when nothing is stored or both decrypt attempts fail. Callers cannot tell
		// those two cases apart.
		String encAccessToken = prefs_loginAuth.getString("accessToken", "");
		
		String decAccessToken = "";
		
		if (encAccessToken.length() > 0) {
			try {
				decAccessToken = AES128.decrypt(applicationContext, ENCRYPTION_SEED, encAccessToken);
			} catch (Exception e) {
				Log.e(TAG, "Could not decrypt data[step:1(accessToken)]. e:" + e.toString());

				// This uses the same fallback and rewrite as the MID readers, keyed by
				// "accessToken". Only the token's length is logged, never its value.
				try {
					Log.d(TAG, "decAccessToken[before]:" + decAccessToken);
					// Let's do previous way again...
					decAccessToken =  AES128.decrypt("accessToken", encAccessToken);
					if (decAccessToken.length() > 0) {
						try {
							Log.d(TAG, "STORED   : encAccessToken:" + encAccessToken);
							// Store as new one again...
							encAccessToken = AES128.encrypt(applicationContext, ENCRYPTION_SEED, decAccessToken);
							Log.d(TAG, "RE-STORED: encAccessToken:" + encAccessToken);
							if (encAccessToken.length() > 0) {
								final SharedPreferences.Editor editor = prefs_loginAuth.edit();
								editor.putString("accessToken", encAccessToken);
								editor.commit();
							}
						} catch (Exception e3) {
							Log.e(TAG, "Could not store accessToken info. e:" + e3.toString());
						}
					}
					
					Log.d(TAG, "decAccessToken[after] length:" + decAccessToken.length());
				} catch (Exception e2) {
					e2.printStackTrace();
					Log.e(TAG, "Could not decrypt data[step:2(accessToken)]. e2:" + e2.toString());
				}
			}
		}
		
		return decAccessToken;
	}
	
	/**
	 * Get MID
	 *
	 * @param   none
	 * @return  String : MID
	 */
	public String getMID() {
		// Unlike getAuthorizationState, a failed decrypt here returns "" instead of a state code.
		String encMID = prefs_loginAuth.getString("MID", "");
		
		String decMID = "";
		
		if (encMID.length() > 0) {
			try {
				decMID = AES128.decrypt(applicationContext, ENCRYPTION_SEED, encMID);
			} catch (Exception e) {
				Log.e(TAG, "Could not decrypt data[step:1(mid)]. e:" + e.toString());
				
				// The fallback is keyed by "MID"; on success the value is re-encrypted and stored
				// under "MID" again.
				try {
					Log.d(TAG, "decMID[before]:" + decMID);
					// Let's do previous way again...
					decMID =  AES128.decrypt("MID", encMID);
					if (decMID.length() > 0) {
						try {
							Log.d(TAG, "STORED   : encMID:" + encMID);
							// Store as new one again...
							encMID = AES128.encrypt(applicationContext, ENCRYPTION_SEED, decMID);
							Log.d(TAG, "RE-STORED: encMID:" + encMID);
							if (encMID.length() > 0) {
								final SharedPreferences.Editor editor = prefs_loginAuth.edit();
								editor.putString("MID", encMID);
								editor.commit();
							}
						} catch (Exception e3) {
							Log.e(TAG, "Could not store mid info. e:" + e3.toString());
						}
					}
					
					Log.d(TAG, "decMID[after]:" + decMID);
				} catch (Exception e2) {
					e2.printStackTrace();
					Log.e(TAG, "Could not decrypt data[step:2(mid)]. e2:" + e2.toString());
				}
			}
		}
		
		return decMID;
	}
	
	/**
	 * Get refresh token
	 * 
	 * @param   none
	 * @return  String : refresh token
	 */
	public String getRefreshToken() {
		// Follows the same read, fallback and rewrite steps as getAccessToken, using the
		// "refreshToken" key.
		String encRefreshToken =
				prefs_loginAuth.getString("refreshToken", "");
		
		String decRefreshToken = "";
		
		if (encRefreshToken.length() > 0) {
			try {
				decRefreshToken = AES128.decrypt(applicationContext, ENCRYPTION_SEED, encRefreshToken);
			} catch (Exception e) {
				Log.e(TAG, "Could not decrypt data[step:1(refreshToken)]. e:" + e.toString());
				
				try {
					Log.d(TAG, "decRefreshToken[before]:" + decRefreshToken);
					// Let's do previous way again...
					decRefreshToken =  AES128.decrypt("refreshToken", encRefreshToken);
					if (decRefreshToken.length() > 0) {
						try {
							Log.d(TAG, "STORED   : encRefreshToken:" + encRefreshToken);
							// Store as new one again...
							encRefreshToken = AES128.encrypt(applicationContext, ENCRYPTION_SEED, decRefreshToken);
							Log.d(TAG, "RE-STORED: encRefreshToken:" + encRefreshToken);
							if (encRefreshToken.length() > 0) {
								final SharedPreferences.Editor editor = prefs_loginAuth.edit();
								editor.putString("refreshToken", encRefreshToken);
								editor.commit();
							}
						} catch (Exception e3) {
							Log.e(TAG, "Could not store refreshToken info. e:" + e3.toString());
						}
					}
					
					Log.d(TAG, "decRefreshToken[after] length:" + decRefreshToken.length());
				} catch (Exception e2) {
					e2.printStackTrace();
					Log.e(TAG, "Could not decrypt data[step:2(refreshToken)]. e2:" + e2.toString());
				}
			}
		}
		
		return decRefreshToken;
	}
	
	/**
	 * Get expires date
	 * 
	 * @param    none
	 * @return   long : The expires date
	 */
	public long getExpiresDate() {
		// Returns 0 when no expiry was stored or after a reset. checkExpiresDate then treats the
		// token as already expired.
		return prefs_loginAuth.getLong("expiresDate", 0l);
	}
	
	/**
	 * Delete auth info for this local device
	 *
	 * @param  none
	 * @return none
	 */
	public void resetStoredAuthInfo() {
		Log.d(TAG, "is called.");
		
		// Writes empty strings and 0 instead of removing the keys. Every reader treats empty as
		// absent, so the authorization state becomes 0.
		final SharedPreferences.Editor editor = prefs_loginAuth.edit();
		
		editor.putString("MID", "");
		editor.putString("accessToken", "");
		editor.putString("refreshToken", "");
		editor.putLong("expiresDate", 0l);
		editor.commit();
		
		Log.d(TAG, "is finished.");
	}
	
	/**
	 * Check Expire Data
	 * 
	 * @param    none
	 * @return   boolean : false: no refresh needed, true: need to refresh
	 */
	public boolean checkExpiresDate() {
		Log.d(TAG, "is called");
		
		Boolean retBoolean = false;
		
		// Both times are in epoch milliseconds, so their difference is the time left before
		// expiry.
		Date dateNow = new Date(System.currentTimeMillis());
		Date dateExpiresDate = new Date(getExpiresDate());
		
		Log.d(TAG, "Current date:" + dateNow.toString()
				+ ", expires date:" + dateExpiresDate.toString());
		
		// Time left can be negative. For example, an expiry stored as 0 gives 0 - now, which is
		// below the threshold and asks for a refresh.
		Long ldiff = dateExpiresDate.getTime() - dateNow.getTime();
		
		// Refresh when two hours or less remain
		if (ldiff <= REFRESH_TIME_THRESHOLD * 60 * 60 * 1000L) {
			Log.d(TAG, "Need to refresh!!!"
					+ " now:" + dateNow.getTime()
					+ ", expires:" + dateExpiresDate.getTime()
					+ ", ldiff:" + ldiff);

			retBoolean = true;
		}
		
		Log.d(TAG, "return value is :" + retBoolean);
		Log.d(TAG, "is finished");
		
		return retBoolean;
	}
	/**
	 * make Verification Data string. 
	 * 
	 * @param    appID : Application ID
	 * @return   String Type Verification Data.
	 */
	public String getEncryptVerifyInfo(String appId) {
		// Returns "" when either stored value is missing or both its decrypt attempts fail. It
		// returns null when the cipher step fails, because byteArrayToHex turns a null array into
		// null.
		Log.d(TAG, "is called. appId:" + appId);
		
		String result = "";
		
		String decMID = "";
		String decAccessToken = "";
		
		String encMID = prefs_loginAuth.getString("MID", "");
		String encAccessToken = prefs_loginAuth.getString("accessToken", "");
		
		// No decryption is attempted unless both encrypted values are present.
		if (encMID.length() == 0 || encAccessToken.length() == 0) {
			return result;
		}
		
		try {
			// The MID decrypt uses the same context and seed as getMID, with the same fallback and
			// rewrite below.
			decMID = AES128.decrypt(applicationContext, ENCRYPTION_SEED, encMID);
		} catch (Exception e) {
			Log.e(TAG, "Could not decrypt data[step:1(mid)]. e:" + e.toString());

			try {
				Log.d(TAG, "decMID[before]:" + decMID);
				// Let's do previous way again...
				decMID = AES128.decrypt("MID", encMID);
				if (decMID.length() > 0) {
					try {
						Log.d(TAG, "STORED   : encMID:" + encMID);
						// Store as new one again...
						encMID = AES128.encrypt(applicationContext, ENCRYPTION_SEED, decMID);
						Log.d(TAG, "RE-STORED: encMID:" + encMID);
						if (encMID.length() > 0) {
							final SharedPreferences.Editor editor = prefs_loginAuth.edit();
							editor.putString("MID", encMID);
							editor.commit();
						}
					} catch (Exception e3) {
						Log.e(TAG, "Could not store mid info. e:" + e3.toString());
					}
				}
				
				Log.d(TAG, "decMID[after]:" + decMID);
			} catch (Exception e2) {
				e2.printStackTrace();
				Log.e(TAG, "Could not decrypt data[step:2(mid)]. e2:" + e2.toString());
			}
		}
		
		try {
			// The access token is decrypted on its own, so a failed MID decrypt does not stop this
			// step from running.
			decAccessToken = AES128.decrypt(applicationContext, ENCRYPTION_SEED, encAccessToken);
		} catch (Exception e) {
			Log.e(TAG, "Could not decrypt data[step:1(accessToken)]. e:" + e.toString());

			try {
				Log.d(TAG, "decAccessToken[before]:" + decAccessToken);
				// Let's do previous way again...
				decAccessToken =  AES128.decrypt("accessToken", encAccessToken);
				if (decAccessToken.length() > 0) {
					try {
						Log.d(TAG, "STORED   : encAccessToken:" + encAccessToken);
						// Store as new one again...
						encAccessToken = AES128.encrypt(applicationContext, ENCRYPTION_SEED, decAccessToken);
						Log.d(TAG, "RE-STORED: encAccessToken:" + encAccessToken);
						if (encAccessToken.length() > 0) {
							final SharedPreferences.Editor editor = prefs_loginAuth.edit();
							editor.putString("accessToken", encAccessToken);
							editor.commit();
						}
					} catch (Exception e3) {
						Log.e(TAG, "Could not store accessToken info. e:" + e3.toString());
					}
				}
				
				Log.d(TAG, "decAccessToken[after] length:" + decAccessToken.length());
			} catch (Exception e2) {
				e2.printStackTrace();
				Log.e(TAG, "Could not decrypt data[step:2(accessToken)]. e2:" + e2.toString());
			}
		}
		
		// A failure in either decrypt leaves its value empty, and that ends the method here with
		// "".
		if (decMID.length() == 0 || decAccessToken.length() == 0) {
			Log.d(TAG, "decMID or decAccessToken is empty.");
			
			return result;
		}
		
		String CryptKey = "";
		// The plaintext sent to the server is the MID and the access token joined by one comma,
		// for example "m1,tok".
		String verifyInfo = decMID + "," + decAccessToken;
		try {
			// The key comes from the appId argument, not the appId field, and is reduced to 16
			// characters by AES128.generate16ByteKey.
			CryptKey = AES128.generate16ByteKey(appId);
		} catch (Exception e) {
			Log.e(TAG, "Could not decrypt data. e:" + e.toString());
			return "";
		}
		Log.d(TAG, "key:" + CryptKey);

		byte[] encryptResult = null;
		
		try {
			// The key is the UTF-8 bytes of the 16-character key, so a key made only of ASCII
			// characters gives 16 bytes and AES-128. The "AES" transformation names no mode or
			// padding, so the provider's default applies.
			SecretKeySpec skeySpec = new SecretKeySpec(CryptKey.getBytes("UTF-8"), "AES");
			Cipher cipher;
			cipher = Cipher.getInstance("AES");
			if (cipher != null) {
				cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
				encryptResult = cipher.doFinal(verifyInfo.getBytes("UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e(TAG, "UnsupportedEncodingException. e:" + e.toString());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			Log.e(TAG, "NoSuchAlgorithmException. e:" + e.toString());
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			Log.e(TAG, "NoSuchPaddingException. e:" + e.toString());
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			Log.e(TAG, "IllegalBlockSizeException. e:" + e.toString());
		} catch (BadPaddingException e) {
			e.printStackTrace();
			Log.e(TAG, "BadPaddingException. e:" + e.toString());
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			Log.e(TAG, "InvalidKeyException. e:" + e.toString());
		}
		
		// The ciphertext is sent as lowercase hex, two characters per byte.
		result = byteArrayToHex(encryptResult);
		
		Log.d(TAG, "is finished");
		
		return result;
	}

	/**
	 * Superseded by AES128.generate16ByteKey
	 * @param key-string
	 * @return 16byte of key-string
	 */
	@Deprecated
	private String generate16byteKey(String key) {
		// A short key is repeated and then padded with its own prefix. For "abcde" (length 5): 16
		// / 5 = 3 copies give 15 characters, plus the first 16 % 5 = 1 character, giving
		// "abcdeabcdeabcdea". An empty key divides by zero.
		if(key.length() < 16) {
			StringBuilder rtn = new StringBuilder();
			for(int i = 0; i < (16 / key.length()); i++) {
				rtn.append(key);
			}
			rtn.append(key.subSequence(0, 16 % key.length()));
			return rtn.toString();
		}
		// A key of 16 or more characters is cut to its first 16.
		return key.substring(0, 16);
	}
	
	private static String byteArrayToHex(byte[] ba) {
		// Null or empty input returns null rather than "", and that null reaches the request's
		// reqStr.
		if (ba == null || ba.length == 0) {
			return null;
		}
		
		StringBuffer sb = new StringBuffer(ba.length * 2);
		
		for (int x = 0; x < ba.length; x++) {
			// Masking with 0xff turns a negative byte into 0 to 255 before conversion. For
			// example, byte -1 gives 255, "ff" and then "0ff", and the last two characters "ff"
			// are kept. Byte 10 gives "0a" unchanged.
			String hexNumber = "0" + Integer.toHexString(0xff & ba[x]);
			
			sb.append(hexNumber.substring(hexNumber.length() - 2));
		}
		return sb.toString();
	}
	
	/**
	 * Verify with server. (for game server)
	 * 
	 * @param	serverUrl  : game server's url
	 * @param	connectionTimeout : connection timeout
	 * @param	listener : Listener instance
	 * @return	none
	 */
	public void verify(final String serverUrl, final int connectionTimeout,
			AuthAdapterCoreListener listener) {
		Log.d(TAG, "is called. serverUrl:" + serverUrl
				+ ", connectionTimeout:" + connectionTimeout);
		
		// Without any listener there is no way to report a result, so the method returns with no
		// request sent.
		if (listener == null && authAdapterCoreListener == null) {
			Log.e(TAG, "You should register Listener!");
			return;
		}
		
		// A non-null listener argument replaces the stored listener, and later calls that pass
		// null keep using it.
		if (listener == null && authAdapterCoreListener != null) {
			Log.d(TAG, "Use old listener. authAdapterCoreListener:" + authAdapterCoreListener);
		} else {
			Log.d(TAG, "Exchanged. listener:" + listener);
			authAdapterCoreListener = listener;
		}
		
		if (serverUrl == null || serverUrl.length() == 0) {
			Log.e(TAG, "You should check your input parameter!"
					+ " serverUrl:" + serverUrl + ".");
			// The same code and an empty game token are reported for a missing URL and for a
			// device with no stored MID.
			authAdapterCoreListener.onAuthAdapterAsyncComplete(
					131088L, "Invalid parameter.", "");
			return;
		}
		
		// Requires a stored MID that decrypts. The access token is not checked here; if it is
		// missing, reqStr is sent as "".
		if (getAuthorizationState() == 0) {
			Log.e(TAG, "You should do login first!");
			authAdapterCoreListener.onAuthAdapterAsyncComplete(
					131088L, "You should do login first.", "");
			return;
		}
		
		// The URL and timeout are reset on every call, so each request uses the values passed to
		// this call.
		serverCommunicator.setServerInfo(serverUrl, connectionTimeout);

		// The request is always made with isHttps set to false.
		boolean isHttps = false;
		final HttpReqParams httpReqParams = new HttpReqParams();

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		httpReqParams.setHeaders(headers);

		Log.d(TAG, "appId:" + appId);

		// The random transaction ID goes both into the request body and to doLoginVerify, and the
		// callback compares it with the txid echoed in the response.
		String txid = String.valueOf(new Random().nextLong());

		// Verification Data 획득.
		ReqVerifyData reqVerifyData = new ReqVerifyData();
		reqVerifyData.setTxid(txid);
		reqVerifyData.setAppId(appId);
		reqVerifyData.setCountryCode(countryCode);
		reqVerifyData.setAcceptLanguage(acceptLanguage);
		// reqStr may be "" or null when encryption fails, and the request is still sent.
		reqVerifyData.setReqStr(getEncryptVerifyInfo(appId));

		// The request body is the JSON form of ReqVerifyData, matching the Content-Type header set
		// above.
		String paramBody = gson.toJson(reqVerifyData);
		Log.d(TAG, "paramBody:" + paramBody);
		
		httpReqParams.setEntity(paramBody);

		/* Set server communication */
		serverCommunicator.doLoginVerify(
				isHttps, txid, httpReqParams, new ServerCommunicator.Listener() {

					@Override
					public void onResultServer(String txid,
							HttpResData httpResData, int Code, Exception e) {

						// Code is the HTTP status. Only 200 takes the parsing path; every other
						// code is reported through the error branch below.
						Log.d(TAG, "txid:" + txid
								+ ", code:" + Code
								+ ", e:" + e);

						// error handling or success...
						if (200 == Code) {
							// A 200 with no response object is reported with 131089, as are a null
							// body, an unparsable body, and a success status with no data.
							if (httpResData != null) {
								Log.d(TAG, "received body:" + httpResData.getResBody());

								if (httpResData.getResBody() == null) {
									Log.e(TAG, "HTTP_OK, but received httpResData.getResBody() is :" + httpResData.getResBody());
									authAdapterCoreListener.onAuthAdapterAsyncComplete(
											131089L,
											"Received an empty response body(is null).", "");
									return;
								}
								ResGetVerify<?> resGetVerify = null;
								try {
									// Gson returns null for an empty body instead of throwing, so
									// that case reaches the null check below along with parse
									// errors.
									resGetVerify = gson.fromJson(httpResData.getResBody(), ResGetVerify.class);
								} catch (JsonParseException pe) {
									Log.e(TAG, "HTTP_OK, but received body is not valid. e:" + pe.toString());
								}
								if (resGetVerify == null) {
									authAdapterCoreListener.onAuthAdapterAsyncComplete(
											131089L, "Received an invalid response body.", "");
									return;
								}

								// A txid mismatch is only logged, and processing continues. When
								// the callback's txid is null, the listener is not called.
								if (txid != null) {
									if (txid.equals(resGetVerify.getTxid())) {
										Log.d(TAG, "txid is same. txid:" + txid);
									} else {
										Log.e(TAG, "txid is NOT same. txid:" + txid
												+ ", resTxid:" + resGetVerify.getTxid());
									}
									
									// A status code of 0 with data present is the only success
									// case, and only it delivers a non-empty game token.
									if ((resGetVerify.getStatusCode() == 0l)
											&& resGetVerify.getData() != null) {
										Log.d(TAG, "doLoginVerify is successed. txid:" + txid);
										// Because ResGetVerify is parsed through the raw class,
										// its data is a generic Gson structure. Writing that back
										// to JSON and parsing it again produces a typed
										// VerifyData.
										VerifyData verifyData =
												gson.fromJson(gson.toJson(resGetVerify.getData()),
														VerifyData.class);
										authAdapterCoreListener.onAuthAdapterAsyncComplete(
												resGetVerify.getStatusCode(),
												resGetVerify.getStatusMessage(),
												verifyData.getGameToken());
										// gameToken is assigned after the listener call, so
										// getGameToken called inside that callback still returns
										// the previous value.
										gameToken = verifyData.getGameToken();
										
									} else if (resGetVerify.getStatusCode() == 0l
											&& resGetVerify.getData() == null) {
										Log.e(TAG, "doLoginVerify data is null. txid:" + txid);
										authAdapterCoreListener.onAuthAdapterAsyncComplete(
												131089L,
												"Received an empty data.", "");
									} else {
										// A non-zero server status is passed to the listener
										// unchanged, with the server's own message.
										Log.e(TAG, "verify server error. resGetVerify.getStatusCode():" + resGetVerify.getStatusCode());
										authAdapterCoreListener.onAuthAdapterAsyncComplete(
												resGetVerify.getStatusCode(), resGetVerify.getStatusMessage(), "");
									}
								} else {
									Log.e(TAG, "txid is null. txid:" + txid);
								}
							} else {
								Log.e(TAG, "HTTP_OK, but received httpResData is :" + httpResData);
								authAdapterCoreListener.onAuthAdapterAsyncComplete(
										131089L,
										"Received an empty response data.", "");
							}
						} else {
							// Error handling...
							if (httpResData != null) {
								// For a non-200 response, the body and the exception text are
								// joined with a newline. A null body with an exception gives
								// "null" followed by that text.
								Log.d(TAG, "HTTP_NOT_OK, received httpResData.body:" + httpResData.getResBody());
								
								String retMessage = httpResData.getResBody();
								if (e != null) {
									Log.e(TAG, "HTTP_NOT_OK, received e:" + e.toString());
									retMessage += "\n" + e.toString();
								}
								authAdapterCoreListener.onAuthAdapterAsyncComplete(
										Code, retMessage, "");
								
							} else if (e != null) {
								// With no response data at all, the exception text becomes the
								// message; with neither, the message is "".
								authAdapterCoreListener.onAuthAdapterAsyncComplete(
										Code, e.toString(), "");
							} else {
								authAdapterCoreListener.onAuthAdapterAsyncComplete(
										Code, "", "");
							}
						}
					}
				});
		
		Log.d(TAG, "is finished.");
	}
	
	
	/*
	 * accessor for GameToken.
	 */
	public String getGameToken() {
		// Holds the last successful verify result, or "" if no verify has succeeded since
		// createInstance.
		return gameToken;
	}
}
