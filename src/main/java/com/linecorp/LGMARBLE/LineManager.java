/*
 * Connects the game's main activity (LGMARBLE) to LineGameSDK and reports each result back as an
 * LGMARBLE message code or a JSON string. initLineSDK stores the activity, builds the SDK and
 * registers the anonymous listener fields declared below. The SDK then answers login, profile,
 * friends, notice and billing requests through those listeners. Boolean flags shared between the
 * public methods and the callbacks tell each callback how to read its result, for example whether
 * a friends result is really a message-send result or whether a purchase is waiting for the notice
 * check. Many public methods dereference lineGameSDK without a null check, so initLineSDK must
 * succeed before they are called.
 */
package com.linecorp.LGMARBLE;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.linecorp.LGGRTHN.R;
import com.linecorp.ads.sdk.android.LineAdsSdk;
import com.linecorp.common.android.growthy.GrowthyManager;
import com.linecorp.game.android.sdk.LineGameSDK;
import com.linecorp.game.android.sdk.billing.BillingAccessorListener;
import com.linecorp.game.android.sdk.billing.domain.Balance;
import com.linecorp.game.android.sdk.billing.domain.Coin;
import com.linecorp.game.android.sdk.channelGW.ChannelGWConfigureListener;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.login.LoginConfigureListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;
import jp.line.android.sdk.model.Users;
import jp.quatenex.common.android.billing.BillingListener;
import jp.quatenex.common.android.billing.BillingResult;
import jp.quatenex.common.android.billing.BillingShopApiHandler;
import jp.quatenex.common.android.billing.PurchaseInfo;
import jp.quatenex.common.android.billing.ReservationResult;
import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.model.NoticeException;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationList;
import jp.quatenex.common.android.notice.notification.model.NotificationType;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;

import kr.co.seltetro.utils.JNIGateway;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Although this class extends Activity, its work goes through the Context handed to updateContext.
 * That context is kept in static fields, so every instance shares it, and it is cast to LGMARBLE
 * wherever a result is reported.
 */
public class LineManager extends Activity {
	
    public static final String TAG = "LineManager";
    /**
     * Both statics are set only by updateContext. mainActivity is later cast to LGMARBLE, so the
     * context passed in must be that activity or those casts throw ClassCastException.
     */
    private static Context mContext = null;
    private static Activity mainActivity = null;
    static AtomicInteger atomicInteger = new AtomicInteger(1);
    private LineGameSDK lineGameSDK = null;

	/**
	 * Handed to the LineGameSDK constructor. Its handleMessage is empty, so any message delivered
	 * to it is consumed with no effect.
	 */
	class SendMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
		}
	}

	private SendMessageHandler mMainHandler = null;
     /**
      * Set together only by loginConfigureListener when errorCode is 0, and cleared by restartApp.
      * logout, getMyProfile, the friend-list requests and the data getters act only while both are
      * true.
      */
     private boolean isLogined = false;
     private boolean isLineUser = false;
    /**
     * Cleared on every login completion and set when a profile request returns status 0. It
     * decides whether a later profile network error restarts the app or logs out.
     */
    private boolean isAlreadyGetMyProfile = false;
    
    /**
     * Saved on successful login and copied into the profile JSON as encryptedInfo.
     */
    private String mEncryptedInfo;
    private Profile mProfile = null;
    /**
     * mFriendsList is filled by the full friend-list request and mFriendsListAtSame by the
     * same-channel request. The second request's callback serializes both into one JSON string.
     */
    private List<User> mFriendsList = null;
    private List<User> mFriendsListAtSame = null;
    /**
     * True from login() until the login callback or a cancelled activity result. While it is true,
     * setReservePurchase does not report a failed login.
     */
    private boolean isNowLogin = false;
    /**
     * Read only in the logout-complete branch of the login callback, where true means restart the
     * app and false means report a failed login. Every login callback resets it to false.
     */
    public boolean isReqMyProfile = false;
    
    /**
     * Chooses which list onGetFriendsListAsyncComplete fills: false stores the full list, true
     * stores the same-channel list and builds the combined JSON.
     */
    private boolean isSameFriendsList = false;
    /**
     * isIAPStart marks a purchase waiting for the notice check. noticeCallback consumes it, and
     * the profile callback clears it before it shows its own notice.
     */
    private boolean isIAPStart = false;
    /**
     * Set by setReservePurchase and consumed once by resumePurchase. onPurchaseResult also clears
     * it.
     */
    private boolean isIAPReserved = false;
    /**
     * The four iap fields are filled by reserveAndPurchase or requestPurchase and reset to empty
     * strings by onPurchaseResult. reservePurchase clears iapProductID on its own.
     */
    private String iapProductID = "";
    private String iapPrice = "";
    private String iapCurrency = "";
    private String iapOrderID = "";
    private String jsonFriendsList;
    private Gson gson = new Gson();
    /**
     * Set by sendMessage and cleared by every other fetch or getter. While it is true, the friends
     * callback reports its status as a message-send result instead of storing a list.
     */
    private boolean isSendMessage = false;
	/**
	 * Derived from LGMARBLE.isReal in login and written to the debug log before a purchase starts.
	 */
	private boolean isVirtualPurchase = false;
    
	private String userID = "";
	private String securityKey = null; // Offer Wall
	private String applicationID = null; // Offer Wall
	private String publisherID = null; // Offer Wall
	/**
	 * Null until initGrowthyManager runs or a profile arrives. The profile callback replaces it
	 * with an instance bound to the user id. Every tracking method below checks it for null,
	 * except getGrowthyClientInfo.
	 */
	private GrowthyManager mGrowthManager = null;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
    /**
     * Precondition: context must be an Activity, or the cast throws. It reads the offer wall keys
     * here, so openOfferwall only has them after this runs.
     */
    public void updateContext(Context context) {
		mContext = context;
		mainActivity = (Activity) context;
		
		// Read the Offer Wall keys from the application resources
		securityKey = mainActivity.getString(R.string.securityKey);
		applicationID = mainActivity.getString(R.string.applicationID);
		
		// isReal picks the production publisher id resource; otherwise the debug one is used.
		if(LGMARBLE.isReal)
		{
			publisherID = mainActivity.getString(R.string.publisherID_Real);
		}
		else
		{
			publisherID = mainActivity.getString(R.string.publisherID_Debug);
		}
	}

	/**
	 * Returns true only when the SDK was built and all listeners registered. A null context
	 * returns false and changes no state. updateContext runs first so mainActivity is set before
	 * any SDK callback casts it.
	 */
	public boolean initLineSDK(Context context) {
		boolean bRtn = false;
		
		if (context == null) {
			if (Constants.isDebugMode) Log.d(TAG, "context is null");
			bRtn = false;
		}else {
			updateContext(context);
			
			mMainHandler = new SendMessageHandler();
			if (mMainHandler == null) {
				if (Constants.isDebugMode) Log.d(TAG, "mMainHandler is null");
				bRtn = false;
			}else {

				// Initialize LineGameSDK
				lineGameSDK = new LineGameSDK(context, mMainHandler);
				if (lineGameSDK != null) {
					// initLineGameSDK(algorithm, isReal): isReal selects the real server (true) or the alpha server (false)
					lineGameSDK.initLineGameSDK(
							"NONE",
							LGMARBLE.isReal);

					// Set LineGameSDK Listener
					lineGameSDK.setLineGameSDKLoginListener(loginConfigureListener);
					
					// Set LineGameSDK Notice Listener
					lineGameSDK.setLineGameSDKLanCallback(noticeCallback, null, null, null, appInfoDataCallback);

					// Set LineGameSDK BillingManager Listener
					lineGameSDK.setLineGameSDKBillingListener(billingListener,				// BillingPlugin billing result callback
							billingShopApiHandler,		// BillingPlugin Facade design pattern shop api handler 
							billingAccessorListener);	// BillingPlugin shopAccessor response callback

					// Set LineGameSDK ChannelGWListener
					lineGameSDK.setLineGameSDKChannelGWListener(channelGWConfigureListener);
					
					// LINE SDK & Push Adapter SDK Register
				    PushRegister();
				    
				    bRtn = true;
				} else {
					if (Constants.isDebugMode) Log.d(TAG, "lineGameSDK is null");
					bRtn = false;
				}
			}
		}
		
		return bRtn;
		
	}

	/**
	 * Requests app info from the SDK. The result arrives in appInfoDataCallback, which overrides
	 * server addresses in Constants. Does nothing if initLineSDK has not built the SDK.
	 */
	public void initLogin() {
		if (lineGameSDK != null) {
			lineGameSDK.getAppInfoData();
		}
	}

	/**
	 * Creates a Growthy instance not yet tied to a user. A successful profile fetch replaces it
	 * with a user-bound instance and starts it.
	 */
	public void initGrowthyManager() {
		mGrowthManager = GrowthyManager.getInstance(LGMARBLE.getContext());
	}
	
	/**
	 * The custom field is set before the error-level report so that report carries it. The key is
	 * removed afterwards so later reports go out without it. The second and fifth report arguments
	 * are always empty strings.
	 */
	public void nelologCustom(final String customKey, final String customValue,final String errorCode, final String message ){
		
		lineGameSDK.setNeloLogCustomField(customKey, customValue);
		lineGameSDK.reportNeloLogWithLevel(Constants.NELO_LOG_ERROR, "", errorCode, message, "");
		
		// 사용이 끝난 커스텀 필드는 반드시 제거 바랍니다.
		lineGameSDK.removeNeloLogCustomField(customKey);
	}

	/**
	 * Any login state other than 0 counts as logged in. For example, state 1 returns true and
	 * state 0 returns false.
	 */
	public boolean checkLogin() {
		boolean bRet = true;
		
		if (lineGameSDK.getLoginState() == 0) {
			if (Constants.isDebugMode) Log.d(TAG, "checkLogin : false");
			
			bRet = false;
		} else {
			if (Constants.isDebugMode) Log.d(TAG, "checkLogin : true");
			
			bRet = true;
		}
		
		return bRet;
	}

	/**
	 * In a non-real build, purchases are flagged virtual and offer wall debug is on. Login state 0
	 * first shows the terms screen through showTeram; any other state logs in at once. The outcome
	 * arrives in loginConfigureListener, which clears isNowLogin.
	 */
	public void login(boolean bIsShowProgress) {
		// Set Virtual Google Billing
		isVirtualPurchase = LGMARBLE.isReal ? false : true;
		
		// Offer Wall Debug
		LineAdsSdk.getInstance().debug = LGMARBLE.isReal ? false : true;
		
		if (Constants.isDebugMode) Log.d(TAG, "login start");

		isNowLogin  = true;
		
		if (lineGameSDK.getLoginState() == 0) {
			// Not Logined, Show Term
			lineGameSDK.showTeram(bIsShowProgress);
		} else {
			// Already Logined, Start Login
			onlyLogin(bIsShowProgress);
		}
	}

	public void onlyLogin(boolean bIsShowProgress) {
		if (Constants.isDebugMode) Log.d(TAG, "onlyLogin start");
		
		lineGameSDK.login(bIsShowProgress);
	}

	/**
	 * Does nothing unless both login flags are set. Completion is reported through
	 * loginConfigureListener's branch for errorCode 0 with isLogined false.
	 */
	public void logout(boolean bIsShowProgress) {
		if (isLogined && isLineUser) {
			if (Constants.isDebugMode) Log.d(TAG, "logout start");
			
			lineGameSDK.logout(bIsShowProgress);
		}
	}

	/**
	 * Records SDK_PROFILE_S here. The matching SDK_PROFILE_E is recorded in
	 * onGetMyProfileAsyncComplete once the result arrives.
	 */
	public void getMyProfile() {
		if (isLogined && isLineUser) {
			if (Constants.isDebugMode) Log.d(TAG, "getMyProfile start");
			
			trackInflowSequentialEvent("SDK_PROFILE_S");
			
			isSendMessage = false;
			lineGameSDK.getMyProfile();
		}
	}

	/**
	 * Returns an empty string when not logged in or before a profile has been received.
	 */
	public String getUserMID() {
		String userMid = "";
		
		if (isLogined && isLineUser && mProfile != null) {
			if (Constants.isDebugMode) {
				if (Constants.isDebugMode) Log.d(TAG, "getUserMID : " + mProfile.mid);
			}
		    userMid = mProfile.mid;
		}
		
	    return userMid;
	}

	/**
	 * First step of a two-step fetch. Its callback stores the list in mFriendsList and sends
	 * GETFRIENDINFOATSAME to the activity, which is expected to trigger getSameChannelFriendsList.
	 * Clearing jsonFriendsList drops any earlier combined result.
	 */
	public void getMyFriendsList() {
		if (isLogined && isLineUser) {
			if (Constants.isDebugMode) Log.d(TAG, "getMyFriendsList start");
			
			isSendMessage = false;
			isSameFriendsList  = false;
			jsonFriendsList = null;
			
			lineGameSDK.getMyFriendsList();
		}
	}
	
	/**
	 * Second step. Its callback pairs this list with whatever mFriendsList currently holds, under
	 * the keys friends_info and app_friends_info.
	 */
	public void getSameChannelFriendsList () {
		if (isLogined && isLineUser) {
			if (Constants.isDebugMode) Log.d(TAG, "getSameChannelFriendsList start");
			
			isSendMessage = false;
			isSameFriendsList  = true;
			
			lineGameSDK.getSameChannelFriendsList();
		}
	}

	/**
	 * Returns the cached profile, or null when not logged in. It also clears isSendMessage, so a
	 * pending send result would be read as a friend list.
	 */
	public Profile getMyProfileData() {
		Profile profileRet = null;
		
		if (isLogined && isLineUser) {
			if (Constants.isDebugMode) Log.d(TAG, "getMyProfileData start");
			
			isSendMessage = false;
			profileRet = mProfile;
		}
		
		return profileRet;
	}

	/**
	 * Returns the cached full friend list, which is null before the first fetch or when not logged
	 * in. Like the profile getter, it clears isSendMessage.
	 */
	public List<User> getMyFriendListData() {
		List<User> friendListRet = null;
		
		if (isLogined && isLineUser) {
			if (Constants.isDebugMode) Log.d(TAG, "getMyFriendListData start");
			
			isSendMessage = false;
			friendListRet = mFriendsList;
		}
		
		return friendListRet;
	}

	/**
	 * A null or empty id gives an empty recipient list, which is still sent. The country comes
	 * from LGMARBLE.mLocale. Setting isSendMessage makes the friends callback report its status as
	 * the send result.
	 */
	public void sendMessage(String id, String desc, String link) {
		List<String> mids = new ArrayList<String>();
		
		if ((id != null) && (id.length() > 0))
		{
			mids.add(id);
		}
		
		if (Constants.isDebugMode) Log.d(TAG, "[sendMessage]:, mid:" + id + ", msg:" + desc + "link:" + link);
		String country = LGMARBLE.mLocale;
		isSendMessage = true;
		lineGameSDK.sendCPMessage(mids, desc, link, country);
	}

	/** Starts an In-App Billing purchase.
	 * 
	 * @param orderID		order id
	 * @param productID		product id
	 */
	public void reserveAndPurchase(String orderID, String productID) {
		if (Constants.isDebugMode) Log.d("In-App Billing", "LineManager.reserveAndPurchase : " + productID);
		
		if (Constants.isDebugMode) Log.d(TAG, "researveAndPurchase:, oid : " + orderID + ", pid : " + productID);
		
		// Only records the purchase and shows the notice. The purchase itself starts in
		// noticeCallback if no forceupdate or maintenance notice is present. If login state is 0,
		// showNotice does nothing and isIAPStart stays set until a later notice or profile
		// callback clears it.
		isIAPStart = true;
		iapProductID = productID;
		
		iapOrderID = orderID;
		iapPrice = LGMARBLE.mIAPPrice;
		iapCurrency = LGMARBLE.mIAPCurrecny;
		
		showNotice(false);
	}
	
	/**
	 * Same path as reserveAndPurchase, except that price and currency come from the caller instead
	 * of LGMARBLE statics.
	 */
	public void requestPurchase(String orderID, String productID, String Price, String currency){
		isIAPStart	 = true;
		iapOrderID	 = orderID;
		iapProductID = productID;
		iapPrice	 = Price;
		iapCurrency	 = currency;
		
		showNotice(false);
	}
	/**
	 * Register TimeLine 
	 */
	public void registTimeLine(String strMessage, String objURL) {

		if (Constants.isDebugMode) Log.d(TAG, "[registTimeLine] no : " + strMessage+" object :"+ objURL);
		
		// The request runs on the calling thread. Every exception, including the RuntimeException
		// thrown for a non-200 status, is caught and the method simply returns, so callers get no
		// result either way. The finally block shuts down the client's connections on every path.
		HttpClient httpClient = new DefaultHttpClient();
	    try
	    {
			HttpPost request = new HttpPost("http://yoururl");
	        StringEntity params =new StringEntity("details={\"name\":\"myname\",\"age\":\"20\"} ");
	        
	        request.addHeader("content-type", "application/x-www-form-urlencoded");
	        request.setEntity(params);
	        HttpResponse response = httpClient.execute(request);

	        if(response.getStatusLine().getStatusCode()!=200)
	        {
	            //Failed
	            throw new RuntimeException("Failed : HTTP error code : " + response.getStatusLine().getStatusCode());
	        }
	        if (Constants.isDebugMode) Log.d(TAG, "[registTimeLine] post succeeded.");
	        } catch (Exception ex) {
			return;
	    } finally {
	        httpClient.getConnectionManager().shutdown();
	    }
	}

	/**
	 * Does nothing at login state 0. Otherwise the result arrives in noticeCallback, which may
	 * also launch a pending purchase.
	 */
	public void showNotice(boolean showProgress) {
		if (Constants.isDebugMode) Log.d(TAG, "showNotice start");
		
		if (lineGameSDK.getLoginState() != 0)
		{
			lineGameSDK.showNotice(showProgress);
			if (Constants.isDebugMode) Log.d(TAG, "showNotice");
		}
	}

	public void showBoard(String category, String termsId, String title) {
		if (Constants.isDebugMode) Log.d(TAG, "showBoard start");
		
		lineGameSDK.showBoard(category, termsId, title);
	}
	
	/**
	 * Reports through the activity's message queue, so the reaction happens wherever LGMARBLE
	 * handles FAILED_LINE_LOGIN.
	 */
	public void failedLogin() 
	{
		if (Constants.isDebugMode) Log.d(TAG, "failedLogin");
		((LGMARBLE) mainActivity).sendMessage(LGMARBLE.FAILED_LINE_LOGIN);
	}
	
	public void failedLoginWithDialog() 
	{
		if (Constants.isDebugMode) Log.d(TAG, "failedLoginWithDialog");
		((LGMARBLE) mainActivity).sendMessage(LGMARBLE.FAILED_LINE_LOGIN_WITH_DIALOG);
	}

	/**
	 * Login state 0 gives up, reporting a failed login only when no login is under way. An empty
	 * product id, which is the case after reservePurchase or onPurchaseResult has run, fails the
	 * purchase and ends the loading progress. Otherwise the purchase is marked for resumePurchase.
	 */
	public void setReservePurchase() 
	{
		// Login Check
		if (lineGameSDK.getLoginState() == 0) {
			if (!isNowLogin) {
				failedLogin();		
			}
			return;
		}
		
		// Check Valid ProductiD
		if (iapProductID.length() <= 0) {
			// 구매 실패처리
			lineGameSDK.purchaseFail();
			((LGMARBLE) mainActivity).sendMessage(LGMARBLE.END_LOADING_PROGRESS);
			return;
		}
		
		// Reserve Purchase
		isIAPReserved = true;
		
		if (Constants.isDebugMode) Log.d("In-App Billing", "setReservePurchase");
	}

	public void resumePurchase() 
	{
		// The flag is cleared first, so a second call does nothing until setReservePurchase marks
		// the purchase again. The purchase is relaunched with the stored product, price and
		// currency.
		if (isIAPReserved) {
			isIAPReserved = false;
			
			lineGameSDK.purchaseFail();
			lineGameSDK.inappPurchase(mainActivity, iapProductID, iapPrice, iapCurrency);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK sees every result first. After that, any RESULT_CANCELED, whatever the
		// requestCode, ends the login attempt and is reported as a failed login.
		lineGameSDK.onActivityResult(requestCode, resultCode, data, true);

		if(resultCode == Activity.RESULT_CANCELED) {
			if (Constants.isDebugMode) Log.d(TAG, "[onActivityResult] Activity.RESULT_CANCELED!");
			
			isNowLogin = false;
			failedLogin();
		}
		
		if (Constants.isDebugMode) Log.d(TAG, "[onActivityResult] end!");
	}

	public void terminateProcess() {
		if (Constants.isDebugMode) Log.d(TAG, "terminateProcess");
		
		// Before FROYO it uses restartPackage, otherwise killBackgroundProcesses. Throwable is
		// caught here so the killProcess below always runs.
		try {
			final ActivityManager am = (ActivityManager)mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				am.restartPackage(mainActivity.getPackageName());
			} else {
				am.killBackgroundProcesses( mainActivity.getPackageName() );
			}
		} catch(Throwable th) {
			if (Constants.isDebugMode) Log.d(TAG, "terminateProcess fail.", th);
		}
		
		if (Constants.isDebugMode) Log.d(TAG, "killProcess");
		
		android.os.Process.killProcess( android.os.Process.myPid() );
	}
	
	/**
	 * Check Network Status
	 * @param context
	 * @return the connected network type name, or "" when not connected
	 */
	public String getNetworkConnectionInfo( final Context context ) {
		if (Constants.isDebugMode) Log.d( TAG, "isNetworkConnected()" );
		
		final ConnectivityManager connMgr	 = (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE );
		if ( connMgr == null ) {
			if (Constants.isDebugMode) Log.d( TAG, "isNetworkConnected> ConnectivityManager is null" );
			return "";
		}
		
		final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
		if ( activeNetwork == null ) {
			if (Constants.isDebugMode) Log.d( TAG, "isNetworkConnected> getActiveNetworkInfo is null" );
			return "";
		}
		
		final boolean isConnected = activeNetwork.isConnected();
		if (Constants.isDebugMode) Log.d( TAG, "isNetworkConnected> ActiveNetworkInfo: " + activeNetwork.toString() );
		if (Constants.isDebugMode) Log.d( TAG, "isNetworkConnected> ActiveNetworkInfo: connected=" + isConnected );
		
		String szNetworkInfo = "";

		// Mobile networks give the type and subtype names, for example "MOBILE - LTE". Wi-Fi and
		// other connected types give only the type name. A missing manager, no active network or a
		// disconnected network all give "".
		if (isConnected == true && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
			szNetworkInfo = activeNetwork.getTypeName() + " - " + activeNetwork.getSubtypeName();
		} else if (isConnected == true && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
			szNetworkInfo = activeNetwork.getTypeName();
		} else if (isConnected == true) {
			szNetworkInfo = activeNetwork.getTypeName();
		} else {
			szNetworkInfo = "";
		}
		
		return szNetworkInfo;
	}

	public static void setNotification(String message, Context context){
	}
	
	/**
	 * Convert timestamp to a Date string (Date.toString format)
	 * 
	 * @param timestamp
	 *            milliseconds
	 * @return
	 */
	private static String convertDateLocaleStrFromTimestamp(long timestamp) {
		// Date.toString formats in the device's default time zone, so the same timestamp prints
		// differently on devices set to different zones.
		Date d = new Date(timestamp);
		return d.toString();
	}
    
    /*
    *   APPINFO SDK Data Fetched
    *   
    *   키값에 따라 appinfo 데이터 불러옴
    */
    LineNoticeCallback<AppInfoData> appInfoDataCallback = new LineNoticeCallback<AppInfoData>() 
    {
		@Override
		public void onResult(boolean success, NoticeCallbackResult<AppInfoData> result) 
		{
			// On success, each extras key that is present overrides a Constants address or the
			// terms URL. Keys that are absent leave the existing value. The native side is told
			// true only when extras exist; null extras and a failed fetch both report false.
			if (success) 
			{
				// get AppInfoData success
				if (Constants.isDebugMode) Log.d(TAG, "getAppInfo is succeeded.");
				
				AppInfoData appInfo = result.getData();

				String version = appInfo.version;
				String marketAppLink = appInfo.marketAppLink;
				String marketBrowserLink = appInfo.marketBrowserLink;

				if (Constants.isDebugMode) Log.d(TAG, "- appVersion : " + version);
				if (Constants.isDebugMode) Log.d(TAG, "- marketAppLink : " + marketAppLink);
				if (Constants.isDebugMode) Log.d(TAG, "- marketBrowserLink : " + marketBrowserLink);
				if (Constants.isDebugMode) Log.d(TAG, "- extras : " + appInfo.getExtras());
				if(appInfo.getExtras() != null){
					Map<String, String> appInfoMap = appInfo.getExtras();
					if(appInfoMap.containsKey("gameServerIP"))
					{
						Constants.GAMESERVER_ADDRESS = appInfoMap.get("gameServerIP");
					}
					
					if(appInfoMap.containsKey("guestAuthServerIP"))
					{
						Constants.AUTH_ALPHA_ADDRESS = appInfoMap.get("guestAuthServerIP");
					}
					
					if(appInfoMap.containsKey("billingGWServerIP"))
					{
						Constants.BILLING_GW_ADDRESS = appInfoMap.get("billingGWServerIP");
					}
					
					if(appInfoMap.containsKey("sccServerIP"))
					{
						Constants.SCC_ALPHA_ADDRESS = appInfoMap.get("sccServerIP");
					}
					
					if(appInfoMap.containsKey("termsURL"))
					{
						Constants.lineGameTermsUrl = appInfoMap.get("termsURL");
					}

                    if (appInfoMap.containsKey("gameServerIP")) {
                        if(Constants.isDebugMode) Log.d("appinfo", appInfoMap.get("gameServerIP"));
                        // Splits the value on ":" and needs exactly two parts. For example,
                        // "host:9000" gives ip "host" and port 9000. Values with no colon or with
                        // several colons skip SetMasterIP. A non-numeric port makes
                        // Integer.parseInt throw NumberFormatException, which is not caught here.
                        String[] ipinfo = appInfoMap.get("gameServerIP").split(":");

                        if(ipinfo.length == 2){
                            if(Constants.isDebugMode) Log.d("appinfo", "set master");
                            String ip = ipinfo[0];
                            int port = Integer.parseInt(ipinfo[1]);
                            LGMARBLE.mModooMarble.SetMasterIP(ip, port);
                        }
                    }

                    if(appInfoMap.containsKey("cdnServerIP")){
                        String cdnServerIP = appInfoMap.get("cdnServerIP");

                        LGMARBLE.mModooMarble.SetCDNUrl(cdnServerIP);
                    }

                    if (Constants.isDebugMode)
                        Log.d(TAG, "appInfo.getExtras");
                    // Tells native code that app info, and the server addresses taken from it, is
                    // available.
                    JNIGateway.nativeSetAppInfoState(true);
                }else{
                    JNIGateway.nativeSetAppInfoState(false);
                }

				if (Constants.isDebugMode) Log.d(TAG, ""
						+ "- appVersion : " + version + "\r\n" 
						+ "- marketAppLink : " + marketAppLink + "\r\n" 
						+ "- marketBrowserLink : " + marketBrowserLink  + "\r\n" 
						+ "- extras : " + appInfo.getExtras() 
						);
				
			}
			else
			{
				
				// get AppInfoData failed
				if (Constants.isDebugMode) Log.d(TAG, "getAppInfo is failed.");
				
				NoticeException error = result.getError();
				JNIGateway.nativeSetAppInfoState(false);
				
				if (Constants.isDebugMode) Log.d(TAG, ""
						+ "- error type : " + error.getType() + "\r\n" 
						+ "- error message : " + error.getMessage() );
			}
		}
	};
	
	/**
     * LANSDK Manager Notice (Maintenance)
     * Notification, NewCount, AppInfo의 Result가 각각 true 또는 false로 나옴.
     * forceupdate / maintenance 공지가 있으면 대기 중인 구매를 진행하지 않음.
     */
    LineNoticeCallback<UnifiedNotices> noticeCallback = new LineNoticeCallback<UnifiedNotices>() {
		@Override
		public void onResult(boolean success, NoticeCallbackResult<UnifiedNotices> result) 
		{
	        trackInflowSequentialEvent("SDK_NOTICE_E");
			// bMaintenance is set only while walking a successfully fetched notification list.
			// When the whole result or the notification part fails, it stays false and a pending
			// purchase still goes ahead. sb is used only for the debug log.
			boolean bMaintenance = false;
			StringBuilder sb = new StringBuilder();
			
			if (result.isSuccess()) 
			{
				// get noitce data success
				UnifiedNotices unfiedData = result.getData();

				// Notification
				NotificationList noticeList = unfiedData.notifications;
				sb.append("[notifiation result]").append("\r\n");
				if (unfiedData.notificationResult) 
				{
					// get notification data success
					long lastRevision = noticeList.getLastRv();
					int count = noticeList.getCount();
					long timestamp = noticeList.getTimestamp();
					boolean internal = noticeList.isInternal();
					
					List<NotificationData> notificatins = noticeList.getNotifications();

					sb.append("- lastRevision : ").append(lastRevision).append(", count : ").append(count).append("\r\n");
					sb.append("- timestamp : ").append(timestamp).append(", internal : ").append(internal).append("\r\n");

					for (NotificationData each : notificatins) 
					{
						sb.append("{").append("\r\n");
						sb.append("- id : ").append(each.getId()).append("\r\n");
						sb.append("- revision : ").append(each.getRevision()).append("\r\n");
						sb.append("- status : ").append(each.getStatus()).append("\r\n");
						sb.append("- title : ").append(each.getTitle()).append("\r\n");
						sb.append("- body : ").append(each.getBody()).append("\r\n");
						sb.append("- contentUrl : ").append(each.getContentUrl()).append("\r\n");
						sb.append("- open : ").append(convertDateLocaleStrFromTimestamp(each.getOpen())).append("\r\n");
						sb.append("- close : ").append(convertDateLocaleStrFromTimestamp(each.getClose())).append("\r\n");
						sb.append("- targets : ").append(each.getTargets()).append("\r\n");
						sb.append("- immediately : ").append(each.isImmediately()).append("\r\n");
						sb.append("- startupOnly : ").append(each.isStartupOnly()).append("\r\n");
						sb.append("- repeat : ").append(each.isRepeat()).append("\r\n");
						sb.append("- type : ").append(each.getType()).append("\r\n");
						sb.append("- format : ").append(each.getFormat()).append("\r\n");
						sb.append("- btnType : ").append(each.getBtnType()).append("\r\n");
						sb.append("- linkUrl : ").append(each.getLinkUrl()).append("\r\n");
						sb.append("- marketAppLink : ").append(each.getMarketAppLink()).append("\r\n");
						sb.append("- interval : ").append(each.getInterval()).append("\r\n");
						sb.append("}").append("\r\n");
						
						// Both sides go through String.valueOf, so the enum constant's name is
						// compared with the string form of getType(). Either forceupdate or
						// maintenance blocks the purchase.
						if(String.valueOf(NotificationType.forceupdate).equals(String.valueOf(each.getType())))
						{
							bMaintenance = true;
						}
						else if(String.valueOf(NotificationType.maintenance).equals(String.valueOf(each.getType())))
						{
							bMaintenance = true;
						}
					}
				}
				else 
				{
					// get notification daa is failed
					processFail(unfiedData.notificationError, sb);
				}

				sb.append("\r\n");

				// NewCount
				BoardNewCount newCountData = unfiedData.newCount;
				sb.append("[new count result]").append("\r\n");
				if (unfiedData.newCountResult) 
				{
					// get new count data successd
					int newCount = newCountData.getNewCount();
					sb.append("- new Count : ").append(newCount).append("\r\n");
				}
				else 
				{
					// get new count is failed
					processFail(unfiedData.newCountError, sb);
				}

				sb.append("\r\n");

				AppInfoData appInfo = unfiedData.appInfo;
				sb.append("[app info result]").append("\r\n");
				if (unfiedData.appInfoResult) 
				{
					// get AppInfo Data success
					String version = appInfo.version;
					String marketAppLink = appInfo.marketAppLink;
					String marketBrowserLink = appInfo.marketBrowserLink;
					
					Map<String, String> extraParams = appInfo.getExtras();
					
					sb.append("- appVersion : ").append(version).append("\r\n");
					sb.append("- marketAppLink : ").append(marketAppLink).append("\r\n");
					
					sb.append("- extraParams : ").append(extraParams).append("\r\n");
					
					sb.append("- marketBrowserLink : ").append(marketBrowserLink);
				}
				else 
				{
					// get AppInfo Data is failed
					processFail(unfiedData.appInfoError, sb);
				}
			}
			else 
			{
				// Process fail
				processFail(result.getError(), sb);
			}
			
			//IAPPurshase			
			if(isIAPStart)
			{
				if (Constants.isDebugMode) Log.d("In-App Billing", "isIAPStart is start.");
				if (Constants.isDebugMode) Log.d("In-App Billing", "iapProductID : " + iapProductID);
				if (Constants.isDebugMode) Log.d("In-App Billing", "IAPPrice : " + iapPrice);
				if (Constants.isDebugMode) Log.d("In-App Billing", "IAPCurrency : " + iapCurrency);

				// The purchase starts only when one is pending and no blocking notice was found.
				// isIAPStart is cleared just below in every case, so a purchase blocked by a
				// notice is dropped, not retried.
				if(!bMaintenance)
				{
					// LINE IAP
					if (Constants.isDebugMode) Log.d("In-App Billing", "isVirtualPurchase : " + isVirtualPurchase);
					if (Constants.isDebugMode) Log.d("iap2", "iap2 inapppurchase " + iapProductID + " " + iapPrice + " " + iapCurrency);
					lineGameSDK.inappPurchase(mainActivity, iapProductID, iapPrice, iapCurrency);					
				}
			}

			isIAPStart = false;
			
			if (Constants.isDebugMode) Log.d(TAG, sb.toString());        
		}

		// Only logs and writes nothing into sb, so failed sections appear in the debug dump with
		// just their headers.
		private void processFail(NoticeException e, StringBuilder sb) 
		{
			if (Constants.isDebugMode) Log.d(TAG, "processFail");
		}
	};
	
	/**
     * Login Listener
     */
    private LoginConfigureListener loginConfigureListener = new LoginConfigureListener()
    {
		@Override
		public void onLoginAsyncComplete(int errorCode, String errorMessage, boolean isLineUser, boolean isLogined, String encryptedInfo) 
		{
			if(Constants.isDebugMode) Log.d(TAG, "[onLoginAsyncComplete] state:" + errorCode + ", statusMessage:" + errorMessage
					+ ", isLine:" + isLineUser + ", isLogin:" + isLogined + ", encryptedInfo:" + encryptedInfo);

			if(Constants.isDebugMode) Log.d(TAG, "encryptedInfo" + encryptedInfo);
			
			isNowLogin  = false;
			isAlreadyGetMyProfile = false;

			// The parameters isLineUser and isLogined shadow the fields, which is why the
			// assignments use LineManager.this. Success shows the notice, which is handled by
			// noticeCallback, sends GETMYINFO and registers the push client. errorCode 0 without
			// login means a logout finished. A nonzero code while logged in shows a dialog, and
			// any other case is a plain failure.
			if(errorCode == 0 && isLogined)
			{
				LineManager.this.isLogined = isLogined;
				LineManager.this.isLineUser = isLineUser;

				if (Constants.isDebugMode) Log.d(TAG, "[onLoginAsyncComplete] Login OK");
				lineGameSDK.showNotice();

				mEncryptedInfo = encryptedInfo;
				
				((LGMARBLE) mainActivity).sendMessage(LGMARBLE.GETMYINFO);

				PushSetClientInfo();
			}
			else if(errorCode == 0 && !isLogined)
			{
				LineManager.this.isLogined = isLogined;
				LineManager.this.isLineUser = isLineUser;

				if (Constants.isDebugMode) Log.d(TAG, "[onLoginAsyncComplete] Logout OK");
				
				if(isReqMyProfile)
				{
					if (Constants.isDebugMode) Log.d(TAG, "[onLoginAsyncComplete] restartApp");
					restartApp();
				}
				else
				{
					if (Constants.isDebugMode) Log.d(TAG, "[onLoginAsyncComplete] failedLogin");
					failedLogin();
				}
			}
			else if(isLogined)
			{
				if (Constants.isDebugMode) Log.d(TAG, "[onLoginAsyncComplete] failedLoginWithDialog");
				failedLoginWithDialog();
			}
			else
			{
				if (Constants.isDebugMode) Log.d(TAG, "[onLoginAsyncComplete] failedLogin");
				failedLogin();
			}
			
			// Reset after every outcome, so one restart request applies to one login callback
			// only.
			isReqMyProfile = false;
		}
    };
    
    private ChannelGWConfigureListener channelGWConfigureListener = new ChannelGWConfigureListener() 
    {

        @Override
        public void onGetMyProfileAsyncComplete(int status, String statusMessage, Profile myProfile) {
				// status code : RESULT_SUCCESS:0, RESULT_NETWORK_ERROR:-2
				switch (status)
				{
					case -2:	// RESULT_NETWORK_ERROR
						if ( isAlreadyGetMyProfile )
						{
							restartApp();
						}
						else if( lineGameSDK != null )
						{
							lineGameSDK.logout(true);	
						}
						
						break;

					case 0:
						isAlreadyGetMyProfile = true;
						break;

					default:
						break;
				}
			
				if(Constants.isDebugMode) Log.d(TAG, "[onGetProfileAsyncComplete] status : " + status + ", statusMessage:" + statusMessage);
		
                trackInflowSequentialEvent("SDK_PROFILE_E");
				
				// Cleared before showNotice so the notice shown after a profile fetch never starts
				// a leftover purchase.
				isIAPStart = false;
		
				trackInflowSequentialEvent("SDK_NOTICE_S");
				
				showNotice(false);
				
				// A null profile leaves mProfile, userID and the Growthy instance unchanged.
				if (myProfile != null)
				{
					ProfileEx profile = new ProfileEx();
					mProfile = myProfile;
					
					profile.displayName = myProfile.displayName;
					profile.mid = myProfile.mid;
					profile.pictureUrl = myProfile.pictureUrl;
					profile.statusMessage = myProfile.statusMessage;
					profile.encryptedInfo = mEncryptedInfo;

					// The access token is read from the SDK's auth adapter at this moment and sent
					// to the activity inside the profile JSON.
					profile.accessToken = lineGameSDK.getAuthAdapterCore().getAccessToken();
					
					userID = myProfile.mid;
					
					LineNoticeConfig.setUserId(myProfile.mid);
					
					// Gson writes ProfileEx's private fields under their own names and omits null
					// fields by default. For example, a profile with no status message has no
					// statusMessage key.
					String json = gson.toJson(profile);
					if ( json != null )
					{
						((LGMARBLE) mainActivity).getMyInfo(json);
					}
					
					if (Constants.isDebugMode) Log.d(TAG, ""
							+ "displayName : " + profile.displayName
							+ ", pictureUrl : " + profile.pictureUrl
							+ ", mID : " + profile.mid
							+ ", statusMessage : " + profile.statusMessage
							+ ", mEncryptedInfo : " + mEncryptedInfo);
					
					// Replaces any earlier Growthy instance with one tied to this user id and
					// starts it.
					mGrowthManager = GrowthyManager.getInstance(LGMARBLE.getContext(),
							userID,
							GrowthyManager.LoginType.LINE_LOGIN
				            );
					
					// Start Growthy
					if(mGrowthManager!=null) 
						mGrowthManager.start();

				}
			
        }
        
        @Override
        public void onGetFriendsListAsyncComplete(int status, String statusMessage, Users friendsList) {
				// A network error (-2) always goes to disconnectError, even for a message send.
				// For a send, status 0 maps to mSendMsgRet 1 and any other status to 0.
				if(status == -2) {
					disconnectError();
				} else if (isSendMessage) {
					
					if (status == 0){
						LGMARBLE.mSendMsgRet = 1;
					}else{
						LGMARBLE.mSendMsgRet = 0;
					}
					
					if (Constants.isDebugMode) Log.d(TAG, "[onGetProfileAsyncComplete] sendMessageRet : " + status);
					
					((LGMARBLE) mainActivity).sendMessage(LGMARBLE.SEND_MESSAGE_RET);
				} else {
					if(Constants.isDebugMode) Log.d(TAG, "[onGetFriendsListAsyncComplete] status : " + status + ", statusMessage:" + statusMessage);
					
					if (friendsList != null) {
						
						String json = gson.toJson(mFriendsList);
						
						if (json != null) {
							// On the full-list step, the list is stored and the activity is asked
							// to fetch the same-channel list. On the same-channel step, both
							// stored lists go into one JSON object and are handed to the activity.
							if (!isSameFriendsList) {
								mFriendsList = friendsList.userList;
								
								if (Constants.isDebugMode) Log.d(TAG, "mFriendsList : " + mFriendsList);
								((LGMARBLE) mainActivity).sendMessage(LGMARBLE.GETFRIENDINFOATSAME);
							} else {
								mFriendsListAtSame = friendsList.userList;
								
								JsonElement friendsElement 	 = gson.toJsonTree(mFriendsList);
								JsonElement friendsElementAtSame = gson.toJsonTree(mFriendsListAtSame);

								JsonObject friendsObject 	= new JsonObject();
								friendsObject.add("friends_info", friendsElement);
								friendsObject.add("app_friends_info", friendsElementAtSame);
								
								jsonFriendsList = friendsObject.toString();
								if (Constants.isDebugMode) Log.d(TAG, "jsonFriendsList : " + jsonFriendsList);
								((LGMARBLE) mainActivity).getFriendList(jsonFriendsList);
								
							}							
						}
					}
			}
        }
    };
   
    /**
     * Serialized by Gson in the profile callback, so renaming these fields changes the JSON keys
     * the game receives.
     */
    private class ProfileEx {
    	private String displayName;
    	private String statusMessage;
    	private String pictureUrl;
    	private String mid;
    	private String encryptedInfo;

    	private String accessToken;
    }
    
    private BillingListener billingListener = new BillingListener() 
    {
		@Override
		public void onPurchaseResult(BillingResult billingResult) 
		{
			// Cleared for both success and failure so resumePurchase cannot relaunch a finished
			// purchase.
			isIAPReserved = false;
			
			if (Constants.isDebugMode) Log.d("In-App Billing", "[initGoogleBillingPlugin] BillingListener.onPurchaseResult");
			if (billingResult.result == true) 
			{
				if (Constants.isDebugMode) Log.d("In-App Billing", "Purchase Success : " + billingResult.toString());
				((LGMARBLE) mainActivity).sendMessage(LGMARBLE.IAP_SUCCESS);
			}
			else 
			{
				// Failures are logged even outside debug mode. The activity receives
				// PURCHASES_ERROR first, then IAP_LINE_COIN_BALANCE.
				Log.e("In-App Billing", "Purchase Fail : " + billingResult.toString());
				((LGMARBLE) mainActivity).sendMessage(LGMARBLE.PURCHASES_ERROR);
				((LGMARBLE) mainActivity).sendMessage(LGMARBLE.IAP_LINE_COIN_BALANCE);
			}
			
			// All purchase fields are emptied after every result, so the next purchase must go
			// through reserveAndPurchase or requestPurchase again.
			iapPrice = "";
			iapOrderID = "";
			iapCurrency = "";
			iapProductID = "";
		}
	};
	
	private BillingShopApiHandler billingShopApiHandler = new BillingShopApiHandler() 
	{
		@Override
		public ReservationResult reservePurchase(PurchaseInfo purchaseInfo) {
			if (Constants.isDebugMode) Log.d("In-App Billing", "[initGoogleBillingPlugin] BillingShopApiHandler.reservePurchase");
			
			// The order id is the one stored by reserveAndPurchase or requestPurchase, and the
			// reservation always reports status 0. Clearing iapProductID makes a later
			// setReservePurchase take its empty-product failure branch.
			String orderID = iapOrderID;
			
			iapProductID = "";
			
			if (Constants.isDebugMode) Log.i("In-App Billing", "purchaseInfo.apiParam:"+purchaseInfo.apiParam.toString());
			ReservationResult result = new ReservationResult();
			result.status = 0;
			result.nhnOrderId = orderID;
			if (Constants.isDebugMode) Log.d("In-App Billing", "orderID : " + orderID);
			
			result.confirmUrl = Constants.ConfirmUrl(orderID);
			// These two lines log the billing gateway address and the confirm URL outside debug
			// mode as well.
			Log.d("", "Constants.BILLING_GW_ADDRESS : " + Constants.BILLING_GW_ADDRESS); 
			Log.d("In-App Billing", "result.confirmUrl : " + result.confirmUrl);
			if (Constants.isDebugMode) Log.d("In-App Billing", "reservePurchase : result=" + result.toString());
			if (Constants.isDebugMode) Log.d("iap2", "iap2 reservecomplete orderID : " + orderID + " url : " + result.confirmUrl);
			
			return result;
		}
	};
	
	/**
	 * Every balance, charge, use and item-list callback only writes a debug log. None of them
	 * changes state or notifies the activity.
	 */
	private BillingAccessorListener billingAccessorListener = new BillingAccessorListener() {

		@Override
		public void onGetBalanceAsyncComplete(Balance balance) {
			if (Constants.isDebugMode) Log.d("In-App Billing", "[onGetBalanceAsyncComplete] Get Balance : TOTAL:" + balance.getTOTAMT()+", "+balance.getCHRG1AMT() +", "+ balance.getCHRG2AMT() ); 
		}

		@Override
		public void onSetChargeAsyncComplete(Long statusCode, String message,
				Coin coin) {
			if (Constants.isDebugMode) Log.d("In-App Billing", "[onSetChargeAsyncComplete] Charge Coin : " + statusCode + ", " + message);
		}

		@Override
		public void onSetUseAsyncComplete(Long statusCode, String message,
				Coin coin) {
			if (Constants.isDebugMode) Log.d("In-App Billing", "[onSetUseAsyncComplete] Use Coin : " + statusCode + ", " + message);
		}

		@Override
		public void onGetCoinChargeItemListComplete(Long statusCode, String json)
		{
			if (Constants.isDebugMode) Log.d("In-App Billing", "[onGetCoinChargeItemListComplete] Get CoinChargeItemList : " + statusCode + ", " + json);
		}
	};
    
    /**
     * open offwall
     * 오퍼월을 호출한다.
     */
    public void openOfferwall() {
    
    	// get offerwall instance
    	final LineAdsSdk sdk = LineAdsSdk.getInstance();
    	
    	// userID stays an empty string until a profile has been received. The keys come from
    	// updateContext, so both must have run for a user-bound connect.
    	sdk.requestConnect(mContext, securityKey, applicationID, userID  );
    	sdk.openOfferwall( publisherID, 12);
    }
    
	public void startGrowthy() 
	{
		// Starts only while logged in. stopGrowthy has no such check.
		if ((mGrowthManager != null) && isLogined)
		{
			if (Constants.isDebugMode) Log.d("growthy", "start");
			mGrowthManager.start();
		}
	}
	
	public void stopGrowthy() 
	{
		if(mGrowthManager != null)
		{
			if (Constants.isDebugMode) Log.d("growthy", "stop");
			mGrowthManager.stop();
		}		
	}
	
	public void flushSequentialEvent()
	{
		if(mGrowthManager != null)
		{
			mGrowthManager.flushSequentialEvents();
		}
	}

	public void trackSequentialEvent(String title, String value)
	{
		if(mGrowthManager != null)
		{
			mGrowthManager.trackSequentialEvent(title, value);
		}
	}

	public void trackInflowSequentialEvent(String value)
	{
		if(mGrowthManager != null)
		{
			// Uses the fixed title INFLOW_SEQUENTIAL. This class uses it for the SDK_PROFILE_S/E
			// and SDK_NOTICE_S/E markers around the profile and notice requests.
			mGrowthManager.trackSequentialEvent("INFLOW_SEQUENTIAL", value);
		}
	}
	
	public Object getGrowthyClientInfo()
	{
		// Unlike the tracking methods, this has no null check, so initGrowthyManager or a
		// successful profile fetch must come first.
		return mGrowthManager.getGrowthyClientInfo();
	}

	public void restartApp() {
		// The login flags are cleared before the restart so login-gated methods become no-ops
		// until the next successful login.
		isLogined = false;
		isLineUser = false;
		((LGMARBLE) mainActivity).RestartApp();
	}
	
	//Disconnect service.
	public void disconnectError() {
		((LGMARBLE) mainActivity).DisconnectError();
	}
	
    public void PushAdapterRegister(){
    	
    }
    
    /**
     * Called by initLineSDK after the listeners are registered.
     */
    public void PushRegister() {
    	lineGameSDK.registerNPushClient(Constants.GCM_PROJECT_NUMBER);
    }
    
    public void PushUnRegister(){
    	lineGameSDK.unregisterNPushClient();
    }
    
    private void PushSetClientInfo(){
    	// Runs after each successful login. The registration id is a new random long each time,
    	// and the MID comes from the SDK's auth adapter.
    	lineGameSDK.initPushAdapterCore(Constants.LINE_GAME_PUSH_SERVER_ADDRESS, 10000);
    	lineGameSDK.registerPushAdapter(String.valueOf(new Random().nextLong()), Constants.NPUSH_APPID, lineGameSDK.getAuthAdapterCore().getMID());
    }
       
}
