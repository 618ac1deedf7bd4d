package com.tordenix.android.dmb.ads.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.tordenix.android.dmb.ads.OnVideoAdsCallback;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * 동영상 기반의 광고 플랫폼을 구현하는 기본적인 추상 클래스
 */
public abstract class VideoAdBaseHelper implements AdsLifeCycleInterface, VideoAdCtrlInterface {

    /**
     * 로그 태그
     */
    private static final String TAG = "VideoAdBaseHelper";

    /**
     * Context Activity
     */
    protected Context mContext;

    /**
     * 이벤트 발생시 처리하기 위한 콜백 객체
     */
    private OnVideoAdsCallback mOnVideoAdsCallback = null;

    /**
     * 다음 광고 순서로 넘어가기 위한 구현 객체
     * - 광고 리스트를 하나의 단일 연결 리스트로 구현함
     */
    private VideoAdBaseHelper mNextVideoAdBaseHelper = null;

    /**
     * 매개변수 생성자
     *
     * @param pContext Activity
     */
    public VideoAdBaseHelper(Context pContext) {
        mContext = pContext;
    }

    /**
     * This replaces the next link rather than appending to it, so whatever was after the old next
     * helper is no longer reachable from this one. The chain ends where the next helper is null.
     */
    public void setNextVideoAdBaseHelper(VideoAdBaseHelper pVideoAdBaseHelper) {
        mNextVideoAdBaseHelper = pVideoAdBaseHelper;
    }
    public VideoAdBaseHelper getNextVideoAdBaseHelper() {
        return mNextVideoAdBaseHelper;
    }

    /**
     * Cuts the chain here. Later helpers stay reachable only if another reference to them is held.
     */
    public void removeNextVideoAdBaseHelper() {
        mNextVideoAdBaseHelper = null;
    }

    public OnVideoAdsCallback getOnVideoAdsCallback() {
        return mOnVideoAdsCallback;
    }

    public void setOnVideoAdsCallback(OnVideoAdsCallback onVideoAdsCallback) {
        mOnVideoAdsCallback = onVideoAdsCallback;
    }

    /**
     * After removal, success, error and prepared notifications are only logged.
     */
    public void removeOnVideoAdsCallback() {
        mOnVideoAdsCallback = null;
    }

    /**
     * 콜백 객체로 성공적으로 광고를 보여짐을 알린다.
     *
     * @param pAdType 설정되어야 하는 광고 타입
     * @param pData 추가하려는 데이터
     * @param pEtcData
     */
    protected void notifyOnSuccessVideoAds(int pAdType, Object pData, Object pEtcData) {

        LogUtils.LOGD(TAG, "notifyOnSuccessVideoAds()");
        // With no callback set, the result is logged and dropped rather than thrown, so the next
        // helper in the chain is not reached through this path.
        if (mOnVideoAdsCallback == null) {
            LogUtils.LOGE(TAG, "notifyOnSuccessVideoAds() :: mOnVideoAdsCallback is null!");
            return;
        }

        mOnVideoAdsCallback.onSuccessVideoAds(pAdType, pData, pEtcData);
    }

    /**
     * 콜백 객체로 광고 오류임을 알린다.
     *
     * @param pAdType 설정되어야 하는 광고 타입
     * @param pData 추가하려는 데이터
     */
    protected void notifyOnErrorVideoAds(int pAdType, Object pData) {

        LogUtils.LOGD(TAG, "notifyOnErrorVideoAds()");
        if (mOnVideoAdsCallback == null) {
            LogUtils.LOGE(TAG, "notifyOnErrorVideoAds() :: mOnVideoAdsCallback is null!");
            return;
        }

        mOnVideoAdsCallback.onErrorVideoAds(pAdType, pData);
    }

    /**
     * 콜백 객체로 준비 되었음을 알린다.
     *
     * @param pAdType 설정되어야 하는 광고 타입
     * @param pData 추가하려는 데이터
     */
    protected void notifyOnPreparedVideoAds(int pAdType, Object pData) {

        LogUtils.LOGD(TAG, "notifyOnErrorVideoAds()");
        if (mOnVideoAdsCallback == null) {
            LogUtils.LOGE(TAG, "notifyOnErrorVideoAds() :: mOnVideoAdsCallback is null!");
            return;
        }

        mOnVideoAdsCallback.onPreparedVideoAds(pAdType, pData);
    }

    @Override
    public abstract void showVideoAd();
	
	public abstract void showVideoAd(Object pOnAdCtrlExtraInterface);

    @Override
    public abstract void hideVideoAd();

    public abstract void onCreateVideoAd(ViewGroup pAdContainer, Object pOnAdsCallback) throws AdsErrorException;

    public abstract void onCreateVideoAd(Object pOnAdsCallback) throws AdsErrorException;

    @Override
    public abstract void onDestroyAd();

    @Override
    public abstract void onResumeAd();

    @Override
    public abstract void onPauseAd();

    @Override
    public abstract void onActivityResultAd(int requestCode, int resultCode, Intent data);

    @Override
    public abstract void onBackPressedAd();

    /**
     * Video helpers have no general ad to create, so this does nothing. That spares every subclass
     * from implementing it.
     */
    @Override
    public void onCreateGeneralAd(ViewGroup pAdContainerParent, Object pOnAdsCallback) {
        // 구현 강제 안 하도록 처리
    }

    @Override
    public abstract void onConfigurationChangedAd(Configuration pConfig);

    /**
     * 동영상 광고 재생이 가능한 상태인지 체크한다.
     *
     * - 더 이상 재생할 동영상 광고가 없다면 return 값은 false 여야만 한다.
     * @param pPlatformListId 동영상 광고가 우선순위가 몇번째 인지 판별할 요소
     * @return 재생이 가능한 상태인지
     */
    public boolean canPlayDmb(int pPlatformListId) {
        // The default always allows playback. Subclasses that can run out of ads must override
        // this and return false once none are left for the given priority id.
        return true;
    }
}
