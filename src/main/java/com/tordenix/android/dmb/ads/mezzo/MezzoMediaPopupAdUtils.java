/*
 * Adapts a third-party interstitial popup view to the Google Mobile Ads custom-event banner
 * interface. requestBannerAd stores the mediation listener, builds a full-size LinearLayout
 * placeholder and, when given an Activity, shows the interstitial. The view's callbacks then
 * report success or no-fill to the listener and broadcast a status intent through
 * LocalBroadcastManager. The interstitial view sits in a static field shared by every instance, so
 * hideAd destroys whichever one is current before another is created.
 */
package com.tordenix.android.dmb.ads.mezzo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.dorretec.android.view.AdInterstitialView;
import com.mz.common.listener.AdListener;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * Mezzo 업체 배너 광고 유틸(Custom Event 방식)
 *
 */
public final class MezzoMediaPopupAdUtils implements CustomEventBanner
{

	private static final String TAG = MezzoMediaPopupAdUtils.class.getSimpleName();
	
	/**
	 * Public no-argument constructor for the custom-event framework; mContext, the listener and
	 * the layout stay null until requestBannerAd sets them.
	 */
	public MezzoMediaPopupAdUtils() {
	}
	/**
	 * Sets only mContext, so the listener stays null and the callbacks skip every listener
	 * notification until requestBannerAd runs.
	 */
	public MezzoMediaPopupAdUtils(Context context) {
		mContext = context;
	}
	
	/**
	 * Interstitial 광고 Instance.
	 */
	private static AdInterstitialView m_interView = null;

	/**
	 * 광고 Background Image LinearLayout Instance.
	 */
	private LinearLayout mLinearLayout = null;
	
	/**
	 * Host에서 미리 넘겨준 Listener Instance
	 */
	private CustomEventBannerListener mCustomEventBannerListener = null;

	/**
	 * Context
	 */
	private Context mContext = null;
	
	/**
	 * Mezzo Popup 광고를 제거.
	 */
	public static void hideAd()
	{
		// The null check and the reset below make hideAd safe to call repeatedly, for example from
		// onDestroy after an earlier show already replaced the view.
		if (m_interView != null)
		{
			m_interView.onDestroy();
			m_interView = null;
		}
	}
	
	/**
	 * 종료 팝업 Mezzo 광고 호출.
	 * @param pActivity Activity
	 * @param pIsAllClose true : 확인 시 앱 전체 종료
	 */
	public static void showMezzoMediaEndingPopupAd(Activity pActivity, boolean pIsAllClose)
	{
		Intent intent = new Intent(pActivity, MezzoEndingPopupAdActivity.class);
		// This literal key matches MezzoMediaSettings.EXTRA_MEZZO_ALL_CLOSE, which the
		// ending-popup activity can read.
		intent.putExtra("EXTRA_MEZZO_ALL_CLOSE", pIsAllClose);
		pActivity.startActivity(intent);
	}

	/**
	 * Init 팝업 Mezzo 광고 호출.
	 * @param pActivity Activity
	 */
	public void showMezzoInterstitalPopupAd(final Activity pActivity)
	{
		LogUtils.LOGD(TAG, "Callback - showMezzoInterstitalPopupAd()");
		
		try
		{
			// Destroys any earlier static view first so that only one interstitial is alive at a
			// time.
			hideAd();
			m_interView = new AdInterstitialView(pActivity);
			m_interView.setViewStyle(1);
			m_interView.setAdListener(new AdListener() {
				@Override
				public void onFailedToReceive(View view, int errorCode) 
				{
					LogUtils.LOGD(TAG, "showMezzoInterstitalPopupAd(Callback) :: onFailedToReceive() : errorCode - " + errorCode);
					// Only a code other than the success constant is treated as a failure; the
					// listener gets no-fill and receivers get an error broadcast.
					if (errorCode != MezzoMediaAdCode.AD_SUCCUS) 
					{
						if (mCustomEventBannerListener != null)
			                mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
						sendCallback(pActivity, MezzoMediaSettings.RES_MEZZO_AD_ERROR, 26
								, true);
					}
				}
				@Override
				public void onInterClose(View view) 
				{
					LogUtils.LOGD(TAG, "showMezzoInterstitalPopupAd(Callback) :: onInterClose()");
					// Close and click only broadcast the request callback when a mediation
					// listener is set, so a direct show outside requestBannerAd sends nothing.
					if (mCustomEventBannerListener != null)
						sendRequestCallback(pActivity);
				}
				@Override
				public void onAdClick(View view)
				{
					LogUtils.LOGD(TAG, "showMezzoInterstitalPopupAd(Callback) :: onAdClick()");
					if (mCustomEventBannerListener != null)
						sendRequestCallback(pActivity);
				}
				@Override
				public void onChargeableBannerType(View view, boolean bCharge) 
				{
					LogUtils.LOGD(TAG, "showMezzoInterstitalPopupAd(Callback) :: onChargeableBannerType() : bCharge - " + bCharge);
					// The chargeable-type callback is treated as the load-success signal: it
					// broadcasts success, then passes the placeholder layout rather than the
					// interstitial view to onAdLoaded.
					sendCallback(pActivity, MezzoMediaSettings.RES_MEZZO_AD_SUCCESS, 26
							, true);
					if (mCustomEventBannerListener != null)
		                mCustomEventBannerListener.onAdLoaded(mLinearLayout);
				}
			});
			// The publisher, media and init-popup section IDs must be set before
			// ShowInterstitialView.
			m_interView.setAdViewCode(MezzoMediaSettings.PUBLISHER, 
					MezzoMediaSettings.MEDIA, MezzoMediaSettings.INIT_POPUP_SECTION);
			m_interView.ShowInterstitialView();
		}
		catch (Exception e)
		{
			// Any exception during setup takes the same no-fill and error-broadcast path as
			// onFailedToReceive.
			LogUtils.LOGE(TAG, "showMezzoInterstitalPopupAd(Callback) occurred Exception!", e);
			if (mCustomEventBannerListener != null)
				mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			sendCallback(pActivity, MezzoMediaSettings.RES_MEZZO_AD_ERROR, 26
					, true);
		}
	}
	
	/**
	 * Mezzo API Callback
	 * @param pStatus Mezzo 광고 결과 코드
	 * @param pCode 광고 오류 코드
	 * @param pIsFrontPopupMezzo true : Front Popup Mezzo 광고, false : 컨텐츠 종료 후 나오는 Mezzo 광고
	 */
	private static final void sendCallback(Activity pActivity, int pStatus, int pCode
			, boolean pIsFrontPopupMezzo)
	{
		LogUtils.LOGD(TAG, "sendCallback()");
		// With a null activity there is no context for LocalBroadcastManager, so the result is
		// only logged.
		if (pActivity == null)
		{
			LogUtils.LOGE(TAG, "sendCallback() :: pActivity is Null!");
			return;
		}
		try
		{
			Intent intent = new Intent();
			intent.setAction(MezzoMediaSettings.ACTION_MEZZO_AD_CALLBACK);
			intent.putExtra(MezzoMediaSettings.RES_MEZZO_AD_IS_FRONT_POPUP_AD, pIsFrontPopupMezzo);
			intent.putExtra(MezzoMediaSettings.RES_MEZZO_AD_STATUS, pStatus);
			intent.putExtra(MezzoMediaSettings.RES_MEZZO_AD_CODE, pCode);
			// The application context is used so that the broadcast does not hold the activity;
			// only receivers registered with LocalBroadcastManager in this process get it.
			LocalBroadcastManager.getInstance(pActivity.getApplicationContext()).sendBroadcast(intent);
		}
		catch (Exception e)
		{
			LogUtils.LOGE(TAG, "K1Callback :: sendCallback() occurred Exception!", e);
		}
		catch (Throwable e)
		{
			LogUtils.LOGE(TAG, "K1Callback :: sendCallback() occurred Error!", e);
		}
	}
	
   @Override
    public void onDestroy()
    {
        // Because the view is static, destroying any instance removes the interstitial shown by
        // any other.
        hideAd();
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onResume()
    {
    }
    
    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle)
    {
        LogUtils.LOGD(TAG, "requestBannerAd()");
        // The listener and layout are assigned before the show because the ad callbacks read both.
        mCustomEventBannerListener = customEventBannerListener;
        mContext = context;
        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        // With a non-Activity context nothing is shown and the listener is never notified.
        if (mContext instanceof Activity)
        {
            showMezzoInterstitalPopupAd((Activity) mContext);
        }
    }
    
    /**
     * Mezzo 광고 ADMOB Request 호출 Callback
     * @param pContext Context
     */
    private static final void sendRequestCallback(Context pContext)
    {
        LogUtils.LOGD(TAG, "sendRequestCallback()");
        if (pContext == null)
        {
            LogUtils.LOGE(TAG, "sendRequestCallback() :: context is Null!");
            return;
        }
        
        try
        {
            Intent intent = new Intent();
            // Carries no extras; receivers learn only that a close or click happened.
            intent.setAction("ACTION_ADMOB_AD_REQUEST_CALLBACK");
            LocalBroadcastManager.getInstance(pContext.getApplicationContext()).sendBroadcast(intent);
        }
        catch (Exception e)
        {
            LogUtils.LOGE(TAG, "sendRequestCallback() occurred Exception!", e);
        }
        catch (Throwable e)
        {
            LogUtils.LOGE(TAG, "sendRequestCallback() occurred Error!", e);
        }
    }
}
