/*
 * Shows an Adlib banner inside a parent ViewGroup and passes load results on to the base class's
 * notify methods. onCreateGeneralAd must run first, since it stores the parent and creates the
 * Handler. showAd(31) then builds or reuses the container, borrows an AdlibManager from a new
 * AdlibAdPopupUtils, sets the handler, attaches the view and binds it. Results come back through
 * handleMessage and are forwarded only while the last requested type is 31. hideAd and onDestroyAd
 * detach the container, and hideAd drops it so the next show builds a fresh one.
 */
package com.tordenix.android.dmb.ads.adlib;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.mocoplex.adlib.AdlibAdViewContainer;
import com.mocoplex.adlib.AdlibManager;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.util.LogUtils;

import kr.co.gapping.GappingConstans;

public final class AdlibBannerAdHelper extends GeneralAdBaseHelper implements Handler.Callback {
    private static final String TAG = AdlibBannerAdHelper.class.getSimpleName();

    /**
     * Obtained lazily on the first showAd(31); until then the lifecycle methods do nothing.
     */
    private AdlibManager mAdlibManager;
    private AdlibAdViewContainer mAdView;
    private ViewGroup mParentAdView;
    /**
     * The last type passed to showAd; handleMessage forwards results only while it equals 31.
     */
    private int mAdType;
    
    /** Handler */
    private Handler mHandler;

    public AdlibBannerAdHelper(Context pContext) {
        super(pContext);
    }

    @Override
    public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");

        mParentAdView = pParentAdView;
        // The Handler uses this class as its Callback on the calling thread's Looper. If this has
        // not run, showAd(31) hands a null handler to setAdsHandler, or only logs when the parent
        // is null.
        mHandler = new Handler(this);
    }

    @Override
    public void onCreateAdrraAd(GappingConstans.GappingType pAdrraAdType) throws AdsErrorException {
    }

    /**
     * 애드립 초기화
     */
    private void onCreateAdlibAd() {
        try{

            // With no parent nothing is created, and the call only logs.
            if (mParentAdView == null) {
                LogUtils.LOGD(TAG, "pParentAdView null!");
            } else if (mAdView == null) {
                mAdView = new AdlibAdViewContainer(mContext);

                // 컨테이너의 크기를 지정
                ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mAdView.setLayoutParams(p);

                
                if (mAdlibManager == null) {
                    // A throwaway AdlibAdPopupUtils is built just for its manager. If its initAds
                    // failed, this returns null and the next call throws into the catch below,
                    // leaving mAdView set but unbound.
                    mAdlibManager = new AdlibAdPopupUtils(mContext).getAdlibManager();
                }

                //AD 가져오는 쓰레드 모니터링 Handler 설정
                mAdlibManager.setAdsHandler(mHandler);
                
                if (mParentAdView != null) {
                    // Clears any earlier container binding on the manager before the new container
                    // is added and bound.
                    removeAdBanner();
                    mParentAdView.addView(mAdView);
                }
                // 가장 중요한 코드. 애드뷰 컨테이너를 Ad과 연결시켜 줍니다.
                
                mAdlibManager.bindAdsContainer(mAdView);
            } else {
                // Reuses the existing container. Removing it first avoids adding a view that
                // already has this parent, and binding again reattaches it to the manager.
                if (mParentAdView != null) {
                    removeAdBanner();
                    mParentAdView.addView(mAdView);
                    // 가장 중요한 코드. 애드뷰 컨테이너를 Ad과 연결시켜 줍니다.
                    mAdlibManager.bindAdsContainer(mAdView);
                }
            }

        }catch(Exception e){
            LogUtils.LOGE(TAG, "onCreateAdlibAd Exception ", e);
        }
    }

    /* (non-Javadoc)
     * @see com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper#onResumeAd()
     */
    @Override
    public void onResumeAd() {
        LogUtils.LOGD(TAG, "onResumeAd()");
        if (mAdlibManager != null) {
            mAdlibManager.onResume(mContext);
        }
        
        
    }

    /* (non-Javadoc)
     * @see com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper#onPauseAd()
     */
    @Override
    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");
        if (mAdlibManager != null) {
            mAdlibManager.onPause(mContext);
        }

    }

    /* (non-Javadoc)
     * @see com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper#onDestroyAd()
     */
    @Override
    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");
        if (mAdlibManager != null) {
            // hideAd already calls removeAdBanner when a view exists; the second call still
            // destroys the container binding when mAdView is null, before the manager itself is
            // destroyed.
            hideAd();
            removeAdBanner();
            mAdlibManager.onDestroy(mContext);
        }
    }

    /* (non-Javadoc)
     * @see com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper#onBackPressedAd()
     */
    @Override
    public void onBackPressedAd() {
        LogUtils.LOGD(TAG, "onBackPressedAd() :: Do Nothing!!");
    }

    /* (non-Javadoc)
     * @see com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper#onConfigurationChangedAd(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChangedAd(Configuration newConfig) {
        LogUtils.LOGD(TAG, "onConfigurationChangedAd() :: Do Nothing!!");
    }

    /* (non-Javadoc)
     * @see com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper#onActivityResultAd(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
        LogUtils.LOGD(TAG, "onActivityResultAd() :: requestCode - " + requestCode + ", resultCode - " + resultCode);
    }

    @Override
    public void showAd() {
        LogUtils.LOGD(TAG, "showAd()");
    }
    
    /**
     * 애드립 광고 시작
     */
    public void showAd(int nAdType) {
        LogUtils.LOGD(TAG, "showAd() nAdType :" + nAdType);
        // Stored before the switch, so even an unhandled type changes forwarding. For example,
        // showAd(5) after showAd(31) makes later results be dropped.
        mAdType = nAdType;
        switch (nAdType) {
        case 31:
            onCreateAdlibAd();
            break;
        }
    }
    
    /**
     * 애드립 광고 종료
     */
    @Override
    public void hideAd() {
        LogUtils.LOGD(TAG, "hideAd()");

        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
            removeAdBanner();
            // With the view set to null, the next showAd(31) builds a new container for the same
            // manager.
            mAdView = null;
        }
    }
    
    /**
     * The container binding is destroyed whenever a manager exists; view removal also needs a
     * parent and a current view.
     */
    private void removeAdBanner() {
        LogUtils.LOGD(TAG, "removeAdBanner()");
        if (mAdlibManager != null) {
            mAdlibManager.destroyAdsContainer();
            if (mParentAdView != null && mAdView != null) {
                mParentAdView.removeView(mAdView);
            }
        }

    }


    /* (non-Javadoc)
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message message) {
        try {
            switch (message.what) {
            /**
             * 광고 호출 성공
             */
            case 1:
                LogUtils.LOGD(TAG, "AdlibBannerAdHelper : onReceiveAd " + message.obj);
                // Success is forwarded with the message object only for type 31.
                if (mAdType == 31) {
                    notifyOnShowingAds(mAdType, message.obj);
                }
                break;

            /**
             * 광고 호출 실패
             */
            case -1:
                LogUtils.LOGD(TAG, "AdlibBannerAdHelper : onFailedToReceiveAd " + message.obj);
                if (mAdType == 31) {
                    notifyOnErrorAds(mAdType, message.obj);
                }
                break;

            default:
                break;
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
        // Returning false lets the Handler's own handleMessage run too; for the plain Handler
        // built here that adds nothing.
        return false;
    }
}
