/*
 * Wraps a ranking server for an Android game behind one process-wide instance. The instance checks
 * input, answers reads from a local preference-backed cache when it can, and otherwise posts JSON
 * requests and reports results to a single registered listener. Callers must call createInstance,
 * then initRankingCore (which builds the HTTP client and the cache), then setRankingCoreListener
 * before any request method, because every request uses all three. Each request method builds the
 * same headers and a request object stamped with appId, countryCode and acceptLanguage, serializes
 * it with Gson and passes a callback to ServerCommunicater. That callback turns HTTP status, empty
 * bodies and server status codes into listener calls and then refreshes or drops cache entries,
 * using the cache lifetime that getRankingMetaInfo stores.
 */
package com.linecorp.game.ranking.android.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.linecorp.game.commons.extra.Log;
import com.linecorp.game.ranking.android.constant.Constants;
import com.linecorp.game.ranking.android.domain.RankProfile;
import com.linecorp.game.ranking.android.domain.RankProfileWithScore;
import com.linecorp.game.ranking.android.domain.RankingCachedData;
import com.linecorp.game.ranking.android.domain.ReqBase;
import com.linecorp.game.ranking.android.domain.ReqFactor;
import com.linecorp.game.ranking.android.domain.ReqFactorWithToken;
import com.linecorp.game.ranking.android.domain.ReqGetScore;
import com.linecorp.game.ranking.android.domain.ReqGetScores;
import com.linecorp.game.ranking.android.domain.ReqPutScore;
import com.linecorp.game.ranking.android.domain.ReqScoreData;
import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;
import com.linecorp.game.ranking.android.domain.ResBase;
import com.linecorp.game.ranking.android.domain.ResGetRankingMetaInfo;
import com.linecorp.game.ranking.android.domain.ResGetScore;
import com.linecorp.game.ranking.android.domain.ResGetSortedScoresWithId;
import com.linecorp.game.ranking.android.domain.Score;
import com.linecorp.game.ranking.android.domain.ScoreWithId;
import com.linecorp.game.ranking.android.http.domain.HttpReqParams;
import com.linecorp.game.ranking.android.http.domain.HttpResData;
import com.linecorp.game.ranking.android.service.ServerCommunicater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor is private, so createInstance is the only way to build the object; everything
 * else reaches it through getInstance.
 */
public final class RankingCore {

  private static final String LOG_TAG = RankingCore.class.getName();
  /**
   * Used only as a monitor: it guards creating and reading sInstance, and it wraps the
   * listener-plus-cache steps in the setMyScore and sorted-score callbacks so those steps from
   * different callbacks do not interleave.
   */
  private static final Object sInstanceLock = new Object[0];
  private static RankingCore sInstance;

  /**
   * Compared with each row's mid in a sorted-score response to find the caller's own current best
   * score for the cache.
   */
  private String userId = "";
  /**
   * Sent together with the factor in every sorted-score request.
   */
  private String accessToken ="";
  /**
   * Copied from the meta-info response (a 0 there becomes 30), then multiplied by 60*1000 and
   * added to the response time to get a rank-data reset time; while it is still 0, that reset time
   * equals the response time itself.
   */
  private long mCacheInterval = 0;
  
  private ServerCommunicater serverCommunicater = null;
  private RankingCoreListener rankingCoreListener = null;
  private RankingCacheCore rankingCacheCore = null;
  /**
   * Static but assigned in the constructor, which runs once, so it keeps the "currentRankingUser"
   * preferences of the first Context passed to createInstance.
   */
  private static SharedPreferences mPrefs;

  private Gson gson = new GsonBuilder().disableHtmlEscaping().create();
  
  /**
   * Makes initRankingCore one-shot: a second call, even with another user or server, leaves the
   * first setup in place.
   */
  private boolean initRankingCoreCalled = false;
  
  private String countryCode = "";
  private String acceptLanguage = "";
  private String appId = "";

  /**
   * Returns null until createInstance has succeeded.
   */
  public static RankingCore getInstance() {
    synchronized (sInstanceLock) {
      return sInstance;
    }
  }

  /**
   * Reads the field without taking sInstanceLock, unlike getInstance.
   */
  public static boolean isInitialized() {
    return sInstance != null;
  }

  /**
   * Returns true only for the call that builds the instance; later calls return false and keep the
   * first appId, countryCode, acceptLanguage and Context.
   */
  public static boolean createInstance(final Context context, final String logLevel, final String appId, final String countryCode, final String acceptLanguage) {

    android.util.Log.i(LOG_TAG, "[createInstance] is called. version:"+Constants.getVersion());
  
    // Runs before the instance check, so every createInstance call changes the log level, even one
    // that returns false.
    setDebugLevel(logLevel);
    
    synchronized (sInstanceLock) {
      boolean ret = false;
      if (null == sInstance) {
        sInstance = new RankingCore(context, appId, countryCode, acceptLanguage);
        ret = true;
      }
      return ret;
    }
  }
  
  private static void setDebugLevel(final String debugLevel){
    android.util.Log.i(LOG_TAG, "Set Debug Level: "+debugLevel);
    
    // Matching ignores case: HIGH maps to DEBUG, MIDDLE to INFO and LOW to ERROR; NONE and any
    // other value leave the current level as it was.
    if("HIGH".equalsIgnoreCase(debugLevel)){
      Log.setLoggingLevel(android.util.Log.DEBUG);
    }else if("MIDDLE".equalsIgnoreCase(debugLevel)){
      Log.setLoggingLevel(android.util.Log.INFO);
    }else if("LOW".equalsIgnoreCase(debugLevel)){
      Log.setLoggingLevel(android.util.Log.ERROR);
    }else if("NONE".equalsIgnoreCase(debugLevel)){
      android.util.Log.i(LOG_TAG, "DON'T DISPLAY DEBUG LOG. debugLevel: "+debugLevel);
    }
  }

  private RankingCore(final Context context, final String appId, final String countryCode, final String acceptLanguage) {
    // Private mode keeps the cached ranking data readable only by this app.
    mPrefs = context.getSharedPreferences("currentRankingUser", Context.MODE_PRIVATE);
    this.appId = appId;
    this.countryCode = countryCode;
    this.acceptLanguage = acceptLanguage;
  }

  /**
   * Must run before any request or cache method, because it is the only place that creates
   * serverCommunicater and rankingCacheCore.
   */
  public void initRankingCore(final String serverUrl, final String userId, final String accessToken, final int connectionTimeout){
    Log.d(LOG_TAG,"is called. serverUrl:"+serverUrl+", userId:"+userId+", connectionTimeout:"+connectionTimeout);

    if (!initRankingCoreCalled) {
      this.userId = userId;
      this.accessToken = accessToken;
      this.serverCommunicater = new ServerCommunicater(serverUrl, connectionTimeout);

      // The cache reads and writes the shared preferences opened by the constructor, so cached
      // data survives process restarts.
      rankingCacheCore = new RankingCacheCore(mPrefs);
      
      initRankingCoreCalled = true;
    }else{
      Log.d(LOG_TAG,"Do nothing.");
    }
    
    Log.d(LOG_TAG,"is finished.");
  }


  /**
   * Stores a caller-supplied score and rank list under one factor as a single cache entry. It does
   * nothing without a log line if initRankingCore has not run or if score or curRankData is null.
   */
  public void setRankingCacheData(final int factor, final Score score, final List<ScoreWithId> curRankData, final long cacheResetTime){

    Log.d(LOG_TAG,"is called.");
    if(rankingCacheCore!=null&&score!=null&&curRankData!=null){
      RankingCachedData rankingCachedData = new RankingCachedData();
      rankingCachedData.setScoreBest(score.getScoreBest());
      rankingCachedData.setCurScoreBest(score.getCurScoreBest());
      rankingCachedData.setPrevScoreBest(score.getPrevScoreBest());
      rankingCachedData.setLastUpdate(score.getLastUpdate());
      rankingCachedData.setCurRankData(curRankData);
      // cacheResetTime is stored as given; isNeedToResetCurRankData later compares against it to
      // decide when the rank list is stale.
      rankingCachedData.setCacheResetTime(cacheResetTime);
      
      rankingCacheCore.putRankingCachedData(factor, rankingCachedData);
      Log.d(LOG_TAG,"is finished.");	
    }

  }
  /**
   * Only one listener is kept, and replacing it also changes where the callbacks of requests
   * already in flight report, since they read this field when they finish.
   */
  public void setRankingCoreListener(final RankingCoreListener rankingCoreListener){
    Log.d(LOG_TAG,"is called. rankingCoreListener:"+rankingCoreListener);
    this.rankingCoreListener = rankingCoreListener;
    Log.d(LOG_TAG,"is finished.");	
  }

  /**
   * Fetches ranking meta information; only txid is checked here, and gameToken goes into the
   * header as given.
   */
  public void getRankingMetaInfo(final String txid, final String gameToken){
    Log.d(LOG_TAG,"is called.");

    if(rankingCoreListener == null){
      Log.d(LOG_TAG,"You should register Listener!");
      return;
    }

    // An empty or null txid is answered straight away with code 131088 and no network call.
    if(txid == null || txid.length() <= 0){
      Log.d(LOG_TAG,"You should check your input parameter! txid:"+txid+".");
      rankingCoreListener.onGetRankingMetaInfo(131088L, "Invalid parameter.", null);
      return;
    }

    boolean isHttps = false;


    HttpReqParams httpReqParams = new HttpReqParams();
    Map<String, String> headers = new HashMap<String, String>();
    // Every request sends the game token in this header and declares a JSON body.
    headers.put("X-LGApp-GameToken" , gameToken);
    headers.put("Content-Type", "application/json");
    
    ReqBase reqBase = new ReqBase();
    reqBase.setTxid(txid);
    reqBase.setAppId(appId);
    reqBase.setCountryCode(countryCode);
    reqBase.setAcceptLanguage(acceptLanguage);
        
    httpReqParams.setHeaders(headers);
    httpReqParams.setEntity(gson.toJson(reqBase));

    Log.d(LOG_TAG,"Entity:"+httpReqParams.getEntity());


    // The result comes back through this callback, not through the return value, so the final "is
    // finished" log can appear before the listener is called.
    this.serverCommunicater.sendRankingMetaInfo(isHttps, txid, httpReqParams, new ServerCommunicater.Listener() {

      @Override
      public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {

        Log.d(LOG_TAG,"txid:"+txid+", code:"+Code+", e:"+e);

        // Only HTTP 200 leads to parsing; any other code is passed to the listener as the status
        // code itself.
        if(200 == Code){
          if(httpResData != null){
            Log.d(LOG_TAG,"received body:"+httpResData.getResBody());
            if(httpResData.getResBody() == null){
              Log.e(LOG_TAG,"HTTP_OK, but received httpResData.getResBody is :"+httpResData.getResBody());
              rankingCoreListener.onGetRankingMetaInfo(131089L, "Received an empty response ResBody(is null).", null);
            }else{

              // A body that is not valid JSON for ResGetRankingMetaInfo makes Gson throw inside
              // this callback, before any listener call.
              ResGetRankingMetaInfo resGetRankingMetaInfo= gson.fromJson(httpResData.getResBody(), ResGetRankingMetaInfo.class);

              // A txid mismatch is only logged; the response is still used.
              if(txid != null ){

                //check result
                if(txid.equals(resGetRankingMetaInfo.getTxid())){
                  Log.d(LOG_TAG,"txid is same. txid:"+txid);
                }else{
                  Log.e(LOG_TAG,"txid is NOT same. txid:"+txid+", resTxid:"+resGetRankingMetaInfo.getTxid());
                }

                // Server status 0 counts as success only when data is present; status 0 with null
                // data is reported as 131089 instead.
                if(resGetRankingMetaInfo.getStatusCode() == 0 &&resGetRankingMetaInfo.getData() != null ){

                  Log.d(LOG_TAG,"getRankingMetaInfo is successed. txid:"+txid);
                  rankingCoreListener.onGetRankingMetaInfo(resGetRankingMetaInfo.getStatusCode(), resGetRankingMetaInfo.getStatusMessage(), resGetRankingMetaInfo.getData());

                  // The listener is called before the cache interval is stored, so a sorted-score
                  // request started from inside onGetRankingMetaInfo still uses the old interval.
                  mCacheInterval = resGetRankingMetaInfo.getCacheInterval();
                  if(mCacheInterval == 0 ){
                    Log.d(LOG_TAG,"setCacheInterval.[Default]mCacheInterval:"+30);
                    mCacheInterval = 30;                
                  }                  
                  
                } else if(resGetRankingMetaInfo.getStatusCode() == 0 && resGetRankingMetaInfo.getData() == null ){

                  Log.e(LOG_TAG,"resGetRankingMetaInfo data is null. txid:"+txid);
                  rankingCoreListener.onGetRankingMetaInfo(131089L, "Received an empty ranking data.", null);

                } else {
                  Log.e(LOG_TAG,"ranking server error. resGetScore.getStatusCode():"+resGetRankingMetaInfo.getStatusCode());
                  rankingCoreListener.onGetRankingMetaInfo(resGetRankingMetaInfo.getStatusCode(), resGetRankingMetaInfo.getStatusMessage(), null);

                }

              }else{
                Log.e(LOG_TAG,"txid is null. txid:"+txid);
              }

            }
          }else{
            Log.e(LOG_TAG,"HTTP_OK, but received httpResData is :"+httpResData);
            rankingCoreListener.onGetRankingMetaInfo(131089L, "Received an empty response data.", null);
          }

        }else{

          // On HTTP failure the message is the response body, followed by a newline and the
          // exception text when there is an exception; for example, body "busy" with a timeout
          // exception gives "busy\n" plus the exception's toString.
          if(httpResData != null){
            Log.d(LOG_TAG,"HTTP_NOT_OK, received httpResData.body:"+httpResData.getResBody());

            String retMessage = httpResData.getResBody();
            if(e != null){
              Log.e(LOG_TAG,"HTTP_NOT_OK, received e:"+e.toString());
              retMessage = retMessage+"\n"+e.toString();
            }
            rankingCoreListener.onGetRankingMetaInfo(Code, retMessage, null);

          }else{
            if(e != null){
              rankingCoreListener.onGetRankingMetaInfo(Code, e.toString(), null);
            }else{
              rankingCoreListener.onGetRankingMetaInfo(Code, "", null);
            }
          }
        }
      }
    });

    Log.d(LOG_TAG,"is finished.");

  }

  /**
   * Returns the caller's best scores for the given factors, from the cache only when every factor
   * is cached. factor must not be null, because its size is logged first.
   */
  public void getMyScore(final String txid, final List<ReqFactor> factor, final String gameToken){
    Log.d(LOG_TAG,"is called. txid:"+txid+", factor.size:"+factor.size());

    if(rankingCoreListener == null){
      Log.d(LOG_TAG,"You should register Listener!");
      return;
    }

    if(txid == null || txid.length() <= 0 || gameToken == null || gameToken.length() <= 0) {
      Log.d(LOG_TAG,"You should check your input parameter! txid:"+txid+", gameToken:"+gameToken);      
      rankingCoreListener.onGetMyScoreListener(131088L, "Invalid parameter.", null);
      return;
    }

    // Each factor whose cache entry has a score adds one item; factors with no score are skipped.
    List<Score> retScore = new ArrayList<Score>();
    //read cached data
    for (ReqFactor eachFactor : factor) {
      Score eachRetScore = rankingCacheCore.getScoreOnlyFromRankingCachedData(eachFactor.getFactor());
      if (eachRetScore != null){
        Log.d(LOG_TAG,"get retScore. retScore.getScoreBest:"+eachRetScore.getScoreBest());
        retScore.add(eachRetScore);
        Log.d(LOG_TAG,"added score. retScore.size:"+ retScore.size());
      }else{
        Log.d(LOG_TAG,"retScore is null. factor:"+eachFactor.getFactor());
      }
    }

    // Cached results are used only when every factor was found: with three factors and two cached,
    // the counts are 3 and 2, so all three go to the server.
    if(factor.size() == retScore.size()){
      Log.d(LOG_TAG,"return from cached data. size:"+retScore.size());
      rankingCoreListener.onGetMyScoreListener(0, "Success."+gson.toJson(retScore),retScore );        
      return;
    }
    Log.d(LOG_TAG,"Go to Sever! retScoreList.size:"+retScore.size());
    // Partial cache hits are thrown away because the server request below asks for every factor
    // again.
    retScore.clear();

    boolean isHttps = false;
    HttpReqParams httpReqParams = new HttpReqParams();
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("X-LGApp-GameToken" , gameToken);
    headers.put("Content-Type", "application/json");    
    httpReqParams.setHeaders(headers);

    ReqGetScore reqGetScore = new ReqGetScore();
    reqGetScore.setTxid(txid);
    reqGetScore.setAppId(appId);
    reqGetScore.setCountryCode(countryCode);
    reqGetScore.setAcceptLanguage(acceptLanguage);
    
    // The whole factor list is sent, including factors the cache already had.
    reqGetScore.setParams(factor);

    httpReqParams.setEntity(gson.toJson(reqGetScore));

    Log.d(LOG_TAG,"Entity:"+httpReqParams.getEntity());

    this.serverCommunicater.sendGetScore(isHttps, txid, httpReqParams, new ServerCommunicater.Listener() {

      @Override
      public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {

        Log.d(LOG_TAG,"txid:"+txid+", code:"+Code+", e:"+e);

        if(200 == Code){
          if(httpResData != null){
            Log.d(LOG_TAG,"received body:"+httpResData.getResBody());
            if(httpResData.getResBody() == null){
              Log.e(LOG_TAG,"HTTP_OK, but received httpResData.getResBody is :"+httpResData.getResBody());
              rankingCoreListener.onGetMyScoreListener(131089L, "Received an empty response ResBody(is null).", null);
            }else{
              ResGetScore resGetScore = gson.fromJson(httpResData.getResBody(), ResGetScore.class);

              if(txid != null ){

                //check result
                if(txid.equals(resGetScore.getTxid())){
                  Log.d(LOG_TAG,"txid is same. txid:"+txid);
                }else{
                  Log.d(LOG_TAG,"txid is NOT same. txid:"+txid+", resTxid:"+resGetScore.getTxid());
                }

              }else{
                Log.d(LOG_TAG,"txid is null. txid:"+txid);
              }

              // On success the listener gets the server's list first; then each returned score is
              // written into its factor's cache entry, so a later call with the same factors can
              // skip the network.
              if(resGetScore.getStatusCode() == 0 && resGetScore.getData() != null ){

                Log.d(LOG_TAG,"GetScore is successed. txid:"+txid);
                rankingCoreListener.onGetMyScoreListener(resGetScore.getStatusCode(), resGetScore.getStatusMessage(), resGetScore.getData());

                //caching score
                Log.d(LOG_TAG,"proceed Score data caching.");
                for (Score eachScore : resGetScore.getData()) {                
                  Log.d(LOG_TAG,"eachScore. factor:"+ eachScore.getFactor());                  
                  rankingCacheCore.putScoreDataOnlyToRankingCachedData(eachScore.getFactor(), eachScore);
                }
                Log.d(LOG_TAG,"end Score data caching.");

              } else if(resGetScore.getStatusCode() == 0 && resGetScore.getData() == null ){

                Log.d(LOG_TAG,"resGetScore is null. txid:"+txid);
                rankingCoreListener.onGetMyScoreListener(131089L, "Received an empty ranking data.", null);

              } else {

                Log.d(LOG_TAG,"ranking server error. resGetScore.getStatusCode():"+resGetScore.getStatusCode());
                rankingCoreListener.onGetMyScoreListener(resGetScore.getStatusCode(), resGetScore.getStatusMessage(), null);

              }


            }

          }else{
            Log.d(LOG_TAG,"HTTP_OK, but received httpResData:"+httpResData);
            rankingCoreListener.onGetMyScoreListener(131089L, "Received an empty response data.", null);
          }

        }else{

          if(httpResData != null){
            Log.d(LOG_TAG,"HTTP_NOT_OK, received httpResData.body:"+httpResData.getResBody());

            String retMessage = httpResData.getResBody();
            if(e != null){
              Log.d(LOG_TAG,"HTTP_NOT_OK, received e:"+e.toString());
              retMessage = retMessage+"\n"+e.toString();
            }
            rankingCoreListener.onGetMyScoreListener(Code, retMessage, null);

          }else{
            if(e != null){
              rankingCoreListener.onGetMyScoreListener(Code, e.toString(), null);
            }else{
              rankingCoreListener.onGetMyScoreListener(Code, "Invalid parameter.", null);
            }
          }
        }
      }
    });

    Log.d(LOG_TAG,"is finished.");

  }

  /**
   * Submits new scores, but only those that beat the locally cached current best for their factor.
   * The input list must be non-empty.
   */
  public void setMyScore(final String txid, final List<ReqScoreDataWithFactorType> inputScoreWithFactorType, final String gameToken){
    Log.d(LOG_TAG,"is called.");

    if(rankingCoreListener == null){
      Log.d(LOG_TAG,"You should register Listener!");
      return;
    }

    if(txid == null || txid.length() <= 0 || gameToken == null || gameToken.length() <= 0 || inputScoreWithFactorType == null || inputScoreWithFactorType.size() == 0) {
      Log.d(LOG_TAG,"You should check your input parameter! txid:"+txid+", gameToken:"+gameToken);
      rankingCoreListener.onSetMyScoreListener(131088L, "Invalid parameter.");
      return;
    }
    
    final List<ReqScoreData> reqListScoreWithFactor = new ArrayList<ReqScoreData>();

    for (ReqScoreDataWithFactorType eachReqScoreDataWithFactorType : inputScoreWithFactorType) {
      
      // The value used for the comparison comes from the cache entry for this factor.
      double storedCurScoreBest  = rankingCacheCore.getCurScoreBestOnlyFromRankingCachedData(eachReqScoreDataWithFactorType.getFactor());

      //check validation. 0:Bigger value's RANK is higher, 1:smaller value's RANK is higher 
      if(eachReqScoreDataWithFactorType.getFactorType() == 0){
        // For factor type 0 a higher score ranks higher, so a score is sent only if it is strictly
        // greater; with a cached value of 120, 150 is sent and 120 or 100 is skipped.
        if (storedCurScoreBest < eachReqScoreDataWithFactorType.getScore()) {
          Log.d(LOG_TAG,"added score. inputScore:"+ eachReqScoreDataWithFactorType.getScore()+", storedCurScoreBest:"+storedCurScoreBest);
          reqListScoreWithFactor.add(new ReqScoreData(eachReqScoreDataWithFactorType.getFactor(), eachReqScoreDataWithFactorType.getScore()));
        }else{
          Log.d(LOG_TAG,"storedCurScoreBest is bigger then curScore. storedCurScoreBest:"+ storedCurScoreBest);
        }
      }else{
        // Any other factor type ranks lower scores higher, so a score is sent only if it is
        // strictly smaller; with a cached value of 60, 55 is sent and 60 or 70 is skipped.
        if (storedCurScoreBest > eachReqScoreDataWithFactorType.getScore()) {
          Log.d(LOG_TAG,"added score. inputScore:"+ eachReqScoreDataWithFactorType.getScore()+", storedCurScoreBest:"+storedCurScoreBest);
          reqListScoreWithFactor.add(new ReqScoreData(eachReqScoreDataWithFactorType.getFactor(), eachReqScoreDataWithFactorType.getScore()));
        }else{
          Log.d(LOG_TAG,"storedCurScoreBest is smaller than curScore. storedCurScoreBest:"+ storedCurScoreBest);
        }
      }
    }
    

    // When no score beats the cached best, the call reports success (0, "Success.") without
    // contacting the server.
    if(reqListScoreWithFactor.size() == 0 ){
      Log.d(LOG_TAG,"Invalid score. but it's ok.");
      rankingCoreListener.onSetMyScoreListener(0L, "Success.");
      
      return;      
    }
    
    boolean isHttps = false;
    HttpReqParams httpReqParams = new HttpReqParams();
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("X-LGApp-GameToken" , gameToken);
    headers.put("Content-Type", "application/json");    
    httpReqParams.setHeaders(headers);


    ReqPutScore reqPutScore = new ReqPutScore();
    reqPutScore.setTxid(txid);
    reqPutScore.setAppId(appId);
    reqPutScore.setCountryCode(countryCode);
    reqPutScore.setAcceptLanguage(acceptLanguage);
    // Only the filtered scores are sent, and the callback keeps this same list to know which cache
    // entries to drop.
    reqPutScore.setParams(reqListScoreWithFactor);

    httpReqParams.setEntity(gson.toJson(reqPutScore));

    Log.d(LOG_TAG,"Entity:"+httpReqParams.getEntity());



    this.serverCommunicater.sendSetScore(isHttps, txid, httpReqParams, new ServerCommunicater.Listener() {

      @Override
      public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {

        Log.d(LOG_TAG,"txid:"+txid+", code:"+Code+", e:"+e);

        if(200 == Code){
          if(httpResData != null){
            Log.d(LOG_TAG,"received body:"+httpResData.getResBody());
            
            if(httpResData.getResBody() == null){
              Log.e(LOG_TAG,"HTTP_OK, but received httpResData.getResBody is :"+httpResData.getResBody());
              rankingCoreListener.onSetMyScoreListener(131089L, "Received an empty response ResBody(is null).");
            } else {          

              ResBase resBase = gson.fromJson(httpResData.getResBody(), ResBase.class);

              if(txid != null ){

                //check result
                if(txid.equals(resBase.getTxid())){
                  Log.d(LOG_TAG,"txid is same. txid:"+txid);
                }else{
                  Log.e(LOG_TAG,"txid is NOT same. txid:"+txid+", resTxid:"+resBase.getTxid());
                }

              }else{
                Log.d(LOG_TAG,"txid is null. txid:"+txid);
              }

              if(resBase.getStatusCode() == 0){

                Log.d(LOG_TAG,"SetScore is successed. txid:"+txid);
                
                // After a successful submit, the cache entries of every sent factor are removed,
                // so the next score or rank read for those factors goes to the server and sees the
                // new value.
                synchronized (sInstanceLock) {
                  rankingCoreListener.onSetMyScoreListener(resBase.getStatusCode(), resBase.getStatusMessage());
                  for (ReqScoreData eachReqScoreData : reqListScoreWithFactor) {
                    rankingCacheCore.removeRankingCachedData(eachReqScoreData.getFactor());
                  }
                  Log.d(LOG_TAG,"remove stored factor data. txid:"+txid);
                }

              } else {

                Log.d(LOG_TAG,"ranking server error. resBase.getStatusCode():"+resBase.getStatusCode());
                rankingCoreListener.onSetMyScoreListener(resBase.getStatusCode(), resBase.getStatusMessage());

              }


            }    

          }else{
            Log.d(LOG_TAG,"HTTP_OK, but received httpResData:"+httpResData);
            rankingCoreListener.onSetMyScoreListener(131089L, "Received an empty response data.");
          }

        }else{

          if(httpResData != null){
            Log.d(LOG_TAG,"HTTP_NOT_OK, received httpResData.body:"+httpResData.getResBody());

            String retMessage = httpResData.getResBody();
            if(e != null){
              Log.d(LOG_TAG,"HTTP_NOT_OK, received e:"+e.toString());
              retMessage = retMessage+"\n"+e.toString();
            }
            rankingCoreListener.onSetMyScoreListener(Code, retMessage);

          }else{
            if(e != null){
              rankingCoreListener.onSetMyScoreListener(Code, e.toString());
            }else{
              rankingCoreListener.onSetMyScoreListener(Code, "");
            }
          }
        }
      }
    });

    Log.d(LOG_TAG,"is finished.");

  }  

  /**
   * Returns a window of the sorted ranking for one factor, starting at the 0-based startIndex and
   * holding up to count rows; isPrev selects the previous ranking, which never uses the cache.
   */
  public void getSortedScoresData(final String txid, boolean isPrev, final int factor, final int startIndex, final int count, final String gameToken){
    Log.d(LOG_TAG,"is called.");

    if(rankingCoreListener == null){
      Log.d(LOG_TAG,"You should register Listener!");
      return;
    }

    // A count of 0 is rejected together with a missing txid or gameToken, all with code 131088.
    if(txid == null || txid.length() <= 0 || gameToken == null || gameToken.length() <= 0|| count == 0) {
      Log.d(LOG_TAG,"You should check your input parameter! txid:"+txid+", gameToken:"+gameToken);
      rankingCoreListener.onGetSortedScoresData(131088L, "Invalid parameter.", null, 0, 0);
      return;
    }

    Log.d(LOG_TAG,">isPrev:"+isPrev+", factor:"+factor+", startIndex:"+startIndex+", count:"+count);

    // Only the current ranking (isPrev false) is looked up in the cache; a missing entry falls
    // through to the server.
    if(isPrev == false){
      List<ScoreWithId> retCurRankData = rankingCacheCore.getCurRankDataOnlyFromRankingCachedData(factor);
      if(retCurRankData == null){
        Log.d(LOG_TAG,"Go to server!"+retCurRankData);
      }else{
        //cached data
        //check issued time
        if(rankingCacheCore.isNeedToResetCurRankData(factor)){
          //reget score data from ranking server
          Log.d(LOG_TAG,"Need to get the new rank data! remove the cache:"+factor);
          // An expired entry loses only its rank list, and the code then falls through to the
          // server request.
          rankingCacheCore.removeCurRankDataOnlyFromRankingCachedData(factor);
          retCurRankData.clear();          
        }else{
          Log.d(LOG_TAG,">> Don't need to get the new rank data!"+retCurRankData);
          
          // Copies rows startIndex up to startIndex+count-1, stopping at the end of the cached
          // list; with startIndex 10, count 5 and 12 cached rows, it returns rows 10 and 11.
          List<ScoreWithId> retList = new ArrayList<ScoreWithId>();
          int totalSize = retCurRankData.size();
          
          Log.d(LOG_TAG,">> startIndex:"+startIndex+", count:"+count);

          //return sub list
          for(int i=startIndex;i<startIndex+count;i++){
            if(i<totalSize){
              retList.add(retCurRankData.get(i));  
            }else{
              break;
            }            
          }
          Log.d(LOG_TAG,">>retList size:"+retList.size()+". totalSize:"+totalSize);
          
          // The listener gets the window, its size and the full cached length, so the caller can
          // page further.
          rankingCoreListener.onGetSortedScoresData(0L,"Success. "+ gson.toJson(retList), retList, retList.size(), totalSize);
          
          return;
        }

      }
    }

    boolean isHttps = false;
    HttpReqParams httpReqParams = new HttpReqParams();
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("X-LGApp-GameToken" , gameToken);
    headers.put("Content-Type", "application/json");    
    httpReqParams.setHeaders(headers);


    ReqGetScores reqGetScores = new ReqGetScores();
    reqGetScores.setTxid(txid);
    reqGetScores.setAppId(appId);
    reqGetScores.setCountryCode(countryCode);
    reqGetScores.setAcceptLanguage(acceptLanguage);
    
    // The request names only the factor and the access token; the server returns the whole list,
    // and paging is done on the client.
    reqGetScores.setParam(new ReqFactorWithToken(factor, accessToken));

    httpReqParams.setEntity(gson.toJson(reqGetScores));

    Log.d(LOG_TAG,"Entity:"+httpReqParams.getEntity());
    
    // The callback keeps reading isPrev, factor, startIndex and count from this call to cut its
    // window and decide on caching.
    this.serverCommunicater.sendGetSortedScoresData(isHttps, isPrev, factor, txid, httpReqParams, new ServerCommunicater.Listener() {

      @Override
      public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {

        Log.d(LOG_TAG,"txid:"+txid+", code:"+Code+", e:"+e);

        if(200 == Code){
          if(httpResData != null){
            Log.d(LOG_TAG,"received body:"+httpResData.getResBody());
            if(httpResData.getResBody() == null){
              Log.e(LOG_TAG,"HTTP_OK, but received httpResData.getResBody is :"+httpResData.getResBody());
              rankingCoreListener.onGetSortedScoresData(131089L, "Received an empty response ResBody(is null).", null, 0, 0);
            }else{
              ResGetSortedScoresWithId resGetSortedScoresWithId = gson.fromJson(httpResData.getResBody(), ResGetSortedScoresWithId.class);

              if(txid != null ){
                //check result
                if(txid.equals(resGetSortedScoresWithId.getTxid())){
                  Log.d(LOG_TAG,"txid is same. txid:"+txid);
                }else{
                  Log.d(LOG_TAG,"txid is NOT same. txid:"+txid+", resTxid:"+resGetSortedScoresWithId.getTxid());
                }
              }else{
                Log.d(LOG_TAG,"txid is null. txid:"+txid);
              }

              if(resGetSortedScoresWithId.getStatusCode() == 0 && resGetSortedScoresWithId.getData() != null ){

                Log.d(LOG_TAG,"GetSortedScoresData is successed. txid:"+txid);

                // Holding the lock keeps the notification and the cache write of this response
                // together with respect to other code that locks the same object.
                synchronized (sInstanceLock) {

                  List<ScoreWithId> retList = new ArrayList<ScoreWithId>();
                  int totalSize = resGetSortedScoresWithId.getData().size();                  
                  int idx = startIndex;
                  int cnt = count;
                  // Stays -1 when the caller's userId has no row in the returned list, and is
                  // cached as -1 in that case.
                  double curScoreBest = -1;
                  // Positions are counted from 1 here, so the test idx < position <= idx+cnt
                  // selects the same 0-based rows as the cache path; with startIndex 0 and count
                  // 3, positions 1 to 3 are returned.
                  int currentIndex = 1;

                  Log.d(LOG_TAG,">>>requested factor:"+factor+", StartIdx:"+idx+", Count:"+cnt+", received ListSize:"+totalSize);
                  //collect the requested range and find my own best score

                  for (ScoreWithId eachScoreWithId : resGetSortedScoresWithId.getData()) {
                    if(userId.equals(eachScoreWithId.getMid())){
                      Log.d(LOG_TAG,"Found my curScoreBest from curRankData. mid:"+ eachScoreWithId.getMid() +", curScoreBest:"+eachScoreWithId.getCurScoreBest());
                      curScoreBest = eachScoreWithId.getCurScoreBest();
                    }
                    if(currentIndex > idx && currentIndex <= idx+cnt){
                      retList.add(eachScoreWithId);  
                    }    
                    currentIndex++;
                  }

                  Log.d(LOG_TAG,"retList size:"+retList.size()+". totalSize:"+totalSize+".");

                  // totalSize is the length of the full server list, not of the window.
                  rankingCoreListener.onGetSortedScoresData(resGetSortedScoresWithId.getStatusCode(), resGetSortedScoresWithId.getStatusMessage(), retList, retList.size(), totalSize);

                  Log.d(LOG_TAG,">>>proceed caching. factor:"+factor+", isPrev:"+isPrev);
                  if(isPrev == false){
                    // The full list is cached, not the window, so later pages of the current
                    // ranking come from the cache. For example, with mCacheInterval 30, the reset
                    // time is the response time plus 1,800,000.
                    rankingCacheCore.putCurRankDataWithValuesToRankingCachedData(factor, resGetSortedScoresWithId.getData(), curScoreBest, (mCacheInterval*60*1000) + httpResData.getResTime());                    
                  }else{
                    Log.d(LOG_TAG,">>>aborted caching . factor:"+factor+", isPrev:"+isPrev);
                  }  
                }



              } else if(resGetSortedScoresWithId.getStatusCode() == 0 && resGetSortedScoresWithId.getData() == null ){

                Log.d(LOG_TAG,"resGetSortedScoresWithId data is null. txid:"+txid);
                rankingCoreListener.onGetSortedScoresData(131089L, "Received an empty ranking data.", null, 0, 0);

              } else {

                Log.d(LOG_TAG,"ranking server error. resGetScore.getStatusCode():"+resGetSortedScoresWithId.getStatusCode());
                rankingCoreListener.onGetSortedScoresData(resGetSortedScoresWithId.getStatusCode(), resGetSortedScoresWithId.getStatusMessage(), null, 0, 0);

              }
            }          

          }else{
            Log.d(LOG_TAG,"HTTP_OK, but received httpResData:"+httpResData);
            rankingCoreListener.onGetSortedScoresData(131089L, "Received an empty response data.", null, 0, 0);
          }

        }else{

          if(httpResData != null){
            Log.d(LOG_TAG,"HTTP_NOT_OK, received httpResData.body:"+httpResData.getResBody());

            String retMessage = httpResData.getResBody();
            if(e != null){
              Log.d(LOG_TAG,"HTTP_NOT_OK, received e:"+e.toString());
              retMessage = retMessage+"\n"+e.toString();
            }
            rankingCoreListener.onGetSortedScoresData(Code, retMessage, null, 0, 0);

          }else{
            if(e != null){
              rankingCoreListener.onGetSortedScoresData(Code, e.toString(), null, 0, 0);
            }else{
              rankingCoreListener.onGetSortedScoresData(Code, "", null, 0, 0);
            }
          }
        }
      }
    });

    Log.d(LOG_TAG,"is finished.");

  }
  
  
  /**
   * Joins sorted scores with profiles. The output follows the order of sortedScores, and rows
   * matching neither a friend nor myProfile are dropped, so the result can be shorter than the
   * input.
   */
  public List<RankProfileWithScore> convertToRankingDataWithSortedScoresData( final RankProfile myProfile,final List<RankProfile> friendsList,List<ScoreWithId> sortedScores){

    List<RankProfileWithScore> retList = new ArrayList<RankProfileWithScore>();

    // Any null argument gives an empty list rather than an error.
    if(myProfile == null || friendsList == null || sortedScores == null){
      Log.d(LOG_TAG,"Input parameter should be existed.");
      return retList;
    }

    Log.d(LOG_TAG,"is called. myProfile:"+myProfile.getDisplayName()+", friendsList:"+friendsList.size()+", sortedScores:"+sortedScores.size());

    int cnt = 0;
    
    // Each score row is compared with every friend until one matches by mid, so the cost grows
    // with rows times friends.
    for (ScoreWithId eachScore : sortedScores) {
      boolean isFind = false;      
      for (RankProfile eachFriend : friendsList) {
        if(eachScore.getMid().equals(eachFriend.getMid())){
          Log.d(LOG_TAG,"Find Friend Info!");
          
          isFind = true;
          retList.add(new RankProfileWithScore(eachFriend, eachScore.getCurScoreBest()));
          break;
        }
      }
      // myProfile is checked only when no friend matched, so a friend entry with the same mid as
      // myProfile wins.
      if(!isFind){
        Log.d(LOG_TAG,"NO MATCHING FRIENDS MID!!!");
        
        if(eachScore.getMid().equals(myProfile.getMid()))
        {
          Log.d(LOG_TAG,"ADD MYPROFILE TO RANKBOARD INFO!!! REAL");
          retList.add(new RankProfileWithScore(myProfile, eachScore.getCurScoreBest()));
        } else {
          Log.d(LOG_TAG,"DONT ADD MYPROFILE TO RANKBOARD INFO!!! DUMMY! cnt:"+cnt);
        }
      }
      // Counts every row, matched or not, and is used only in the log line above.
      cnt++;
    }

    Log.d(LOG_TAG,"is finished. retList.size:"+retList.size());
    return retList;
  }

  /**
   * Drops the whole cache entry for one factor, so the next getMyScore or current sorted-score
   * read for it goes to the server.
   */
  public void clearRankingCacheData(final int factor){
    Log.d(LOG_TAG,"is called.");

    if(rankingCacheCore!=null){
      rankingCacheCore.removeRankingCachedData(factor);
    }else{
      Log.e(LOG_TAG,"rankingCacheCore is null.");
    }
    Log.d(LOG_TAG,"is finished.");
  }
  
  /**
   * Drops the cached entries of every factor; like clearRankingCacheData, it only logs an error if
   * initRankingCore has not run.
   */
  public void clearRankingCacheDataAll(){
    Log.d(LOG_TAG,"is called.");

    if(rankingCacheCore!=null){
      rankingCacheCore.removeRankingCachedDataAll();
    }else{
      Log.e(LOG_TAG,"rankingCacheCore is null.");
    }
    Log.d(LOG_TAG,"is finished.");
  }
}
