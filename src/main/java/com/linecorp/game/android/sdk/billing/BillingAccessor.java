/*
 * Sends coin balance, coin use and free-charge requests to the proxy server and parses the JSON
 * replies with Gson into Balance or Coin objects. Each request is a form-encoded POST that carries
 * the game token in an X-LGApp-GameToken header. The deprecated charge-list lookup is a GET whose
 * raw response is handed back unparsed. Each instance reuses one HttpManager and one Gson across
 * calls, and any exception is printed rather than thrown.
 */
package com.linecorp.game.android.sdk.billing;

import android.util.Log;

import com.google.gson.Gson;
import com.linecorp.game.android.sdk.billing.domain.Balance;
import com.linecorp.game.android.sdk.billing.domain.Coin;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.util.http.HttpManager;
import com.linecorp.game.android.sdk.util.http.HttpManagerImpl;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;

import java.util.HashMap;
import java.util.Map;

public class BillingAccessor {
	
	public static final String TAG 	= BillingAccessor.class.getName();
	
	private HttpManager httpManager = new HttpManagerImpl();
	private Gson gson = new Gson();

	public BillingAccessor(){
		
	}
	
	/**
	 * 코인 잔액정보 조회 
	 * @param gameToken
	 * @param cpid
	 * @param coinType
	 * @return Balance
	 */
	public Balance getBalance(String gameToken, String cpid, String coinType){
		// Stays the empty Balance if the call or the JSON parse throws, so callers get an object
		// with default fields instead of an exception.
		Balance rtn = new Balance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cpid", cpid);
		// Only these two values go in the body; the token travels separately as a header.
		params.put("cointype", coinType);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("X-LGApp-GameToken", gameToken);

		HttpReqParams req = new HttpReqParams();
		req.setParams(params);
		req.setHeaders(headers);

		try{
			String path = "/Coin/app/coin/balance";
			// The shared proxy base address is combined with the balance path; the request is
			// built identically for use and charge, and only the path and body differ.
			HttpResData resData = httpManager.httpCallWithPOST(Constants.LINE_GAME_PROXY_SERVER_ADDRESS, path, req);
			Log.d(TAG, "BALANCE resBody:" + resData.getResBody());
			// rtn is replaced only after the call and logging finish without throwing.
			rtn = gson.fromJson(resData.getResBody(), Balance.class);
		}catch(Exception e){e.printStackTrace();}
		
		return rtn;
	}
	
	/**
	 * 코인 사용
	 * @param gameToken
	 * @param cpid
	 * @param cointype
	 * @param itemid
	 * @param useamt
	 * @param location
	 * @return
	 */
	public Coin use(String gameToken, String cpid, String cointype, String itemid, Long useamt, String location){
		// Returned unchanged, with default fields, when the request or parse fails.
		Coin rtn = new Coin();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cpid", cpid);
		params.put("cointype", cointype);
		params.put("itemid", itemid);
		// String.valueOf turns a Long such as 100L into "100"; a null Long becomes the text "null"
		// instead of throwing.
		params.put("useamt", String.valueOf(useamt));
		params.put("location", location);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("X-LGApp-GameToken", gameToken);
		
		Log.d(TAG, "USE Params:" + params.toString());

		HttpReqParams req = new HttpReqParams();
		req.setHeaders(headers);
		req.setParams(params);
		
		try{
			String path = "/Coin/app/coin/use";
			HttpResData resData = httpManager.httpCallWithPOST(Constants.LINE_GAME_PROXY_SERVER_ADDRESS, path, req);
			Log.d(TAG, "USE resBody:" + resData.getResBody());
			// The reply is read into the same Coin type that charge produces.
			rtn = gson.fromJson(resData.getResBody(), Coin.class);
		}catch(Exception e){ e.printStackTrace();}
		
		return rtn;
	}

	/**
	 * 코인 지급
	 * @param gameToken
	 * @param cpid
	 * @param cointype
	 * @param payamt
	 * @param location
	 * @return Coin
	 */
	public Coin charge(String gameToken, String cpid, String cointype, Long payamt, String location){
		// As in use, this empty Coin is what callers receive on any failure.
		Coin rtn = new Coin();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cpid", cpid);
		params.put("cointype", cointype);
		params.put("location", location);
		// For example, payamt 50L is sent as "50" to the freeCharge path.
		params.put("payamt", String.valueOf(payamt));

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("X-LGApp-GameToken", gameToken);
		
		Log.d(TAG, "CHARGE Params:" + params.toString());

		HttpReqParams req = new HttpReqParams();
		req.setHeaders(headers);
		req.setParams(params);
		
		try{
			String path = "/Coin/app/coin/freeCharge";
			HttpResData resData = httpManager.httpCallWithPOST(Constants.LINE_GAME_PROXY_SERVER_ADDRESS, path, req);
			Log.d(TAG, "CHARGE resBody:" + resData.getResBody());
			rtn = gson.fromJson(resData.getResBody(), Coin.class);
		}catch(Exception e){e.printStackTrace();}
		
		return rtn;
	}
	
	/**
	 * @deprecated
	 * 코인 충전 리스트 조회 
	 * @param gameToken
	 * @return HttpResData
	 */
	@Deprecated
	public HttpResData getCoinChargeItemList(String gameToken){
		// Unlike the other methods this starts as null, so a failed call returns null rather than
		// an empty object.
		HttpResData rtn = null;
		Map<String, String> params = new HashMap<String, String>();
		// The values come from Constants, not from parameters, so the caller supplies only the
		// token.
		params.put("appId", Constants.strAppID);
		params.put("marketLocale", Constants.country);
		params.put("lang", Constants.lang);
		params.put("appStoreCode", "GOOGLE");
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("X-LGApp-GameToken", gameToken);
		
		Log.d(TAG, "getCoinChargeItemList Params:" + params.toString());

		HttpReqParams req = new HttpReqParams();
		req.setHeaders(headers);
		req.setParams(params);
		
		try{
			// CoinListUrl is a full URL, so the path is left empty.
			HttpResData resData = httpManager.httpCallWithGET(Constants.CoinListUrl, "", req);
			// The null check keeps logging from failing; a null response is still returned as
			// null.
			if(resData != null)
				Log.d(TAG, "Get CoinChargeItemList resBody:" + resData.getResBody());
			rtn = resData;
		}catch(Exception e){e.printStackTrace();}
		
		return rtn;
	}
}
