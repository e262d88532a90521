package com.linecorp.game.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.linecorp.game.android.sdk.billing.BillingAccessor;
import com.linecorp.game.android.sdk.billing.BillingAccessorListener;
import com.linecorp.game.android.sdk.billing.GoogleBillingPlugin;
import com.linecorp.game.android.sdk.billing.PurchaseSetting;
import com.linecorp.game.android.sdk.billing.domain.Balance;
import com.linecorp.game.android.sdk.billing.domain.Coin;
import com.linecorp.game.android.sdk.billing.domain.Order;
import com.linecorp.game.android.sdk.channelGW.ChannelGWConfigureListener;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.lan.LanConfigure;
import com.linecorp.game.android.sdk.login.LoginConfigure;
import com.linecorp.game.android.sdk.login.LoginConfigureListener;
import com.linecorp.game.android.sdk.login.activities.LineGameTermsActivity;
import com.linecorp.game.android.sdk.login.activities.WelcomeViewActivity;
import com.linecorp.game.android.sdk.nelo.NeloLogConfigure;
import com.linecorp.game.android.sdk.npush.NPushConfigure;
import com.linecorp.game.android.sdk.present.PresentConfigure;
import com.linecorp.game.android.sdk.ranking.RankingConfigure;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.authadapter.android.core.AuthAdapterCoreListener;
import com.linecorp.game.present.android.core.PresentCoreListener;
import com.linecorp.game.present.android.domain.PendingCount;
import com.linecorp.game.present.android.domain.PendingList;
import com.linecorp.game.present.android.domain.PresentMeta;
import com.linecorp.game.ranking.android.core.RankingCoreListener;
import com.linecorp.game.ranking.android.domain.RankProfileWithScore;
import com.linecorp.game.ranking.android.domain.RankingMetaInfo;
import com.linecorp.game.ranking.android.domain.ReqFactor;
import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;
import com.linecorp.game.ranking.android.domain.Score;
import com.linecorp.game.ranking.android.domain.ScoreWithId;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.line.android.sdk.LineSdkContext;
import jp.line.android.sdk.LineSdkContextManager;
import jp.line.android.sdk.api.ApiRequestFuture;
import jp.line.android.sdk.api.ApiRequestFutureListener;
import jp.line.android.sdk.model.PostEventResult;
import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;
import jp.line.android.sdk.model.Users;
import jp.quatenex.common.android.billing.BillingListener;
import jp.quatenex.common.android.billing.BillingResult;
import jp.quatenex.common.android.billing.BillingShopApiHandler;
import jp.quatenex.common.android.billing.PurchaseInfo;
import jp.quatenex.common.android.billing.ReservationResult;
import jp.quatenex.common.android.billing.google.GoogleConfig;
import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.board.model.DocumentContent;
import jp.quatenex.common.android.notice.board.model.DocumentList;
import jp.quatenex.common.android.notice.model.LineNoticePhase;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;
import jp.quatenex.common.android.notice.util.LanguageUtil;

/**
 * LineGameSDK Class
 * 
 * 이 클래스는 Line Game SDK 의 메인 함수를 제공하고 있습니다. 
 * 이 클래스를 통해 Line Game SDK 의 인 게임 모듈 (예: Authentication, Billing, Channel GW,...등...) 들을 사용할 수 있습니다. 
 * 
 * 이 클래스에서 제공하는 함수는 각 모듈의 호출을 추상화하기 위한 초기화, 실행 작업과 처리 결과를 Host App 에게 전달하기 위한 결과 콜백이 준비되어 있습니다. 
 * 함수사용자는 코드 작성시 초기화, 실행 -> 콜백 순으로 작성해 주시면 됩니다. 
 * 콜백 함수들은 비동기로 호출되기 때문에 콜백 시점의 편차가 있을 수 있습니다. 
 * 
 * 해당 클래스 사용을 위해서는 Line Game SDK 를 초기화 해야 하는데 초기화 절차는 다음과 같습니다. 
 * 
 * 1. 첫 번째로 생성자의 context 와 호스트 앱에서 소유하는 핸들러를 이용해서 LineGameSDK 를 초기화 합니다. 이때, LineSdkContext 가 설정됩니다.<br>
 * 		public LineGameSDK(Context context, Handler handler)
 * 2. 두 번째로 initLineGameSDK 의 파라미터를 설정해서 Line Game SDK 의 각 모듈을 초기화 합니다.<br>
 * 		public void initLineGameSDK(String logLevel, boolean isReal)
 * 
 * 3. 세 번째로 각 모듈의 Listener 들을 설정합니다. <br>
 * Log-in 관련 리스너는 public void setLineGameSDKLoginListener(LoginConfigureListener loginConfigureListener)<br>
 * Billing 관련 리스너는 BillingListener, BillingShopApiHandler, BillingAccessorListener 가 있습니다. <br>
 * 		public void setLineGameSDKBillingListener(BillingListener billingListener, 
 * 		BillingShopApiHandler billingShopApiHandler, BillingAccessorListener billingAccessorListener)<br>
 * Ranking 관련 리스너는 public void setLineGameSDKRankingListener(RankingCoreListener rankingCoreListener)<br>
 * Channel 관련 리스너는 public void setLineGameSDKChannelGWListener(ChannelGWConfigureListener channelGWConfigureListener)<br>
 * Present 관련 리스너는 public void setLineGameSDKPresentListener(PresentCoreListener presentCoreListener)<br>
 * 
 * 4. 네 번째로 호스트 앱의 lifecycle 관련 callback 을 연동합니다.<br>
 * 		public void onActivityResult(int requestCode, int resultCode, Intent intent, boolean isForceClose)<br>
 * 		public void dispose()
 * 
 * 5. LanConfigure 를 위한 콜백도 설정할 수 있습니다.<br>
 * 		public void setLineGameSDKLanCallback(LineNoticeCallback&lt;UnifiedNotices&gt; noticeCallback, 
 *      LineNoticeCallback&lt;DocumentList&gt; boardListCallback, 
 * 		LineNoticeCallback&lt;DocumentContent&gt; boardContentCallback, 
 *      LineNoticeCallback&lt;BoardNewCount&gt; boardNewCountCallback, 
 * 		LineNoticeCallback&lt;AppInfoData&gt; appInfoDataCallback)<br>
 * 이상으로 LineGameSDK 의 사용방법을 설명했습니다.
 */
public class LineGameSDK {
	static private final String TAG = "LineGameSDK";

	// 결과 코드
	public final static int cRetCodeSuccess = 0;
	/**
	 * -1 means canceled and -2 means failed. They are passed to the login and Channel GW listeners
	 * as int status values.
	 */
	public final static int cRetCodeCancel = -1;
	public final static int cRetCodeFail = -2;

	// Configurations
	private NeloLogConfigure neloLogConfigure = null;
	private LoginConfigure loginConfigure = null;
	private LanConfigure lanConfigure = null;
	private GoogleBillingPlugin googleBillingPlugin = null;
	/**
	 * Unlike the other modules, the billing accessor is created with the object. It does not wait
	 * for initLineGameSDK.
	 */
	private BillingAccessor billingAccessor = new BillingAccessor();
	private BillingAccessorListener mBillingAccessorListener = null;
	private ChannelGWConfigureListener mChannelGWConfigureListener = null;
	private RankingConfigure rankingConfigure = null;
	private NPushConfigure nPushConfigure = null;
	private PresentConfigure presentConfigure = null;
	

	// Context
	private final Context context;
	private final Activity activity;
	private final LineSdkContext lineSdkContext;

	// Default Listener
	private LoginConfigureListener defaultLoginConfigureListener = new LoginConfigureListener() {
		@Override
		public void onLoginAsyncComplete(int state, String statusMessage, boolean isLine, boolean isLogin, String encryptedInfo) {
			if (Constants.isDebugMode)
				Log.d(TAG, "[default][onLoginAsyncComplete] state:" + state + ", statusMessage:" + statusMessage + ", isLine:" + isLine + ", isLogin:" + isLogin + ", encryptedInfo:" + encryptedInfo);
		}
	};

	private BillingListener defaultBillingListener = new BillingListener() {
		@Override
		public void onPurchaseResult(BillingResult purchaseResult) {
			if (Constants.isDebugMode)
				Log.d("In-App Billing", "[initGoogleBillingPlugin] BillingListener.onPurchaseResult");
			if (purchaseResult.result) {
				if (Constants.isDebugMode)
					Log.d("In-App Billing", "[default]Purchase Success : " + purchaseResult.toString());
			} else {
				if (Constants.isDebugMode)
					Log.e("In-App Billing", "[default]Purchase Fail : " + purchaseResult.toString());
			}
			// Toast.makeText needs a thread with a Looper, so this default listener has to be
			// called on the main thread.
			Toast.makeText(activity, "[default] " + purchaseResult.toString(), Toast.LENGTH_LONG).show();
		}
	};

	private BillingShopApiHandler defaultBillingShopApiHandler = new BillingShopApiHandler() {
		@Override
		public ReservationResult reservePurchase(PurchaseInfo purchaseInfo) {
			if (Constants.isDebugMode)
				Log.d("In-App Billing", "[default][initGoogleBillingPlugin] BillingShopApiHandler.reservePurchase");
			// The reservation uses the current game token, so loginConfigure must exist and login
			// must already have run before a purchase reaches this handler.
			Order resOrder = PurchaseSetting.reservePurchase(loginConfigure.getAuthAdapterCore().getGameToken(), Constants.ReservationUrl, purchaseInfo);

			ReservationResult result = null;

			// A null result is returned to the billing library when the reservation server gives
			// no order.
			if (resOrder == null) {
				if (Constants.isDebugMode)
					Log.e("In-App Billing", "[default]Purchase Error : resOrder is null.");
				Toast.makeText(activity, "[default]Purchase Error", Toast.LENGTH_LONG).show();
			} else {
				String orderID = resOrder.getOrderId();

				result = new ReservationResult();

				// The order status arrives as a string. A value that is not a decimal integer
				// throws NumberFormatException here.
				result.status = Integer.parseInt(resOrder.getStatus());
				result.nhnOrderId = orderID;
				// The confirm URL is built from the same order id that is stored in nhnOrderId, so
				// the two always refer to one order.
				result.confirmUrl = Constants.ConfirmUrl(orderID);

				if (Constants.isDebugMode)
					Log.d("In-App Billing", "[default]reservePurchase : result=" + result.toString());
				Toast.makeText(activity, "[default]reservePurchase success. result" + result.toString(), Toast.LENGTH_LONG).show();
			}

			return result;
		}
	};

	private AuthAdapterCoreListener defaultAuthAdapterCoreListener = new AuthAdapterCoreListener() {
		@Override
		public void onAuthAdapterAsyncComplete(long state, String statusMessage, String gameToken) {
			if (Constants.isDebugMode)
				Log.d("LineGameSDK", "[default][onAuthAsyncComplete] state:" + state + ", statusMessage:" + statusMessage + ", gameToken:" + gameToken);
			// gameToken must be non-null, because length() is called on it. Success means state 0
			// together with a non-empty token. Both branches show a toast, and only the success
			// branch has the "[default]" prefix.
			if (state == 0 && gameToken.length() > 0) {
				Toast.makeText(activity, "[default][onAuthAdapterAsyncComplete] state:" + state + ", statusMessage:" + statusMessage + ", gameToken:" + gameToken, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, "[onAuthAdapterAsyncComplete] state:" + state + ", statusMessage:" + statusMessage + ", gameToken:" + gameToken, Toast.LENGTH_LONG).show();
			}
		}
	};

	private ChannelGWConfigureListener defaultChannelGWConfigureListener = new ChannelGWConfigureListener() {

		@Override
		public void onGetMyProfileAsyncComplete(int status, String statusMessage, Profile myProfile) {
			if (Constants.isDebugMode)
				Log.d(TAG, "[default][onGetMyProfileAsyncComplete] status : " + status + ", statusMessage:" + statusMessage);
			Toast.makeText(activity, "[onGetMyProfileAsyncComplete] status:" + status + ", statusMessage:" + statusMessage, Toast.LENGTH_LONG).show();

		}
		
		@Override
		public void onGetFriendsListAsyncComplete(int status, String statusMessage, Users friendsList) {
			if (Constants.isDebugMode)
				Log.d(TAG, "[default][onGetFriendsListAsyncComplete] status : " + status + ", statusMessage:" + statusMessage);
			Toast.makeText(activity, "[onGetFriendsListAsyncComplete] status:" + status + ", statusMessage:" + statusMessage, Toast.LENGTH_LONG).show();

		}

	};

	private RankingCoreListener defaultRankingCoreListener = new RankingCoreListener() {

		@Override
		public void onGetMyScoreListener(long state, String statusMessage, List<Score> list) {
			if (Constants.isDebugMode)
				Log.d(TAG, "[onGetMyScoreListener] status : " + state + ", statusMessage:" + statusMessage + ", myScore:" + (list != null ? list.size() : list));
			Toast.makeText(activity, "[onGetMyScoreListener] status : " + state + ", statusMessage:" + statusMessage + ", myScore:" + (list != null ? list.size() : list), Toast.LENGTH_LONG)
			        .show();
		}

		@Override
		public void onSetMyScoreListener(long state, String statusMessage) {
			if (Constants.isDebugMode)
				Log.d(TAG, "[onSetMyScoreListener] status : " + state + ", statusMessage:" + statusMessage);
			Toast.makeText(activity, "[onSetMyScoreListener] status : " + state + ", statusMessage:" + statusMessage, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetSortedScoresData(long state, String statusMessage, List<ScoreWithId> sortedScoreData, int listSize, int totalSize) {
			if (Constants.isDebugMode)
				Log.d(TAG, "[onGetSortedScoresData] status : " + state + ", statusMessage:" + statusMessage + ", listSize:" + listSize + ", totalSize:" + totalSize + ".");
			Toast.makeText(activity, "[onGetSortedScoresData] status : " + state + ", statusMessage:" + statusMessage + ", listSize:" + listSize + ", totalSize:" + totalSize + ".", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetRankingMetaInfo(long state, String statusMessage, List<RankingMetaInfo> rankingMetaInfo) {
			if (Constants.isDebugMode)
				Log.d(TAG, "[onGetRankingMetaInfo] status : " + state + ", statusMessage:" + statusMessage + ", rankingMetaInfo:" + rankingMetaInfo);
			Toast.makeText(activity, "[onGetRankingMetaInfo] status : " + state + ", statusMessage:" + statusMessage, Toast.LENGTH_LONG).show();
		}

	};

	private BillingAccessorListener defaultBillingAccessorListener = new BillingAccessorListener() {

		@Override
		public void onGetBalanceAsyncComplete(Balance result) {
			if (Constants.isDebugMode)
				Log.d("In-App Billing", "[default][onGetBalanceAsyncComplete]Get Balance : TOTAL:" + result.getTOTAMT() + ", " + result.getCHRG1AMT() + ", " + result.getCHRG2AMT());
		}

		@Override
		public void onSetChargeAsyncComplete(Long returnCode, String returnPaySeq, Coin coin) {
			if (Constants.isDebugMode)
				Log.d("In-App Billing", "[default][onSetChargeAsyncComplete]Charge Coin : " + returnCode + ", " + returnPaySeq);
		}

		@Override
		public void onSetUseAsyncComplete(Long returnCode, String returnPaySeq, Coin coin) {
			if (Constants.isDebugMode)
				Log.d("In-App Billing", "[default][onSetUseAsyncComplete]Use Coin : " + returnCode + ", " + returnPaySeq);
		}

		@Override
		public void onGetCoinChargeItemListComplete(Long returnCode, String result) {
			if (Constants.isDebugMode)
				Log.d("In-App Billing", "[default][onSetUseAsyncComplete]get : " + returnCode + ", " + result);
		}

	};
	
	private PresentCoreListener defaultPresentCoreListener = new PresentCoreListener() {

		@Override
		public void onGetPendingCountListener(long state, String statusMessage, PendingCount pendingCount) {
			if (Constants.isDebugMode)
				Log.d(TAG, "[onGetPendingCountListener] status : " + state + ", statusMessage:" + statusMessage + ", pendingCount:" + pendingCount);
			Toast.makeText(activity, "[onGetPendingCountListener] status : " + state + ", statusMessage:" + statusMessage + ", pendingCount:" + pendingCount, Toast.LENGTH_LONG)
			        .show();
		}

		@Override
		public void onGetPresentMetaData(long state, String statusMessage, List<PresentMeta<Map<String, String>>> presentMetaData) {
			if (Constants.isDebugMode)
				Log.d(TAG, "[onGetPresentMetaData] status : " + state + ", statusMessage:" + statusMessage + ", presentMetaData:" + presentMetaData);
			Toast.makeText(activity, "[onGetPresentMetaData] status : " + state + ", statusMessage:" + statusMessage + ", presentMetaData:" + presentMetaData, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetPendingList(long state, String statusMessage, PendingList pendingList) {
			if (Constants.isDebugMode)
				Log.d(TAG, "[onGetPendingList] status : " + state + ", statusMessage:" + statusMessage + ", pendingList:" + pendingList);
			Toast.makeText(activity, "[onGetPendingList] status : " + state + ", statusMessage:" + statusMessage + ", pendingList:" + pendingList, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onAcceptPresentListener(long state, String statusMessage, String data, String txid) {
			if (Constants.isDebugMode)
				Log.d(TAG, "[onAcceptPresentListener] status : " + state + ", statusMessage:" + statusMessage + ", data:" + data);
			Toast.makeText(activity, "[onAcceptPresentListener] status : " + state + ", statusMessage:" + statusMessage + ", data:" + data, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onSendPresentListener(long state, String statusMessage, String data, String txid) {
			if (Constants.isDebugMode)
				Log.d(TAG, "[onSendPresentListener] status : " + state + ", statusMessage:" + statusMessage + ", data:" + data);
			Toast.makeText(activity, "[onSendPresentListener] status : " + state + ", statusMessage:" + statusMessage + ", data:" + data, Toast.LENGTH_LONG).show();
		}

	};
	
	
	/** 
	 * LineGameSDK 생성자 (초기화를 위한 클래스 변수 Context 와 LineSdkContextManager 가 초기화 됨) <br></br> 
	 * 
	 * @param context 호스트 앱의 Activity context 를 얻기 위한 참조 변수 <br></br> 
	 * @param handler 호스트 앱에서 사용하는 핸들러 (사용되지 않음) <br></br> 
	 */
	public LineGameSDK(Context context, Handler handler) {
		this.context = context;
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here, before the LINE SDK is set up. The toasts, the terms and
		// welcome screens and startActivityForResult all depend on this Activity.
		this.activity = (Activity) context;
		// initialize must run before getSdkContext, because the context fetched next is shared by
		// every Channel GW call and handed to LoginConfigure in initLineGameSDK.
		LineSdkContextManager.initialize(context);
		lineSdkContext = LineSdkContextManager.getSdkContext();
	}

	/** 
	 * Line Game SDK 초기화 (각 인 게임 모듈 초기화 - NeloLogConfigure, LoginConfigure, LanConfigure, GoogleBillingPlugin, RankingConfigure, NPushConfigure, PresentConfigure) <br></br> 
	 * 
	 * @param logLevel 각 모듈에 전달되는 로그 레벨 <br></br> 
	 * @param isReal Nelo 로그 초기화에 전달되는 real 여부 <br></br> 
	 */
	public void initLineGameSDK(String logLevel, boolean isReal) {
		// Nelo 초기화
		neloLogConfigure = new NeloLogConfigure(context);
		neloLogConfigure.initNeloLog(isReal);
		// 로긴 초기화 - LineSdkContext 설정
		loginConfigure = new LoginConfigure(context, lineSdkContext, logLevel);
		loginConfigure.initializeLogin();
		// 라인 공지사항 초기화
		lanConfigure = new LanConfigure(context);
		// googleBillingPlugin 빌링 라이브러리 초기화
		googleBillingPlugin = new GoogleBillingPlugin(context);
		rankingConfigure = new RankingConfigure(context, logLevel);
	
		// 푸쉬 Configure 생성
		nPushConfigure = new NPushConfigure(context, logLevel);
		presentConfigure = new PresentConfigure(context, logLevel);
		
	}

	/**
	 * 라인 공지사항 초기화 작업<br></br>
	 * @param phase : PHASE_REAL, PHASE_QA등과 같은 LineNoticePhase 값을 전달한다<br></br>
	 */
	public void setLanPhase(LineNoticePhase phase) {
		// lanConfigure is created in initLineGameSDK, so the phase can only be set after that
		// call.
		lanConfigure.setLanPhase(phase);
	}

	/**
	 * LineGameSDK 의 LoginConfigureListener 를 설정합니다.
	 * 
	 * 콜백이 등록되지 않으면 default 콜백이 call 됨.
	 *  
	 * @param loginConfigureListener 로그인 결과를 받는 콜백 객체<br></br>
	 */
	public void setLineGameSDKLoginListener(LoginConfigureListener loginConfigureListener) {
		if (loginConfigureListener != null) {
			if (Constants.isDebugMode)
				Log.i(TAG, "[setLineGameSDKLoginListener] is registered");
			// Passing null installs the default listener, which only logs the result. The login
			// module always ends up with a non-null listener.
			loginConfigure.setLoginConfigureListener(loginConfigureListener);
		} else {
			if (Constants.isDebugMode)
				Log.i(TAG, "[setLineGameSDKLoginListener] isn't registered. [Use Default]");
			loginConfigure.setLoginConfigureListener(defaultLoginConfigureListener);
		}
	}

	/**
	 * LineGameSDK 의 LanConfigure 콜백을 설정합니다. 
	 * 
	 * @param noticeCallback 공지 콜백 <br></br> 
	 * @param boardListCallback 보드 리스트 콜백 <br></br>
	 * @param boardContentCallback 보드 내용 콜백 <br></br>
	 * @param boardNewCountCallback 보드 신규 게시글 수 콜백 <br></br>
	 * @param appInfoDataCallback 앱인포 콜백<br></br>
	 */
	public void setLineGameSDKLanCallback(LineNoticeCallback<UnifiedNotices> noticeCallback, LineNoticeCallback<DocumentList> boardListCallback, LineNoticeCallback<DocumentContent> boardContentCallback,
	        LineNoticeCallback<BoardNewCount> boardNewCountCallback, LineNoticeCallback<AppInfoData> appInfoDataCallback) {
		lanConfigure.setLineNoticeCallback(noticeCallback, boardListCallback, boardContentCallback, boardNewCountCallback, appInfoDataCallback);
	}

	/**
	 * LineGameSDK 의 BillingListener 를 설정합니다. 
	 * 콜백이 등록되지 않으면 default 콜백이 사용됩니다.
	 * 
	 * @param billingListener 구글 빌링 플러그인의 콜백<br></br>
	 *                        <b>해당 콜백에 대항하는 코어 콜백</b>:<br></br>
	 *                        public void inappPurchase(Activity activity, String pid, String price, String currency) <br></br>
	 * @param billingShopApiHandler NHN Cash 의 reservation 결과를 처리하기 위한 핸들러<br></br> 
	 * @param billingAccessorListener 코인 관련 요청의 결과를 받는 콜백<br></br>
	 */
	public void setLineGameSDKBillingListener(BillingListener billingListener, BillingShopApiHandler billingShopApiHandler, BillingAccessorListener billingAccessorListener) {
		// Both billing handlers must be non-null to be used. If either is null, both are replaced
		// by the defaults, so a custom listener is never paired with the default shop handler.
		if (billingListener != null && billingShopApiHandler != null) {
			if (Constants.isDebugMode)
				Log.i(TAG, "[setLineGameSDKBillingListener] is registered");
			googleBillingPlugin.setGoogleBillingPluginListener(billingListener, billingShopApiHandler);
		} else {
			if (Constants.isDebugMode)
				Log.i(TAG, "[setLineGameSDKBillingListener] isn't registered. [Use Default]");
			googleBillingPlugin.setGoogleBillingPluginListener(defaultBillingListener, defaultBillingShopApiHandler);
		}

		// The accessor listener is chosen independently of the two billing handlers above. Until
		// this setter runs it stays null, and getCoinChargeItemList then only logs.
		if (billingAccessorListener != null) {
			if (Constants.isDebugMode)
				Log.i(TAG, "[setLineGameSDKBillingListener] BillingAccessorListener is registered");
			mBillingAccessorListener = billingAccessorListener;
		} else {
			if (Constants.isDebugMode)
				Log.i(TAG, "[setLineGameSDKBillingListener] BillingAccessorListener isn't registered. [Use Default]");
			mBillingAccessorListener = defaultBillingAccessorListener;
		}
	}

	/**
	 * authAdapterCoreListener 를 등록합니다. <br></br> 
	 * 
	 * @param authAdapterCoreListener authAdapterCoreListener 검증서버에 검증 요청한 결과를 처리하기 위한 콜백 인터페이스 <br></br>
	 */
	public void setLineGameSDKLoginVerifyListener(AuthAdapterCoreListener authAdapterCoreListener) {
		if (authAdapterCoreListener != null) {
			if (Constants.isDebugMode)
				Log.i(TAG, "[setLineGameSDKLoginVerifyListener] is registered");
			// Null installs the default verify listener. It shows a toast for every result.
			loginConfigure.setAuthAdapterCoreListener(authAdapterCoreListener);
		} else {
			if (Constants.isDebugMode)
				Log.i(TAG, "[setLineGameSDKLoginVerifyListener] isn't registered. [Use Default]");
			loginConfigure.setAuthAdapterCoreListener(defaultAuthAdapterCoreListener);
		}
	}

	/**
	 *  LineGameSDK 의 ChannelGWConfigureListener 를 설정합니다. <br></br>
	 *
	 * @param channelGWConfigureListener Channel GW 기능들의 결과를 받는 콜백 객체의 레퍼런스 <br></br>
	 */
	public void setLineGameSDKChannelGWListener(ChannelGWConfigureListener channelGWConfigureListener) {
		if (channelGWConfigureListener != null) {
			if (Constants.isDebugMode)
				Log.i(TAG, "[setLineGameSDKChannelGWListener] is registered");
			// The Channel GW listener is held here, not in a module. It stays null until this
			// setter runs, and every profile, friends and message callback dereferences it.
			mChannelGWConfigureListener = channelGWConfigureListener;
		} else {
			if (Constants.isDebugMode)
				Log.i(TAG, "[setLineGameSDKChannelGWListener] isn't registered. [Use Default]");
			mChannelGWConfigureListener = defaultChannelGWConfigureListener;
		}
	}

	/**
	 * LineGameSDK 의 RankingCoreListener 를 설정합니다. <br></br>
	 *
	 * @param rankingCoreListener 랭킹 기능들의 결과를 받는 콜백 객체의 레퍼런스 <br></br>
	 */
	public void setLineGameSDKRankingListener(RankingCoreListener rankingCoreListener) {
		if (rankingCoreListener != null) {
			if (Constants.isDebugMode)
				Log.i(TAG, "[setLineGameSDKRankingListener] is registered");
			// Null installs the default ranking listener. It logs every result and shows it as a
			// toast.
			rankingConfigure.setRankingCoreListener(rankingCoreListener);
		} else {
			if (Constants.isDebugMode)
				Log.i(TAG, "[setLineGameSDKRankingListener] isn't registered. [Use Default]");
			rankingConfigure.setRankingCoreListener(defaultRankingCoreListener);
		}
	}
	
	/**
	 * LineGameSDK 의 PresentCoreListener 를 설정합니다. <br></br>
	 *
	 * @param presentCoreListener 선물 기능들의 결과를 받는 콜백 객체의 레퍼런스 <br></br>
	 */
	public void setLineGameSDKPresentListener(PresentCoreListener presentCoreListener) {
		if (presentCoreListener != null) {
			if (Constants.isDebugMode)
				Log.i(TAG, "[setLineGameSDKPresentListener] is registered");
			// Null installs the default present listener. It logs every result and shows it as a
			// toast.
			presentConfigure.setPresentCoreListener(presentCoreListener);
		} else {
			if (Constants.isDebugMode)
				Log.i(TAG, "[setLineGameSDKPresentListener] isn't registered. [Use Default]");
			presentConfigure.setPresentCoreListener(defaultPresentCoreListener);
		}
	}
	
	
	
	/**
	 * LineGameSDK 의 GoogleBillingPlugin 을 해제합니다. <br></br>
	 */
	public void dispose() {
		// This does nothing if initLineGameSDK has not run yet. Only the billing plugin is
		// released, and the other modules are left as they are.
		if (googleBillingPlugin != null)
			googleBillingPlugin.dispose();
	}

	/**
	 * [NELO ERROR LOG] 사용자 아이디 인자를 설정하는 함수 <br></br> 
	 * 
	 * @param userID 사용자 아이디 <br></br> 
	 */
	public void setNeloLogUserID(String userID) {
		// neloLogConfigure is created in initLineGameSDK. Calls made before that throw
		// NullPointerException.
		neloLogConfigure.setNeloLogUserID(userID);
	}

	/**
	 * [NELO ERROR LOG] 커스텀 필드를 설정하는 함수 <br></br> 
	 * 
	 * @param key NELO LOG 에 추가할 key 값 string <br></br> 
	 * @param value NELO LOG 에 추가할 value 값 string<br></br> 
	 */
	public void setNeloLogCustomField(String key, String value) {
		neloLogConfigure.setNeloLogCustomField(key, value);
	}

	/**
	 * [NELO ERROR LOG] 커스텀 필드 삭제하는 함수 <br></br> 
	 * 
	 * @param key NELO LOG 에서 제거할 key 값 string <br></br> 
	 */
	public void removeNeloLogCustomField(String key) {
		neloLogConfigure.removeNeloLogCustomField(key);
	}

	/**
	 * [NELO ERROR LOG] Nelo 로그를 등록하기 위한 함수입니다. <br></br>
	 * 
	 * @param errorLevel NELO 로그레벨<br></br>
	 * @param stabilityCode 안정성 코드<br></br>
	 * @param errorCode 에러코드<br></br>
	 * @param message 로그 메세지<br></br>
	 * @param errorLocation 에러가 발생한 부분<br></br>
	 */
	public void reportNeloLogWithLevel(int errorLevel, String stabilityCode, String errorCode, String message, String errorLocation) {
		neloLogConfigure.sendNeloLogWithLogLevel(errorLevel, stabilityCode, errorCode, message, errorLocation);
	}

	// 액티비티 실행
	private void launchLineGameTermActivity(boolean isLine) {
		if (Constants.isDebugMode)
			Log.d(TAG, "[launchGameTermActivity] launch start!");
		Intent intentT = new Intent(activity, LineGameTermsActivity.class);
		intentT.putExtra("isLine", isLine);
		// onActivityResult handles 65537 as the terms result, so this value and the case label
		// there must stay equal.
		activity.startActivityForResult(intentT, Constants.TERMS_RETURN_RET);
		if (Constants.isDebugMode)
			Log.d(TAG, "[launchGameTermActivity] launch end!");
	}

	private void launchWelcomeActivity() {
		if (Constants.isDebugMode)
			Log.d(TAG, "[launchWelcomeActivity] launch start!");
		Intent intentT = new Intent(activity, WelcomeViewActivity.class);
		activity.startActivityForResult(intentT, Constants.WELCOME_VIEW_RET);
		if (Constants.isDebugMode)
			Log.d(TAG, "[launchWelcomeActivity] launch end!");
	}

	/**
	 * 호스트 App 의 activity 의 onActivityResult 를 연동하여 Line Game SDK 의 내부적인 방향성을 결정하기 위함<br></br>
	 * (billing, 약관 동의에 대한 onActivityResult 를 연동하여 활용하도록 작업함) <br></br>
	 * 
	 * @param requestCode 호스트 AP 에서 전달받은 requestcode 값 <br></br> 
	 * @param resultCode 호스트 AP 에서 전달받은 resultcode 값 <br></br> 
	 * @param intent 호스트 AP 에서 전달받은 data 오브젝트 <br></br> 
	 * @param isForceClose 호스트 AP 에서 전달받은 값 (사용되지 않음) <br></br> 
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent, boolean isForceClose) {
		if (Constants.isDebugMode)
			Log.d(TAG, "[onActivityResult] start!");
		// The purchase request code is checked before the switch, so billing results always reach
		// the plugin, even if that code ever equals 65537.
		if (requestCode == GoogleConfig.requestCodePurchase) {
			Log.i(TAG, "[onActivityResult] billing!");
			googleBillingPlugin.onActivityResult(requestCode, resultCode, intent);
		} else {
			switch (requestCode) {
			case Constants.TERMS_RETURN_RET:
				// Only a RESULT_OK result with a non-null intent is acted on. Any other result for
				// the terms screen returns without calling the login listener.
				if (resultCode == Activity.RESULT_OK && intent != null) {
					Bundle extras = intent.getExtras();
					// getBoolean returns false for a missing key, so a result without the
					// "Agreement" extra counts as a cancel, and a missing "isLine" extra selects
					// guest login.
					boolean isAgreement = extras.getBoolean("Agreement");
					boolean isLine = extras.getBoolean("isLine");

					if (!isAgreement) {
						if (Constants.isDebugMode)
							Log.d(TAG, "CANCEL GAME TERMS!!!! : isLine? " + isLine);
						// A declined agreement is reported to the login listener as
						// cRetCodeCancel, with an empty message.
						loginConfigure.setLoginAsyncComplete(LineGameSDK.cRetCodeCancel, "", false);
					} else {
						if (Constants.isDebugMode)
							Log.d(TAG, "[onActivityResult] attempt to login.");
						// Agreement continues straight into LINE or guest login, depending on the
						// isLine extra that the terms screen returned.
						login(isLine);
					}
				}
				break;

			case Constants.WELCOME_VIEW_RET:
				// The welcome screen finishes only after its own terms were agreed to.
				if (resultCode == Activity.RESULT_OK && intent != null)
					login(intent.getBooleanExtra("isLine", false));
				break;

			default:
				if (Constants.isDebugMode)
					Log.e(TAG, "[Unexpected request code is coming : " + requestCode + "]");
				break;
			}
			if (Constants.isDebugMode)
				Log.d(TAG, "[onActivityResult] end!");
		}
	}

	/**
	 * 로그인 상태를 체크하기 위한 함수<br></br>
	 * @return 로그인 상태<br></br>
	 */
	public int getLoginState() {
		return loginConfigure.getLoginState();
	}
	/**
	 * AuthAdapterCore 변수를 얻기 위한 함수 <br></br> 
	 * @return AuthAdapterCore 변수<br></br> 
	 */
	public AuthAdapterCore getAuthAdapterCore() {
		return loginConfigure.getAuthAdapterCore();
	}

	public void login() {
		// A login state of 0 opens the welcome screen. Any other state goes straight to
		// loginConfigure.login().
		if (getLoginState() == 0) {
			if (Constants.isDebugMode)
				Log.d(TAG, "login() : getLoginState() == 0 - launchWelcomeActivity()");
			launchWelcomeActivity(); //to-do : 0 이 아닌 다른 값이 들어올 경우에 대한 예외처리 상세화 필요..
		} else {
			if (Constants.isDebugMode)
				Log.d(TAG, "login() : loginConfigure.login()");
			loginConfigure.login();
		}
	}
	
	public void showTeram(boolean isLine) {
		// The terms screen opens only when the login state is 0. Its answer comes back through
		// onActivityResult under request code 65537.
		if (getLoginState() == 0) {
			launchLineGameTermActivity(isLine); //to-do : 0 이 아닌 다른 값이 들어올 경우에 대한 예외처리 상세화 필요..
		}
	}

	/**
	 * true selects LINE login and false selects guest login. The terms screen result maps onto
	 * this flag.
	 */
	public void login(boolean isLine) {
		if (isLine) {
			if (Constants.isDebugMode)
				Log.d(TAG, "login(true)");
			loginConfigure.lineLogin();
		} else {
			if (Constants.isDebugMode)
				Log.d(TAG, "login(false)");
			loginConfigure.guestLogin();
		}
	}

	public void logout() {
		loginConfigure.logout();
	}

	/**
	 * The logout path follows the same flag as login(boolean): true for LINE, false for guest.
	 */
	public void logout(boolean isLine) {
		if (isLine) {
			loginConfigure.lineLogout();
		} else {
			loginConfigure.guestLogout();
		}
	}

	// Get My Profile
	public void getMyProfile() {
		lineSdkContext.getApiClient().getMyProfile(new ApiRequestFutureListener<Profile>() {
			public void requestComplete(ApiRequestFuture<Profile> future) {
				Profile aProfile = future.getResponseObject();
				// The message text stays empty when the response object is null, so a failed
				// request still yields a valid message string.
				String strProfile = "";
				if (aProfile != null) {
					strProfile = aProfile.toString();
				}
				// Status mapping: SUCCESS gives cRetCodeSuccess, CANCELED gives cRetCodeCancel,
				// and every other status gives cRetCodeFail. The raw profile is passed on in all
				// three cases.
				switch (future.getStatus()) {
				case SUCCESS:
					if (Constants.isDebugMode) 
						Log.d(TAG, "getMyProfile : " + future);
					mChannelGWConfigureListener.onGetMyProfileAsyncComplete(cRetCodeSuccess, "Success!!! " + strProfile, aProfile); 
					
					break;
				case CANCELED:
					if (Constants.isDebugMode) 
						Log.d(TAG, "getMyProfile : " + future);
					mChannelGWConfigureListener.onGetMyProfileAsyncComplete(cRetCodeCancel, "Canceled!!! " + strProfile, aProfile);   
					break;
				default:
					if (Constants.isDebugMode) 
						Log.d(TAG, "getMyProfile : " + future);
					mChannelGWConfigureListener.onGetMyProfileAsyncComplete(cRetCodeFail, "Failed!!! " + strProfile, aProfile);
					break;
				}
			}
		});

	}
	
	// Get Friends Profile with MID
	public void getFriendsProfileWithMid(List<String> friendsMid) {
		
		// The list is copied in iteration order. An empty list produces a zero-length array, and a
		// null list throws NullPointerException.
		String[] friendsMidArray = new String[friendsMid.size()];
		int i = 0;
		for (String mid : friendsMid) {
			friendsMidArray[i] = mid;
			i++;
		}

		lineSdkContext.getApiClient().getFriends(friendsMidArray, new ApiRequestFutureListener<Users>() {
			public void requestComplete(ApiRequestFuture<Users> future) {
				switch (future.getStatus()) {
				case SUCCESS:
					if (Constants.isDebugMode) 
						Log.d(TAG, "getFriendsProfileWithMid : " + future);
					// Results come through onGetFriendsListAsyncComplete, the same callback used
					// by getMyFriendsList, getSameChannelFriendsList and sendCPMessage. The
					// listener cannot tell which request answered.
					mChannelGWConfigureListener.onGetFriendsListAsyncComplete(cRetCodeSuccess, "Success!!! " + future.getResponseObject().toString(), future.getResponseObject()); 
					break;
				case CANCELED:
					if (Constants.isDebugMode) 
						Log.d(TAG, "getFriendsProfileWithMid : " + future);
					mChannelGWConfigureListener.onGetFriendsListAsyncComplete(cRetCodeCancel, "Canceled!!! " + future.getResponseObject(), future.getResponseObject());   
					break;
				default:
					if (Constants.isDebugMode) 
						Log.d(TAG, "getFriendsProfileWithMid : " + future);
					mChannelGWConfigureListener.onGetFriendsListAsyncComplete(cRetCodeFail, "Failed!!! " + future.getResponseObject(), future.getResponseObject());
					break;
				}
			}
		});
	}
	
	
	// Get My Friends List
	public void getMyFriendsList() {
		
		// The arguments 1 and 500 are fixed. The result goes to the shared friends-list callback.
		lineSdkContext.getApiClient().getFriends(1, 500, new ApiRequestFutureListener<Users>() {
			public void requestComplete(ApiRequestFuture<Users> future) {
				switch (future.getStatus()) {
				case SUCCESS:
					if (Constants.isDebugMode) 
						Log.d(TAG, "getMyFriendsList : " + future);
					mChannelGWConfigureListener.onGetFriendsListAsyncComplete(cRetCodeSuccess, "Success!!! " + future.getResponseObject().toString(), future.getResponseObject()); 
					break;
				case CANCELED:
					if (Constants.isDebugMode) 
						Log.d(TAG, "getMyFriendsList : " + future);
					mChannelGWConfigureListener.onGetFriendsListAsyncComplete(cRetCodeCancel, "Canceled!!! " + future.getResponseObject(), future.getResponseObject());   
					break;
				default:
					if (Constants.isDebugMode) 
						Log.d(TAG, "getMyFriendsList : " + future);
					mChannelGWConfigureListener.onGetFriendsListAsyncComplete(cRetCodeFail, "Failed!!! " + future.getResponseObject(), future.getResponseObject());
					break;
				}
			}
		});
	}
	public void getSameChannelFriendsList() {
		
		// This call uses the same fixed arguments as getMyFriendsList and reports to the same
		// callback.
		lineSdkContext.getApiClient().getSameChannelFriend(1, 500, new ApiRequestFutureListener<Users>() {
			public void requestComplete(ApiRequestFuture<Users> future) {
				switch (future.getStatus()) {
				case SUCCESS:
					if (Constants.isDebugMode) 
						Log.d(TAG, "getSameChannelFriendsList : " + future);
					mChannelGWConfigureListener.onGetFriendsListAsyncComplete(cRetCodeSuccess, "Success!!! " + future.getResponseObject().toString(), future.getResponseObject()); 
					break;
				case CANCELED:
					if (Constants.isDebugMode) 
						Log.d(TAG, "getSameChannelFriendsList : " + future);
					mChannelGWConfigureListener.onGetFriendsListAsyncComplete(cRetCodeCancel, "Canceled!!! " + future.getResponseObject(), future.getResponseObject());   
					break;
				default:
					if (Constants.isDebugMode) 
						Log.d(TAG, "getSameChannelFriendsList : " + future);
					mChannelGWConfigureListener.onGetFriendsListAsyncComplete(cRetCodeFail, "Failed!!! " + future.getResponseObject(), future.getResponseObject());
					break;
				}
			}
		});
	}

	public void sendCPMessage(List<String> friendsMid) {

		String[] friendsMidArray = new String[friendsMid.size()];
		int i = 0;
		for (String mid : friendsMid) {
			friendsMidArray[i] = mid;
			i++;
		}

		Map<String, Object> content = new HashMap<String, Object>();
		// The template id and every text parameter are fixed here. Only the recipients vary
		// between calls.
		content.put("templateId", "gr_template_invite_en");

		Map<String, Object> textParams = new HashMap<String, Object>();
		textParams.put("text", "");

		Map<String, Object> subTextParams = new HashMap<String, Object>();
		subTextParams.put("subtext", "");

		Map<String, Object> altTextParams = new HashMap<String, Object>();
		altTextParams.put("alttext", "");

		Map<String, Object> linkTextParams = new HashMap<String, Object>();
		linkTextParams.put("lt_p", "Android");

		content.put("textParams", textParams);
		content.put("subTextParams", subTextParams);
		content.put("altTextParams", altTextParams);
		content.put("linkTextParams", linkTextParams);

		lineSdkContext.getApiClient().postEvent(friendsMidArray, 1385124018, "137299299800026303",
				content, null, new ApiRequestFutureListener<PostEventResult>() {
					
					public void requestComplete(ApiRequestFuture<PostEventResult> future) {
						if (Constants.isDebugMode) 
							Log.d(TAG, "Check:" + future.toString());
						switch (future.getStatus()) {
						case SUCCESS:
							if (Constants.isDebugMode) 
								Log.d(TAG, "test:" + future.getResponseObject().toString());
							// Message results reuse the friends-list callback with a null user
							// list. A listener must check for null before it reads users.
							mChannelGWConfigureListener.onGetFriendsListAsyncComplete(cRetCodeSuccess, "Success!!! " + future.getResponseObject().toString(), null);
							break;
						case CANCELED:
							mChannelGWConfigureListener.onGetFriendsListAsyncComplete(cRetCodeCancel, "Canceled!!! " + future.getResponseObject(), null);
							break;
						default:
							// Every status other than SUCCESS and CANCELED also reports
							// cRetCodeCancel. Only the "Failed!!!" prefix separates a failure from
							// a cancel.
							mChannelGWConfigureListener.onGetFriendsListAsyncComplete(cRetCodeCancel, "Failed!!! " + future.getResponseObject(), null);
							break;
						}
					}
				});
	}
	
	public void sendCPMessage(List<String> friendsMid, String msg, String link, String country) {

		String[] friendsMidArray = new String[friendsMid.size()];
		int i = 0;
		for (String mid : friendsMid) {
			friendsMidArray[i] = mid;
			i++;
		}

		Map<String, Object> content = new HashMap<String, Object>();
		
		// link 값을 그대로 템플릿 아이디로 사용
		String templateID = link;
		
		String lang = LanguageUtil.getLanguageCode(Locale.getDefault());
        
        Log.d("sendCPMessage","type :"+link);
        Log.d("sendCPMessage", "country :"+country);
        
        Log.d("sendCPMessage", "link : "+link);
        Log.d("sendCPMessage", "lang : "+lang);
        Log.d("sendCPMessage", "country : "+country);  
        Log.d("sendCPMessage", "templateID : "+templateID); 
        
		content.put("templateId", templateID);

		Map<String, Object> textParams = new HashMap<String, Object>();
		// Only the text parameter carries caller input. subtext, alttext and lt_p are fixed
		// literal strings.
		textParams.put("text", msg);

		Map<String, Object> subTextParams = new HashMap<String, Object>();
		subTextParams.put("subtext", "subtext");

		Map<String, Object> altTextParams = new HashMap<String, Object>();
		altTextParams.put("alttext", "alttext");

		Map<String, Object> linkTextParams = new HashMap<String, Object>();
		linkTextParams.put("lt_p", "link");

		content.put("textParams", textParams);
		content.put("subTextParams", subTextParams);
		content.put("altTextParams", altTextParams);
		content.put("linkTextParams", linkTextParams);
		
		lineSdkContext.getApiClient().postEvent(friendsMidArray, 1341301715, "137299299800026303", 
				content, null, new ApiRequestFutureListener<PostEventResult>() {
					
					public void requestComplete(ApiRequestFuture<PostEventResult> future) {
						if (Constants.isDebugMode) 
							Log.d(TAG, "Check:" + future.toString());
						switch (future.getStatus()) {
						case SUCCESS:
							if (Constants.isDebugMode) 
								Log.d("sendCPMessage", "test:" + future.getResponseObject().toString());
							mChannelGWConfigureListener.onGetFriendsListAsyncComplete(cRetCodeSuccess, "Success!!! " + future.getResponseObject().toString(), null);
							break;
						case CANCELED:
							mChannelGWConfigureListener.onGetFriendsListAsyncComplete(cRetCodeCancel, "Canceled!!! " + future.getResponseObject(), null);
							break;
						default:
							// As in the other overload, a failure is reported with cRetCodeCancel
							// and the "Failed!!!" prefix.
							mChannelGWConfigureListener.onGetFriendsListAsyncComplete(cRetCodeCancel, "Failed!!! " + future.getResponseObject(), null);
							break;
						}
					}
				});
	}
	

	// Task - getCoinChargeItemList
	private class GetCoinChargeItemListTask extends AsyncTask<String, Void, HttpResData> {
		private BillingAccessorListener billingAccessListener = null;

		public GetCoinChargeItemListTask(BillingAccessorListener billingAccessListener) {
			this.billingAccessListener = billingAccessListener;
		}

		@Override
		protected HttpResData doInBackground(String... params) {
			// This runs on a background thread. params[0] is the game token that
			// getCoinChargeItemList passes in.
			return billingAccessor.getCoinChargeItemList(params[0]);
		}

		@Override
		protected void onPostExecute(HttpResData result) {
			// onPostExecute runs on the main thread, which lets the toast below run here. A null
			// result is reported as code -1 with the body "Fail".
			if (result != null) {
				if (Constants.isDebugMode)
					Log.d("In-App Billing", "GetCoinChargeItemList - resCode:" + result.getResCode() + ", resBody:" + result.getResBody());
				Toast.makeText(activity, "[GetCoinChargeItemList] resCode:" + result.getResCode() + ", resBody:" + result.getResBody(), Toast.LENGTH_LONG).show();
				// The int response code is widened to long to match the listener signature.
				billingAccessListener.onGetCoinChargeItemListComplete((long) result.getResCode(), result.getResBody());
			} else {
				billingAccessListener.onGetCoinChargeItemListComplete(-1L, "Fail");
			}
		}
	}

	/**
	 * 랭킹 서버 주소와 로그인 정보(MID, access token)로 RankingConfigure 를 초기화합니다. 
	 * 
	 * @param serverUrl 랭킹서버 주소
	 * @param connectionTimeout 인 게임 기능 네트워크 연결을 위한 Timeout 설정 값 (초단위)
	 */
	public void initRankingCore(String serverUrl, int connectionTimeout) {
		if (Constants.isDebugMode)
			Log.d(TAG, "[initRankingCore] serverUrl:" + serverUrl + ", connectionTimeout is " + connectionTimeout + " sec.");

		// MID and access token are read once, at this call. This must follow a completed login,
		// and a later login does not update the ranking module until this method is called again.
		rankingConfigure.initialize(serverUrl, loginConfigure.getAuthAdapterCore().getMID(), loginConfigure.getAuthAdapterCore().getAccessToken(), connectionTimeout);

		if (Constants.isDebugMode)
			Log.d(TAG, "[initRankingCore] is finished.");
	}

	/**
	 * 점수를 서버에 등록하기 위해 RankingConfigure 의 setMyScore 를 호출합니다. 
	 * 결과는 리스너를 통해서 호스트 앱에게 비동기로 전달합니다.
	 * 
	 * @param requestId 요청 아이디
	 * @param putScoreWithFactor 팩터별 등록할 스코어 데이터
	 */
	public void setMyScore(String requestId, List<ReqScoreDataWithFactorType> putScoreWithFactor) {
		// The null check only covers calls made before initLineGameSDK. The game token is read
		// from the auth core on every request.
		if (rankingConfigure != null) {
			rankingConfigure.setMyScore(requestId, putScoreWithFactor, loginConfigure.getAuthAdapterCore().getGameToken());
		} else {
			if (Constants.isDebugMode)
				Log.d(TAG, "[setMyScore] RankingConfigureListener is null!");
		}
	}

	/**
	 * 개인의 점수정보(팩터별)를 받아오기 위해 RankingConfigure 의 getMyScore 를 호출합니다. 
	 * 결과는 리스너를 통해서 호스트 앱에게 비동기로 전달합니다.
	 * 
	 * @param requestId 요청 아이디
	 * @param factor 조회할 팩터 목록
	 */
	public void getMyScore(String requestId, List<ReqFactor> factor) {
		if (rankingConfigure != null) {
			rankingConfigure.getMyScore(requestId, factor, loginConfigure.getAuthAdapterCore().getGameToken());
		} else {
			if (Constants.isDebugMode)
				Log.d(TAG, "[getMyScore] RankingConfigure is null!");
		}
	}

	/**
	 * 정렬된 스코어를 서버로부터 받아오기 위해 RankingConfigure 의 getSortedScoresData 를 호출합니다. 
	 * 결과는 리스너를 통해서 호스트 앱에게 비동기로 전달합니다.
	 * 
	 * @param requestId 요청 아이디
	 * @param isPrev 이전 데이터 요청 여부
	 * @param factor 스코어 데이터에 대한 팩터값
	 * @param startIndex 해당 랭킹에 참여하는 사용자 리스트의 시작 인덱스
	 * @param count 요청할 사용자 수
	 */
	public void getSortedScoresData(String requestId, boolean isPrev, int factor, int startIndex, int count) {
		if (rankingConfigure != null) {
			rankingConfigure.getSortedScoresData(requestId, isPrev, factor, startIndex, count, loginConfigure.getAuthAdapterCore().getGameToken());
		} else {
			if (Constants.isDebugMode)
				Log.d(TAG, "[getSortedScoresData] rankingConfigure is null!");
		}
	}

	/**
	 * 해당 랭킹에 대한 Ranking Meta Information 을 서버로부터 받아오기 위해 RankingConfigure 의 getRankingMetaInfo 를 호출합니다. 
	 * 결과는 리스너를 통해서 호스트 앱에게 비동기로 전달합니다.
	 * 
	 * @param requestId 요청 아이디
	 */
	public void getRankingMetaInfo(String requestId) {
		if (rankingConfigure != null) {
			rankingConfigure.getRankingMetaInfo(requestId, loginConfigure.getAuthAdapterCore().getGameToken());
		} else {
			if (Constants.isDebugMode)
				Log.d(TAG, "[getRankingMetaInfo] rankingConfigure is null!");
		}
	}

	/** 
	 * 호스트 앱에서 관리하는 프로필과 스코어 정보를 이용하여 RankProfileWithScore 객체를 얻기 위해 RankingConfigure 의 convertToRankingDataWithSortedScoresData 를 호출합니다. 
	 * 
	 * @param myProfile 자신의 프로필 
	 * @param friendsList 친구들의 프로필
	 * @param sortedScores 정렬된 스코어 데이터
	 */
	public List<RankProfileWithScore> convertSortedScoreToProfileWithScore(Profile myProfile, List<User> friendsList, List<ScoreWithId> sortedScores) {
		// This returns null when the ranking module has not been created yet, so callers must
		// handle null as well as an empty list.
		List<RankProfileWithScore> rankWithScore = null;
		if (rankingConfigure != null) {
			rankWithScore = rankingConfigure.convertToRankingDataWithSortedScoresData(myProfile, friendsList, sortedScores);
		} else {
			if (Constants.isDebugMode)
				Log.d(TAG, "[convertSortedScoreToProfileWithScore] rankingConfigure is null!");
		}

		return rankWithScore;

	}
	
	/**
	 * 스코어 조회 쿼리 파라미터와 연관된 스코어 데이터 캐시를 제거하기 위해 RankingConfigure 의 clearRankingCacheData 를 호출합니다. 
	 * 
	 * @param factor 제거할 스코어 데이터에 대한 팩터값 
	 */
	public void clearRankingCacheWithFactor(int factor) {
		if (rankingConfigure != null) {
			rankingConfigure.clearRankingCacheData(factor);
		} else {
			if (Constants.isDebugMode)
				Log.d(TAG, "[clearRankingCacheWithFactor] rankingConfigure is null!");
		}

	}

	/**
	 * 만들어진 모든 스코어 데이터 캐시를 제거하기 위해 RankingConfigure 의 clearRankingCacheDataAll 를 호출합니다. 
	 */
	public void clearRankingCacheAll() {
		if (rankingConfigure != null) {
			rankingConfigure.clearRankingCacheDataAll();
		} else {
			if (Constants.isDebugMode)
				Log.d(TAG, "[clearRankingCacheAll] rankingConfigure is null!");
		}
	}

	/**
	 * 호스트 앱에서 LanConfigure 의 showNotice 를 호출합니다. 
	 * 빠른 공지 출력을 위한 함수입니다.
	 */
	public void showNotice() {
		// The single-argument LanConfigure call receives true. The overload below adds the
		// page-type flag.
		lanConfigure.showNotice(true);
	}

	/**
	 * 호스트 앱에서 LanConfigure 의 showLAN 을 호출합니다. 
	 * 이때 해당 출력은 인자값에 따라 출력 타입이 결정됩니다.<br></br>
	 * @param isPageType 출력할 공지 타입<br></br>
	 */
	public void showNotice(boolean isPageType) {
		lanConfigure.showLAN(true, isPageType);
	}

	/**
	 * 호스트 앱에서 LanConfigure 의 showBoardLAN 을 호출합니다. 
	 * 빠른 보드 출력을 위한 함수입니다.<br></br>
	 * @param category 보드 카테고리<br></br>
	 */
	public void showBoard(String category) {
		lanConfigure.showBoardLAN(category);
	}

	/**
	 * 호스트 앱에서 LanConfigure 의 showBoardLAN 을 호출합니다. 
	 * 빠른 보드 출력을 위한 함수입니다.<br></br>
	 * @param category 보드 카테고리<br></br>
	 * @param termsId 서버목록, 고객센터 등..<br></br>
	 * @param title 출력할 보드 제목<br></br>
	 */
	public void showBoard(String category, String termsId, String title) {
		lanConfigure.showBoardLAN(category, termsId, title);
	}

	/**
	 * 호스트 앱에서 LanConfigure 의 getLAN 를 호출합니다. 
	 * 공지에 필요한 데이터를 콜백을 통해 전달받을 수 있습니다. <br></br>
	 * 해당 함수 호출을 위해 콜백 등록이 필수적입니다.<br></br>
	 */
	public void getNotice() {
		lanConfigure.getLAN(true);
	}

	/**
	 * 호스트 앱에서 LanConfigure 의 getBoardList 를 호출합니다. 
	 * 보드의 리스트를 불러오기 위한 함수입니다. 해당 함수 호출을 위해 콜백 등록이 필수적입니다.<br></br>
	 * @param category 보드 카테고리<br></br>
	 * @param nextSeq 다음 글 시퀀스<br></br>
	 */
	public void getBoardList(String category, long nextSeq) {
		lanConfigure.getBoardList(category, nextSeq);
	}

	/**
	 * 호스트 앱에서 LanConfigure 의 getBoardContent 를 호출합니다. 
	 * 보드의 내용을 불러오기 위한 함수입니다. 해당 함수 호출을 위해 콜백 등록이 필수적입니다.<br></br>
	 * @param category 보드 카테고리<br></br>
	 * @param documentId 보드 도큐먼트 id<br></br>
	 */
	public void getBoardContent(String category, String documentId) {
		lanConfigure.getBoardContent(category, documentId);
	}
	
	/**
	 * 호스트 앱에서 LanConfigure 의 getBoardNewArticleCount 를 호출합니다. 
	 * 보드의 신규 게시글 수를 요청합니다.<br></br>
	 * @param category 보드 카테고리<br></br>
	 */
	public void getBoardNewArticleCount(String category) {
		lanConfigure.getBoardNewArticleCount(category);
	}

	/**
	 * 호스트 앱에서 LanConfigure 의 getAppInfo 를 호출합니다. 
	 * 앱인포데이터를 불러오기 위한 함수입니다. 해당 함수 호출을 위해 콜백 등록이 필수적입니다.<br></br>
	 * 
	 */
	public void getAppInfoData() {
		// The value 60L is passed as the string "60".
		lanConfigure.getAppInfo(String.valueOf(60L));
	}

	/**
	 * 호스트 앱에서 LanConfigure 의 deleteLANInfo 를 호출합니다. 
	 */
	public void deleteLANInfo() {
		lanConfigure.deleteLANInfo();
	}

	/**
	 * 인카 결제 관련한 사용자 정보 (암호화 된 사용자 정보) 를 받는 함수 <br></br> 
	 *
	 * @return encryptedInfo<br></br>
	 */
	public String getEncrytedInfo() {
		// The encrypted info is read from the login module, so it reflects the most recent login.
		return loginConfigure.getEncryptedInfo();
	}

	/**
	 * authAdapterCore 의 verify 를 호출합니다. <br></br>
	 * 검증 서버에 검증을 요청하고 그 결과를 콜백 타입으로 받는 함수입니다.<br></br>
	 * 
	 * @param serverUrl 검증서버 url <br></br>
	 * @param connectionTimeout 검증 서버와의 네트워크 연결 타임아웃 설정 <br></br>
	 * @param listener 검증의 결과를 받는 콜백<br></br>
	 */
	public void loginVerify(String serverUrl, int connectionTimeout, AuthAdapterCoreListener listener) {
		// The listener is passed straight to verify. It does not replace the one set through
		// setLineGameSDKLoginVerifyListener.
		loginConfigure.getAuthAdapterCore().verify(serverUrl, connectionTimeout, listener);
	}

	/**
	 * BillingAccessor 의 getCoinChargeItemList 함수를 호출합니다.<br></br>
	 * 코인 충전 리스트를 요청하는 함수로 BillingAccessorListener 의 콜백을 <br></br>
	 * 코어 콜백 함수로 사용합니다.
	 */
	public void getCoinChargeItemList() {
		if (Constants.isDebugMode)
			Log.d(TAG, "[getCoinChargeItemList] start!");

		if (mBillingAccessorListener != null) {
			// A new task is created for each call, because an AsyncTask instance can only be
			// executed once. The game token is read when the call is made.
			new GetCoinChargeItemListTask(mBillingAccessorListener).execute(  loginConfigure.getAuthAdapterCore().getGameToken() );
		} else {
			if (Constants.isDebugMode)
				Log.d("In-App Billing", "[getCoinChargeItemList] BillingAccessorListener is null!");
		}
	}

	/**
	 * 구글 플레이 인 앱 결제를 위한 GoogleBillingPlugin 의 doPurchase 를 호출합니다. <br></br>
	 * 이 함수는 단순한 호출함수이며 콜백이 따로 없습니다. 설정된 BillingListener 의 콜백이 호출될 것입니다. 
	 * 
	 * @param activity 인 게임 모듈의 Activity 를 지칭함<br></br>
	 * @param pid 인 게임 아이템 번호 <br></br>
	 * @param price 가격 <br></br>
	 * @param currency 통화 <br></br>
	 */
	public void inappPurchase(final Activity activity, String pid, String price, String currency) {
		if (Constants.isDebugMode)
			Log.d("In-App Billing", "MID : " + loginConfigure.getAuthAdapterCore().getMID() + ", pid:" + pid);

		// There is no direct result. The outcome reaches the BillingListener and shop handler set
		// through setLineGameSDKBillingListener. The activity parameter hides the field of the
		// same name.
		googleBillingPlugin.doPurchase(activity, loginConfigure.getAuthAdapterCore().getMID(), pid, price, currency);
	}

	/**
	 * 구글 플레이 인-앱 빌링 결제를 위한 purchaseFail 함수이다. 현재는 아무 동작도 하지 않는다.
	 */
	public void purchaseFail() {
	}

	// For Push Module
	/**
	 * 푸쉬 모듈 사용을 위한 초기화 함수입니다.<br></br>
	 * NPushConfigure 에 푸쉬 모듈을 위한 서버경로를 설정합니다.<br></br>
	 *
	 * @param serverUrl 푸쉬 모듈을 위한 서버 경로 설정<br></br>
	 * @param connectionTimeout 푸쉬 모듈을 위한 서버 연결 타임아웃 설정<br></br>
	 */
	public void initPushAdapterCore(String serverUrl, int connectionTimeout) {
		if (Constants.isDebugMode)
			Log.d(TAG, "[initPushAdapterCore] serverUrl:" + serverUrl + ", connectionTimeout is " + connectionTimeout + " sec.");

		// nPushConfigure is dereferenced without a check, so initLineGameSDK must have run first.
		nPushConfigure.initPushAdapterCore(serverUrl, connectionTimeout);

		if (Constants.isDebugMode)
			Log.d(TAG, "[initPushAdapterCore] is finished.");
	}
	
	/**
	 * 푸쉬 모듈 사용을 위한 서버 등록을 위한 함수입니다.<br></br>
	 * 
	 * @param txid iGS 에서 해당 api call 에 대해 관리하기 위한 트랜젝션 아이디<br></br>
	 * @param appId 앱 아이디<br></br>
	 * @param mid 사용자 mid<br></br>
	 */
	public void registerPushAdapter(String txid, String appId, String mid) {
		if( Constants.isDebugMode ) Log.d(TAG, "[registerPushAdapter] start");

		// This returns without a callback if initLineGameSDK has not created the push module yet.
		if ( nPushConfigure == null )
		{
			if( Constants.isDebugMode ) Log.d(TAG, "[setPushServerRegister] nPushConfigure:" + nPushConfigure);
			return;
		}

		// The device id comes from the push module itself, the push type is fixed to "gcm", and
		// language and country come from Constants.
		nPushConfigure.setClientInfoToPushServer(txid, appId, mid, nPushConfigure.getNPushDeviceId(), "gcm", Constants.lang, Constants.country);
		
		if( Constants.isDebugMode ) Log.d(TAG, "[setPushServerRegister] end");
	}

	/**
	 * 푸쉬 모듈 사용을 위한 client 등록을 위한 함수입니다.<br></br>
	 * 
	 * @param nPushServiceName 네이버의 push 서버에서 사용자를 등록하기 위한 service 명<br></br>
	 */
	public void registerNPushClient(String nPushServiceName) {
		if( Constants.isDebugMode ) Log.d(TAG, "[registerNPushClient] start");
		
		// The service name is passed to the push module unchanged.
		nPushConfigure.registerNPushClient( nPushServiceName );
		
		if( Constants.isDebugMode ) Log.d(TAG, "[registerNPushClient] end");
	}

	/**
	 * 푸쉬 모듈 사용을 위한 client 해제를 위한 함수입니다.<br></br>
	 */
	public void unregisterNPushClient() {
		if( Constants.isDebugMode ) Log.d(TAG, "[unregisterNPushClient] start");
		
		nPushConfigure.unregisterNPushClient();
		
		if( Constants.isDebugMode ) Log.d(TAG, "[unregisterNPushClient] end");
	}
	
	/**
	 * 푸쉬 모듈 사용을 위한 client의 device Id을 가져오기 위한 함수입니다.<br></br>
	 * 
	 * @return device Id<br></br>
	 */
	public String getNPushClientDeviceId() {
		if( Constants.isDebugMode ) Log.d(TAG, "[getNPushClientDeviceId] start");
		
		String ret = nPushConfigure.getNPushDeviceId();
		
		if( Constants.isDebugMode ) Log.d(TAG, "[getNPushClientDeviceId] end. ret:" + ret);
		
		return ret;
	}
	
	// For Present Module
	/**
	 * 선물 모듈 사용을 위한 초기화 함수입니다.<br></br>
	 * PresentConfigure 에 선물 모듈을 위한 서버경로를 설정합니다.<br></br>
	 *
	 * @param serverUrl 선물 모듈을 위한 서버 경로 설정<br></br>
	 * @param connectionTimeout 선물 모듈을 위한 서버 연결 타임아웃 설정<br></br>
	 */
	public void initPresentCore(String serverUrl, int connectionTimeout) {
		if (Constants.isDebugMode)
			Log.d(TAG, "[initPresentCore] serverUrl:" + serverUrl + ", connectionTimeout is " + connectionTimeout + " sec.");

		// The server URL and timeout must be set here before any send, count, meta, list or accept
		// call is made.
		presentConfigure.initialize(serverUrl, connectionTimeout);

		if (Constants.isDebugMode)
			Log.d(TAG, "[initPresentCore] is finished.");
	}
	
	/**
	 * 선물 보내기 api를 호출하기 위한 함수입니다.<br></br>
	 * 
	 * @param txid iGS 에서 해당 api call 에 대해 관리하기 위한 트랜젝션 아이디<br></br>
	 * @param gameToken 사용자 인증 토큰<br></br>
	 * @param presentId 보낼 선물 아이디<br></br>
	 * @param toUserMid 선물을 받을 사용자 mid<br></br>
	 */
	public void sendPresent(String txid, String gameToken, String presentId, String toUserMid) {
		if( Constants.isDebugMode ) Log.d(TAG, "[sendPresent] txid:" + txid + ", gameToken:" + gameToken);
		if( Constants.isDebugMode ) Log.d(TAG, "[sendPresent] presentId:" + presentId + ", toUserMid:" + toUserMid);

		// The caller passes the game token explicitly. It is not taken from the auth core, unlike
		// the ranking calls.
		presentConfigure.sendPresent(txid, gameToken, presentId, toUserMid);
		
		if( Constants.isDebugMode ) Log.d(TAG, "[sendPresent] is finished.");
	}
	
	/**
	 * 선물 갯수를 요청하기 위한 함수입니다.<br></br>
	 * 
	 * @param txid iGS 에서 해당 api call 에 대해 관리하기 위한 트랜젝션 아이디<br></br>
	 * @param gameToken 사용자 인증 토큰<br></br>
	 */
	public void getPendingCount(String txid, String gameToken) {
		if( Constants.isDebugMode ) Log.d(TAG, "[getPendingCount] txid:" + txid + ", gameToken:" + gameToken);

		presentConfigure.getPendingCount(txid, gameToken);
		
		if( Constants.isDebugMode ) Log.d(TAG, "[getPendingCount] is finished.");
	}
	
	/**
	 * 선물 메타 데이터를 요청하기 위한 함수입니다.<br></br>
	 * 
	 * @param txid iGS 에서 해당 api call 에 대해 관리하기 위한 트랜젝션 아이디<br></br>
	 * @param gameToken 사용자 인증 토큰<br></br>
	 * @param presentId 메타 데이터를 조회하고자 하는 선물 아이디<br></br>
	 */
	public void getPresentMetaData(String txid, String gameToken, String presentId) {
		if( Constants.isDebugMode ) Log.d(TAG, "[getPresentMetaData] txid:" + txid + ", gameToken:" + gameToken);
		if( Constants.isDebugMode ) Log.d(TAG, "[getPresentMetaData] presentId:" + presentId);

		presentConfigure.getPresentMetaData(txid, gameToken, presentId);
		
		if( Constants.isDebugMode ) Log.d(TAG, "[getPresentMetaData] is finished.");
	}
	
	/**
	 * 선물을 받을 목록을 요청하기 위한 함수입니다.<br></br>
	 * 
	 * @param txid iGS 에서 해당 api call 에 대해 관리하기 위한 트랜젝션 아이디<br></br>
	 * @param gameToken 사용자 인증 토큰<br></br>
	 * @param startIdx 페이징 처리를 위한 리스트의 시작 인덱스<br></br>
	 * @param count 페이징 처리를 위한 리스트 갯수<br></br>
	 */
	public void getPendingList(String txid, String gameToken, int startIdx, int count) {
		if( Constants.isDebugMode ) Log.d(TAG, "[getPendingList] txid:" + txid + ", gameToken:" + gameToken);
		if( Constants.isDebugMode ) Log.d(TAG, "[getPendingList] startIdx:" + startIdx + ", count:" + count);

		presentConfigure.getPendingList(txid, gameToken, startIdx, count);
		
		if( Constants.isDebugMode ) Log.d(TAG, "[getPendingList] is finished.");
	}
	
	/**
	 * 받은 선물을 받았음을 서버에 알리기 위한 함수입니다.<br></br>
	 * 
	 * @param txid iGS 에서 해당 api call 에 대해 관리하기 위한 트랜젝션 아이디<br></br>
	 * @param gameToken 사용자 인증 토큰<br></br>
	 * @param receivedPresentId 받은 선물 아이디<br></br>
	 */
	public void acceptPresent(String txid, String gameToken, String receivedPresentId) {
		if( Constants.isDebugMode ) Log.d(TAG, "[acceptPresent] txid:" + txid + ", gameToken:" + gameToken);
		if( Constants.isDebugMode ) Log.d(TAG, "[acceptPresent] receivedPresentId:" + receivedPresentId);

		presentConfigure.acceptPresent(txid, gameToken, receivedPresentId);
		
		if( Constants.isDebugMode ) Log.d(TAG, "[acceptPresent] is finished.");
	}
	
}
