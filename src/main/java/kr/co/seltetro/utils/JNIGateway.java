/*
 * Connects native game code with the Java activity. Most public static methods forward to the
 * activity object returned by GetMainInstance, and the native declarations are entry points into
 * the native library for reporting results. Store price lookups run on the UI thread via
 * runOnUiThread, retry up to three times, and keep prices in the activity's shared mSKUList map.
 * nativeIAPStart is queued onto the GL thread through GLViewThread, which needs onCreate to have
 * stored the GL view first. The file also reads total memory and sound length, schedules local
 * notifications, and exits the process.
 */
package kr.co.seltetro.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.linecorp.LGMARBLE.LGMARBLE;
import com.linecorp.LGMARBLE.util.TinySkuDetails;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import jp.quatenex.common.android.billing.PG;
import jp.quatenex.common.android.billing.google.BillingManagerGooglePlugin;
import jp.quatenex.common.android.billing.google.iab3.SkuDetailResult;
import jp.quatenex.common.android.billing.google.iab3.SkuDetails;

import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JNIGateway
{
	private static Activity mActivity = null;
	/**
	 * Assigned only in onCreate. GLViewThread dereferences it, so it must not be called earlier.
	 */
	private static Cocos2dxGLSurfaceView mGLView = null;
	private static Cocos2dxEditBox mEdittext =null;
	
	public static boolean mIsActive = false;
	
	/**
	 * Returns the static field LGMARBLE.mModooMarble. Almost every forwarder here dereferences it,
	 * so that field must be set before they are called.
	 */
	public static LGMARBLE GetMainInstance() { return LGMARBLE.mModooMarble; }

	public static native void NativeSetText(String jText);
	public static native void nativeCheckLogin(boolean isLogin);
	public static native void nativeDisconnectError();
	public static native void nativeFailedLogin();
	public static native void nativeRestartApp();
	public static native void nativeStartLoadingProgress();
	public static native void nativeEndLoadingProgress();
	public static native void nativeEndPostStory();
	public static native void nativeSetMyInfo(String jMyInfo, int jActiveCode);
	public static native void nativeSetMasterIP(String jIpAddr, int jPort);
	public static native void nativeSetValidSession(int jValidSession);
	public static native void nativeSendIAPItemInfo(String jItemInfo);
	public static native void nativePurchases(String orderId, int purchaseState);
	public static native void nativePurchasesError(String orderId, int errorCode);
	public static native void nativeRemainTransactions(String orderIds, int count);
	public static native void nativeFailedLoginWithDialog();
	public static native void nativeFriendInfo(String jFriendList, int jTotalCnt);
	public static native void nativeOnSendMessage(boolean jSuccess, String jMsg);
	public static native void nativeSendMessageReturn(int jResult);
	public static native void nativeOnStop();
	public static native void nativeKeyboardHight(int keyboardHight);
	public static native void nativeKeyboardHide();	
	public static native void nativeRunParam(long jsenderid, int jgroupid, int jstoragetype, long jmsgid, int jrequestype);
	
	public static native boolean nativeCheckReal();
	
	public static void JniLog( String tag, String log)
	{
		Log.e(tag, log);
	}

	public static void onCreate(Bundle savedInstanceState, Activity act, Cocos2dxGLSurfaceView glview, Cocos2dxEditBox edittext){
		mGLView = glview;
		mActivity = act;
		mEdittext = edittext;
	}


	public static void GLViewThread(Runnable r)
	{
		// Runs r on the GL renderer thread rather than the caller's thread.
		mGLView.queueEvent(r);
	}
	
	public static Activity getJavaActivity()
	{
		return GetMainInstance().getJavaActivity();
	}
	
	public static void CheckLogin()
	{
		GetMainInstance().CheckLogin();
	}
	
	public static void Login(String locale, String Real)
	{
		GetMainInstance().Login(locale);
	}
	
	public static void LogOut()
	{
		GetMainInstance().LogOut();
	}	
	
	public static void Unregister()
	{
		GetMainInstance().Unregister();
	}
	
	public static void GetFriend() {
		GetMainInstance().GetFriend();
	}
	
	public static void SendMessage(long receiverid, String message, String exeparameter)
	{
		GetMainInstance().SendMessage(receiverid, message, exeparameter);
	}

	public static void IDStringSendMessage(String receiverid, String message, String exeparameter) {
		GetMainInstance().IDStringSendMessage(receiverid, message, exeparameter);
	}
	
	public static void PostStory(String message, String url)
	{
		GetMainInstance().PostStory(message, url);
	}
	
	public static void SendPaymentInfo(String receipt, String order_id) {
		GetMainInstance().SendPaymentInfo(receipt, order_id);
	}
	
	public static void GetRunParam()
	{
		GetMainInstance().GetRunParam();	
	}
		
	public static void IAPInit()
	{
		GetMainInstance().IAPInit();
	}

	public static void IAPGetRemainTransactions()
	{
		GetMainInstance().IAPGetRemainTransactions();
	}

	public static void IAPPurchase(String prod,String billingonly)
	{
		{
		GetMainInstance().IAPPurchase(prod,billingonly);
		}
	}
	
	/**
	 * Runs on the UI thread. items is a '|'-separated list of SKUs. When numberofload is 0 the
	 * price cache is cleared first; for any other value, new prices are added to the existing
	 * ones. Native code always receives one JSON reply.
	 */
	public static void IAPItemALLListUpdate(final String items, final int numberofload)
	{
		GetMainInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (GetMainInstance().mSKUList == null) {
					GetMainInstance().mSKUList = new HashMap<String, TinySkuDetails>();
				} else {
					if (numberofload == 0) {
						GetMainInstance().mSKUList.clear();
					}
				}
				
				// split takes a regular expression, so the pipe is escaped. For example, "a|b|c"
				// becomes [a, b, c].
				ArrayList<String> skuList = new ArrayList<String>(Arrays.asList(items.split("\\|")));
				
				JSONObject jResult = new JSONObject();
				JSONArray jArray = new JSONArray();
				
				BillingManagerGooglePlugin gp = PG.GOOGLE.getPlugin();
				if(gp != null) {
					
					// Starting from i=3, the test i-- > 0 runs the body with i equal to 2, 1 and
					// 0. That is three attempts, logged as try 1, 2 and 3. The loop stops at the
					// first non-empty result.
					int i=3;
					while (i-- > 0) {
						Log.d("iap2", "iap2 try " + (3 - i));
						SkuDetailResult result = gp.getSkuDetails(skuList);
						if (result != null && result.isSuccess()) {
							ArrayList<SkuDetails> list = result.getSkuDetailList();
							if (list != null && !list.isEmpty()) {
								for (SkuDetails sku : list) {
									TinySkuDetails tinyValue = new TinySkuDetails(sku.getPrice(), sku.getPriceCurrencyCode());
									GetMainInstance().mSKUList.put(sku.getSku(), tinyValue);
									JSONObject jGroup = new JSONObject();

									try {
										jGroup.put("PROD", sku.getSku());
										// VALUE is the currency code joined with the price as
										// built by TinySkuDetails, which is the same string
										// getSkulItemPrice returns.
										jGroup.put("VALUE", tinyValue.getCurrencyCodeAndPrice());
										jArray.put(jGroup);
										// The same array is put again on each pass, which only
										// replaces the key. If no SKU is added, jResult has no key
										// and serializes as "{}".
										jResult.put("result", jArray);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								break;
							}
						}
					}
				}
				// Sent on every path, including a missing plugin or three failures, so native code
				// is never left waiting for this reply.
				nativeSendIAPItemInfo(jResult.toString());
			}
		});
	}
	
	/**
	 * Returns the cached currency-plus-price string for skuString. On a cache miss, it asks the
	 * store up to three times and caches the first result. It returns "" when the store finds
	 * nothing, and also when the price is empty.
	 */
	public static String getSkulItemPrice(String skuString)
	{
		boolean findSkul = false;
		String myPrice = "";
		
		if(GetMainInstance().mSKUList != null) {
			TinySkuDetails tinysku = GetMainInstance().mSKUList.get(skuString);
			if(tinysku != null) {
				findSkul = true;
				if(!tinysku.getPrice().isEmpty()) {
					myPrice = tinysku.getCurrencyCodeAndPrice();
				}
			}
		}
		else {
			// Created here so the put after a store lookup has a map to write into.
			GetMainInstance().mSKUList = new HashMap<String, TinySkuDetails>();
		}
		
		// A cached entry with an empty price still counts as found. It returns "" without asking
		// the store again.
		if (findSkul == false) {
			
			BillingManagerGooglePlugin gp = PG.GOOGLE.getPlugin();
			if(gp != null) {
				
				int i=3;
				while (i-- > 0) {
					Log.d("iap2", "iap2 try " + (3 - i));
					ArrayList<String> skulStringList = new ArrayList<String>();
					gp.getSkuDetails(skulStringList);
					
					SkuDetailResult result = gp.getSkuDetails(skuString);
					if (result != null && result.isSuccess()) {
						ArrayList<SkuDetails> list = result.getSkuDetailList();
						if (list != null && !list.isEmpty()) {
							SkuDetails sku = list.get(0);
							TinySkuDetails tinyValue = new TinySkuDetails(sku.getPrice(), sku.getPriceCurrencyCode());
							
							GetMainInstance().mSKUList.put(sku.getSku(), tinyValue);
							if(!tinyValue.getPrice().isEmpty()) {
								myPrice = tinyValue.getCurrencyCodeAndPrice();
							}
							break;
						}
					}
				}
			}
		}
		
		return myPrice;
	}

	public static void IAPConsumeItems(String signedData)
	{
		GetMainInstance().IAPConsumeItems(signedData);
	}
	public static void IAPReserveAndPurchase(String order_id, String pid, String itemPrice)
	{
		// Reads the SkuDetails that requestIAPProduct stored with setSkuDetails. If none is
		// stored, this call does nothing.
		SkuDetails currSku = GetMainInstance().getSkuDetails();
		if (currSku != null) {
			Log.d("newiap", "pid = " + pid);
			Log.d("newiap", "curr skudetail : sku = " + currSku.getSku() + " price = " + currSku.getPrice() +  " currency = " + currSku.getPriceCurrencyCode());
			
			// Long division truncates to whole units. For example, 1990000000 micros gives 1990,
			// and 990000 micros gives 0.
			long price = (currSku.getPriceAmountMicros() / 1000000);
			String strPrice = Long.toString(price);

			GetMainInstance().IAPReserveAndPurchase(order_id, pid, strPrice, currSku.getPriceCurrencyCode());
			
		}
	}

	public static void UrlLink(String url)
	{
		GetMainInstance().UrlLink(url);
	}
	
	public static void showNMPop(int posid, int popType) {
		GetMainInstance().showNMPop(posid, popType);
	}
	
	public static void showNMBanner() {
		GetMainInstance().showNMBanner();
	}
	
	public static void removeNMBanner() {
		GetMainInstance().removeNMBanner();
	}
	
	public static void displayWebView(String page, String data) {
		GetMainInstance().displayWebView( page, data);
	}
	
	public static void displayWebView(int jX, int jY, int jWidth, int jHeight, int jIdx) {
		GetMainInstance().displayWebView(jX, jY, jWidth, jHeight, jIdx);	
	}
	
	public static void removeWebView(int jType) {
		GetMainInstance().removeWebView(jType);
	}
	
	public static void updateURL(String url, String data, boolean isPost, int id)
	{
		GetMainInstance().updateURL(url, data, isPost, id);
	}
	
	public static void GcmRegister()
	{
	}
	
	public static void GcmUnregister()
	{
	}
	
	public static void Nsp2Register()
	{
	}
	
	public static void Nsp2UpdatePushInfo()
	{
	}
	
	public static void pushRegister()
	{
		GetMainInstance().pushRegister();
	}
	
	public static void PushSendMessage(long receiverid, String message)
	{
		 GetMainInstance().PushSendMessage(receiverid, message);
	}
	
	public static void GameGuard(String pCode)
	{
		GetMainInstance().GameGuard(pCode);
	}
	
	public static byte[] getImagetoDB(String URL)
	{
		return GetMainInstance().getImagetoDB(URL);
	}
	
	public static int getTimetoDB(String URL)
	{
		return GetMainInstance().getTimetoDB(URL);
	}
	
	public static int getImgtypetoDB(String URL)
	{
		return GetMainInstance().getImgtypetoDB(URL);
	}
	
	public static void myDb_UpdateDb_Excute(final String URL, final byte[] image, final int size, final int imgtype, final int time)
	{
		GetMainInstance().myDb_UpdateDb_Excute(URL, image, size, imgtype, time);
	}
	
	public static void refreshImeFocus(String editBoxText)
	{
		GetMainInstance().refreshImeFocus(editBoxText);
		
	}

	public static void CalcKeyboardhight()
	{
		GetMainInstance().CalcKeyboardhight();
	}
	
	public static void ShowNotice()
	{
		GetMainInstance().ShowNotice();
	}
	
	public static void ShowBoard(String category, String id, String title)
	{
		GetMainInstance().ShowBoard(category, id, title);
	}
	
	public static void ExitApp()
	{
		GetMainInstance().finish();
	    // Killing the current process ends it immediately, so nothing after this runs.
	    android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	// total device memory in MB, read from the first line of /proc/meminfo
	public static int getMemoryInfo()
	{
		StringBuffer sb = new StringBuffer();
		String path = "/proc/meminfo";

		// If the file is missing, sb stays empty, the parse below fails, and the method returns 0.
		if (new File(path).exists())
		{
			BufferedReader br;
			try
			{
				br = new BufferedReader(new FileReader(new File(path)));
				if (br != null)
				{
					String aLine = br.readLine();
					sb.append(aLine);
					br.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return 0;
			}
		}
		
		// A first line of "MemTotal:  3809872 kB" is stripped to "3809872", which parses and
		// divides by 1024 to give 3720. If readLine returned null, sb holds "null", the parse
		// fails, and the result is 0.
		String totalMemory = sb.toString().replace(" ", "");
		totalMemory = totalMemory.replace("MemTotal:", "");
		totalMemory = totalMemory.replace("kB", "");
		
		int memory = 0;
		
		try{
			// A NumberFormatException leaves memory at 0.
			memory = (int)(Long.parseLong(totalMemory, 10)/1024);
		} catch(NumberFormatException nfe) {
			
		}
		return memory;
	}
	
	public static void sendNotification(int pushId, long delaySec, String title, String contents, int badge) {
		Log.d("Local Push", "sendNotification(pushID) : " + pushId);
		// Null or empty contents skip scheduling entirely. The trigger time is an absolute epoch
		// time in milliseconds; for example, delaySec 60 schedules it for now plus 60000.
		if (contents != null && !contents.equals("")) {
			long time = System.currentTimeMillis();
			time += (delaySec * 1000);
			LocalNotificationManager notificationManager = LocalNotificationManager.getInstance(LGMARBLE.mModooMarble.getApplicationContext());
			notificationManager.scheduleNotification(pushId, time, title, contents, badge);
			// The list file is written after each schedule or cancel in this file.
			notificationManager.writeNotifyListFile();
		}
	}

	public static void cancelNotification(int pushId) {
		Log.d("Local Push", "cancelNotification(pushID) : " + pushId);
		LocalNotificationManager notificationManager = LocalNotificationManager.getInstance(LGMARBLE.mModooMarble.getApplicationContext());
		notificationManager.cancelNotification(pushId);
		notificationManager.writeNotifyListFile();
	}
	
	public static void cancelNotifications() {
		Log.d("Local Push", "cancelNotifications");
		LocalNotificationManager notificationManager = LocalNotificationManager.getInstance(LGMARBLE.mModooMarble.getApplicationContext());
		notificationManager.cancelAllNotifications();
		notificationManager.writeNotifyListFile();
	}

	public static void openOfferwall() {
		GetMainInstance().getLineManager().openOfferwall();
	}
	public static float getSoundLength(final String fileName)
	{
		float result = 0;

		android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
		try
		{
			mmr.setDataSource(fileName);
			// The duration metadata is in milliseconds, so "2500" gives 2.5 seconds. A null value
			// makes parseFloat throw, which is caught and leaves 0.
			result = Float.parseFloat(mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
		}
		catch(Exception ex)
		{
			android.util.Log.d("Util", ex.toString());
		}
		finally
		{
			// Released in finally so the retriever is freed even when reading fails. Exceptions
			// from release itself are ignored.
			try { mmr.release(); } catch(Exception ex) { }
		}

		return result;
	}

	public static void getAppInfo()
	{
		// With no manager, login is not started and native code is told the app info is invalid.
		if(GetMainInstance().getLineManager() != null) {
			GetMainInstance().getLineManager().initLogin();
		} else {
			nativeSetAppInfoState(false);
		}
		
	}

	public static native void nativeSetAppInfoState(boolean isValid);

	public static void reqGoogleLogin()
	{
		GetMainInstance().startSignInIntent();
	}
	
	public static void trackSequentialEvent(String key, String param)
	{
		GetMainInstance().getLineManager().trackSequentialEvent(key, param);
	}
	
	public static void flushSequentialEvent()
	{
		GetMainInstance().getLineManager().flushSequentialEvent();
	}
	
	public static Object getGrowthyClientInfo()
	{
		return GetMainInstance().getLineManager().getGrowthyClientInfo();
	}
	
	public static String getVersionName()
	{
		return GetMainInstance().getVersionName();
	}
	
	public static native void nativeCloseWebViewPopup();
	public static native void nativeWebViewPopupHomeCheck(boolean bGoGame);
	public static native void nativeKakaoError(final int errorCode);

	public static void JNelologCustom(String logName, String logLevel, String logId, String logMessage)
	{
		// Skipped silently when the manager is null.
		if(GetMainInstance().getLineManager() != null)
			GetMainInstance().getLineManager().nelologCustom(logName, logLevel, logId, logMessage);
	}

	public static native boolean nativeCheckDebug();

	public static native void nativeContentsTextFieldDetach();

	public static native void nativeLineCoinBalance();
	public static native void nativeIAPSuccess();
	public static native void nativeSetCDNUrl(String url);
	public static native void nativeIAPStart(String pid, float price, String currency);

	public static native void nativeShowAirArmorError();
	public static native void nativeShowDetectedSuspiciousTool();
	public static native void nativeShowDetectedRootingMessageBox();

	/**
	 * Runs on the UI thread. On the first non-empty store result, the SkuDetails is stored for
	 * IAPReserveAndPurchase and nativeIAPStart is queued on the GL thread. If the plugin is
	 * missing or all three attempts fail, two messages are sent instead: PURCHASES_ERROR, then
	 * IAP_LINE_COIN_BALANCE.
	 */
	public static void requestIAPProduct(final String pid) {
		GetMainInstance().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				BillingManagerGooglePlugin gp = PG.GOOGLE.getPlugin();
				if(gp != null) {
					Log.d("iap2", "iap2 get iap product info : " + pid);
					
					int i=3;
					while (i-- > 0) {
						Log.d("iap2", "iap2 try " + (3 - i));
						
						SkuDetailResult result = gp.getSkuDetails(pid);
						if (result != null && result.isSuccess()) {
							ArrayList<SkuDetails> list = result.getSkuDetailList();
							if (list != null && !list.isEmpty()) {
								SkuDetails sku = list.get(0);
								GetMainInstance().setSkuDetails(sku);
								
								final String currency = sku.getPriceCurrencyCode();
								// Float division keeps fractions. For example, 990000 micros gives
								// 0.99 and 1990000000 gives 1990.0, unlike the truncating division
								// in IAPReserveAndPurchase.
								final float priceAmount = sku.getPriceAmountMicros() / 1000000f;
								
								Log.d("iap2", "iap2 info : " + sku.getSku() + " " + priceAmount + " " + currency + " and " + sku.getPrice());
								GetMainInstance().GLViewThread(new Runnable() {
									@Override
									public void run() {
										nativeIAPStart(pid, priceAmount, currency);
									}
									
								});
								// Returning here skips the two error messages below.
								return;
							}
						}
					}
				}
				GetMainInstance().sendMessage(LGMARBLE.PURCHASES_ERROR);
				GetMainInstance().sendMessage(LGMARBLE.IAP_LINE_COIN_BALANCE);
			}
		
		});
	}
	
	public static void requestIAPPurchase(final String orderID, final String productID, final String price, final String currency) {
		GetMainInstance().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Log.d("iap2", "iap2 requestPurchase " + orderID + " " + productID + " " + price + " " + currency);
				GetMainInstance().requestPurchase(orderID, productID, price, currency);
			}
		});		
	}
	
	/**
	 * The map reference is captured and read later on the UI thread. It is not copied here, so
	 * changes the caller makes before the Runnable runs are seen.
	 */
	public static void setHttpParam(final HashMap<String, String> params) {
		GetMainInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GetMainInstance().setHttpParam(params);
			}
		});
	}
	
	public static void clearHttpParam() {
		GetMainInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GetMainInstance().clearHttpParam();
				Log.d("WebViewTest", "clear http param");
			}
		});
	}
	
	public static void setMutiTouchEnable(boolean enableMuti){
		// Does nothing when the activity has no GL surface view.
		if(GetMainInstance().getGLSurfaceView() != null)
			GetMainInstance().getGLSurfaceView().setMultipleTouchEnabled(enableMuti);
	}
	
}
