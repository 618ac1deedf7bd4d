/*
 * Chooses and shows an end popup ad of type 6 or 33 for the web service screen and passes each
 * outcome to an OnDmbWebserviceAdsCallback. showEndAD keeps one END entry in mCurrentPlatform and
 * asks AdsAccountHelper for an ad type, passing a skip list from mPassPlatformListType. When no
 * valid type is found, it picks one at random from nEndAdList. Results arrive later as local
 * broadcasts, which the receiver turns into onShowingAds or onErrorAds calls; a shown ad clears
 * both the skip list and the END entry. The constructor registers the receiver, so onDestroyAd
 * must be called to unregister it.
 */
package com.tordenix.android.dmb.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tordenix.android.dmb.ads.AdsAccountHelper.PlatformList;
import com.tordenix.android.dmb.ads.adlib.AdlibAdPopupUtils;
import com.tordenix.android.dmb.ads.adlib.AdlibAdSettings;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.PlatformBaseAds;
import com.tordenix.android.dmb.ads.mezzo.MezzoMediaPopupAdUtils;
import com.tordenix.android.dmb.ads.mezzo.MezzoMediaSettings;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 웹 서비스 화면의 End 광고를 관리한다.<br>
 */
public final class DmbWebServiceAdsManager implements OnAdsCallback {

	private static final String TAG = DmbWebServiceAdsManager.class
			.getSimpleName();

	/**
	 * Random fallback candidates: (int)(Math.random() * 2) is 0 or 1, so 6 and 33 are picked with
	 * equal odds.
	 */
	private int[] nEndAdList = { 6, 33 };

	/**
	 * 현재 진행 중인 플랫폼 광고 리스트
	 */
	private List<PlatformBaseAds> mCurrentPlatform;

	/**
	 * broadcastReceiver 중복으로 등록되지 않게 사용
	 */
	private boolean isRegisteredBroadcastReceiver;

	/**
	 * 광고를 사용하는 액티비티
	 */
	private Activity mActivity;
	
	/**
	 * Adlib 광고 클래스
	 */
	private AdlibAdPopupUtils mAdlibAdPopupAd;

	/**
	 * May be null after removeOnDmbWebServiceAdsCallback, onDestroyAd or onDestroy, so every use
	 * checks it first.
	 */
	private OnDmbWebserviceAdsCallback mOnDmbWebserviceAdsCallback;
	
	private LocalBroadcastManager mLocalBroadcastManager;

	public DmbWebServiceAdsManager(Activity pActivity, OnDmbWebserviceAdsCallback pOnDmbWebserviceAdsCallback) {
		mActivity = pActivity;
		mOnDmbWebserviceAdsCallback = pOnDmbWebserviceAdsCallback;

		// The receiver is registered here, at construction time, not in onResumeAd.
		this.initAdsHelpers();
	}

	private void initAdsHelpers() {

		LogUtils.LOGD(TAG, "initAdsHelpers()");

		mCurrentPlatform = new ArrayList<PlatformBaseAds>();

		mAdlibAdPopupAd = new AdlibAdPopupUtils(mActivity, false);

		// The flag keeps the receiver from being registered twice; onDestroyAd clears it again.
		if (!isRegisteredBroadcastReceiver) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
            
			final IntentFilter tIntentFilter = new IntentFilter();
			tIntentFilter.addAction("ACTION_MEZZO_AD_WEB_SERVICE_CALLBACK");
			tIntentFilter.addAction("ACTION_ADLIB_AD_WEB_SERVICE_CALLBACK");
			
			// Field initializers run before the constructor body, so mActivityAdReceiver is
			// already set when it is registered here.
			mLocalBroadcastManager.registerReceiver(mActivityAdReceiver, tIntentFilter);

			isRegisteredBroadcastReceiver = true;
		}
	}
	
	public void setOnDmbWebServiceAdsCallback(OnDmbWebserviceAdsCallback pOnDmbHomeAdsCallback) {
		mOnDmbWebserviceAdsCallback = pOnDmbHomeAdsCallback;
	}

	public void removeOnDmbWebServiceAdsCallback() {
		mOnDmbWebserviceAdsCallback = null;
	}

	public void onResumeAd() {
		LogUtils.LOGD(TAG, "onResumeAd()");

		if(mAdlibAdPopupAd!=null){
			mAdlibAdPopupAd.onResumeAd();
		}

		// showEndAD adds an entry only when none exists for END, so the list holds at most one
		// entry; removing the first one lets the next showEndAD start a fresh selection.
		this.removeAllCurrentPlatform();
	}

	public void onPauseAd() {

		LogUtils.LOGD(TAG, "onPauseAd()");

		if(mAdlibAdPopupAd!=null)
			mAdlibAdPopupAd.onPauseAd();
	}

	public void onDestroyAd() {

		LogUtils.LOGD(TAG, "onDestroyAd()");

		// Unregisters only if registered and clears the manager, so a second onDestroyAd call
		// skips this step.
		if (isRegisteredBroadcastReceiver) {
			mLocalBroadcastManager.unregisterReceiver(mActivityAdReceiver);
			mLocalBroadcastManager = null;
			isRegisteredBroadcastReceiver = false;
		}

		if(mAdlibAdPopupAd!=null){
			mAdlibAdPopupAd.onDestroyAd();
			mAdlibAdPopupAd = null;
		}

		// Only the callback is dropped here; onDestroy clears the platform list and the skip
		// lists.
		this.removeOnDmbWebServiceAdsCallback();
	}

	public boolean onBackPressedAd() {

		LogUtils.LOGD(TAG, "onBackPressedAd()");
		// Always returns false, so a back press is never consumed by the ads.
		return false;
	}

	@Override
	public void onShowingAds(int pAdType, Object pObj) {

		LogUtils.LOGD(TAG, "onShowingAds() :: pAdType - " + pAdType);

		// Exception payloads are handled only in checkOccurredAdException; an Integer or null
		// payload continues here.
		if (!checkOccurredAdException(pAdType, pObj)) {

			// resCode is only logged; a null payload, as the receiver sends, gives
			// AD_ERROR_UNKNOWN_CODE.
			final int resCode = this.getAdSdkResCode(pObj);
			LogUtils.LOGD(TAG, "onShowingAds() :: resCode - " + resCode);

			switch (pAdType) {
			case 6:
			case 33:
				if(mOnDmbWebserviceAdsCallback != null) {
					mOnDmbWebserviceAdsCallback.OnShowingAd(pAdType, pObj);
				}
				// After a successful show, the skip list and END entry are reset, so the next
				// showEndAD begins a new selection.
				this.clearPassPlatformListType(PlatformList.END);
				this.removeCurrentPlatform(PlatformList.END); // END CurrentPlatform초기화
				break;
			}
		}
	}

	@Override
	public void onErrorAds(int pAdType, Object pErrorCode) {

		LogUtils.LOGD(TAG, "onErrorAds() :: pAdType - " + pAdType);

		// Any other payload is cast to Integer below, so it must be an Integer or an Exception;
		// other types throw ClassCastException.
		if (this.checkOccurredAdException(pAdType, pErrorCode))
			return;

		switch (pAdType) {
		
		// Types 6 and 33 are forwarded the same way, with a null object and the Integer error
		// code.
		case 6:
			if(mOnDmbWebserviceAdsCallback != null) {
				mOnDmbWebserviceAdsCallback.OnErrorAds(pAdType, null, (Integer) pErrorCode);
			}
			break;
		case 33:
			if(mOnDmbWebserviceAdsCallback != null) {
				mOnDmbWebserviceAdsCallback.OnErrorAds(pAdType, null, (Integer) pErrorCode);
			}
			break;
		}
	}

	/**
	 * Exception 체크 후 exception광고 처리 관련 callback 전달
	 * 
	 * @param pAdType
	 * @param pObj
	 * @return Exception이면 true
	 */
	private boolean checkOccurredAdException(int pAdType, Object pObj) {

		boolean isException = false;

		if (pObj != null && pObj instanceof Exception) {

			isException = true;

			LogUtils.LOGE(TAG, "onErrorVideoAds() :: Exception Callback!!");
			// Only type 2 is forwarded, with the exception error code; for any other type the
			// method just returns true.
			switch (pAdType) {
			case 2:
				if (mOnDmbWebserviceAdsCallback != null) {
					mOnDmbWebserviceAdsCallback.OnErrorAds(pAdType, null, AdsHelperFactory.AD_ERROR_OCCURED_EXCEPTION_CODE);
				}
				break;
			}
		}
		return isException;
	}

	/**
	 * 콜백 객체에서 SDK 결과 코드를 가져온다.
	 * 
	 * @param obj
	 * @return Integer가 아니면 -11
	 */
	private int getAdSdkResCode(Object obj) {

		int nResCode = -1;

		// An Integer payload is unboxed; null or any other type gives AD_ERROR_UNKNOWN_CODE.
		if (obj != null && (obj instanceof Integer)) {
			nResCode = (Integer) obj;
		} else {
			nResCode = AdsHelperFactory.AD_ERROR_UNKNOWN_CODE;
		}

		return nResCode;
	}

	/**
	 * Local Broadcast 광고 처리 Receiver  
	 */
	private BroadcastReceiver mActivityAdReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				LogUtils.LOGD(TAG, "mActivityAdReceiver :: onReceive()");

				if(intent == null){
					LogUtils.LOGD(TAG, "mActivityAdReceiver :: onReceive() - Intent is Null!");
				} else if ("ACTION_MEZZO_AD_WEB_SERVICE_CALLBACK".equals(intent.getAction())) {
					
					// A missing status defaults to 2, which takes the last branch, so it is
					// reported as error 2 for type 6.
					final int resStatus = intent.getIntExtra("RES_MEZZO_AD_STATUS", 2);

					LogUtils.LOGD(TAG, "mActivityAdReceiver :: onReceive() : ACTION_MEZZO_AD_WEB_SERVICE_CALLBACK - " + resStatus);

					if (resStatus == MezzoMediaSettings.RES_MEZZO_AD_SUCCESS) {
						// onShowingAds already removes the END entry, so the remove call that
						// follows normally finds nothing.
						onShowingAds(6, null);
						removeCurrentPlatform(PlatformList.END);
					} else if (resStatus == MezzoMediaSettings.RES_MEZZO_AD_ERROR) {
						// A missing code extra defaults to 2.
						onErrorAds(6, intent.getIntExtra("RES_MEZZO_AD_CODE", 2));
					} else if (resStatus == 2) {
						onErrorAds(6, 2);
					}
				} else if("ACTION_ADLIB_AD_WEB_SERVICE_CALLBACK".equals(intent.getAction())) {
					
					// A missing status defaults to 0, and any value outside the three cases below
					// is ignored.
					final int status = intent.getIntExtra("RES_ADLIB_AD_STATUS", 0);
					
					LogUtils.LOGD(TAG, "mActivityAdReceiver :: onReceive() : ACTION_ADLIB_AD_WEB_SERVICE_CALLBACK - " + status);
					
					switch (status) {
					case AdlibAdSettings.RES_ADLIB_AD_SUCCESS:
						
						// If the type extra is missing, -1 matches no case in onShowingAds, so
						// nothing is forwarded, but the END entry is still removed on the next
						// line.
						onShowingAds(intent.getIntExtra("RES_ADLIB_AD_TYPE", -1), null);
						removeCurrentPlatform(PlatformList.END);
						break;
					case AdlibAdSettings.RES_ADLIB_AD_ERROR:
						onErrorAds(intent.getIntExtra("RES_ADLIB_AD_TYPE", -1), intent.getIntExtra("RES_ADLIB_AD_CODE", -1));
						break;
					case AdlibAdSettings.RES_ADLIB_AD_FINISH:
						// A finished ad is reported as an error with code 2.
						onErrorAds(intent.getIntExtra("RES_ADLIB_AD_TYPE", -1), 2);
						break;
					}
				}
			} catch (Exception e) {
				// Both catches keep an error raised by a callback from leaving onReceive.
				LogUtils.LOGE(TAG, "mActivityAdReceiver :: onReceive() occurred Exception!", e);
			} catch (Throwable t) {
				LogUtils.LOGE(TAG, "mActivityAdReceiver :: onReceive() occurred Error!", t);
			}
		}
	};

	/**************************************************************
	/ End 광고  시작
	/**************************************************************/

	/**
	 * End Ad 시작
	 * @return 광고 거는데 성공하면 true, 그렇지 않으면 false
	 */
	public boolean showEndAD() {

		LogUtils.LOGD(TAG, "showEndAD()");
		// If no branch below sets a type, -1 matches no case in the switch and the method returns
		// false.
		int nAdsType = -1;

		try {

			// Successive calls trace as follows: call 1 creates the entry and returns the
			// platform's type; call 2 finds it not ended, chooses a type and marks it ended; call
			// 3 finds it ended, removes it and returns false; call 4 starts again like call 1.
			PlatformBaseAds mEndPlatform = getCurrentPlatForm(PlatformList.END);
			if (null == mEndPlatform) {
				// null 값인경우 SDK플랫폼을 셋팅한다.
				mEndPlatform = new PlatformBaseAds(PlatformList.END,AdsAccountHelper.getPlatformAccountCheck(PlatformList.END, this.getPassPlatformListType(PlatformList.END)));

				// After onDestroy this list is null, so the entry is not stored and every call
				// takes this first-call path.
				if (null != mCurrentPlatform)
					mCurrentPlatform.add(mEndPlatform);

				nAdsType = AdsAccountHelper.getPlatformTypeForAdsHelper(mEndPlatform.getPlatform());
			} else { // null 값아닌경우
				if (mEndPlatform.isProccessEnded()) {
					// 프로세스가 끝났으면 End광고를 하지 않는다.
					removeCurrentPlatform(PlatformList.END);
					LogUtils.LOGD(TAG, "showEndAD() false ProccessEnded true");
					return false;
				} else {
					if (null != mEndPlatform.getPlatform()) {

						/** 순서가 2인 플랫폼이면 추가적으로 플랫폼을 더 가져올수 있다. */
						if (mEndPlatform.getPlatform().getOrder() == 2) {
							// In this branch the entry was not ended at the check above, so with a
							// count of 1 nAdsType stays -1 and no ad is shown, though the entry is
							// still marked ended.
							int nExistAdsCount = AdsAccountHelper.getPlatformsAdsCount(PlatformList.END);

							/**
							 * 1개이면 더이상 수행해야 할 Ads가 없다.
							 */
							if (nExistAdsCount == 1) {
								if (mEndPlatform.isProccessEnded()) {
									// 프로세스가 끝났으면 광고를 하지 않는다.
									removeCurrentPlatform(PlatformList.END);
									LogUtils.LOGD(TAG, "showProgramAd() nAdsCount == 1 null");
									return false;
								}
							} else {
								// 광고가 1개가 아니면 현재 플랫폼을 제외 목록에 넣고 수행
								addPassPlatformType(PlatformList.END, AdsAccountHelper.getPlatformTypeForAdsHelper(mEndPlatform.getPlatform()));
								// AdsType 가져오기
								nAdsType = AdsAccountHelper.getAdsType(mActivity, PlatformList.END, this.getPassPlatformListType(PlatformList.END));
							}
						} else {
							// AdsType 가져오기
							nAdsType = AdsAccountHelper.getAdsType(mActivity, PlatformList.END, this.getPassPlatformListType(PlatformList.END));
						}
					} else {
						// A missing platform gives -10, which triggers the random pick from
						// nEndAdList.
						nAdsType = -10;
					}
					// 처리 완료로 설정
					mEndPlatform.setProccessEnded(true);
				}
			}

			// 유효한 광고 타입이 없으면 End 광고 목록에서 랜덤으로 선택한다.
			if (nAdsType == -10) {
				nAdsType = nEndAdList[(int) (Math.random() * nEndAdList.length)];
			}
			LogUtils.LOGD(TAG, "showEndAD() nAdsType: " + nAdsType);

			switch (nAdsType) {

			case 6:		// Mezzo_Ending ad
				// Returning true means only that the ad was requested; its result arrives later
				// through the broadcast receiver.
				MezzoMediaPopupAdUtils.showMezzoMediaEndingPopupAd(mActivity, false);
				return true;
			case 33:
				// After onDestroyAd this field is null, so the call throws, the catch below logs
				// it, and the method returns false.
				mAdlibAdPopupAd.showEndAd(mActivity);
				return true;
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "Exception occurred Exception!", e);
		}
		LogUtils.LOGD(TAG, "showEndAD() false");
		return false;
	}

	/**
	 * Does nothing until getPassPlatformListType has created the map; duplicate types can be
	 * added, and the remove-then-put has the same effect as a put.
	 */
	public void addPassPlatformType(PlatformList pPlatformList, int pPassAdName) {
		LogUtils.LOGD(TAG, "addPassPlatformType list:" + pPlatformList + ", passAdName :" + pPassAdName);

		if (null != mPassPlatformListType) {
			ArrayList<Integer> passList = mPassPlatformListType
					.get(pPlatformList);
			if (null == passList) {
				passList = new ArrayList<Integer>();
			}
			passList.add(pPassAdName);
			mPassPlatformListType.remove(pPlatformList);
			mPassPlatformListType.put(pPlatformList, passList);
		}
	}

	/**
	 * The next getPassPlatformListType call for END rebuilds a list that contains only 14.
	 */
	public void clearPassPlatformListType(PlatformList pPlatformList) {
		LogUtils.LOGD(TAG, "clearPassPlatformListType list :" + pPlatformList);

		if (null != mPassPlatformListType) {
			mPassPlatformListType.remove(pPlatformList);
		}
	}

	/**
	 * Created lazily in getPassPlatformListType and cleared to null in onDestroy.
	 */
	private HashMap<PlatformList, ArrayList<Integer>> mPassPlatformListType;

	public ArrayList<Integer> getPassPlatformListType(PlatformList pPlatformList) {

		LogUtils.LOGD(TAG, "getPassPlatformListType list :" + pPlatformList);

		// For END the result is never null, because 14 is always added; if the map already stores
		// a list, 14 goes into that stored list, otherwise a new list is returned without being
		// stored.
		ArrayList<Integer> result = null;
		if (mPassPlatformListType == null) {
			mPassPlatformListType = new HashMap<PlatformList, ArrayList<Integer>>();
		}

		if (mPassPlatformListType != null) {
			ArrayList<Integer> passList = mPassPlatformListType
					.get(pPlatformList);
			if (passList == null) {
				passList = new ArrayList<Integer>();
			}

			switch (pPlatformList) {
			case END:
				// END 광고에서 제외할 타입(14)을 넣어준다.
				if (!passList.contains(14)) {
					passList.add(14);
				}
				break;
			}
			// For list types other than END, an empty list gives null rather than an empty list.
			if (passList.size() > 0) {
				LogUtils.LOGD(TAG, "getPassPlatformListType result size: " + passList.size());
				result = passList;
			} else {
				LogUtils.LOGD(TAG, "getPassPlatformListType null!");
			}
		} else {
			LogUtils.LOGD(TAG, "getPassPlatformListType  null");
		}

		return result;
	}

	/**
	 * 해당 플랫폼 리스트 가져오기
	 * 
	 * @param mListType
	 * @return
	 */
	private PlatformBaseAds getCurrentPlatForm(PlatformList mListType) {

		LogUtils.LOGD(TAG, "getCurrentPlatForm() list : " + mListType);

		if ((mCurrentPlatform != null) && (mCurrentPlatform.size() > 0)) {
			for (int i = 0; i < mCurrentPlatform.size(); i++) {
				PlatformBaseAds Playform = mCurrentPlatform.get(i);
				// Returns the first entry whose list type matches; enum values are compared by
				// identity.
				if (Playform.getPlatformList() == mListType)
					return Playform;
			}
		}
		return null;
	}

	public void removeCurrentPlatform(PlatformList mListType) {

		LogUtils.LOGD(TAG, "removeCurrentPlatform() list :" + mListType);

		if ((mCurrentPlatform != null) && (mCurrentPlatform.size() > 0)) {
			for (int i = 0; i < mCurrentPlatform.size(); i++) {
				PlatformBaseAds Playform = mCurrentPlatform.get(i);
				if (Playform.getPlatformList() == mListType) {
					// Clears the ended flag and removes only the first matching entry.
					Playform.setProccessEnded(false);
					mCurrentPlatform.remove(i);
					return;
				}
			}
		}
	}

	public void removeAllCurrentPlatform() {

		LogUtils.LOGD(TAG, "removeCurrentPlatform()");

		if ((mCurrentPlatform != null) && (mCurrentPlatform.size() > 0)) {
			// Removes only the first entry, whatever its list type.
			mCurrentPlatform.get(0).setProccessEnded(false);
			mCurrentPlatform.remove(0);
		}
	}

	/**
	 * 종료 시 리스트와 CallBack Listener 해지.
	 */
	public void onDestroy() {

		if (mCurrentPlatform != null) {
			mCurrentPlatform.clear();
			mCurrentPlatform = null;
		}

		mOnDmbWebserviceAdsCallback = null;

		if (mPassPlatformListType != null) {
			mPassPlatformListType.clear();
			mPassPlatformListType = null;
		}
	}

	/**
	 * 각 광고의 결과를 전달하기 위한 Callback
	 */
	public interface OnDmbWebserviceAdsCallback {
		/**
		 * 광고가 실패한 경우
		 *
		 * @param pAdType
		 * @param pObject
		 * @param pErrorCode
		 */
		void OnErrorAds(int pAdType, Object pObject, int pErrorCode);

		/**
		 * 광고를 실행하는 경우
		 *
		 * @param pAdType
		 * @param pObject
		 */
		void OnShowingAd(int pAdType, Object pObject);

		/**
		 * 광고 이벤트가 발생한 경우
		 *
		 * @param pAdType
		 * @param result
		 */
		void OnEventAds(int pAdType, Object result);


	}

}
