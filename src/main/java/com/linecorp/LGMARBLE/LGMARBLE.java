/*
 * Hosts the game's native render surface and connects the native game code to Android services:
 * Google sign-in, the LineManager account, friends and purchase calls, in-app billing, push
 * registration, embedded web pages, keyboard sizing and a small local database cache. Native code
 * calls the static entry points, which store their arguments in static fields and post a message
 * number to mHandler. handleMessage runs on the main thread and either calls an SDK or queues a
 * Runnable on the GL thread through mGLView.queueEvent to call back into JNIGateway. SDK callbacks
 * send their results back to native code the same way. Most static entry points go through
 * mModooMarble, so they need onCreate to have run first.
 */
package com.linecorp.LGMARBLE;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cjenm.netmarble.push.NSP2HttpConnector;
import com.cjenm.netmarble.push.exception.InvalidParameterException;
import com.cjenm.netmarble.push.protocol.AllReadPushData_Res;
import com.cjenm.netmarble.push.protocol.MobileDeviceInfo;
import com.cjenm.netmarble.push.protocol.PushInfo;
import com.cjenm.netmarble.push.protocol.RegisterPushInfo_Res;
import com.cjenm.netmarble.push.protocol.UpdateMobileDeviceInfo_Res;
import com.cjenm.netmarble.push.protocol.UpdatePushInfo_Res;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.linecorp.LGGRTHN.R;
import jp.quatenex.common.android.billing.google.iab3.IabHelper;
import jp.quatenex.common.android.billing.google.iab3.IabResult;
import jp.quatenex.common.android.billing.google.iab3.Inventory;
import jp.quatenex.common.android.billing.google.iab3.Purchase;
import com.linecorp.LGMARBLE.util.TinySkuDetails;
import com.linecorp.air.sdk.Api;
import com.linecorp.game.android.sdk.constants.Constants;

import gpgs.media.N2ScreenRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.quatenex.common.android.billing.InAppBilling;
import jp.quatenex.common.android.billing.google.iab3.SkuDetails;
import jp.quatenex.common.android.notice.model.LineNoticePhase;

import kr.co.seltetro.ShortRangeCommunications.ShortRangeCommunicationsManager;
import kr.co.seltetro.ShortRangeCommunications.bluetooth.N2BluetoothManager;
import kr.co.seltetro.f3render.F3PlatformUtil;
import kr.co.seltetro.f3render.F3VideoActivity;
import kr.co.seltetro.f3render.support.F3KeyboardExtraUI;
import kr.co.seltetro.notification.progress.LocalNotificationProgress;
import kr.co.seltetro.utils.DbOpenHelper;
import kr.co.seltetro.utils.JNIGateway;
import kr.co.seltetro.utils.LocalNotificationManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LGMARBLE extends Cocos2dxActivity {

	/**
	 * Written by ActivityCallbacks: RETURNED_TO_FOREGROUND when the started-activity count rises
	 * to one, FOREGROUND when it is above one, and BACKGROUND when it falls back to zero.
	 */
	public enum AppStatus {
		BACKGROUND, 
		RETURNED_TO_FOREGROUND, 
		FOREGROUND
	}
	private GoogleSignInClient mGoogleSignInClient = null;
	private ImageView mSplashView = null;
	String GoogleAppID = "com.linecorp.LGMARBLE";
	//	substitute signed in user's account
	GoogleSignInAccount mSignedInAccount = null;
	private  AppStatus mAppStatus = AppStatus.FOREGROUND;
	/**
	 * Kept so that onDestroy unregisters the same callback instance that onCreate registered with
	 * the Application.
	 */
	private ActivityCallbacks mActivityCallbacks = null;

	public void setSkuDetails(SkuDetails skuDetail)
	{
		this.skuDetail = skuDetail;
	}
	public SkuDetails getSkuDetails()
	{
		return skuDetail;
	}
	private SkuDetails skuDetail = null;
	/**
	 * Does nothing until onCreate has created mLogger, and onCreate only creates it when
	 * isLineJapanMoma() is false, so in that build every event is dropped without an error.
	 */
	public static void fbLogger(String strEvent)
	{
        if ( mLogger != null ) {
			mLogger.logEvent(strEvent);
        }
	}
	
	/**
	 * Exact comparison of the AppID string resource. The result decides whether the Facebook SDK
	 * is set up in onCreate and whether onResume and onPause activate and deactivate app event
	 * logging.
	 */
	protected boolean isLineJapanMoma()
	{
        return getString(R.string.AppID).compareTo("LGMARBLE") == 0;
	}
	
	/**
	 * Returns true only when Play services reports SUCCESS. A user-resolvable error shows the
	 * platform dialog with request code PLAY_SERVICES_RESOLUTION_REQUEST, and its result comes
	 * back through onActivityResult to the registered listeners, LineManager and the short-range
	 * manager. Any other error logs and calls finish(), which only schedules the close, so the
	 * caller keeps running.
	 */
	private boolean checkPlayServices() {
		final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		final int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			
			if (apiAvailability.isUserResolvableError(resultCode)) {
				//It needs to Handle connection error.
				apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i("MOMA", "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * Reads the inviteFriendCode query parameter of the launch URI and only logs it. A missing
	 * intent, a missing URI or a missing parameter each end the method without any effect.
	 */
	private void handleDeepLink() {
		Intent intent = getIntent();
		if (intent != null) {
			Uri data = intent.getData();
			if (data != null) {
				String strInviteFriendCode = data.getQueryParameter("inviteFriendCode");
				if (strInviteFriendCode != null) {
					Log.d("cocos2d-x debug info", "strInviteFriendCode: " + strInviteFriendCode);
				}
			}
		}
	}

	/**
	 * Loads both native libraries when the class is initialised, before any native method such as
	 * getSaveData or the JNIGateway calls can run.
	 */
	static
	{
		System.loadLibrary("f3render");
		System.loadLibrary("game");
        // A local constant fixed at 0, so neither case below runs. Setting it to 1 delays startup
        // by four seconds, and setting it to 2 blocks until a debugger attaches.
        final int DEBUG_WAIT_MODE = 0;
        switch (DEBUG_WAIT_MODE) {
            case 1:
                try {
                    Thread.sleep(4000);
                } catch (Exception e) {

                }
                break;
            case 2:
                Debug.waitForDebugger();
                break;
        }
	}

	/**
	 * Setup order matters here. super.onCreate must run first because the inherited mGLSurfaceView
	 * and mFrameLayout are read right after it. mModooMarble must be set before anything native
	 * can call a static entry point. mLineManager must exist before onStart, where
	 * ActivityCallbacks.onActivityStarted calls it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("cocos2d-x debug info", "-----------------------------------------");
		Log.d("cocos2d-x debug info", "run onCreate");
		super.onCreate(savedInstanceState);

		// The returned flag is not used here; any dialog or finish() request has already been made
		// inside the check.
		checkPlayServices();
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestScopes(Games.SCOPE_GAMES_LITE)
				.requestEmail()
				.build();
		// The client asks for the games-lite scope and the e-mail address. It is used later by
		// signInSilently on every resume, by startSignInIntent and by signOut.
		mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

		Cocos2dxRenderer.gameScreenOrientation = 2;
		// From this point the static bridge methods can reach this instance; getContext() returns
		// null before it.
		mModooMarble = this;
		JNIGateway.mIsActive = true;
		mGLView = mGLSurfaceView;
		// Registering on the Application makes the callbacks count every activity of the app, not
		// only this one. They run from onStart, which is after mLineManager is created further
		// down.
		getApplication().registerActivityLifecycleCallbacks(mActivityCallbacks = new ActivityCallbacks());
		F3PlatformUtil.initialize(getApplication(), this);
		F3PlatformUtil.nativeSetWritablePathType(3);
		setContentView(mFrameLayout);

		// Both the edit box and the keyboard extra UI get back-press listeners that hide the
		// native keyboard. The edit box is given to JNIGateway so native code can drive text
		// input.
		Cocos2dxEditBox editText = mGLSurfaceView.getCocos2dxEditText();
		editText.setOnBackPressListener(onBackPressListener);
		editText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		mGLSurfaceView.setCocos2dxEditText(editText);
		JNIGateway.onCreate(savedInstanceState, this, mGLView, editText);
		getGLSurfaceView().mKeyboardExtraUI.setOnBackPressListener(onBackPressListenerF3);

		// Fills the static run parameters from the launch URI now, so that a later GetRunParam
		// call from native code finds them ready.
		checkRunParameter();
		TuneSDKManager.init(this, getString(R.string.tunesdk_advertiser_id), getString(R.string.tunesdk_conversion_key));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The native build flag selects the real or the beta notice phase and billing gateway
		// constant. isReal is kept for the constant setup below.
		if (JNIGateway.nativeCheckReal()) {
			isReal = true;
			Constants.lineNoticePhase = LineNoticePhase.REAL;
			Constants.BILLING_GW_ADDRESS = "https://gateway.billing.example";
			Log.d("native", "nativeCheckReal : true");
		} else {
			isReal = false;
			Constants.lineNoticePhase = LineNoticePhase.BETA;
			Constants.BILLING_GW_ADDRESS = "https://gateway-beta.billing.example";
			Log.d("native", "nativeCheckReal : false");
		}
		// Constants.isDebugMode is set again from !isReal a few steps later, so after onCreate the
		// debug mode follows isReal, and this native debug flag has no lasting effect.
		if (JNIGateway.nativeCheckDebug()) {
			Constants.isDebugMode = true;
		}

		LocalNotificationProgress notificationProgress = LocalNotificationProgress.getInstance();
		// Lollipop and newer use the push_icon drawable for progress notifications, older versions
		// use the app icon. Both open this activity when tapped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			notificationProgress.setContext(getApplicationContext()).setIcon(R.drawable.push_icon).setIntentClass(LGMARBLE.class);
		} else {
			notificationProgress.setContext(getApplicationContext()).setIcon(R.drawable.icon).setIntentClass(LGMARBLE.class);
		}

		// One AppID resource value feeds five SDK constants, so changing the resource changes the
		// auth scheme, notice id, license name and push app id together.
		String strAppID = getString(R.string.AppID);
		Constants.strAppID = strAppID;
		Constants.authScheme = strAppID;
		Constants.noticeTempAppID = strAppID;
		Constants.licenseName = strAppID;
		Constants.NPUSH_APPID = strAppID;
		Constants.CpID = getString(R.string.CpID);
		Constants.GCM_PROJECT_NUMBER = getString(R.string.GCM_PROJECT_NUMBER);
		Constants.isDebugMode = !isReal;
		if (!isReal) {
			Log.d("Constants", "strAppID          : " + Constants.strAppID);
			Log.d("Constants", "authScheme        : " + Constants.authScheme);
			Log.d("Constants", "noticeTempAppID   : " + Constants.noticeTempAppID);
			Log.d("Constants", "licenseName       : " + Constants.licenseName);
			Log.d("Constants", "NPUSH_APPID       : " + Constants.NPUSH_APPID);
			Log.d("Constants", "CpID              : " + Constants.CpID);
			Log.d("Constants", "GCM_PROJECT_NUMBER: " + Constants.GCM_PROJECT_NUMBER);
			Log.d("Constants", "isDebugMode       : " + Constants.isDebugMode);
		}

		// mLineManager is static, so it survives when the activity is recreated in the same
		// process. Only the first creation sets up Growthy and the SDK; later creations only pass
		// the new context. SDK_INIT_E is tracked only when initLineSDK succeeds.
		if (mLineManager == null) {
			mLineManager = new LineManager();
			if (mLineManager != null) {
				mLineManager.initGrowthyManager();
				Log.d("LineManager", "context :" + mModooMarble);
				mLineManager.trackInflowSequentialEvent("SDK_INIT_S");
				if (mLineManager.initLineSDK(mModooMarble)) {
					Log.d("LineManager", "initLineSDK : succuess");
					mLineManager.trackInflowSequentialEvent("SDK_INIT_E");
				} else {
					Log.d("LineManager", "initLineSDK : fail");
				}
			}
		} else {
			mLineManager.updateContext(this);
		}

		// Two full-screen layouts are placed over the game view. m_WebLayout holds the popup or
		// non-scroll web view, and m_WebLayout2 holds the web view opened with a non-zero scroll
		// mode.
		actInstance = this;
		m_WebLayout = new RelativeLayout(this);
		m_WebLayout2 = new RelativeLayout(this);
		actInstance.addContentView(m_WebLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		actInstance.addContentView(m_WebLayout2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// The Handler is created on the main thread, so the manager's posted work runs there.
		ShortRangeCommunicationsManager.getInstance().init(this, new Handler());
		ShortRangeCommunicationsManager.getInstance().setGLSurfaceView(mGLView);
		ShortRangeCommunicationsManager.getInstance().setActivity(this);

		isAppClosed = false;
		if (!isLineJapanMoma()) {
			FacebookSdk.sdkInitialize(getApplicationContext());
			mLogger = AppEventsLogger.newLogger(this);
		}

		// Starts keyboard height tracking before any text input can open the keyboard.
		// sendSaveData may finish the activity at once when it was started as a DataCopy request.
		initKeyboardHeightListener();
		sendSaveData(getIntent());
		F3VideoActivity.init(this, mGLView);
		F3VideoActivity.setHideNaviationBar(true);
		handleDeepLink();
	}

	/**
	 * Alias of the inherited GL surface view. Every Runnable that calls native code is queued
	 * through it so it runs on the GL thread.
	 */
	private Cocos2dxGLSurfaceView mGLView;
	
	public static final String LOG_TAG = "ModooMarble";
	public static LGMARBLE mModooMarble = null;
	public static String mLocale = "";
	public static String mstrKakaoID="";
	/**
	 * Run parameters parsed from the launch URI. They are reset to zero before parsing, and again
	 * right after the RUNPARAM message passes them to native code, so a second request gets zeros.
	 */
	public static long mRunParameterServerTime = 0;
	public static int mRunParameterGroup = 0;
	public static int mRunParameterChannel = 0;
	public static long mRunParameterRoomSeq = 0;
	public static int mRunParameterRoomNum = 0;
	public static int mRunParameterDataCenter = 0;
    public static boolean isReal;
	/**
	 * Error code read by the ERROR message. The queued GL task passes it to native code and then
	 * resets it to 0.
	 */
	public static int mError = 0;
	/**
	 * True when the web view shows its home URL. It is set on open, on updateURL and on
	 * navigation, sent to native code by WEBVIEW_HOME_CHECK, and read by the back key handler.
	 */
	public static boolean mWebViewHome = true;
	public static String mBoardCategory = "";
	public static String mBoardID = "";
	public static String mBoardTitle = "";
	
	/**
	 * Staging fields for billing calls. The static entry points write them and handleMessage reads
	 * them later, so a second call before the message is handled overwrites the first call's
	 * values.
	 */
	public static String mOID="";
	public static String mTID="";
	public static String mPID="";
	public static String mIAPPrice="";
	public static String mIAPCurrecny=""; 
	private String mPlayerId;
	public HashMap<String, TinySkuDetails> mSKUList;
	
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	static final int RC_REQUEST = 10001;
	
	public static final String KeyResistration  = "keyNSP2REG";
	public static final String KeyFirmware		= "keyFirmware";
	public static final String KeyDeviceKey 	= "keyDevice";
	public static final String KeyGCMResID		= "keyGCMREGID";
	public static final String KeyModelName		= "keyModelName";
	public static final String KeyOSVersion		= "keyOSVersion";
	public static final String KeyMacAddress	= "keyMacAddress";
	public static final String KeySimOperator	= "keySimOperatorName";
	public static final String SERVICE_CODE	= "MOMAK";

    /**
     * Last keyboard height sent to native code. It only changes when a new difference above
     * KEYBOARD_SIZE_MIN is measured, so it keeps its old value after the keyboard closes.
     */
    public static int softkeyboard_height = 0;
	// Minimum height difference treated as an open soft keyboard
	public static final int KEYBOARD_SIZE_MIN = 100;

    /**
     * Visible-frame bottom captured at the first global layout, when the keyboard is taken to be
     * closed. Later layouts measure against it.
     */
    private static int m_OriWindowHeight = 0; // Important to dispatch soft keyboard height
	public static Instrumentation instance = null;
	public static boolean m_bKeepKeyBoard = false;

	private static LineManager mLineManager = null;
	private static AppEventsLogger mLogger = null;
	/**
	 * The LinkedHashSet calls listeners in the order they were registered and ignores a second
	 * registration of the same listener. Because it is static, the listeners outlive any single
	 * activity instance.
	 */
	private static Set<PreferenceManager.OnActivityResultListener> m_onActivityResultListeners = new LinkedHashSet<>();

	private RelativeLayout m_WebLayout;
	private WebView m_WebView;
	private WebView m_WebView2;
	private RelativeLayout m_WebLayout2;
	/**
	 * Guards both displayWebView overloads, so only one web view can be opened at a time until
	 * closePopup or removeWebView clears it.
	 */
	private boolean isOpenWebView = false;
	private boolean isAppClosed = false;

	public LineManager getLineManager(){
		return mLineManager;
	}
	public GoogleSignInClient getGoogleApiClient() {
		return mGoogleSignInClient;
	}

	/**
	 * Extra HTTP headers that updateURL passes to loadUrl for GET requests while they are set.
	 * POST requests do not use them.
	 */
	private HashMap<String, String> m_webHttpParam;

	IabHelper mHelper;
	/**
	 * Request code for the interactive sign-in activity; onActivityResult uses it to tell the
	 * sign-in result apart from billing and other results.
	 */
	private static final int RC_SIGN_IN = 75102318;
	
	/**
	 * Message numbers for mHandler. Each value must stay unique among all message constants below,
	 * because handleMessage switches on the number alone.
	 */
	public static final int REMAINTRANACTION = 101;
	public static final int PURCHASES = 102;
	public static final int RESEAVEANDPURCHASES = 103;
	public static final int PURCHASES_ERROR = 104;
	public static final int ERROR = 11;
	
	// local push
	public static final int UNREGISTER = 8;
	public static final int CHECKLOGIN = 1;

	public static final int LOGIN = 2;
	public static final int LOGOUT = 10;
	public static final int GETMYINFO = 3;
	public static final int GETFRIENDINFO = 4;
	public static final int MYINFO = 5;
	public static final int FRIENDINFO = 6;
	public static final int URLLINK = 7;
	public static final int GETAPPINFO = 13;

	// 핸들러 인터페이스 꼬이지 않도록 인터페이스 번호 100단위로 떨어뜨려 놓는다.
	// PUSH
	public static final int PUSHREG = 202;
	public static final int SENDPUSH = 203;

	public static final int GCMREG = 200;
	public static final int GCMUNREG = 201;
	
	// IAP
	public static final int IAP_PURCHASE = 300;
	public static final int IAP_REMAINTRANSACTIONS = 301;
	public static final int IAP_CONSUMEITEMS = 302;
	public static final int IAP_RESERVEANDPURCHASE = 303;
	public static final int IAP_LINE_COIN_BALANCE = 304;
	
	public static final int START_LOADING_PROGRESS = 305;
	public static final int END_LOADING_PROGRESS = 306;
	
	public static final int IAP_SUCCESS = 307; 
	
	public static final int NSP2REG = 204;
	public static final int NSP2UPDATE = 205;

	public static JSONArray mJsonPurchasesList;
	public static List<Purchase> mPurchasesList;
	
	public static List<Purchase> mRemainTranactionsList;
	public static JSONArray mJsonRemainTranactionsList;

	public static String mMyInfo;
	public static String mFriendResponse;

	public static String mUrlLink;
	public static int mSendMsgRet;
	public static final int GETFRIENDINFOATSAME = 14;
	
	public static final int SEND_MESSAGE = 9;
	public static final int SEND_MESSAGE_RET = 16;

	public static final int POSTSTORY = 30;
	
	public static final int SHOWNOTICE = 31;
	public static final int SHOWBOARD = 32;
	public static final int SET_MASTERIP = 33;
	public static final int SET_CDNURL = 34;
	
	public static final int FAILED_LINE_LOGIN = 400;
	public static final int CLOSE_WEBVIEW_POPUP = 401;
	public static final int FAILED_LINE_LOGIN_WITH_DIALOG = 403;

	/**
	 * Pairs purchases and results by index and serialises only the purchases whose consume
	 * succeeded. It always posts REMAINTRANACTION, so native code gets "[]" when none succeeded.
	 * Only the JSON list is rebuilt; mRemainTranactionsList is left as it was.
	 */
	IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
			mJsonRemainTranactionsList = new JSONArray();
			int size = results.size();
			for (int i = 0; i < size; i++) {
				Purchase purchase = purchases.get(i);
				IabResult result = results.get(i);
				if (result.isSuccess()) {
					try {
						JSONObject jsonObj = new JSONObject();
						// transactionId is the developer payload, which IAP_purchase sets to the
						// tID passed from native code, so native code can match the market order
						// to its own transaction.
						jsonObj.put("transactionId", purchase.getDeveloperPayload());
						jsonObj.put("itemId", purchase.getSku());
						jsonObj.put("transactionIdOnMarket", purchase.getOrderId());
						jsonObj.put("purchaseData", purchase.getOriginalJson());
						jsonObj.put("signature", purchase.getSignature());
						mJsonRemainTranactionsList.put(jsonObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			mHandler.sendMessage(Message.obtain(mHandler, REMAINTRANACTION));
		}
	};

	/**
	 * On failure the JSON list is set to null and PURCHASES is still posted; handleMessage turns
	 * the null into a nativePurchasesError call. On success the list holds exactly one object, and
	 * the Purchase is kept in mPurchasesList.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				mJsonPurchasesList = null;
				mHandler.sendMessage(Message.obtain(mHandler, PURCHASES));
				return;
			}
			Log.d("IAP LOG", purchase.toString());
			mJsonPurchasesList = new JSONArray();
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("transactionId", purchase.getDeveloperPayload());
				jsonObj.put("itemId", purchase.getSku());
				jsonObj.put("transactionIdOnMarket", purchase.getOrderId());
				jsonObj.put("purchaseData", purchase.getOriginalJson());
				jsonObj.put("signature", purchase.getSignature());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mJsonPurchasesList.put(jsonObj);
			mPurchasesList = new ArrayList<>();
			mPurchasesList.add(purchase);
			mHandler.sendMessage(Message.obtain(mHandler, PURCHASES));
		}
	};

	/**
	 * Only logs the outcome; no result of a single consume is sent to native code.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				System.out.println("onConsumeItems: " + result.getResponse());
				System.out.println("message: " + result.getMessage());
			} else {
				complain("Error while consuming: " + result);
			}
			Log.d("IAP LOG", "End consumption flow.");
		}
	};

	/**
	 * On success both remaining-transaction lists are rebuilt from every owned purchase and
	 * REMAINTRANACTION is posted. On failure nothing is posted, so native code gets no reply.
	 * IAP_consumeItems later searches the rebuilt Purchase list by developer payload.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d("IAP LOG", "Query inventory finished.");
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}
			Log.d("IAP LOG", "Query inventory was successful.");
			List<Purchase> purchaseList = inventory.getAllPurchases();
			mRemainTranactionsList = new ArrayList<>();
			mJsonRemainTranactionsList = new JSONArray();
			int size = purchaseList.size();
			for (int i = 0; i < size; i++) {
				Purchase purchase = purchaseList.get(i);
				try {
					mRemainTranactionsList.add(purchase);
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("transactionId", purchase.getDeveloperPayload());
					jsonObj.put("itemId", purchase.getSku());
					jsonObj.put("transactionIdOnMarket", purchase.getOrderId());
					jsonObj.put("purchaseData", purchase.getOriginalJson());
					jsonObj.put("signature", purchase.getSignature());
					mJsonRemainTranactionsList.put(jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mHandler.sendMessage(Message.obtain(mHandler, REMAINTRANACTION));
		}
	};

	public void onBeforeSurfaceCreated()
	{
 	}

	/**
	 * Hides the splash image, when one exists, once the GL surface is ready.
	 */
	public void onAfterSurfaceCreated()
	{
        if ( mSplashView != null )
            mSplashView.setVisibility(View.INVISIBLE);
 	}

	/**
	 * Back on the edit box hides the native keyboard. The call is posted to the UI thread rather
	 * than queued on the GL thread.
	 */
	public Cocos2dxEditBox.OnBackPressListener onBackPressListener = new Cocos2dxEditBox.OnBackPressListener() {
		public void onBackPress() {
			this.hideKeyBoard();
		}

		private void hideKeyBoard() {
			runOnUiThread(new Runnable() {
			    public void run() {
					JNIGateway.nativeKeyboardHide();
			    }
			});
		}
	};
	public F3KeyboardExtraUI.OnBackPressListener onBackPressListenerF3 = new F3KeyboardExtraUI.OnBackPressListener() {
		public void onBackPress() {
			this.hideKeyBoard();
		}

		private void hideKeyBoard() {
			runOnUiThread(new Runnable() {
				public void run() {
					JNIGateway.nativeKeyboardHide();
				}
			});
		}
	};

	/**
	 * The Api foreground notice is sent before super.onStart, so it comes before the
	 * started-activity count in ActivityCallbacks rises.
	 */
	@Override
	protected void onStart() {
		//Airarmor
		Api.AirForeground();
		//Airarmor

		super.onStart();
	}

	/**
	 * nativeOnStop is queued on the GL thread and so runs later, while mIsActive is cleared at
	 * once after super.onStop.
	 */
	@Override
	protected void onStop() {
		
		 GLViewThread(new Runnable() {
				public void run() {
					JNIGateway.nativeOnStop();
				}
			});
		 
		//Airarmor
		Api.AirBackground();	
		//Airarmor

		super.onStop();
		JNIGateway.mIsActive = false;
	}
	/**
	 * Pauses the GL view through the library's onPauseEx and lets LineManager reserve any purchase
	 * in progress. mLineManager is set in onCreate, so it is not null here.
	 */
	@Override
	protected void onPause() {
		//Airarmor
		Api.AirInactive();
        super.onPause();
		//Airarmor

		this.mGLView.onPauseEx();
		JNIGateway.mIsActive = false;
		Log.d("iap2", "iap2 onpause");
        mLineManager.setReservePurchase();
		if (isLineJapanMoma() == false) {
			AppEventsLogger.deactivateApp(this);
		}
	}

	/**
	 * Each resume clears the notification badge, retries a silent Google sign-in and lets
	 * LineManager resume a reserved purchase, in that order after the GL view resumes.
	 */
	@Override
	protected void onResume() {
		//Airarmor 
		Api.AirActive();
        super.onResume();

		//Airarmor
		this.mGLView.onResumeEx();

		TuneSDKManager.onResume();

        JNIGateway.mIsActive = true;	
        LocalNotificationManager.getInstance(getApplicationContext()).ClearBadgeCount();
        signInSilently();
        Log.d("iap2", "iap2 onresume");
        mLineManager.resumePurchase();
		if (isLineJapanMoma() == false) {
			AppEventsLogger.activateApp(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
		}
		else if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
		}	
	}
	
 // 모든 JNI 함수는 OpenGL Thread 안에서 수행되어야 한다.
    /**
     * 아래 함수를 이용하면 OpenGL Thread 안에서 Java -> C++ 로 JNI 를 호출할 수 있다.
     * @param runnable
     */
    public void GLViewThread(Runnable runnable)
	 {
		 // Every JNI call into native code has to go through this method or mGLView.queueEvent
		 // directly, because queueEvent runs the Runnable on the GL thread.
		 mGLView.queueEvent(runnable);
	 } 
    
	/**
	 * Returns the running activity as a Context for native-side helpers; it is null until onCreate
	 * runs.
	 */
	public static Context getContext() 
	{ 
		return mModooMarble; 
     } 
    
	/**
	 * Reads softkeyboard_height when the queued task runs, not when it is queued, so a newer
	 * height may be sent.
	 */
	public void CalcKeyboardhight()
	{
		GLViewThread(new Runnable() {
			public void run() {
				JNIGateway.nativeKeyboardHight(softkeyboard_height);
            }
		});
	}

	/**
	 * The first layout stores r.bottom as the full height. Later layouts compute the difference as
	 * that height minus (bottom − top). For example, a stored 1080 with a visible frame of 0..600
	 * gives 480, which is above 100, differs from the last value and is sent. A status bar frame
	 * of 24..1080 gives 24 and is ignored.
	 */
	private void initKeyboardHeightListener() {
		mFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(

			new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {

				 Rect r = new Rect();
				 mFrameLayout.getWindowVisibleDisplayFrame(r);
				 int heightDifference = 0;

				 if ( m_OriWindowHeight == 0 ) {
					 m_OriWindowHeight = r.bottom;
				 } else {
					 heightDifference = m_OriWindowHeight - (r.bottom - r.top);
				 }

				 // Only differences above KEYBOARD_SIZE_MIN that also change the stored height
				 // trigger a native call. Closing the keyboard gives a small difference and sends
				 // nothing.
				 if(heightDifference > KEYBOARD_SIZE_MIN) {
					 if(softkeyboard_height != heightDifference) {
				     softkeyboard_height = heightDifference;
				     CalcKeyboardhight();
					 }
				 }
	         }


	});
	}

	/**
	 * Unregisters the lifecycle callbacks added in onCreate and shuts down the billing context,
	 * the progress notification and the Bluetooth receiver after super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getApplication().unregisterActivityLifecycleCallbacks(mActivityCallbacks);
        InAppBilling.onDestroyContext();
        LocalNotificationProgress.getInstance().onDestroy();
        N2BluetoothManager.getInstance().unRegisterReceiver();
	}
	
	/**
	 * Listeners added here get every activity result before the class's own handling, including
	 * the sign-in result.
	 */
	public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener){
        m_onActivityResultListeners.add(listener);
    }
	
	/**
	 * 블루투스, 위치정보,등 시스템정보를 요청하는경우는  , 함수 오버라이딩후 아래 사용,
	 *  요청에 대한 반환값은  requestCode 로  다른 응답과 구분하면 된다. 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// All registered listeners run first, whatever the request code. Sign-in results are then
		// handled here, and every other code also goes to LineManager and the short-range manager.
		for (PreferenceManager.OnActivityResultListener listener : m_onActivityResultListeners) {
			listener.onActivityResult(requestCode, resultCode, intent);
		}
		 // getResult throws ApiException when sign-in failed or was cancelled; that path logs and
		 // clears the account. Screen recording starts only after a successful sign-in.
		 if (requestCode == RC_SIGN_IN) {
	            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

	            try {
	                GoogleSignInAccount account = task.getResult(ApiException.class);
	                onConnected(account);
					//이후 로그인만 성공시 녹화
					N2ScreenRecorder.StartRecord("");
	            } catch (ApiException apiException) {
	                String message = apiException.getMessage();
	                Log.e("MOMA", message);
	                onDisconnected();
	            }
	            
	       
		} else {
			if (mLineManager != null) {
				mLineManager.onActivityResult(requestCode, resultCode, intent);
			}
			
			ShortRangeCommunicationsManager.getInstance().onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * The activity is reused for a new launch intent, so a DataCopy request is answered here as
	 * well, and the intent is passed on to the short-range manager.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.sendSaveData(intent);
		ShortRangeCommunicationsManager.getInstance().onNewIntent(intent);
	}
	/**
	 * "DataCopy" 요청이면 저장 데이터를 intent 에 담아 결과로 돌려주고 종료한다.
	 * 이 앱과 같은 서명의 앱이 결과를 받으려고 시작한 경우에만 돌려준다.
	 * 
	 * @param intent
	 */
	private void sendSaveData(Intent intent) {
		if(null != intent) {
			String strSeparator = intent.getStringExtra("Separator");
			String strKey = intent.getStringExtra("key");
			if(null != strSeparator)
			{
				// The request is answered only when there is a calling package, which exists only
				// when the caller used startActivityForResult, and that package's signature
				// matches this app.
				if(strSeparator.equals("DataCopy") && getCallingPackage() != null
						&& getPackageManager().checkSignatures(getCallingPackage(), getPackageName()) == PackageManager.SIGNATURE_MATCH)
				{
					// A missing or empty key both end up calling getSaveData with an empty key.
					// The data is added to the incoming intent, which is then returned as the
					// result before the activity finishes.
					if (strKey != null && strKey.length() > 0) {					 
						intent.putExtra("Data", getSaveData(strKey));
					 } else {
							intent.putExtra("Data", getSaveData(""));
					}
					this.setResult(RESULT_OK, intent);
					this.finish();
				}
			}
		}
	}

	/**
	 * Always resets all six parameters first. Parsing stops at the first bad number, so earlier
	 * fields keep their parsed values and later fields stay zero. For example, InviteTime=5 and
	 * Group=x give mRunParameterServerTime 5 and zeros for the rest. Returns true whenever the
	 * intent has a URI, even one with none of these parameters.
	 */
	private boolean checkRunParameter()
	{
		boolean bExist = false;
		mRunParameterServerTime = 0;
		mRunParameterGroup = 0;
		mRunParameterChannel = 0;
		mRunParameterRoomSeq = 0;
		mRunParameterRoomNum = 0;
		mRunParameterDataCenter = 0;
		
		Intent i = getIntent();
		Uri data = i.getData();
		if(data != null)
		{
			String strRunParameterServerTime = data.getQueryParameter("InviteTime");
			String strRunParameterGroup = data.getQueryParameter("Group");
			String strRunParameterChannel = data.getQueryParameter("Channel");
			String strRunParameterRoomSeq = data.getQueryParameter("RoomSeq");
			String strRunParameterRoomNum = data.getQueryParameter("Room");
 			String strRunParameterDataCenter = data.getQueryParameter("DataCenter");
 			String strLog = strRunParameterServerTime + strRunParameterGroup + strRunParameterChannel + strRunParameterRoomSeq + strRunParameterRoomNum;
 			Log.d("RunParam", strLog );
 			
			try {
				if(strRunParameterServerTime != null)
					mRunParameterServerTime = Long.parseLong(strRunParameterServerTime);
				if(strRunParameterGroup != null)
					mRunParameterGroup = Integer.parseInt(strRunParameterGroup);
				if(strRunParameterChannel != null)
					mRunParameterChannel = Integer.parseInt(strRunParameterChannel);
				if(strRunParameterRoomSeq != null)
					mRunParameterRoomSeq = Long.parseLong(strRunParameterRoomSeq);
				if(strRunParameterRoomNum != null)
					mRunParameterRoomNum = Integer.parseInt(strRunParameterRoomNum);
				if(strRunParameterDataCenter != null)
					mRunParameterDataCenter =  Integer.parseInt(strRunParameterDataCenter);
			} catch (NumberFormatException e) {
				Log.d("RunParam", "invalid run parameter : " + e.getMessage());
			}
			bExist = true;
		}
		return bExist;
	}
	/**
	 * Each of the four getters opens the shared helper, selects the row for the key and closes the
	 * helper before returning one field. A missing row gives 0, or null for the image, so a caller
	 * cannot tell a missing row from a stored zero.
	 */
	public static int getTimetoDB(String str) {
	
		Log.d(LOG_TAG, "getTimetoDB key " + str);
		DbOpenHelper hp = DbOpenHelper.GetInstance(mModooMarble);
		hp.open();
		DbOpenHelper.Content con = hp.SelectData(str);
		int time ;
		if (con != null)
		{
			hp.close();
			Log.d(LOG_TAG, "getTimetoDB succes");
			time = con.time;
		}
		else
		{
			hp.close();
			Log.d(LOG_TAG, "getTimetoDB fail");
			time = 0;
		}
        return time;
	}
	public static int getImgSizetoDB(String str) {
		Log.d(LOG_TAG, "getImgSizetoDB key = " + str);
		DbOpenHelper hp = DbOpenHelper.GetInstance(mModooMarble);
		hp.open();
		DbOpenHelper.Content con = hp.SelectData(str);
		int imgsize ;
		if (con != null)
		{
			hp.close();
			Log.d(LOG_TAG, "getImgSizetoDB succes");
			imgsize = con.imgsize;
		}
		else
		{
			hp.close();
			Log.d(LOG_TAG, "getImgSizetoDB fail");
			imgsize = 0;
		}
        return imgsize;
	}
	public static int getImgtypetoDB(String str) {
		Log.d(LOG_TAG, "getImgtypetoDB key = " + str);
		DbOpenHelper hp = DbOpenHelper.GetInstance(mModooMarble);
		hp.open();
		DbOpenHelper.Content con = hp.SelectData(str);
		int imgtype ;
		if (con != null)
		{
			hp.close();
			Log.d(LOG_TAG, "getImgtypetoDB succes");
			imgtype = con.imgtype;
		}
		else
		{
			hp.close();
			Log.d(LOG_TAG, "getImgtypetoDB fail");
			imgtype = 0;
		}
        return imgtype;
	}

	public static byte[] getImagetoDB(String str) {
		Log.d(LOG_TAG, "getImagetoDB key = " + str);
		DbOpenHelper hp = DbOpenHelper.GetInstance(mModooMarble);
		hp.open();
		DbOpenHelper.Content con = hp.SelectData(str);
		byte[] image ;
		if (con != null)
		{
			hp.close();
			Log.d(LOG_TAG, "getImagetoDB succes");
			image = con.image;
		}
		else
		{
			hp.close();
			Log.d(LOG_TAG, "getImagetoDB fail");
			image = null;
		}
        return image;
	}

	/**
	 * Works as an upsert: the row is updated, and is inserted only when UpdateData reports false.
	 * The helper is always closed afterwards.
	 */
	public static void myDb_UpdateDb_Excute(String key, byte[] image,int imgsize, int imgtype,int time) {
		DbOpenHelper hp = DbOpenHelper.GetInstance(mModooMarble);
		hp.open();
		Log.d(LOG_TAG, "myDb_UpdateDb_Excute start");
		boolean re = hp.UpdateData(key,image,imgsize,imgtype,time);
		if(re == false) {

			hp.InsertData(key,image,imgsize,imgtype,time);

		}
		hp.close();
	}
	
	/**
	 * Implemented in the native game library. It returns the save data answered in sendSaveData.
	 */
	public static native String getSaveData(String key);

	/**
	 * Runs checklogin directly on the calling thread. That fills mCheckLogin from LineManager and
	 * then posts CHECKLOGIN, which hands the flag to native code on the GL thread.
	 */
	public static void CheckLogin() 
	{
		Log.d(LOG_TAG, "CheckLogin");
		mModooMarble.checklogin();
	}
	public static void Login(String locale) {
		Log.d(LOG_TAG, "Login");
		// Only the first two characters are kept, so "ko_KR" becomes "ko". A locale shorter than
		// two characters throws StringIndexOutOfBoundsException before login starts.
		mModooMarble.mLocale = locale.substring(0, 2);
		Log.d(LOG_TAG, "[Login] locale : " + mModooMarble.mLocale);		

		mModooMarble.login();

	}
	/**
	 * The static bridge methods below share one pattern: store any arguments in static fields,
	 * then post a message so the work runs on the main thread through handleMessage.
	 */
	public static void LogOut() {
		Log.d(LOG_TAG, "LogOut");
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler, LOGOUT));

	}
	public static void Unregister() {
		Log.d(LOG_TAG, "Unregister");
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler, UNREGISTER));

	}
	public static void GetFriend() {
		Log.d(LOG_TAG, "GetFriend");
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler, GETFRIENDINFO));
	}
	
	/**
	 * The numeric receiver id is turned into a decimal string, and a fixed execution text is
	 * stored in place of the exeparameter argument. The send then takes the same SEND_MESSAGE path
	 * as IDStringSendMessage.
	 */
	public static void SendMessage(long receiverid,String message ,String exeparameter) {
		Log.d(LOG_TAG, "SendMessage" );
		mModooMarble.mMsgSenderID = Long.toString( receiverid);
		mModooMarble.mMsgSenderMsg = message;
		mModooMarble.mExeParameter =  "Go to Game.";
		mModooMarble.mHandler.sendMessage(
				Message.obtain(mModooMarble.mHandler,
						SEND_MESSAGE));
		
	}

	public static void IDStringSendMessage(String receiverid,String message ,String exeparameter) {
		
		Log.d(LOG_TAG, "IDStringSendMessage");
		
		mModooMarble.mMsgSenderID =  receiverid;
		mModooMarble.mMsgSenderMsg = message;
		mModooMarble.mExeParameter = exeparameter;

		mModooMarble.mHandler.sendMessage(
				Message.obtain(mModooMarble.mHandler,
						SEND_MESSAGE));
		
	}
	/**
	 * Shared by both message senders and by PushSendMessage. handleMessage reads whatever values
	 * are current when it runs.
	 */
	public static String mMsgSenderID;
	public static String mMsgSenderMsg;
	public static String mExeParameter;
	public static String mPushSenderMsg;
	// PostStory
	public static String mPostStory;
	public static String mPostStoryImagePath;
	public static Bitmap mimage;
	
	/**
	 * Stores the story text and image path, then posts POSTSTORY.
	 */
	public static void PostStory(String PostStory,String imagePath) {
		Log.d(LOG_TAG, "PostStory");
		mPostStory = PostStory;
		mPostStoryImagePath = imagePath;
		
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler, POSTSTORY));
	}
	
	public static String mstrPaymentInfo;
	public static String mpricePaymentInfo;
	private void sendPaymentInfo(String currency, String price) {
	}
	public static void SendPaymentInfo(String str, String price) {
		Log.d(LOG_TAG, "SendPaymentInfo");
		mModooMarble.mstrPaymentInfo = str;
		mModooMarble.mpricePaymentInfo = price;
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler,	SEND_PAYMENTINFO));
	}
	/**
	 * Returns an empty string when the package info cannot be read, so callers never get null from
	 * this method.
	 */
	public String getVersionName(){
		String strVersionName = "";
		try 
		{
		    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    strVersionName = pInfo.versionName;
		}
		catch (Exception e) 
		{}
		return strVersionName;	
	}
	public static final int SEND_PAYMENTINFO = 15;
	public static final int ENDPOSTSTORY = 12;
	public static final int RUNPARAM = 20;
	/**
	 * The handler passes the run parameters to native code and then zeroes them, so only the first
	 * request after launch gets the URI values.
	 */
	public static void GetRunParam() {
		Log.d(LOG_TAG, "GetrunParam");
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler,	RUNPARAM));
	}
	
	public static final int WEBVIEW_HOME_CHECK = 17;
	
	/**
	 * Runs IAP_initialize directly on the caller's thread. mHelper must exist before IAP_PURCHASE,
	 * IAP_REMAINTRANSACTIONS or IAP_CONSUMEITEMS messages are handled, because those dereference
	 * it.
	 */
	public static void IAPInit() {
		Log.d(LOG_TAG, "IAPInit");
		mModooMarble.IAP_initialize();
		
	}

	public static void IAPGetRemainTransactions() {
		Log.d(LOG_TAG, "IAPGetRemainTransactions");
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler,	IAP_REMAINTRANSACTIONS));
	}

	/**
	 * tID becomes the purchase's developer payload and itemID its SKU when the handler starts the
	 * purchase flow.
	 */
	public static void IAPPurchase(String tID, String itemID) {
		Log.d(LOG_TAG, "IAPPurchase");
		mModooMarble.mTID=tID;
		mModooMarble.mPID=itemID;
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler,	IAP_PURCHASE));
	}

	/**
	 * The handler consumes only purchases from the last inventory query whose developer payload
	 * equals TID, so IAPGetRemainTransactions has to finish first.
	 */
	public static void IAPConsumeItems(String TID) {
		Log.d(LOG_TAG, "IAPConsumeItems");
		mModooMarble.mTID=TID;
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler,	IAP_CONSUMEITEMS));
	}

	/**
	 * Price and currency are stored but not passed on: the handler gives only OID and TID to
	 * LineManager.reserveAndPurchase.
	 */
	public static void IAPReserveAndPurchase(String OID, String TID, String Price, String Currency) {
		Log.d("In-App Billing", "IAPReserveAndPurchase");
		mModooMarble.mOID = OID;
		mModooMarble.mTID=TID;
		mModooMarble.mIAPPrice =Price;
		mModooMarble.mIAPCurrecny = Currency;
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler,	IAP_RESERVEANDPURCHASE));

		
	}
	
	/**
	 * Stores the URL and posts URLLINK; the handler opens it with an ACTION_VIEW intent.
	 */
	public static void UrlLink(String str) {
		Log.d(LOG_TAG, "UrlLink");
		mModooMarble.Urllink(str);
	}

	/**
	 * Posts GCMREG, which on the main thread runs SendPushRegistration: the first registration, or
	 * a device-change check once registered.
	 */
	public static void GcmRegister() {
		Log.d(LOG_TAG, "GCM Register");
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler,	GCMREG));
	}

	public static void GcmUnregister() {
		Log.d(LOG_TAG, "GCM Un Register");
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler,	GCMUNREG));
	}

	/**
	 * Posted after a successful push registration; the handler stores the registered flag as
	 * "true".
	 */
	public static void Nsp2Register() {
		Log.d(LOG_TAG, "NSP2 register");
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler,	NSP2REG));
	}

	/**
	 * Posts NSP2UPDATE; the handler sends the stored registration id, and does nothing when none
	 * is stored.
	 */
	public static void Nsp2UpdatePushInfo() {
		Log.d(LOG_TAG, "NSP2 Change GCM registrationId");
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler,	NSP2UPDATE));
	}
	public static void pushRegister() {
		Log.d(LOG_TAG, "Push register");
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler,	PUSHREG));
	}
	
	/**
	 * An empty push message is what SENDPUSH uses to choose PushTest over pushsendmessage.
	 */
	public static void LinePushTest() {

		Log.d(LOG_TAG, "PushTest");
		mModooMarble.mPushSenderMsg = "";
		mModooMarble.mHandler.sendMessage(
				Message.obtain(mModooMarble.mHandler,
						SENDPUSH));
	}

	/**
	 * The receiver id becomes a decimal string. A non-empty message goes to pushsendmessage, while
	 * an empty message is treated like LinePushTest.
	 */
	public static void PushSendMessage(long receiverid, String message) {
		
		Log.d(LOG_TAG, "PushSendMessage");
		
		mModooMarble.mMsgSenderID =  Long.toString(receiverid);
		mModooMarble.mPushSenderMsg = message;

		mModooMarble.mHandler.sendMessage(
				Message.obtain(mModooMarble.mHandler,
						SENDPUSH));
		
	}
	
	/**
	 * Runs gameguard directly on the calling thread. It ends this app's process when any installed
	 * package name contains AppName as a substring; for example, "tool" matches
	 * "com.example.toolkit".
	 */
	public static void GameGuard(String AppName) {
		Log.d(LOG_TAG, "GameGuard");	
		mModooMarble.gameguard(AppName);
	}
	
	public static LGMARBLE actInstance;
	public static Activity getJavaActivity(){
	        return actInstance;
	    }
	 
	 /**
	  * The data argument is not used. Any earlier popup layout is emptied and detached, a new one
	  * is inflated and added, and its webview is found by id through the activity. The URL is
	  * loaded and only then is the animating client attached. The new layout replaces m_WebLayout
	  * for later calls too.
	  */
	 public void displayWebView(String page,String data) {
		 Log.d("ModooMarble", "displayWebView() - 1");
		 runOnUiThread(new Runnable() {
			   @Override
			   public void run() {
				   
				   if(!isOpenWebView)
				   {
					   isOpenWebView = true;

					   LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 

					   if (m_WebLayout != null)
					   {
						   m_WebLayout.removeAllViews();

						   if (m_WebLayout.getParent() != null)
							   ((ViewManager)m_WebLayout.getParent()).removeView(m_WebLayout);
					   }

					   m_WebLayout =(RelativeLayout) mInflater.inflate(R.layout.layout_momawebpopup, null);
					   LinearLayout.LayoutParams mWebParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					   actInstance.addContentView(m_WebLayout,mWebParams);

					   m_WebView = (WebView) findViewById(R.id.webview);

					   WebSettings settings = m_WebView.getSettings();
					    
					   settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					   settings.setAppCacheEnabled(false);
					   settings.setJavaScriptEnabled(true);
					   settings.setUseWideViewPort(true);
					   
					   mWebViewHome = true;

					   m_WebView.loadUrl(page);
   
					   m_WebView.setWebViewClient(new LINEWebViewClient()); 
				   }
			   }
			});
		}
	 
	 /**
	  * Its View parameter fits the android:onClick signature. It needs m_WebView to be present. It
	  * removes and destroys the view, detaches the layout, clears isOpenWebView and tells native
	  * code through CLOSE_WEBVIEW_POPUP.
	  */
	 public void closePopup(View v) {
		 m_WebLayout.removeView(m_WebView);
		 m_WebView.destroy();
		 m_WebView = null;
		 ((ViewManager)m_WebLayout.getParent()).removeView(m_WebLayout);
		 isOpenWebView = false;
		 mModooMarble.sendMessage(CLOSE_WEBVIEW_POPUP);
	 }
	 
     /**
      * Creates an empty web view at a pixel rectangle; updateURL loads it later. Scroll mode 0
      * uses m_WebView in m_WebLayout, any other value uses m_WebView2 in m_WebLayout2. Because
      * isOpenWebView is shared, a second call is ignored until the first view is removed.
      */
     public void displayWebView(final int left, final int top, final int width, final int height,final int iScrollMode) {
	                runOnUiThread(new Runnable() { 
	                    public void run() { 
		                        if(!isOpenWebView)
		                        {
		                            isOpenWebView = true;
									WebView prtWebView;
									RelativeLayout prtRelativeLayOut;
		                            if(iScrollMode == 0 )
		                            {
		                                m_WebView = new WebView(actInstance); 
		                                if(m_WebLayout == null)
		                                    m_WebLayout = new RelativeLayout(actInstance);
		                                prtWebView = m_WebView;
		                                prtRelativeLayOut = m_WebLayout;

		                            }
		                            else
		                            {
		                                m_WebView2 = new WebView(actInstance);
		                                prtWebView = m_WebView2;
		                                prtRelativeLayOut = m_WebLayout2;
		                            }
		                            // addView without parameters gives the child default
		                            // RelativeLayout.LayoutParams, which is why the cast right
		                            // after it works. The margins and size are then set on those
		                            // parameters.
		                            prtRelativeLayOut.addView(prtWebView);
		                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) prtWebView.getLayoutParams();
		                            layoutParams.leftMargin = left;
		                            layoutParams.topMargin = top;
		                            layoutParams.width = width;
		                            layoutParams.height = height;
		                            prtWebView.setLayoutParams(layoutParams); 
									prtWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		                            prtWebView.setBackgroundColor(Color.TRANSPARENT);
		                            prtWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		                            prtWebView.getSettings().setAppCacheEnabled(false);
		                            prtWebView.getSettings().setJavaScriptEnabled(true);
		                            prtWebView.getSettings().setUseWideViewPort(true);
		                            prtWebView.setWebViewClient(new WebViewClient(){
		                                @Override
		                                public boolean shouldOverrideUrlLoading(WebView view, String url){
		                                    // Each navigation is compared with the home URL set by
		                                    // updateURL, and native code is told the new home
		                                    // state. Returning false lets the WebView load the URL
		                                    // itself.
		                                    mWebViewCurrentURL = url;
		                                    Log.d("WebView", "mWebViewCurrentURL : " + mWebViewCurrentURL);
		                                    
		                                    
										if(mWebViewCurrentURL.compareTo(mWebViewHomeURL)==0)
											mWebViewHome = true;
		                                    else
											mWebViewHome = false;
		                                    // webview 상태 변경에 따른 Message 전달 
		                                    mModooMarble.sendMessage(WEBVIEW_HOME_CHECK);
		                                    return false; 

		                                }
		                            });
									// Focus is requested on touch down and up; returning false
									// leaves scrolling and clicks to the WebView's own handling.
									prtWebView.setOnTouchListener(new View.OnTouchListener() {
										@Override
										public boolean onTouch(View v, MotionEvent event) {
											switch (event.getAction()) {
												case MotionEvent.ACTION_DOWN:
												case MotionEvent.ACTION_UP:
													if (!v.hasFocus()) {
														v.requestFocus();
													}
													break;
												case MotionEvent.ACTION_MOVE:
													break;
											}
											return false;
										}
									});
		                        }

		                    } 
		                });
		        }
     

     /**
      * The map is kept by reference and used for every later GET in updateURL until clearHttpParam
      * sets it to null.
      */
     public void setHttpParam(HashMap<String, String> param)
     {
    	 m_webHttpParam = param;
     }
     public void clearHttpParam(){
    	 m_webHttpParam = null;
     }

	 /**
	  * Replaces the text of the textField view on the UI thread and puts the cursor at the end;
	  * for "abc" the selection is 3. Nothing happens when the view is not in the layout.
	  */
	 public static void refreshImeFocus(String str)
	 {
		 Log.d("ModooMarble", "refreshImeFocus");
		 class OneShotTask implements Runnable {
			 String _info;
			 
			 OneShotTask(String info) {
				 _info = info;
				 
			 }
			 public void run() {
				 Cocos2dxEditText editText = (Cocos2dxEditText) mModooMarble.findViewById(R.id.textField);
				 if (editText != null) {
					 editText.setText(_info);
					 Editable etext = editText.getText();
					 int position = etext.length();
					 editText.setSelection(position);
				 }
			 }
		 }
		 mModooMarble.runOnUiThread(new OneShotTask(str));
	 }
	 
	 /**
	  * mWebViewHomeURL is set only by updateURL, and mWebViewCurrentURL by each navigation in the
	  * rectangle web view.
	  */
	 public static String mWebViewCurrentURL;
	 public static String mWebViewHomeURL;
     public void showNMPop(int poptype, int screenType) {
     }

     public void showNMBanner() {
     }

     public void removeNMBanner() {
     } 
     
     protected void gameguard(String AppName)
 	 {
 	 	// The whole installed-package list is scanned, and the first name containing AppName ends
 	 	// the process at once.
 	 	final List<ApplicationInfo> appList = getPackageManager().getInstalledApplications(0);
 		int nSize= appList.size();
 		
 		for(int i = 0 ; i < nSize;  i++ )
 		{
 			if ( (appList.get(i).packageName.indexOf(AppName)) != -1) 
 			{
 				 android.os.Process.killProcess(android.os.Process.myPid());
 				 break;
 			}
 		}
 	 }

    public void updateURL(final String url, final String data, final boolean isPost, final int id) {
        Log.d("ModooMarble", "updateURL");
        runOnUiThread(new Runnable() {
            public void run() {
                String realurl = url;

                if (!isPost && data.length() > 0) {
                    realurl += "?";
                    realurl += data;
                }
                WebView webView = null;

                if (id == 0 && m_WebView != null) //check null
                    webView = m_WebView;
                else if (id != 0 && m_WebView2 != null)
                    webView = m_WebView2;

                mWebViewHomeURL = realurl;
                Log.d("WebView", "mWebViewHomeURL : " + mWebViewHomeURL);
    
    			mWebViewHome = true;
                mModooMarble.sendMessage(WEBVIEW_HOME_CHECK); 

                if (webView != null) {
                   
                    
                    // Param 이 있을경우 이를 적용하는 부분
                    if (m_webHttpParam != null)
                    {
                        // The stored headers apply only to GET loads; a POST sends the body
                        // without them.
                        if (!isPost)
                            webView.loadUrl(realurl, m_webHttpParam);
                        else
                            webView.postUrl(realurl, data.getBytes());
                        Log.d("WebViewTest", "webview load with param");

                    }
                    else
                    {
                        if(isPost)
                            webView.postUrl(realurl, data.getBytes());
                        else
                            webView.loadUrl(realurl);
                        Log.d("WebViewTest", "webview load only");
                    }
                }
            }
        });
    }
 
     /**
      * Removes and destroys only the view for the given id and keeps its layout. isOpenWebView is
      * cleared in every case, even when no view was removed. Exceptions are printed rather than
      * thrown.
      */
     public void removeWebView(final int id) {
	 Log.d("ModooMarble", "removeWebView");
	 class OneShotTask implements Runnable {
		 int _id;
		 OneShotTask(int id) {
			 _id = id;
		 }
		 public void run() {
	 try {
		 if(_id == 0 && m_WebView != null)
		 {
		
			 m_WebLayout.removeView(m_WebView);
			 m_WebView.destroy();	
			 m_WebView = null;
		 }
		 else if(_id != 0 && m_WebView2 != null)
		 {
			 m_WebLayout2.removeView(m_WebView2);
			 m_WebView2.destroy();	
			 m_WebView2 = null;
		 }
		isOpenWebView = false; 
	 } catch (Exception ex) {
		 ex.printStackTrace();
	 }}}
			runOnUiThread(new OneShotTask(id));
     }
 
 
 	 @Override
 	 public boolean onKeyDown(int keyCode, KeyEvent event) {
 		 boolean bRet = true;
 	     // Back is always answered here and never reaches super.onKeyDown. If the main web view is
 	     // at home, the popup is closed. If it is not at home, the home URL is reloaded when a
 	     // view is open and native code is told it is home again. The second view is checked only
 	     // when the first one is missing.
 	     if (keyCode == KeyEvent.KEYCODE_BACK) {
 	    	  Log.d("native" , "onKeyDown");

 	    	if (m_WebView != null && mModooMarble.mWebViewHome) {

 	    		Log.d("native" , "CLOSE_WEBVIEW_POPUP");
 	    		mModooMarble.sendMessage(CLOSE_WEBVIEW_POPUP);
 	    		bRet = true;
 	    	} else if (m_WebView != null && !mModooMarble.mWebViewHome) {
 	    		if (isOpenWebView) {
					 Log.d("native", "[m_WebView] isOpenWebView");
 	    			m_WebView.loadUrl(mModooMarble.mWebViewHomeURL);
 	    		}
 	    		
				mModooMarble.mWebViewHome = true;
				mModooMarble.sendMessage(WEBVIEW_HOME_CHECK);
 	    		bRet = false;
 	    	} else if (m_WebView2 != null && !mModooMarble.mWebViewHome) {
 	    		if (isOpenWebView) {
					 Log.d("native", "[m_WebView2] isOpenWebView");
 	    			m_WebView2.loadUrl(mModooMarble.mWebViewHomeURL);
 	    			mModooMarble.mWebViewHome = true;
 	    			mModooMarble.sendMessage(WEBVIEW_HOME_CHECK);
 	    		}
 	    		
				mModooMarble.mWebViewHome = true;
				mModooMarble.sendMessage(WEBVIEW_HOME_CHECK);
 	    		bRet = false;
 	    	}
 	    	
 	        return bRet;
 	     }
 		return super.onKeyDown(keyCode, event);
 	 }
 	 
 	/**
 	 * Both overloads start the popup animation and return false, so the WebView still loads every
 	 * URL itself. The WebResourceRequest overload is the one called on Android N and newer.
 	 */
 	private class LINEWebViewClient extends WebViewClient  
 	{  
 		@Override
 		public boolean shouldOverrideUrlLoading(final WebView view, String url) 
 		{  
 			// 애니메이션 설정  
 			Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.popup);  
 			view.startAnimation(anim);  
 			return false;  
 		}  
 		@Override
 		@TargetApi(Build.VERSION_CODES.N)
 		public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) 
 		{  
 			Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.popup);

 			view.startAnimation(anim);
			return false;
 		}
 		@Override
 		public void onPageFinished(WebView view, String url)  
 		{  
 			// Makes the view visible once its page has loaded.
 			view.setVisibility(View.VISIBLE);
 			super.onPageFinished(view, url);  
 		}  
 	}  
 	
    /**
     * Bridge helper for native and UI callers: posts a message with no arguments and does nothing
     * while mHandler is null.
     */
    public void sendMessage(int msgnumber) {

        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, msgnumber));
        }
    }

    /**
     * msgtime is the delay in milliseconds before handleMessage gets the message.
     */
    public void sendDelayMessage(long msgtime, int msgnumber) {

        if (mHandler != null) {
            mHandler.sendMessageDelayed(Message.obtain(mHandler, msgnumber), msgtime);
        }
    }
    /**
     * Both calls go to native code on the GL thread, so they run after any native work already
     * queued.
     */
    public void RestartApp() {
    	 Log.d("native", "RESTART_APP");
     	mGLView.queueEvent(new Runnable() {
			public void run() {
				Log.d("native", "nativeRestartApp");
				JNIGateway.nativeRestartApp();
			}
		});
    }
    
    public void DisconnectError() {
       	if(Constants.isDebugMode)
    		Log.d("native", "DisconnectError");
       	mGLView.queueEvent(new Runnable() {
    		public void run() {
    			if(Constants.isDebugMode)
    				Log.d("native", "DisconnectError");
    			JNIGateway.nativeDisconnectError();
    		} 
    	}); 
       	
    }

    //Google Signing callbacks.
	private void onConnected(GoogleSignInAccount googleSignInAccount) {
	    if (mSignedInAccount != googleSignInAccount) {
	        mSignedInAccount = googleSignInAccount;
	    }
	}

	 public void onDisconnected() {
        // 사용자 로그아웃 처리
        mSignedInAccount = null;
    }

    // Intent to start sign in Activity.
	 public void startSignInIntent() {
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    // Sign in without UI; result handled in callback.
	 public void signInSilently() {
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(
                this,
                new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
						 if (task.isSuccessful()) {
							 onConnected(task.getResult());
						 } else {
							 onDisconnected();
						 }
					}


                });
    }
    /**
     * The account is cleared whether or not sign-out succeeded.
     */
    public void signOut() {
        mGoogleSignInClient.signOut().addOnCompleteListener(
                this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        onDisconnected();
                    }
                });
    }

	public void ShowNotice()
	{
		Log.d(LOG_TAG, "ShowNotice");
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler,	SHOWNOTICE));
	}
	
	/**
	 * The board arguments are held in static fields until SHOWBOARD passes them to LineManager and
	 * clears them.
	 */
	public void ShowBoard(String category, String id, String title)
	{
		Log.d(LOG_TAG, "ShowBoard");
		mBoardCategory = category;
		mBoardID = id;
		mBoardTitle = title;
		mModooMarble.mHandler.sendMessage(Message.obtain(mModooMarble.mHandler, SHOWBOARD));
	}
	
	/**
	 * Passes the address in a Bundle rather than static fields, so each message carries its own
	 * values. The handler skips a null ip; a missing port would read as 0.
	 */
	public void SetMasterIP(String ip, int port)
	{
		Message msg = mHandler.obtainMessage(SET_MASTERIP);
		Bundle bundle = new Bundle();
		bundle.putString("ip",  ip);
		bundle.putInt("port", port);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}
	
	public void SetCDNUrl(String url)
	{
		Message msg = mHandler.obtainMessage(SET_CDNURL);
		Bundle bundle = new Bundle();
		bundle.putString("url",  url);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

    /**
     * Created during field initialisation, so it belongs to the main thread's Looper. Cases either
     * call SDKs on the main thread or queue native calls on the GL thread. Values are copied into
     * locals or OneShotTask fields before queueing, so later writes to the static fields cannot
     * change what a queued native call gets.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch(msg.what) {
				case SHOWNOTICE:
				{
					Log.d("native" , "SHOWNOTICE");
					mLineManager.showNotice(true);
				}
				break;
				case SHOWBOARD:
				{
					mLineManager.showBoard(mBoardCategory, mBoardID, mBoardTitle);
					mBoardCategory = "";
					mBoardID = "";
					mBoardTitle = "";
				}
				break;
				case SET_MASTERIP:
				{
					Bundle bundle = msg.getData();
					String ip = bundle.getString("ip");
					int port = bundle.getInt("port");
					
					if(ip != null)
					{
						mGLView.queueEvent(new Runnable(){
					          public void run()
					          {
					            JNIGateway.nativeSetMasterIP(ip, port);
					           }
					    } );
					}
				}
				break;
				case SET_CDNURL:
				{
					Bundle bundle = msg.getData();
					String url = bundle.getString("url");
					
					if(url != null)
					{
						mGLView.queueEvent(new Runnable(){
					          public void run()
					          {
					            JNIGateway.nativeSetCDNUrl(url);
					           }
					    } );
					}
				}
				break;
			    case CHECKLOGIN:
				{
				    // mCheckLogin is read when the GL task runs, not copied when the message is
				    // handled.
				    mGLView.queueEvent(new Runnable(){
			          public void run()
			          {
			        	  Log.d("native" , "nativeCheckLogin");
	        			   
			        	   JNIGateway.nativeCheckLogin(mCheckLogin);
			           }
	        	    } );
				}
				break;
				case LOGIN:
				{
					Log.d("native", "LOGIN");
                	mLineManager.login(true);
				}
				break;
				case GETMYINFO:
				{
					Log.d("native", "GETMYINFO");
					mLineManager.getMyProfile();
					
				}
				break;
                case GETFRIENDINFO:
                {
                    Log.d("native", "getMyFriendsList");
                    mLineManager.getMyFriendsList();
                }break;
                case GETFRIENDINFOATSAME:
                {
                    Log.d("native", "getMyFriendsListAtSame");
                    mLineManager.getSameChannelFriendsList();
                }break;
				//Myprofile 요청 이후 정보저장이 되면 여기서 AirArmor 초기화, pushadapterregister 실행
				case MYINFO:
				{
					// Runs the Api setup on the GL thread in this order: phase, listener,
					// initialize, user id, version check. Each failure only shows a native error
					// and the next step still runs. Afterwards the profile JSON goes to native
					// code with its length in UTF-16 chars. PushAdapterRegister runs on the main
					// thread at once, usually before the queued task.
					final String strMyInfo = mMyInfo;
	        	    class OneShotTask implements Runnable {
	        	        String _info;
	        	        int _size;
	        	        OneShotTask(String info, int size) { _info = info; _size = size;}
	        	        public void run() {
	        	        	if(Constants.isDebugMode)
	        				Log.d("native", "nativeSetMyInfo : "+_info);
	        	        	
	        	        	
	        			 //Airarmor
	        			 //1. Set AirPhase (release, debug)					
	        					Log.d("AirArmor", "init start");	
	        				// The phase follows Constants.isDebugMode, which onCreate ties to
	        				// isReal: a beta build uses the debug phase and a real build the
	        				// release phase.
	        				if(Constants.isDebugMode)
	        				{								
	        					 if(Api.AirSetPhase(Api.AirPhase.AIR_PHASE_DEBUG) != 0) 
	        					 {						
	        						 Log.d("AirArmor", "fail AirSetPhase");						
	        						 JNIGateway.nativeShowAirArmorError();					
	        					}				
	        				} else {							
	        					if(Api.AirSetPhase(Api.AirPhase.AIR_PHASE_RELEASE) != 0)
	        					{						
	        						Log.d("AirArmor", "fail AirSetPhase");						
	        						JNIGateway.nativeShowAirArmorError();					
	        					}				
	        				}
	        			 //2. Setting Airlistener
	        					Api.OnAirCallbackListener airListener = new Api.OnAirCallbackListener() 
	        					{		
	        						@Override
	        						public void onAirCallback(Api.AirCallbackType Type, int Id, String Reserved) 
	        						{			
	        							// Every detection is moved to the GL thread before native
	        							// code sees it. Rooting and repackaging show the rooting
	        							// message box. A suspicious tool and a failed Api call
	        							// both show the suspicious-tool message. Other callback
	        							// types are ignored.
	        							switch (Type) 
	        							{					
	        								case AIR_CALLBACK_DETECTED_ROOTING: // rooting 등의 변조가 발생했을 경우					
	        								{					
	        									Log.d("AirArmor", "AIR_CALLBACK_DETECTED_ROOTING - " + Reserved);	
	        									LGMARBLE.this.GLViewThread(new Runnable() {
		            		            			 public void run() {
		            		            				JNIGateway.nativeShowDetectedRootingMessageBox();	            		            				  			
	        									}});	
	        								}						
	        								break;					
	        								case AIR_CALLBACK_DETECTED_SUSPICIOUS_TOOL: // Debug 등의 hook 및 변조 툴이 발견되었을 경우
	        								{							
	        									Log.d("AirArmor", "AIR_CALLBACK_DETECTED_SUSPICIOUS_TOOL - " + Reserved);	
	        									LGMARBLE.this.GLViewThread(new Runnable() {
		            		            			 public void run() {
		            		            				JNIGateway.nativeShowDetectedSuspiciousTool();	            		            				  	            		            				
	        									}});							
	        								}					
	        								break;					
	        								case AIR_CALLBACK_FAILED_CALLING: // 인증을 위한 API 호출이 실패했을때					
	        								{							
	        									Log.d("AirArmor", "AIR_CALLBACK_FAILED_CALLING - " + Reserved);	
	        									LGMARBLE.this.GLViewThread(new Runnable() {
		            		            			 public void run() {
		            		            				 JNIGateway.nativeShowDetectedSuspiciousTool();	            		            				  	            		            				
	        									}});	
	        								}				
	        								break;					
	        								case AIR_CALLBACK_REPACKAGED_SUSPICIOUS_APP: // 변조툴로 repackage 된 App 일경우					
	        								{					
	        									Log.d("AirArmor", "AIR_CALLBACK_REPACKAGED_SUSPICIOUS_APP - " + Reserved);	
	        									LGMARBLE.this.GLViewThread(new Runnable() {
		            		            			 public void run() {
		            		            				JNIGateway.nativeShowDetectedRootingMessageBox();	            		            				  			
	        									}});	
	        								}					
	        								break;
	        								default:						
	        								break;			
	        							}	
	        						}		
	        						};							
	        			 //3. Initialize Airarmor(airListener, ArmorOption)					
	        						if(Api.AirInitialize(mModooMarble.getApplicationContext(), airListener, 0) != 0)				
	        						{
	        							Log.d("AirArmor", "fail AirInitialize");				
	        							JNIGateway.nativeShowAirArmorError();					
	        						}			
	        			 //4. Setting User's information (Should be set after Login)	
	        						String userMID = mLineManager.getUserMID();					
	        						// The user id comes from LineManager, which is why this setup
	        						// waits until the profile has arrived.
	        						if(Api.AirSetUserId(userMID) != 0)					
	        						{						
	        							Log.d("AirArmor", "fail AirSetUserId");						
	        							JNIGateway.nativeShowAirArmorError();						
	        						}					
	        			 //5. Check Version								
	        						if(Api.AirSdkVersion() == null)			
	        						{				
	        							Log.d("AirArmor", "fail AirSdkVersion");					
	        							JNIGateway.nativeShowAirArmorError();						
	        						}						
	        					Log.d("AirArmor", "init end"); 							
	        					//Airarmor
	        					JNIGateway.nativeSetMyInfo(_info, _size);
	        					
	        	        }
	        	    };
	        	    
        	    	mGLView.queueEvent(new OneShotTask(strMyInfo, strMyInfo.length()));
        	    	
                    mLineManager.PushAdapterRegister();   
				}
				break;
				case FRIENDINFO:
				{				
					// The friend response is copied along with its length before queueing, for the
					// same reason as the profile above.
					final String strFriendInfo = mFriendResponse;
        	    	
        	    	class OneShotTask implements Runnable {

        	            String _info;
        	            int _size;
        	            OneShotTask(String info, int size) { _info = info; _size = size;}
        	            public void run() {
        	            	Log.d("native", "nativeFriendInfo : "+_info);        	
        	                JNIGateway.nativeFriendInfo(_info, _size);
        	            }
        	        }       	        
					mGLView.queueEvent(new OneShotTask(strFriendInfo, strFriendInfo.length()));
				}
					break;
                case URLLINK:
                {
                    Log.d("native", "url link : "+mUrlLink);
                    // When no activity can handle the URI, startActivity throws, and the error is
                    // only logged.
                    Uri uri = Uri.parse(mUrlLink);
                    Intent it = new Intent(Intent.ACTION_VIEW,uri);
                    try
                    {
                        startActivity(it);
                    }
                    catch(Exception e)
                    {
                        Log.d("native", "Android Market is not valid."); 
                    }                	                	
                }
                break;
				case SEND_PAYMENTINFO:
				{
					try {
						mModooMarble.sendPaymentInfo(mModooMarble.mstrPaymentInfo,
								mModooMarble.mpricePaymentInfo);	
					} catch (Exception e) {
						e.printStackTrace();
					}  
				}
				break;
				case SEND_MESSAGE_RET:
				{
					// The send result is copied now, so a later result cannot replace it before
					// the GL task runs.
					final int ret = mSendMsgRet;

					class OneShotTask implements Runnable {
						int _ret;
						OneShotTask(int ret) { _ret = ret; }
						public void run() {
							Log.d("native", "nativeSendMessageReturn : " + _ret);
							JNIGateway.nativeSendMessageReturn(_ret);
						}
					}
					mGLView.queueEvent(new OneShotTask(ret));
				}
				break;
				
				case FAILED_LINE_LOGIN:
				{
	        	    Log.d("native" , "FAILED_LINE_LOGIN");
	        	    
	    			mGLView.queueEvent(new Runnable() { 
						public void run() { 

							Log.d("native" , "nativeFailedLogin");
							JNIGateway.nativeFailedLogin();
						} 
					});
	       	    } break;
				
				case FAILED_LINE_LOGIN_WITH_DIALOG:
				{
	        	    Log.d("native" , "FAILED_LINE_LOGIN_WITH_DIALOG");
	        	    
	    			mGLView.queueEvent(new Runnable() { 
						public void run() { 

							Log.d("native" , "nativeFailedLoginWithDialog");
							JNIGateway.nativeFailedLoginWithDialog();
						} 
					});
	        	}break;
	       	   
				case CLOSE_WEBVIEW_POPUP:
				{
					Log.d("native" , "CLOSE_WEBVIEW_POPUP");

					mGLView.queueEvent(new Runnable() {
						public void run() {

							Log.d("native" , "nativeCloseWebViewPopup");
							JNIGateway.nativeCloseWebViewPopup();
						}
					});
				} break;

    	    	case WEBVIEW_HOME_CHECK:
    	    	{
     			   // The home flag is copied at dispatch time, so each posted check reports the
     			   // state at that moment, even if several are queued.
     			   final boolean check = mWebViewHome;
     				
	        	    class OneShotTask implements Runnable {
	        			 
	        			 boolean _check;
	        			 OneShotTask(boolean check) {_check = check;}
	        			 public void run() {
	        				 Log.d("native" , "nativeWebViewPopupHomeCheck : " + _check);
	        				 JNIGateway.nativeWebViewPopupHomeCheck(_check);			 
		        		     }
		        		};

		        		mGLView.queueEvent(new OneShotTask(check));
                    }
                    break;
						
    	    	case START_LOADING_PROGRESS:
    	    	{
					Log.d("native" , "START_LOADING_PROGRESS");
					
					mGLView.queueEvent(new Runnable() {
						public void run() {
							Log.d("In-App Billing" , "nativeLoadingProgress");
							JNIGateway.nativeStartLoadingProgress();
						}
					});
				} break;
				
				
    	    	case END_LOADING_PROGRESS:
    	    	{
					Log.d("native" , "END_LOADING_PROGRESS");
					
					mGLView.queueEvent(new Runnable() {
						public void run() {
							Log.d("In-App Billing" , "nativeEndLoadingProgress");
							JNIGateway.nativeEndLoadingProgress();
						}
					});
				} break;

    	    	case IAP_SUCCESS:
                {
                    Log.d("In-App Billing" , "IAP_SUCCESS");

                    mGLView.queueEvent(new Runnable() {
                        public void run() {
                            Log.d("In-App Billing" , "nativeIAPSuccess");
                            JNIGateway.nativeIAPSuccess();
                        }
                    });
                } break;
     	    	
    	    	case ENDPOSTSTORY:
  			      {
  			 		mGLView.queueEvent(new Runnable() {
  			 			public void run() {
  			 				JNIGateway.nativeEndPostStory(  );
  			 			}
  			 		});
  			 	 }break;
				case RUNPARAM:
				{
					// Called directly from the main thread; DataCenter is parsed and reset but not
					// passed to native code.
					JNIGateway.nativeRunParam(mRunParameterServerTime, mRunParameterGroup, mRunParameterChannel, mRunParameterRoomSeq, mRunParameterRoomNum);
					mRunParameterServerTime = 0;
					mRunParameterGroup = 0;
					mRunParameterChannel = 0;
					mRunParameterRoomSeq = 0;
					mRunParameterRoomNum = 0;
					mRunParameterDataCenter = 0;
				}break;

        	    case LOGOUT: 		// LOGOUT		
        	    {
        			mModooMarble.logout();
        	    } break;
        	    case UNREGISTER: {
        	    	mModooMarble.unregister();	
        	    } break;
        	    case SEND_MESSAGE	: 
        	    {	
        	    	mModooMarble.idstringsendmessage(mModooMarble.mMsgSenderID,
        						mModooMarble.mMsgSenderMsg,
        						mModooMarble.mExeParameter);
        	    } break;
        	    case ERROR: {
	       				mGLView.queueEvent(new Runnable() { 
	       					public void run() { 
								JNIGateway.nativeKakaoError(mError);
	       						mError = 0;
	       					} 
	       				});
	       		     }break;
			   case PURCHASES: {
				   // A null list means the purchase failed. Native code then gets the text "ERROR"
				   // with length 5 through nativePurchasesError. Otherwise it gets the one-element
				   // JSON array and its length.
				   if (mJsonPurchasesList == null)
				   {
					   String strError = "ERROR";
					   class OneShotTask implements Runnable {
						   String _info;
						   int _size;
						   OneShotTask(String info, int size) {
							   _info = info;
							   _size = size;
						   }

						   public void run() {
							   JNIGateway.nativePurchasesError(_info, _size);
						   }
					   }
					   mGLView.queueEvent(new OneShotTask(strError, strError.length()));
				   }
				   else
				   {
					   final String strPurchases = mJsonPurchasesList.toString();
					   Log.d("mJsonPurchasesList", strPurchases);


					   Log.d("native", "PURCHASES : " + strPurchases);
					   class OneShotTask implements Runnable {

						   String _info;
						   int _size;
						   OneShotTask(String info, int size) {
							   _info = info;
							   _size = size;
						   }

						   public void run() {
							   JNIGateway.nativePurchases(_info, _size);
						   }
					   }


					   mGLView.queueEvent(new OneShotTask(strPurchases, strPurchases.length()));
				   }

			   }
			   break;
			   case RESEAVEANDPURCHASES: {

				   if (mJsonPurchasesList == null)
				   {
					   String strError = "ERROR";
					   class OneShotTask implements Runnable {
						   String _info;
						   int _size;
						   OneShotTask(String info, int size) {
							   _info = info;
							   _size = size;
						   }

						   public void run() {
							   JNIGateway.nativePurchasesError(_info, _size);
						   }
					   }
					   mGLView.queueEvent(new OneShotTask(strError, strError.length()));
				   }
				   else
				   {
					   final String strPurchases = mJsonPurchasesList.toString();
					   Log.d("mJsonPurchasesList", strPurchases);
					   class OneShotTask implements Runnable {

						   String _info;
						   int _size;
						   OneShotTask(String info, int size) {
							   _info = info;
							   _size = size;
						   }

						   public void run() {
						   }
					   }
					   mGLView.queueEvent(new OneShotTask(strPurchases, strPurchases.length()));
				   }
			   } break;
			   // Always reports the same "ERROR" text as a failed purchase.
			   case PURCHASES_ERROR:
			   {
				   String strError = "ERROR";
				   class OneShotTask implements Runnable {
					   String _info;
					   int _size;
					   OneShotTask(String info, int size) {
						   _info = info;
						   _size = size;
					   }

					   public void run() {
						   JNIGateway.nativePurchasesError(_info, _size);
					   }
				   }
				   mGLView.queueEvent(new OneShotTask(strError, strError.length()));
			   }break;

			   case REMAINTRANACTION:
			   {
				   // Both inventory and multi-consume listeners build the JSON list before posting
				   // this message, so it is set when the message is handled.
				   String strRemainTransactions = mJsonRemainTranactionsList.toString();

				   class OneShotTask implements Runnable {
					   String _info;
					   int _size;
					   OneShotTask(String info, int size) { _info = info; _size = size;}

					   public void run() {

						   JNIGateway.nativeRemainTransactions(_info, _size);
					   }
				   }


				   mGLView.queueEvent(new OneShotTask(strRemainTransactions, strRemainTransactions.length()));
			   }
			   break;

			   case PUSHREG: {
				   mModooMarble.PushRegister();
			   }
			   break;

			   case NSP2REG: {
				   // Reached only after the registration response reports success; storing "true"
				   // makes the next GCMREG take the device-change path.
				   writeFirstNSP2(mModooMarble, true);
			   }
			   break;

			   case NSP2UPDATE: {
				   mModooMarble.SendNPSUpdatePushInfo();
			   }
			   break;

			   case GCMREG: {
				   mModooMarble.SendPushRegistration();
			   }
			   break;

			   case GCMUNREG: {
				   mModooMarble.PushUnRegister();
			   }
			   break;

			   case SENDPUSH: {
				   // The push text decides the branch: an empty string means a test push, anything
				   // else a message to mMsgSenderID.
				   if (mModooMarble.mPushSenderMsg.equals("")) {
					   mModooMarble.PushTest();
				   } else {
					   mModooMarble.pushsendmessage(mModooMarble.mMsgSenderID,
							   mModooMarble.mPushSenderMsg);
				   }
			   }
			   break;

			   case IAP_PURCHASE: {
				   mModooMarble.IAP_purchase(mTID, mPID);
			   }
			   break;
			   case IAP_REMAINTRANSACTIONS: {
				   mModooMarble.IAP_getRemainTransactions();
			   }
			   break;
			   case IAP_CONSUMEITEMS: {
				mModooMarble.IAP_consumeItems(mTID);
			}
			break;
			   case IAP_RESERVEANDPURCHASE: {
				   Log.d("In-App Billing", "IAP_RESERVEANDPURCHASE");
				   mModooMarble.reserveAndPurchase(mOID, mTID);
			   }
			   break;
			   case IAP_LINE_COIN_BALANCE: {
				   Log.d("In-App Billing", "IAP_LINE_COIN_BALANCE");

				   mGLView.queueEvent(new Runnable() {
						public void run() {
							Log.d("In-App Billing" , "nativeLineCoinBalance");
							JNIGateway.nativeLineCoinBalance();
						}
					});
			   }
			   break;
			   default:
				   break;
			}
        }
    };

	/**
	 * A new Handler is made for each request on the calling thread, here the main thread. A null
	 * result means the connection failed. Error code 0 calls Nsp2Register, which stores the
	 * registered flag through NSP2REG.
	 */
	private static Handler getNSP2RegistHandler()
	{
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				RegisterPushInfo_Res res = (RegisterPushInfo_Res)bundle.getParcelable("result");

				if (res == null) {
					Log.d("NSP2", "connect fail action");
				} else {
					if (res.errorCode == 0) {
						Log.d("NSP2", "success registration");
						Nsp2Register();
					}else{
						Log.d("NSP2", "fail registration");
					}
					Log.d("NSP Res", "res" + res.toString());
				}
			}
		};
	}

	/**
	 * Only logs the outcome of a device-info update; no stored value is changed.
	 */
	private static Handler UpdateDeviceInfoHandler()
	{
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				UpdateMobileDeviceInfo_Res res = (UpdateMobileDeviceInfo_Res)bundle.getParcelable("result");

				if (res == null) {
					Log.d("NSP2", "connect fail action");
				} else {
					if (res.errorCode == 0) {
						Log.d("NSP2", "success UpdateDeviceInfo");
					}else{
						Log.d("NSP2", "fail UpdateDeviceInfo");
					}
					Log.d("NSP UpdateDeviceInfo", "res" + res.toString());
				}
			}
		};
	}

	/**
	 * Only logs the outcome of marking all pushes as read.
	 */
	private static Handler AllReadHandler()
	{
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				AllReadPushData_Res res = (AllReadPushData_Res)bundle.getParcelable("result");

				if (res == null) {
					Log.d("NSP2", "connect fail action");
				} else {
					if (res.errorCode == 0) {
						Log.d("NSP2", "success AllReadPush Update");
					}else{
						Log.d("NSP2", "fail AllReadPush Update");
					}
					Log.d("NSP AllReadPush", "res" + res.toString());
				}
			}
		};
	}

	/**
	 * When the update fails, the registered flag goes back to "false" and GcmRegister is posted,
	 * so the next SendPushRegistration runs a full registration again.
	 */
	private static Handler UpdatePushInfoHandler()
	{
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				UpdatePushInfo_Res res = (UpdatePushInfo_Res)bundle.getParcelable("result");

				if (res == null) {
					Log.d("NSP2", "connect fail action");
				} else {
					if (res.errorCode == 0) {
						Log.d("NSP2", "success PushInfo Update");
					}else{
						Log.d("NSP2", "fail PushInfo Update");
						// return to GCM registration
						writeFirstNSP2(mModooMarble, false);
						GcmRegister();
					}
					Log.d("NSP PushInfo", "res" + res.toString());
				}
			}
		};
	}
	/**
	 * Collects the MAC address, model, OS release, kernel version and SIM operator. It returns
	 * null when the device key cannot be generated, and every caller stops early in that case.
	 */
	private MobileDeviceInfo getDeviceInfo(Context context)
	{
		String strKey;

		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		String macadress     = NSP2HttpConnector.getMacAddress(context);
		String modelname     = Build.MODEL;
		String firmwarever   = Build.VERSION.RELEASE;
		String osversion     = System.getProperty("os.version");
		String simoperatorname = telManager.getSimOperator();

		MobileDeviceInfo info = null;
		try {
			strKey = NSP2HttpConnector.generateDeviceKey(context, macadress);
			info = new MobileDeviceInfo(firmwarever, strKey, modelname, osversion, macadress, simoperatorname);
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Compares each stored field with the current device and stores any that changed. Missing keys
	 * read as "", so the first run marks every non-empty field as changed. The device key counts
	 * only when none is stored yet. An OS upgrade, for example, changes the firmware value,
	 * returns true and sends one update request.
	 */
	public boolean checkingDevice(Context context)
	{
		boolean bUpdatePushInfo = false;
		MobileDeviceInfo info = getDeviceInfo(this);
		if( info == null)
			return bUpdatePushInfo;
		if(!read(context, KeyFirmware).equals(info.deviceFirmwareVersion))
		{
			bUpdatePushInfo = true;
			write(context, KeyFirmware, info.deviceFirmwareVersion);
		}

		String strKey = read(context, KeyDeviceKey);
		if(!strKey.equals(info.deviceKey) && strKey.equals(""))
		{
			bUpdatePushInfo = true;
			write(context, KeyDeviceKey, info.deviceKey);
		}

		if(!read(context, KeyModelName).equals(info.deviceModelName))
		{
			bUpdatePushInfo = true;
			write(context, KeyModelName, info.deviceModelName);
		}

		if(!read(context, KeyOSVersion).equals(info.deviceOSVersion))
		{
			bUpdatePushInfo = true;
			write(context, KeyOSVersion, info.deviceOSVersion);
		}

		if(!read(context, KeyMacAddress).equals(info.macAddress))
		{
			bUpdatePushInfo = true;
			write(context, KeyMacAddress, info.macAddress);
		}

		if(!read(context, KeySimOperator).equals(info.simOperatorName))
		{
			bUpdatePushInfo = true;
			write(context, KeySimOperator, info.simOperatorName);
		}


		if(bUpdatePushInfo == true)
		{
			try {
				NSP2HttpConnector.sendUpdatePushDeviceInfo(context,null,info,UpdateDeviceInfoHandler());
			} catch (com.cjenm.netmarble.push.exception.NullPointerException e) {
				e.printStackTrace();
			} catch (InvalidParameterException e) {
				e.printStackTrace();
			}
		}

		return bUpdatePushInfo;
	}

	/**
	 * 첫실행일경우 등록을 요청하고, 등록되어있으면 디바이스 값의 변화를 확인한다.
	 */
	private void SendPushRegistration() {

		MobileDeviceInfo info = getDeviceInfo(this);
		if( info == null)
			return;
		if (readFirstNSP2(this) == true)
		{
			String GcmRegId = read(this, KeyGCMResID);
			PushInfo push = new PushInfo(GcmRegId, 0, SERVICE_CODE, "1.1.0");
			push.userKey = mstrKakaoID;
			try {
				NSP2HttpConnector.sendPushRegistration(this, null, info, push, getNSP2RegistHandler());
			} catch (com.cjenm.netmarble.push.exception.NullPointerException e) {
				e.printStackTrace();
			} catch (InvalidParameterException e) {
				e.printStackTrace();
			}

			write(this, KeyFirmware, info.deviceFirmwareVersion);
			write(this, KeyDeviceKey, info.deviceKey);
			write(this, KeyModelName, info.deviceModelName);
			write(this, KeyOSVersion, info.deviceOSVersion);
			write(this, KeyMacAddress, info.macAddress);
			write(this, KeySimOperator, info.simOperatorName);
		}
		else {
			checkingDevice(this);
		}
	}

	/**
	 * Does nothing until a registration id is stored. The device key is read from preferences, not
	 * generated again.
	 */
	private void SendNPSUpdatePushInfo() {

		String GcmRegId = read(this, KeyGCMResID);
		if (GcmRegId.equals("")) // Gcm 등록이 되어있지 않을경우
			return;
		PushInfo push = new PushInfo(GcmRegId, 0, SERVICE_CODE, "1.1.0");
		push.userKey = mstrKakaoID;

		String devKey = read(this, KeyDeviceKey);

		try {
			NSP2HttpConnector.sendUpdatePushInfo(this,null,devKey,push,UpdatePushInfoHandler());
		} catch (com.cjenm.netmarble.push.exception.NullPointerException e) {
			e.printStackTrace();
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The device key is generated again from the MAC address rather than read from preferences.
	 */
	public static void SendAllReadPush(Context context) {

		String macadress = NSP2HttpConnector.getMacAddress(context);
		try {
			String devKey = NSP2HttpConnector.generateDeviceKey(context, macadress);
			NSP2HttpConnector.sendAllReadPushData(context, null, SERVICE_CODE, devKey, AllReadHandler());
		} catch (InvalidParameterException e) {
			e.printStackTrace();
		} catch (com.cjenm.netmarble.push.exception.NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * second run 체크 하기 위한 로컬 데이타 리드/라이트 메소드
	 * 
	 * 1. 최초 등록은  false 로 write 된다.
	 * 2. registration 후 강제로 true 로 write 하게 한다.
	 */
	public static String read(Context c, String key) {
		String packageName = c.getPackageName();
		SharedPreferences prefs = c.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}
	public static void write(Context c, String key, String val) {
		String packageName = c.getPackageName();
		SharedPreferences prefs = c.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(key, val);
		ed.commit();
	}

	/**
	 * Only a stored "true", or any other non-empty text except "false", counts as registered; a
	 * missing value or "false" means register again.
	 */
	public static boolean readFirstNSP2(Context c) {
		String val = read(c, KeyResistration);
		if (val.equals("false") || val.equals(""))
			return true;
		else
			return false;
	}

	public static void writeFirstNSP2(Context c, boolean val) {
		String strval;
		if (val)
			strval = "true";
		else
			strval = "false";
		write(c, KeyResistration, strval);
	}
    
    /** Message**/
    
	private void sendmessage(long receiverid, String message ,String exeparameter) {
	}

	/**
	 * Forwards a message to LineManager on the main thread; both SendMessage bridges end here.
	 */
	private void idstringsendmessage(String receiverid, String message ,String exeparameter) {
		mLineManager.sendMessage(receiverid, message, exeparameter);
	}

	/**
	 * Asks LineManager for the login state and posts CHECKLOGIN, which passes it to native code.
	 */
	private void checklogin()
	{
		mCheckLogin = mLineManager.checkLogin();
		mHandler.sendMessage(Message.obtain(mHandler, CHECKLOGIN));
	}

	public static boolean mCheckLogin;


	/**
	 * Only posts LOGIN, so LineManager.login(true) runs on the main thread even when native code
	 * calls Login from another thread.
	 */
	private void login()
	{
		mHandler.sendMessage(Message.obtain(mHandler, LOGIN));
	}

	private void logout()
	{
		mLineManager.logout(true);
	}
	private void unregister()
    {
    	
    }

	private void poststory() {
	}    
    
	/**
	 * Stores the profile JSON and posts MYINFO. Posting through the handler lets this be called
	 * from any thread.
	 */
	public void getMyInfo(String str) {

		mMyInfo = str;
		mHandler.sendMessage(Message.obtain(mHandler, MYINFO));

	}
	
	/** Friends**/
    
    public void getFriendList(String str) {
    	mFriendResponse = str;
    	mHandler.sendMessage(Message.obtain(mHandler, FRIENDINFO));
    }
    
    
    //IAP
   
    private void IAP_initialize()
    {
		mHelper = new IabHelper(this, "");

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        Log.d("IAP LOG", "Starting setup.");
        
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
            	Log.d("IAP LOG", "Setup finished.");
                if (!result.isSuccess()) {
                } 
            }
        });  	
    }  
    
    void complain(String message) {
    	Log.e("IAP LOG", "****  Error: " + message);
	}

    /**
     * Needs mHelper from IAP_initialize. The result arrives in mGotInventoryListener.
     */
    private void IAP_getRemainTransactions()
    {
		mHelper.queryInventoryAsync(mGotInventoryListener);
    }

	private void IAP_purchase(String mTID, String mPID)
	{
		// mTID is passed as the developer payload and RC_REQUEST as the request code, so the
		// purchase JSON later carries the tID as its transactionId.
		mHelper.launchPurchaseFlow(this, mPID, RC_REQUEST, mPurchaseFinishedListener, mTID);
	}
	  
    /**
     * Returns without doing anything when no inventory query has run yet. Every listed purchase
     * whose payload matches is consumed, so duplicates are each consumed.
     */
    private void IAP_consumeItems(String remainpurchaseid)
    {
		if (mRemainTranactionsList == null) return;
		for (Purchase purchase : mRemainTranactionsList) {
			if (remainpurchaseid.equals(purchase.getDeveloperPayload())) mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
    }
    
    private void reserveAndPurchase(String OID, String mTID) {
		Log.d("In-App Billing", "LGMARBLE.reserveAndPurchase"); 
				
    	mLineManager.reserveAndPurchase(OID, mTID);
	}

	public void requestPurchase(String numberKey, String mTID, String t_item_credit, String MarketCurrency) {
		mLineManager.requestPurchase(numberKey, mTID, t_item_credit, MarketCurrency);
    }
    
    private void IAP_consumeRemainTransactionItems()
	{
		// Consumes the whole remaining list in one call; results come back index-paired to
		// mConsumeMultiFinishedListener.
		mHelper.consumeAsync(mRemainTranactionsList, mConsumeMultiFinishedListener);
    }


    //Urllink
    private void Urllink( String url)
    {
    	// Stores the URL and posts URLLINK so the view intent starts from the main thread.
    	mUrlLink = url;
    	mHandler.sendMessage(Message.obtain(mHandler, URLLINK));
    }
    
    // push
    private void PushRegister()
    {
    	
    		mLineManager.PushRegister();	
    }

	private void PushUnRegister()
	{
		mLineManager.PushUnRegister();
	}

	public void PushAlert(){
	}
    
    private void PushTest()
    {
    	
    }
    
    private void getPushInfo()
    {
    }
    
    private void pushMe(String userId)
    {
    }

	private void pushsendmessage(String userId, String message) {
    }

	/**
	 * Counts started activities across the whole application. The first start marks the return to
	 * the foreground, asks LineManager for the profile again and starts Growthy. Reaching zero
	 * again marks the app as in the background and stops Growthy. For example: game starts (1), a
	 * second activity opens (2), then closes (1), then the game stops (0).
	 */
	public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

		/**
		 * Started count rather than created count, so it rises in onActivityStarted and falls in
		 * onActivityStopped.
		 */
		private int running = 0;

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {

		}

		@Override
		public void onActivityResumed(Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(Activity activity,
				Bundle outState) {

		}
		@Override
		public void onActivityStarted(Activity activity) {
			if (++running == 1) {// 1st time
				mAppStatus  = AppStatus.RETURNED_TO_FOREGROUND;
                // Setting isReqMyProfile before getMyProfile marks the request on LineManager; the
                // profile reply then reaches native code through getMyInfo and MYINFO.
                mLineManager.isReqMyProfile = true;
                mLineManager.getMyProfile();
                mLineManager.startGrowthy();
			} else if (running > 1) {// already
				// running
				mAppStatus = AppStatus.FOREGROUND;
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			if (--running == 0) {//last time
				mAppStatus = AppStatus.BACKGROUND;
                mLineManager.stopGrowthy();
			}
		}
	}
}
