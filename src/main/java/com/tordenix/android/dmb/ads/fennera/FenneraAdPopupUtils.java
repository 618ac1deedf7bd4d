package com.tordenix.android.dmb.ads.fennera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.fennera.sdk.EndingDialog;
import com.fennera.sdk.InterstitialDialog;
import com.fennera.sdk.Key;
import com.fennera.sdk.callback.iFenneraInterstitialAdCallback;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * 팝업 광고
 */
public final class FenneraAdPopupUtils implements iFenneraInterstitialAdCallback, CustomEventBanner {
	/**
	 * The ad is shown in its own dialog. The LinearLayout only stands in as the view handed to
	 * AdMob when this class runs as a mediation custom event.
	 */
	@SuppressWarnings("unused")
	private static final String TAG = FenneraAdPopupUtils.class.getSimpleName();
	private InterstitialDialog mInterstitialAd;
	private EndingDialog mEndingDialog;
	private Context mContext;
	
	// AdMob	
	private LinearLayout mLinearLayout;
	/**
	 * Set only by requestBannerAd. It stays null when showInterstitialAd is called directly, so
	 * every AdMob notification below is skipped in that case.
	 */
	private CustomEventBannerListener mCustomEventBannerListener;
	
	/**
	 * The mediation path needs this no-argument form. mContext stays null until requestBannerAd
	 * assigns it.
	 */
	public FenneraAdPopupUtils() { /* Do Nothing */ }
	
	/**
	 * Constructor
	 * @param pContext Context
	 */
	public FenneraAdPopupUtils(Context pContext) {
		this.mContext = pContext;
	}
	
	public void onResumeAd() {
		LogUtils.LOGD(TAG, "onResumeAd()");
		
	}
	
	public void onPauseAd() {
		LogUtils.LOGD(TAG, "onPauseAd()");
	}
	
	/**
	 * 팝업광고 리소스 해제.
	 */
	public void onDestroyAd() {
		LogUtils.LOGD(TAG, "onDestroyAd()");
		removeAdBanner();
	}
	
	/**
	 * 팝업광고가 출력되었을때 백버튼눌렀을경우 실행함. 
	 */
	public void onBackPressedAd() {
		LogUtils.LOGD(TAG, "onBackPressedAd()");
	}
	
	/**
	 * 팝업광고 출력
	 * @param pActivity Activity
	 */
	public void showInterstitialAd(final Activity pActivity) {
		LogUtils.LOGD(TAG, "requestFenneraInterstitialAd()");
		// 모본 광고 인스턴스 생성
		mInterstitialAd = new InterstitialDialog(pActivity)
		.setType(Key.INTERSTITIAL_TYPE.NORMAL)
	    .setUnitId("23134")//기존팝업
	    .build();
		
		// The listener must be registered before loadAd so that onLoadedAdInfo reaches this
		// object.
		mInterstitialAd.setAdListener(this);
		
		if (pActivity != null) {
			// 광고 요청
			mInterstitialAd.loadAd();
		} else {
    		sendCallback(pActivity, FenneraAdSettings.RES_FENNERA_AD_ERROR, 60, FenneraAdSettings.RES_FENNERA_AD_DEFULT);
    	}
		
	}
	
	public void hideAd() {
		LogUtils.LOGD(TAG, "hideAd()");
	}
	
	private void removeAdBanner() {
		LogUtils.LOGD(TAG, "removeAdBanner()");
	}
	
	/**
	 * 결과코드 전송
	 * @param pContext Context
	 * @param pStatus 상태 값.
	 * @param padType 광고 종류.
	 * @param pCode 에러 코드
	 */
	private void sendCallback(Context pContext, int pStatus, int padType, int pCode) {
		// Status, type and code go out as extras under the FenneraAdSettings keys. Any failure is
		// only logged, so it never propagates back into the SDK callback.
		LogUtils.LOGD(TAG, "sendCallback()");
		
    	if (pContext == null) {
    		LogUtils.LOGE(TAG, "sendCallback() :: pContext is Null!");
    	} else {
    		try {
    			Intent intent = new Intent();
        		intent.setAction(FenneraAdSettings.ACTION_FENNERA_AD_CALLBACK);
        		intent.putExtra(FenneraAdSettings.RES_FENNERA_AD_STATUS, pStatus);
        		intent.putExtra(FenneraAdSettings.RES_FENNERA_AD_TYPE, padType);
        		intent.putExtra(FenneraAdSettings.RES_FENNERA_AD_CODE, pCode);
				LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
    		} catch (Exception e) {
    			LogUtils.LOGE(TAG, "FenneraCallback :: sendCallback() occurred Exception!", e);
    		} catch (Throwable t) {
    			LogUtils.LOGE(TAG, "FenneraCallback :: sendCallback() occurred Error!", t);
    		}
    	}
	}

	/**
	 * Banner : onLoadedAdInfo
	 * Interstitial  : onLoadedAdInfo
	 * InterstitialEnding : onLoadedAdInfo
	 */
	@Override
	public void onLoadedAdInfo(boolean result, String errorStr) {
		LogUtils.LOGD(TAG, "onLoadedAdInfo()"+result);
		if(result){ // 광고 로딩 결과에 대한 콜백.
		//광고 로딩 성공
			if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				// The interstitial is displayed only after a successful load, and only while
				// isLoaded() still holds.
				mInterstitialAd.show(); // 전면 광고는 로딩 성공 후 show()를 호출함으로서 광고 출력.
			}
		} else { // 광고 로딩 실패시 errorStr에 오류 정보 입력.
		//errorStr
			LogUtils.LOGD(TAG, "onLoadedAdInfo()"+errorStr);
			// 60 is the ad-type value this class sends on every broadcast. The banner helper sends
			// 61.
			sendCallback(mContext, FenneraAdSettings.RES_FENNERA_AD_ERROR, 60, FenneraAdSettings.RES_FENNERA_AD_DEFULT);
			if (mCustomEventBannerListener != null) {
				// Every load failure is reported as NO_FILL, whatever errorStr says.
				mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}

		}
	}
	 
	/**
	 * ClickEvent
	 */
	@Override
	public void onClickEvent(Key.INTERSTITIAL_KEYCODE event_code) {
		LogUtils.LOGE(TAG, "onClickEvent()INTERSTITIAL" + event_code);
			
			mInterstitialAd.close();
			
			if ((mCustomEventBannerListener != null)) {
				// On click, the request broadcast goes out only in mediation mode. onClosed sends
				// it unconditionally.
				sendRequestCallback(mContext);
			}
	}
	   
	/**
	 * Interstitial : onOpened
	 * InterstitialEnding : onOpened
	 */
	@Override
	public void onOpened() {
		LogUtils.LOGD(TAG, "onOpened()");
		// Success is reported when the dialog opens, not when loading finishes.
		sendCallback(mContext, FenneraAdSettings.RES_FENNERA_AD_SUCCESS, 60, FenneraAdSettings.RES_FENNERA_AD_DEFULT);
		
		if (mCustomEventBannerListener != null) {
			// The empty placeholder layout is what AdMob receives as the loaded banner.
			mCustomEventBannerListener.onAdLoaded(mLinearLayout);
		}	
	}
	
	/**
	 * Interstitial :onClosed
	 * InterstitialEnding : onClosed
	 */
	@Override
	public void onClosed() {
		LogUtils.LOGD(TAG, "onClosed()");
		
		sendRequestCallback(mContext);
     				
	}
	
	/**
	 * 요청
	 */
	@Override
	public void requestBannerAd(Context context,
			CustomEventBannerListener listener, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {
		LogUtils.LOGD(TAG, "requestBannerAd()");
		
		this.mCustomEventBannerListener = listener;
		this.mContext = context;
		
		// The placeholder must exist before the show call, because onOpened passes it to the
		// listener.
		mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
	  // With a non-Activity context, no ad is requested and the listener is told the request failed.
	  if(mContext instanceof Activity){
			showInterstitialAd((Activity) mContext);
	  } else if(mCustomEventBannerListener != null){
			mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
	  }
	
	}
	
	/**
	 * 광고에서 나가기 버튼을 클릭시 리스너전송.
	 * 
	 * @param context Context
	 */
	private static final void sendRequestCallback(final Context context) {
		LogUtils.LOGD(TAG, "sendRequestCallback()");

		if (context == null) {    	
    		LogUtils.LOGE(TAG, "sendRequestCallback() :: context is Null!");
    	} else {
    		try {
    			Intent intent = new Intent();    			
        		intent.setAction("ACTION_ADMOB_AD_REQUEST_CALLBACK");        		
				// The broadcast reaches only receivers registered with LocalBroadcastManager in
				// this process.
				LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    		} catch (Exception e) {
    			LogUtils.LOGE(TAG, "sendRequestCallback() occurred Exception!", e);
    		} catch (Throwable t) {
    			LogUtils.LOGE(TAG, "sendRequestCallback() occurred Error!", t);
    		}
    	}
	}

	/**
	 * These mediation lifecycle hooks only log. The interstitial dialog is not released here.
	 */
	@Override
	public void onDestroy() {
		LogUtils.LOGD(TAG, "onDestroy()");

	}

	@Override
	public void onPause() {
		LogUtils.LOGD(TAG, "onPause()");
		
	}

	@Override
	public void onResume() {
		LogUtils.LOGD(TAG, "onResume()");
		
	}
	
	
	
}
