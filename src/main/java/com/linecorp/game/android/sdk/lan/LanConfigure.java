/*
 * Wraps the LineNotice library for one Android context: it configures the library once at
 * construction, then asks it to fetch or show notices, boards, board contents, new-article counts
 * and app info. Each request hands the library one of five callback fields, so
 * setLineNoticeCallback must run before any request; until then those fields are null and null is
 * what gets passed. The default callbacks mostly format results into debug logs. The app-info
 * default also writes server addresses back into static Constants fields that other code shares.
 * Board requests rebuild the category map and push that category's settings into LineNoticeConfig
 * before showing.
 */
package com.linecorp.game.android.sdk.lan;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.quatenex.common.android.notice.LineNotice;
import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.LineNoticeListener;
import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.model.BoardInfo;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.board.model.DocumentContent;
import jp.quatenex.common.android.notice.board.model.DocumentList;
import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.model.LineNoticeDomain;
import jp.quatenex.common.android.notice.model.LineNoticePhase;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.model.NoticeException;
import jp.quatenex.common.android.notice.model.NoticeOption;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationList;
import jp.quatenex.common.android.notice.notification.model.NotificationType;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;
import jp.quatenex.common.android.notice.res.NoticeLanguage;
import jp.quatenex.common.android.notice.util.NoticePreference;

public class LanConfigure{
	public static final String TAG = "LanConfigure";
	
	/**
	 * Kept for deleteLANInfo, which needs a context to open the notification database helper.
	 */
	private Context mContext;
	/**
	 * Category-to-board-settings map, keyed by "notice", "terms" and "help"; setBoardInfo rebuilds
	 * all three entries on each board show, and setBoardConfig reads one of them.
	 */
	private Map<String, BoardInfo> boardInfoMap = new HashMap<String, BoardInfo>(); 
	/**
	 * Header title for the "terms" board; it is non-empty only while the three-argument
	 * showBoardLAN runs, and is empty otherwise.
	 */
	private String mTermTitle = "";
	
	/**
	 * Null until setLineNoticeCallback runs; getLAN, showLAN and showNotice pass this field to the
	 * library as it stands.
	 */
	LineNoticeCallback<UnifiedNotices> mNoticeCallback;
	LineNoticeCallback<DocumentList> mBoardListCallback;
	LineNoticeCallback<DocumentContent> mBoardContentCallback;
	LineNoticeCallback<BoardNewCount> mBoardNewCountCallback;
	LineNoticeCallback<AppInfoData> mAppInfoDataCallback;
	
	/**
	 * Field initializers such as noticeListener and the default callbacks run before this body, so
	 * the listener registered below is already non-null.
	 */
	public LanConfigure(Context c) {
		mContext = c;
		
		// LineNotice Init!
		LineNotice.init(mContext);
		
		// Line Banner Notice Listener
		LineNotice.setNoticeListener(noticeListener);
		
		// Line Notice Config Init
		LineNoticeConfig.setAppId(Constants.noticeTempAppID);									// Notice appID
		LineNoticeConfig.setPhase(Constants.lineNoticePhase);
		LineNoticeConfig.setDomain(LineNoticeDomain.LINE3RD);
		// The user id is read once, here, from AuthAdapterCore; a later change of user is not seen
		// unless a new instance is built.
		LineNoticeConfig.setUserId(AuthAdapterCore.getInstance().getMID());													// UserID Setting
		LineNoticeConfig.setLanguage(Constants.lang);															// Set Lan Language
		LineNoticeConfig.setCountry(Constants.country);																// Set Country Code
		// Both the language and the default language take the same Constants.lang value.
		LineNoticeConfig.setDefaultLanguage(Constants.lang);											// Set Lan Default Language
		LineNoticeConfig.setMarketCode("googleplay");
		LineNoticeConfig.setExtras(new HashMap<String,String>());
		LineNoticeConfig.setStartup(true);
		LineNoticeConfig.setIsNewly(false);
		LineNoticeConfig.setDebug(true);
		LineNoticeConfig.setNotificationOrientation(6);
	};
	
	public void setLanPhase(LineNoticePhase phase){
		// The log runs before the assignment, so it shows the previous phase, not the new one.
		Log.d(TAG, "Constants.lineNoticePhase : " + Constants.lineNoticePhase);
		// The phase is kept in two places: the shared static in Constants and the library config,
		// and both are updated together.
		Constants.lineNoticePhase = phase;
		LineNoticeConfig.setPhase(phase);
	}
	
	/**
	 * <pre>Set LanConfigure class's callbacks; a null argument selects the default callback</pre>
	 */
	public void setLineNoticeCallback(
			LineNoticeCallback<UnifiedNotices> noticeCallback, 
			LineNoticeCallback<DocumentList> boardListCallback, 
			LineNoticeCallback<DocumentContent> boardContentCallback,
			LineNoticeCallback<BoardNewCount> boardNewCountCallback,
			LineNoticeCallback<AppInfoData> appInfoDataCallback) {
		
		// Each of the five arguments is handled on its own, so a caller can replace, for example,
		// only the board-list callback and pass null for the other four to keep their defaults.
		if (noticeCallback != null) {
			if(Constants.isDebugMode){
				Log.d(TAG, "[setLineNoticeCallback] noticeCallback is setted");
			}
			mNoticeCallback = noticeCallback;
		} else{
			mNoticeCallback = defaultNoticeCallback;
		}
		
		if (boardListCallback != null) {

			if(Constants.isDebugMode){
				Log.d(TAG, "[setLineNoticeCallback] boardListCallback is setted");
			}
			mBoardListCallback = boardListCallback;
		} else {
			mBoardListCallback = defaultBoardListCallback;
		}

		if (boardContentCallback != null) {
			if(Constants.isDebugMode){
				Log.d(TAG, "[setLineNoticeCallback] boardContentCallback is setted");
			}
			mBoardContentCallback = boardContentCallback;
		} else {
			mBoardContentCallback = defaultBoardContentCallback;
		}
		
		if (boardNewCountCallback != null) {
			if(Constants.isDebugMode){
				Log.d(TAG, "[setLineNoticeCallback] boardNewCountCallback is setted");
			}
			mBoardNewCountCallback = boardNewCountCallback;
		} else {
			mBoardNewCountCallback = defaultBoardNewCountCallback;
		}
		
		if (appInfoDataCallback != null) {
			Log.d(TAG, "[setLineNoticeCallback] appInfoDataCallback is setted");
			mAppInfoDataCallback = appInfoDataCallback;
		} else {
			mAppInfoDataCallback = defaultAppInfoDataCallback;
		}
	}

	/**
	 * <pre>Lan Banner AppLinkClick CallBack Listener</pre>
	 */
	public LineNoticeListener noticeListener = new LineNoticeListener() {
		// The uri is passed unchanged to showLinkToast; the debug logs bracket that call.
		@Override
		public void onReceiveAppLink(String uri) {
			
			if (Constants.isDebugMode){
				Log.d(TAG, "onReceiveAppLink --------------->>>>>> 1 :" + uri);
			}
			showLinkToast(uri);
			if (Constants.isDebugMode){
				Log.d(TAG, "onReceiveAppLink --------------->>>>>> 2");
			}
		}

		@Override
		public void onShowBanner(NotificationData notification) {

			if (Constants.isDebugMode){
				Log.d(TAG, "onShowBanner --------------->>>>>> 3 :" + notification.getBody());
			}
			// An empty body is replaced by the fixed text "NO BANNER NOTICE!", so showLinkToast
			// never gets an empty string from here; a null body would throw at length().
			showLinkToast(notification.getBody().length() > 0 ? notification.getBody() : "NO BANNER NOTICE!");
			if (Constants.isDebugMode){
				Log.d(TAG, "onShowBanner --------------->>>>>> 4");
			}
		}
	};
	
	public void showLinkToast(String uri){
	}
	
	/**
	 * Shared by defaultNoticeCallback for each failed section: it sends the error type's text to
	 * showLinkToast and appends two CRLF-ended lines, type then message, to the caller's builder.
	 */
	private void processFail(NoticeException error, StringBuilder sb) {
		showLinkToast(error.getType().toString());
		sb.append("- error type : ").append(error.getType()).append("\r\n");
		sb.append("- error message : ").append(error.getMessage()).append("\r\n");
	}

	/**
	 * The timestamp is taken as milliseconds since the epoch, and the text comes from
	 * Date.toString in the device's default time zone; for example, 0 gives the epoch instant in
	 * that zone.
	 */
	private static String convertDateLocaleStrFromTimestamp(long timestamp) {   
		Date d = new Date(timestamp);
		return d.toString();
	}
	
	/**
	 * <pre>LAN 정보를 가져온다</pre>
	 * @param useForce : 강제로 LAN정보를 서버에서 가져온다
	 */
	public void getLAN(boolean useForce) {
		if(Constants.isDebugMode){
			Log.d(TAG, "getLAN - Start");
		}
		// The result goes to mNoticeCallback alone, which is defaultNoticeCallback unless the
		// caller supplied its own.
		LineNotice.getNotices(useForce, mNoticeCallback);
		if(Constants.isDebugMode){
			Log.d(TAG, "getLAN - End");
		}
	}	
	
	/**
	 * <pre>LAN 정보를 표시한다</pre>
	 * @param useForce : 강제로 LAN정보를 서버에서 가져온다
	 */
	public void showLAN(boolean useForce, boolean isPageType) {
		if(Constants.isDebugMode){
			Log.d(TAG, "showLAN - Start");
		}
		NoticeOption noticeOption = new NoticeOption();
		// The two branches select disjoint notice types: true shows only page notices, false shows
		// maintenance, force-update and banner notices together.
		if (isPageType){
			noticeOption.addShowingType(NotificationType.page);
		}
		else{
			noticeOption.addShowingType(NotificationType.maintenance);
			noticeOption.addShowingType(NotificationType.forceupdate);
			noticeOption.addShowingType(NotificationType.banner);
		}
		
		LineNotice.showNotices(useForce, noticeOption, mNoticeCallback);
		
		if(Constants.isDebugMode){
			Log.d(TAG, "showLAN - End");
		}
	}
	
	public void showNotice(boolean useForce) {
		if(Constants.isDebugMode){
			Log.d(TAG, "showNotice - Start");
		}
		// No showing type is added to this option, unlike showLAN, which always adds at least one.
		NoticeOption noticeOption = new NoticeOption();
		
		LineNotice.showNotices(useForce, noticeOption, mNoticeCallback); 
		
		if(Constants.isDebugMode){
			Log.d(TAG, "showLAN - End");
		}
	}
	
	public void deleteLANInfo() {
		if(Constants.isDebugMode){
			Log.d(TAG, "deleteLANInfo - Start");
		}
		// Local notice state is cleared in two stores: the notification table through its helper,
		// then three keys in NoticePreference (local timestamp, last revision and white list).
		NotificationPrefDBHelper mNPDBHelper = new NotificationPrefDBHelper(mContext);
		mNPDBHelper.deleteTable();
		NoticePreference.remove("notice_local_timestamp");
		NoticePreference.remove("notice_last_revision");
		NoticePreference.remove("white_list");
		
		if(Constants.isDebugMode){
			Log.d(TAG, "deleteLANInfo - End");
		}
	}	
	
	// ----------------------------------------------  Board ---------------------------------------  //
	
	/**
	 * <pre>LAN Board 정보를 가져온다</pre>
	 */
	public void showBoardLAN(String category) {
		if(Constants.isDebugMode){
			Log.d(TAG, "showBoardLAN - Start");
		}
		// The order matters: setBoardInfo must fill the map before setBoardConfig looks up the
		// category in it.
		setBoardInfo();										// Notice Board Info Set
		setBoardConfig(category);		// Notice Board config Set
		showBoard(category);

		if(Constants.isDebugMode){
			Log.d(TAG, "showBoardLAN - End");
		}
	}	
	
	/**
	 * <pre>LAN Board Content 정보를 가져온다</pre>
	 */
	public void showBoardLAN(String category, String Id, String title) {
		if(Constants.isDebugMode){
			Log.d(TAG, "showBoardLAN - Start");
		}
		// The title is set before setBoardInfo so the "terms" entry picks it up, then cleared
		// after the show so later board calls get an empty terms header again.
		mTermTitle = title;
		setBoardInfo();										// Notice Board Info Set
		setBoardConfig(category);		// Notice Board config Set
		showBoard(category, Id);

		mTermTitle = "";
		
		if(Constants.isDebugMode){
			Log.d(TAG, "showBoardLAN - End");
		}
	}	
	
	private void showBoard(String category){
		LineNotice.showBoard(category);
	}
	
	private void showBoard(String category, String id){
		LineNotice.showBoardContent(category, id);
	}
	
	/**
	 * Builds fresh entries on each call and replaces the old ones, so changes that setBoardConfig
	 * made to an earlier entry do not carry over. The notice and help headers come from
	 * NoticeLanguage strings; the terms header comes from mTermTitle.
	 */
	private void setBoardInfo(){
		BoardInfo mNoticeBoardInfo = new BoardInfo();
		mNoticeBoardInfo.category = "notice";
		mNoticeBoardInfo.headerTitle = NoticeLanguage.getString("board_title_notice");
		
		BoardInfo mTermBoardInfo = new BoardInfo();
		mTermBoardInfo.category = "terms";
		mTermBoardInfo.headerTitle = mTermTitle;
		
		BoardInfo mHelpBoardInfo = new BoardInfo();
		mHelpBoardInfo.category = "help";
		mHelpBoardInfo.headerTitle = NoticeLanguage.getString("board_title_help");
		
		boardInfoMap.put("notice", mNoticeBoardInfo);
		boardInfoMap.put("terms", mTermBoardInfo);
		boardInfoMap.put("help", mHelpBoardInfo);
	}
	
	private void setBoardConfig(String category){
		// Only "notice", "terms" and "help" are found. For any other category it returns before
		// touching LineNoticeConfig, so the library keeps whatever board settings it had, yet
		// showBoardLAN still goes on to show that category.
		BoardInfo mInfo = boardInfoMap.get(category);
		if (mInfo == null)
			return;
		// Fixed settings for each board: 20 items per list, no bodies in list results, no PC view,
		// and the new-mark term taken from Constants.
		mInfo.listSize = 20;
		mInfo.newMarkTerm = Constants.BOARD_NEW_MARK_TERM;
		mInfo.includeBody = false;
		mInfo.pcView = false;
		
		LineNoticeConfig.setBoardNewCountCacheInterval(Constants.BOARD_CACHE_INTERVAL);
		LineNoticeConfig.setBoardInfo(mInfo);
		LineNoticeConfig.setBoardOrientation(6);
	}
	
	public void getBoardNewArticleCount(String category){
		LineNotice.getBoardNewCount(category, mBoardNewCountCallback);
	}
	
	public void getBoardList(String category, long nextSeq){
		// nextSeq is passed through unchanged; defaultBoardListCallback logs the nextSeq that the
		// library returns with each page.
		LineNotice.getBoardList(category, nextSeq, mBoardListCallback);
	}
	
	public void getBoardContent(String category, String id){
		LineNotice.getBoardContent(category, id, mBoardContentCallback);
	}
	
	private void setAppInfoConfig(String aInterval){
		// A null or empty string gives 60. Otherwise the text is parsed as a long, so "300" gives
		// 300, while a non-numeric value such as "5m" throws NumberFormatException before
		// getAppInfo reaches the library.
		LineNoticeConfig.setAppInfoCacheInterval(StringUtils.isEmpty(aInterval) ? 60 : Long.parseLong(aInterval));
	}
	
	public void getAppInfo(String aInterval){
		setAppInfoConfig(aInterval);
		LineNotice.getAppInfo(mAppInfoDataCallback);
	}
	
	//**********************************************************************************
	// Default AppInfo Callback
	//**********************************************************************************
	LineNoticeCallback<AppInfoData> defaultAppInfoDataCallback = new LineNoticeCallback<AppInfoData>() {

		@Override
		public void onResult(boolean aIsSuccess, NoticeCallbackResult<AppInfoData> aResult) {
			// On success it logs version and links, and it may change shared server addresses; on
			// failure it only logs the error type and message.
			if (aIsSuccess) {
				AppInfoData appInfoData = aResult.getData();
				
				String appVersion = appInfoData.version;
				String marketAppLink = appInfoData.marketAppLink;
				String marketBrowserLink = appInfoData.marketBrowserLink;

				Map<String, String> appInfoMap = appInfoData.getExtras();
				
				StringBuilder sb = new StringBuilder();
				sb.append("- appVersion : ").append(appVersion).append("\r\n");
				sb.append("- marketAppLink : ").append(marketAppLink).append("\r\n");
				sb.append("- marketBrowserLink : ").append(marketBrowserLink).append("\r\n");
				sb.append("- extras : ").append(appInfoData.getExtras()).append("\r\n");

				// Server addresses delivered in the app info extras override the defaults
				if(appInfoData.getExtras()!= null){
					
					// Each key is checked on its own: a missing or empty value leaves the matching
					// Constants address unchanged. For example, extras holding only a non-empty
					// "proxyServerIP" change LINE_GAME_PROXY_SERVER_ADDRESS and nothing else.
					if(!StringUtils.isEmpty(appInfoMap.get("gameServerIP")))
						Constants.GAMESERVER_ADDRESS = appInfoMap.get("gameServerIP");

					if(!StringUtils.isEmpty(appInfoMap.get("guestAuthServerIP")))
						Constants.AUTH_ALPHA_ADDRESS = appInfoMap.get("guestAuthServerIP");
					
					if(!StringUtils.isEmpty(appInfoMap.get("proxyServerIP")))
						Constants.LINE_GAME_PROXY_SERVER_ADDRESS = appInfoMap.get("proxyServerIP");

					if(!StringUtils.isEmpty(appInfoMap.get("billingGWServerIP")))
						Constants.BILLING_GW_ADDRESS = appInfoMap.get("billingGWServerIP");

					if(!StringUtils.isEmpty(appInfoMap.get("sccServerIP")))
						Constants.SCC_ALPHA_ADDRESS = appInfoMap.get("sccServerIP");
				}
				
				
				if (Constants.isDebugMode)
					Log.d(TAG, "- appVersion : " + appVersion+"\r\n"
							+"- marketAppLink : " + marketAppLink+"\r\n"
							+"- marketBrowserLink : " + marketBrowserLink+"\r\n"
							+"- extras : " + appInfoData.getExtras());
			}
			else {
				NoticeException error = aResult.getError();
				StringBuilder sb = new StringBuilder();
				sb.append("- error type : ").append(error.getType()).append("\r\n");
				sb.append("- error message : ").append(error.getMessage());

				if (Constants.isDebugMode)
					Log.d(TAG, "- error type : "+error.getType()+"\r\n"
							+"- error message : "+error.getMessage());
			}
		}
	};
	
	//**********************************************************************************
	// Default Notice Callback
	//**********************************************************************************
	LineNoticeCallback<UnifiedNotices> defaultNoticeCallback = new LineNoticeCallback<UnifiedNotices>() {
		@Override
	public void onResult(boolean aIsSuccess, NoticeCallbackResult<UnifiedNotices> aResult) {
			StringBuilder sb = new StringBuilder();
			// The outer success flag is read from aResult rather than the aIsSuccess argument; on
			// failure only the top-level error is reported and no section is read.
			if(aResult.isSuccess()){
				UnifiedNotices unfiedData = aResult.getData();  
				NotificationList noticeList = unfiedData.notifications;
				sb.append("[notifiation result]").append("\r\n");

				// Notifications, new count and app info each carry their own result flag and
				// error, so one section can fail while the others still succeed; each section is
				// appended whatever happened to the ones before it.
				if(unfiedData.notificationResult){
					long lastRevision = noticeList.getLastRv();
					int count= noticeList.getCount();
					long timestamp = noticeList.getTimestamp();
					boolean internal = noticeList.isInternal();
					List<NotificationData> notificatins = noticeList.getNotifications();

					sb.append("- lastRevision : ").append(lastRevision).append(", count : ").append(count).append("\r\n");
					sb.append("- timestamp : ").append(timestamp).append(", internal : ").append(internal).append("\r\n");
					for (NotificationData data : notificatins) 
					{
						sb.append("{").append("\r\n");
						sb.append("- id : ").append(data.getId()).append("\r\n");
						sb.append("- revision : ").append(data.getRevision()).append("\r\n");
						sb.append("- status : ").append(data.getStatus()).append("\r\n");
						sb.append("- title : ").append(data.getTitle()).append("\r\n");
						sb.append("- body : ").append(data.getBody()).append("\r\n");
						sb.append("- contentUrl : ").append(data.getContentUrl()).append("\r\n");
						// Open and close times are turned into readable dates through
						// convertDateLocaleStrFromTimestamp, so they are logged as Date.toString
						// text rather than as raw numbers.
						sb.append("- open : ").append(convertDateLocaleStrFromTimestamp(data.getOpen())).append("\r\n");
						sb.append("- close : ").append(convertDateLocaleStrFromTimestamp(data.getClose())).append("\r\n");
						sb.append("- targets : ").append(data.getTargets()).append("\r\n");
						sb.append("- immediately : ").append(data.isImmediately()).append("\r\n");
						sb.append("- startupOnly : ").append(data.isStartupOnly()).append("\r\n");
						sb.append("- repeat : ").append(data.isRepeat()).append("\r\n");
						sb.append("- type : ").append(data.getType()).append("\r\n");
						sb.append("- format : ").append(data.getFormat()).append("\r\n");
						sb.append("- btnType : ").append(data.getBtnType()).append("\r\n");
						sb.append("- linkUrl : ").append(data.getLinkUrl()).append("\r\n");
						sb.append("- marketAppLink : ").append(data.getMarketAppLink()).append("\r\n");
						sb.append("- interval : ").append(data.getInterval()).append("\r\n");
						sb.append("}").append("\r\n");
					}
				}else{
					// A failed notification section adds its error lines under the "[notifiation
					// result]" header, and the method then carries on to the new-count section.
					processFail(unfiedData.notificationError, sb);
				}
				sb.append("\r\n");
				
				BoardNewCount newCountData = unfiedData.newCount; 
				sb.append("[new count result]").append("\r\n");
				if(unfiedData.newCountResult){
					int newCount = newCountData.getNewCount();
					sb.append("- new Count : ").append(newCount).append("\r\n");
				}else{
					processFail(unfiedData.newCountError, sb);
				}
				sb.append("\r\n");
				
				AppInfoData appInfo = unfiedData.appInfo; 
				sb.append("[app info result]").append("\r\n");
				if(unfiedData.appInfoResult){
					String appVersion = appInfo.version; 
					String marketAppLink = appInfo.marketAppLink;
					String marketBrowserLink = appInfo.marketBrowserLink;
					Map<String, String> extraParams = appInfo.getExtras(); 

					sb.append("- appVersion : ").append(appVersion).append("\r\n");
					sb.append("- marketAppLink : ").append(marketAppLink).append("\r\n");
					// extraParams.toString() is called directly, so this line needs the extras map
					// to be non-null whenever appInfoResult is true.
					sb.append("- extraParams : ").append(extraParams.toString()).append("\r\n");
					sb.append("- marketBrowserLink : ").append(marketBrowserLink);
				}else{
					processFail(unfiedData.appInfoError, sb);
				}
			}
			else{
				processFail(aResult.getError(), sb);
			}
			
			// The whole report is built even when debug mode is off; it is only logged when
			// Constants.isDebugMode is set.
			if (Constants.isDebugMode)
                Log.d(TAG, sb.toString());
		}
	};
	
	//**********************************************************************************
	// Default Board Callback
	//**********************************************************************************
	LineNoticeCallback<BoardNewCount> defaultBoardNewCountCallback = new LineNoticeCallback<BoardNewCount>() {
		@Override
		public void onResult(boolean aIsSuccess, NoticeCallbackResult<BoardNewCount> aResult) {
			// Success logs only the new-article count; failure logs the error type and message,
			// and both logs need debug mode.
			if (aIsSuccess) {
				BoardNewCount newCountData = aResult.getData(); 
				int newCount = newCountData.getNewCount();
				StringBuilder sb = new StringBuilder();
				sb.append("- new Count : ").append(newCount).append("\r\n");
				if (Constants.isDebugMode)
					Log.d(TAG, sb.toString());
			}
			else {
				NoticeException error = aResult.getError();
				StringBuilder sb = new StringBuilder();
				sb.append("- error type : ").append(error.getType()).append("\r\n");
				sb.append("- error message : ").append(error.getMessage());

				if (Constants.isDebugMode)
					Log.d(TAG, sb.toString());
			}
		}
	};
	
	LineNoticeCallback<DocumentList> defaultBoardListCallback = new LineNoticeCallback<DocumentList>() {
		@Override
	public void onResult(boolean aIsSuccess, NoticeCallbackResult<DocumentList> aResult) {
			if (aIsSuccess) {
				DocumentList documentList = aResult.getData();
				// nextSeq is logged so that the caller can see which value to pass to getBoardList
				// when asking for the next page.
				long nextSeq = documentList.getNextSeq();
				int count = documentList.getCount();
				List<DocumentContent> documents = documentList.getDocuments();
				
				StringBuilder sb = new StringBuilder();
				sb.append("- nextSeq : ").append(nextSeq).append(", count : ").append(count).append("\r\n");
				for (DocumentContent data : documents) 
				{
					sb.append("{").append("\r\n");
					sb.append("- id : ").append(data.getId()).append("\r\n");
					sb.append("- revision : ").append(data.getRevision()).append("\r\n");
					// The registered and updated times are formatted the same way as notification
					// open and close times.
					sb.append("- registered : ").append(convertDateLocaleStrFromTimestamp(data.getRegistered())).append("\r\n");
					sb.append("- updated : ").append(convertDateLocaleStrFromTimestamp(data.getUpdated())).append("\r\n");
					sb.append("- newBadge : ").append(data.isNewBadge()).append("\r\n");
					sb.append("- title : ").append(data.getTitle()).append("\r\n");
					sb.append("- body : ").append(data.getBody()).append("\r\n");
					sb.append("}").append("\r\n");
				}
				if (Constants.isDebugMode)
					Log.d(TAG, sb.toString());
			}
			else {
				NoticeException error = aResult.getError();
				StringBuilder sb = new StringBuilder();
				sb.append("- error type : ").append(error.getType()).append("\r\n");
				sb.append("- error message : ").append(error.getMessage());
				
				if (Constants.isDebugMode)
					Log.d(TAG, sb.toString());
			}
		}
	};
	
	LineNoticeCallback<DocumentContent> defaultBoardContentCallback = new LineNoticeCallback<DocumentContent>() {
		@Override
	public void onResult(boolean aIsSuccess, NoticeCallbackResult<DocumentContent> aResult) {
			// Logs one document's fields in the same layout as a single entry of the board-list
			// log, without the surrounding braces.
			if (aIsSuccess) {
				DocumentContent documentContent = aResult.getData();
				
				StringBuilder sb = new StringBuilder();
				sb.append("- id : ").append(documentContent.getId()).append("\r\n");
				sb.append("- revision : ").append(documentContent.getRevision()).append("\r\n");
				sb.append("- registered : ").append(convertDateLocaleStrFromTimestamp(documentContent.getRegistered())).append("\r\n");
				sb.append("- updated : ").append(convertDateLocaleStrFromTimestamp(documentContent.getUpdated())).append("\r\n");
				sb.append("- newBadge : ").append(documentContent.isNewBadge()).append("\r\n");
				sb.append("- title : ").append(documentContent.getTitle()).append("\r\n");
				sb.append("- body : ").append(documentContent.getBody()).append("\r\n");
				if (Constants.isDebugMode)
					Log.d(TAG, sb.toString());
			}
			else {
				NoticeException error = aResult.getError();
				StringBuilder sb = new StringBuilder();
				sb.append("- error type : ").append(error.getType()).append("\r\n");
				sb.append("- error message : ").append(error.getMessage());
				
				if (Constants.isDebugMode)
					Log.d(TAG, sb.toString());
			}
		}
	};
}
