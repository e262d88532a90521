/*
 * Wraps a RankingCore for the game SDK. Each constructor creates the core with the app ID, country
 * and language held in Constants; one of them also attaches a listener. The other methods forward
 * ranking requests to that core. A caller builds one object, calls initialize once with the server
 * URL, user ID, access token and timeout, then issues score, ranking and cache calls tagged with a
 * requestId. Each forwarding method first checks that the core exists and otherwise only logs, so
 * a missing core makes calls do nothing instead of throwing.
 */
package com.linecorp.game.android.sdk.ranking;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.ranking.android.core.RankingCore;
import com.linecorp.game.ranking.android.core.RankingCoreListener;
import com.linecorp.game.ranking.android.domain.RankProfile;
import com.linecorp.game.ranking.android.domain.RankProfileWithScore;
import com.linecorp.game.ranking.android.domain.ReqFactor;
import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;
import com.linecorp.game.ranking.android.domain.ScoreWithId;

import java.util.ArrayList;
import java.util.List;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;

/**
 * 랭킹 설정 호출 클래스
* 링크 : RankingCore 참조
 * context, RankingCore로그레벨, 앱이름, 언어, 나라코드를 설정
 */
public class RankingConfigure {
	
	public static final String TAG = RankingConfigure.class.getName();
	/**
	 * Set only in the constructors from RankingCore.getInstance; every other method null-checks it
	 * before use.
	 */
	private RankingCore rankingCore = null;
	/**
	 * Turns true after the first successful initialize and is never reset, so this object
	 * initializes the core at most once.
	 */
	private boolean isInitialized = false;
	
	public RankingConfigure(Context context , String logLevel ) {
		// The instance is created first and only then fetched, and Constants must already hold the
		// app ID, country and language when this runs.
		RankingCore.createInstance(context, logLevel, Constants.strAppID,Constants.country,Constants.lang );
		rankingCore = RankingCore.getInstance();
	}
	
	public RankingConfigure(Context context , String logLevel , RankingCoreListener listener ) {
		RankingCore.createInstance(context, logLevel, Constants.strAppID,Constants.country,Constants.lang );
		rankingCore = RankingCore.getInstance();
		// The listener is attached right after creation, so it is in place before initialize or
		// any request made through this object.
		rankingCore.setRankingCoreListener(listener);
	}

	/**
	 * rankingCore 리스너 설정 SetRankingCoreListener
	 */
	public void setRankingCoreListener(RankingCoreListener listener) {
		if (rankingCore != null) {
			rankingCore.setRankingCoreListener(listener);
		} else {
			Log.d(TAG, "rankingCore is not created!");
		}
	}
	
	/**
	 * rankingCore 초기화 InitRankingCore
	 */
	public void initialize(String serverUrl, String userId, String accessToken,
			int connectionTimeout) {
		// A repeated call, or a call with no core, only logs the flag; the new server URL,
		// credentials and timeout are ignored.
		if (rankingCore != null && !isInitialized) {
			rankingCore.initRankingCore(serverUrl, userId, accessToken, connectionTimeout);
			isInitialized = true;
		} else {
			Log.d(TAG, "rankingCore isInitialized:" + isInitialized);
		}
	}
	
	/**
	 * 나의 스코어 조회 GetMyScore
	 * @param> requestId
	 * @param> factor
	 * @param> gameToken
	 */
	public void getMyScore(String requestId, List<ReqFactor> factor, String gameToken) {
		if (rankingCore != null) {
			rankingCore.getMyScore(requestId, factor, gameToken);
		} else {
			Log.d(TAG, "rankingCore is not created!");
		}
	}
	
	/**
	 * 소트된 스코어 데이터 조회 GetSortedScoresData
	 * @param> requestId
	 * @param> isPrev
	 * @param> factor
	 * @param> startIndex
	 * @param> length
	 */
	public void getSortedScoresData(String requestId, boolean isPrev, int factor, 
			int startIndex, int length, String gameToken ) {
		if (rankingCore != null) {
			// isPrev, factor, startIndex and length pass through unchanged; no range checking
			// happens here.
			rankingCore.getSortedScoresData(requestId, isPrev, factor, 
					startIndex, length, gameToken);
		} else {
			Log.d(TAG, "rankingCore is not created!");
		}
	}
	
	/**
	 * 랭킹메타 정보 조회 GetRankingMetaInfo
	 */
	public void getRankingMetaInfo(String requestId , String gameToken ) {
		if (rankingCore != null) {
			rankingCore.getRankingMetaInfo(requestId ,gameToken);
		} else {
			Log.d(TAG, "rankingCore is not created!");
		}
	}
	
	/**
	 * 랭킹 데이터 전송 셋 스코어 데이터 SetMyScore
	 * @param> requestId
	 * @param> listData
	 * @param> gameToken
	 */
	public void setMyScore(String requestId, List<ReqScoreDataWithFactorType> listData ,String gameToken) {
		if (rankingCore != null) {
			rankingCore.setMyScore(requestId, listData, gameToken);
		} else {
			Log.d(TAG, "rankingCore is not created!");
		}
	}
	
	/**
	 * 나의 프로파일 정보, 친구 프로파일 정보를 rankingProfile변환 작업 
	 * ConvertToRankingDataWithSortedScoresData
	 */
	public List<RankProfileWithScore> convertToRankingDataWithSortedScoresData(
			Profile userProfile, List<User> friends, List<ScoreWithId> sortedScores) {
		List<RankProfileWithScore> rankingData = null;
		
		if (rankingCore != null) {
			
			// Make my profile and friend list
			RankProfile myProfile = new RankProfile();
			List<RankProfile> myFriends = new ArrayList<RankProfile>();
			
			// Both the profile and the friend list are required. If either is null, the core is
			// not called and an empty list is returned, as also happens when the core is missing.
			if (userProfile != null && friends != null) {
				myProfile.setDisplayName(userProfile.displayName);
				myProfile.setMid(userProfile.mid);
				myProfile.setPictureUrl(userProfile.pictureUrl);

				for (User eachUser : friends) {
					// Each friend becomes a RankProfile from display name, mid and picture URL,
					// with an empty string as the fourth argument. An empty friends list still
					// calls the core with just the user's profile.
					myFriends.add(new RankProfile(eachUser.displayName, eachUser.mid, eachUser.pictureUrl, "" ));
				}
				
				// The core's result is returned as it is, with no extra check here.
				rankingData = rankingCore.convertToRankingDataWithSortedScoresData(myProfile, myFriends, sortedScores );
			} else {
				Log.d(TAG, "get MyProfile and Friends List!");
				rankingData = new ArrayList<RankProfileWithScore>();
			}
		} else {
			Log.d(TAG, "rankingCore is not created!");
			rankingData = new ArrayList<RankProfileWithScore>();
		}
		
		return rankingData;
	}
	
	/**
	 * 캐쉬 데이터 삭제 ClearRankingCacheData
	 * @param> factor
	 */
	public void clearRankingCacheData(int factor) {
		if (rankingCore != null) {
			// Clears cached data for a single factor, while clearRankingCacheDataAll clears every
			// factor.
			rankingCore.clearRankingCacheData(factor);
		}  else {
			Log.d(TAG, "rankingCore is not created!");
		}
	}
	
	/**
	 * 캐쉬 데이터 삭제(remove All) ClearRankingCacheDataAll
	 */
	public void clearRankingCacheDataAll() {
		if (rankingCore != null) {
			rankingCore.clearRankingCacheDataAll();
		}  else {
			Log.d(TAG, "rankingCore is not created!");
		}
	} 
}
