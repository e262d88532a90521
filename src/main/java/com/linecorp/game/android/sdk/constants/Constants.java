/*
 * Holds process-wide configuration in static fields: server addresses, HTTP header names, billing
 * parameter keys, log levels, version numbers and result codes. Final fields are fixed constants,
 * while non-final fields are shared mutable state that any code can reassign at run time. Several
 * values are derived during class initialization in declaration order: lang and country come from
 * the default locale, and the reservation, fail-log and coin-list URLs are joined from the address
 * fields as they stand then. Only getVersion and ConfirmUrl compute their results on each call.
 */
package com.linecorp.game.android.sdk.constants;

import java.util.Locale;

import jp.quatenex.common.android.notice.model.LineNoticePhase;
import jp.quatenex.common.android.notice.util.LanguageUtil;

public class Constants {
	
	public static final long BOARD_CACHE_INTERVAL = 30;
	public static final long BOARD_LIST_SIZE = 20;
	public static final boolean BOARD_INCLUDE_BODY = false;
	public static final boolean BOARD_PC_VIEW = false;
	public static final String CATEGORY_NOTICE = "notice";
	public static final String CATEGORY_TERMS = "terms";
	public static final String CATEGORY_HELP = "help";
	public static final int BOARD_NEW_MARK_TERM = 3;	
		
	/**
	 * Values stored under this key are one of the two strings that follow, purchase or coin.
	 */
	public static final String INAPP_PURCHASE_TYPE_KEY      = "purchaseType";
	public static final String INAPP_PURCHASE_TYPE_VALUE_PURCHASE = "purchase";
	public static final String INAPP_PURCHASE_TYPE_VALUE_COIN = "coin";
	public static final String INAPP_PRODUCT_ID_KEY  		= "productId";
	public static final String INAPP_PRICE_KEY       		= "price";
	public static final String INAPP_CURRENCY_KEY    		= "currency";
	public static final String INAPP_SHOP_ORDER_ID_KEY      = "shopOrderId";
	public static final String INAPP_CPID_KEY       		= "cpId";
	public static final String INAPP_APP_STORE_CODE_KEY     = "appStoreCode";
	public static final String INAPP_APP_STORE_CODE_VALUE   = "GOOGLE";
	public static final String SHOP_NAME_GOOGLE				= "SHOP_GOOGLE";

	public static final String HTTP_CONTENT_TYPE_KEY    	= "Content-Type";
	public static final String HTTP_CONTENT_TYPE_VALUE		= "application/json";
	/**
	 * Billing requests have their own form-urlencoded body type, separate from the JSON type
	 * above.
	 */
	public static final String HTTP_CONTENT_TYPE_BILLING_VALUE	= "application/x-www-form-urlencoded";
	public static final String HTTP_LGAPP_USER_TOKEN_KEY	= "X-LGAPP-UserToken";
	public static final String HTTP_LGAPP_REQUEST_ID_KEY	= "X-LGAPP-RequestId";
	public static final String HTTP_LGAPP_GAME_TOKEN_KEY	= "X-LGApp-GameToken";
	public static final String HTTP_LGAPP_LANG_KEY			= "X-LGAPP-Lang";
	public static final String HTTP_LGAPP_LOCATION_KEY		= "X-LGAPP-Location";
	/////////////////////////////////////////////////////////
	// Log related constants....
	public static final int NELO_LOG_DEBUG = 0;
	/**
	 * With NELO_LOG_DEBUG at 0, these levels rise by one per severity, up to FATAL at 4.
	 */
	public static final int NELO_LOG_INFO = 1;
	public static final int NELO_LOG_WARN = 2;
	public static final int NELO_LOG_ERROR = 3;
	public static final int NELO_LOG_FATAL = 4;
	
	public static final String NELO_CUSTOM_FIELD_KEY = "Stability";
	
	public static final String LOG_LEVEL_NONE	 = "NONE";
	public static final String LOG_LEVEL_LOW     = "LOW";
	public static final String LOG_LEVEL_MIDDLE  = "MIDDLE";
	public static final String LOG_LEVEL_HIGH    = "HIGH";
	
	public static final String market = "googleplay";
	public static final String valueChannel = "LG";
	/**
	 * Computed once when the class loads, from the default locale at that moment; a later locale
	 * change does not update lang or country.
	 */
	public static final String lang = LanguageUtil.getLanguageCode(Locale.getDefault());
	public static final String country = LanguageUtil.getCountryCode(Locale.getDefault());
	
	/////////////////////////////////////////////////////////	
	// Version related constants 
	public static final int MAJOR_VERSION = 0;
	public static final int MINOR_VERSION = 2;
	public static final int PATCH_VERSION = 7;
	public static final int BUILD_VERSION = 84;
	public static final String getVersion(){
		return MAJOR_VERSION+ "." +MINOR_VERSION+"."+PATCH_VERSION+"."+BUILD_VERSION;
	}

	public static boolean isDebugMode = false; // Debug 모드시 true Release 최종 시 반드시 false !!!

	public static final int RETURN_SUCCESS = 0;
	public static final int RETURN_FAIL = -1;
	
	public static final String RANKING_APP_ID = "lg_testgame";
	public static final int RANKING_FACTOR = 0;
	public static final String RANKING_PREVIOUS_SCORE_KEY = "prev";
	public static final String RANKING_PREVIOUS_SCORE_VALUE = "1";
	
	/**
	 * Not final, unlike the guest terms URL below, though both start with the same value, so only
	 * this one can be reassigned.
	 */
	public static String lineGameTermsUrl = "http://terms-host.example/terms/hsp/ja/index.html"; 
	public static final String lineGameGuestTermsUrl = "http://terms-host.example/terms/hsp/ja/index.html";
	public static final String NELO_SERVER_URL_BETA = "log-collector.example";
	public static final String NELO_PROJECT_NAME = "YOUR_NELO_PROJECT_NAME";
	public static final int NELO_SERVER_PORT_BETA = 10006;
	public static final String NELO_USER_ID = "alpha-LGSampleApplication-jp"; 
	public static final String whiteListUserId = "testuser01";
	/////////////////////////////////////////////////////////
	// Defined for Present Test Only! 
	public static final String PRESENT_TEST_APP_ID = "STRESSTEST";

	public static final String CURRENCY = "JPY";
	
	public static final int guestSdkTimeOut = 10;
	public static final String GameTermAgreement = "Agreement";
	
	
	/**
	 * Task Result Code 
	 */
	public static final int WELCOME_VIEW_RET = 65536;
	/**
	 * One above WELCOME_VIEW_RET, so the two result codes stay distinct.
	 */
	public static final int TERMS_RETURN_RET = 65537;

	// Alpha server URL
	public static String LINE_GAME_PROXY_SERVER_ADDRESS = "http://203.0.113.10:11000";
	public static String GAMESERVER_ADDRESS = "http://203.0.113.10:12000";
	/**
	 * This and the other null-initialised fields in this class stay null unless some code assigns
	 * them, so anything reading them must cope with null.
	 */
	public static String strAppID = null; // Application ID
	public static String authScheme = null;
	public static String AUTH_ALPHA_ADDRESS = "https://auth-host.example";

	/////////////////////////////////////////////////////////////////////////
	// Define for Notice
	public static LineNoticePhase lineNoticePhase = LineNoticePhase.SANDBOX;
	public static String noticeTempAppID = null;
	public static String licenseName = null;

	
	/////////////////////////////////////////////////////////////////////////
	// Define for Billing   
	public static String BILLING_GW_ADDRESS = "https://billing-host.example";
	

	/**
	 * Built once at class initialization, which only sees a value because
	 * LINE_GAME_PROXY_SERVER_ADDRESS is declared earlier; reassigning either address later leaves
	 * this URL, the fail-log URL and CoinListUrl unchanged.
	 */
	public static String ReservationUrl = LINE_GAME_PROXY_SERVER_ADDRESS + "/BGW/purchase";
	public static String inAppBillingSetFailLog = BILLING_GW_ADDRESS + "/register/log";
	/**
	 * Unlike the URLs above, reads BILLING_GW_ADDRESS on every call, so it follows reassignment;
	 * ConfirmUrl("abc") appends /purchase/abc/confirm to that address, and a null id becomes the
	 * text null.
	 */
	public static String ConfirmUrl(String purchaseid) {
		return BILLING_GW_ADDRESS + "/purchase/" + purchaseid + "/confirm";
	}
	public static String CoinListUrl = LINE_GAME_PROXY_SERVER_ADDRESS + "/BGW/coin/list";
	public static String CpID = null;
	public static String testPurchaseServiceUrl = "Y";
	public static final String keyAppId = "appId";
	/**
	 * keyMid and keyAccessToken are not final, unlike the neighbouring parameter keys, so the key
	 * names themselves can be replaced at run time.
	 */
	public static String keyMid = "mid";
	public static final String keyChannel = "chnl";
	public static String keyAccessToken = "accessToken";
	public static final String keyUserkey = "userkey";
	public static final String keyItemid = "itemid";
	public static final String keyCpid = "cpid";
	public static final String keyLocation = "location";
	public static final String keyRemoteIp = "remoteIp";
	public static final String keyServiceUrl = "serviceUrlPass";
	public static final String keyLanguage = "lang";
	public static final String keyMarketLocale = "marketLocale";
	public static final String keyCoinType = "cointype";
	public static final String keyPgid = "pgid";
	public static final String keyPayamt = "payamt";
	public static final String keyUseamt = "useamt";

	/**
	 * These friends-list paging keys are also non-final, so their names can change at run time.
	 */
	public static String KeyFriendsListStartIndex = "start";
	public static String KeyFriendsListDisplayCount = "display";
	public static final String isLine = "isLine";
	
	public static String SCC_ALPHA_ADDRESS = "http://203.0.113.20"; //scc

	public static String LINE_GAME_PUSH_SERVER_ADDRESS = "https://push-host.example";
	/**
	 * Both push settings start null, matching the other values this class leaves unassigned.
	 */
	public static String NPUSH_APPID = null;
	public static String GCM_PROJECT_NUMBER = null;

}
