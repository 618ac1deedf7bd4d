package com.tordenix.android.dmb.ads.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.tordenix.android.dmb.ads.OnAdsCallback;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.List;

import kr.co.gapping.GappingConstans;

/**
 * 일반 광고 플랫폼에 대한 베이스 클래스
 */
public abstract class GeneralAdBaseHelper extends Adapter implements AdsLifeCycleInterface, AdsCtrlInterface {

    /**
     * 로그 태그
     */
    private static final String TAG = "GeneralAdBaseHelper";


    /**
     * 광고에서 사용할 Context 객체
     */
    protected Context mContext;

    /**
     * 이벤트 발생시 처리하기 위한 콜백 객체
     */
    private OnAdsCallback mOnAdsCallback;

    /**
     * 기본 생성자
     */
    public GeneralAdBaseHelper() {}

    /**
     * 파라미터 생성자
     *
     * @param pContext Activity
     */
    public GeneralAdBaseHelper(Context pContext) {
        // Only this constructor sets the context; with the no-argument constructor, mContext stays
        // null until a subclass sets it.
        mContext = pContext;
    }

    public OnAdsCallback getOnAdsCallback() {
        return mOnAdsCallback;
    }

    public void setOnAdsCallback(OnAdsCallback onAdsCallback) {
        mOnAdsCallback = onAdsCallback;
    }

    /**
     * Once removed, the notify methods only log and send nothing until a new callback is set.
     */
    public void removeOnAdsCallback() {
        mOnAdsCallback = null;
    }

    /**
     * 콜백 객체로 성공적으로 광고를 보여짐을 알린다.
     *
     * @param pAdType 설정되어야 하는 광고 타입
     * @param pData 추가하려는 데이터
     */
    protected void notifyOnShowingAds(int pAdType, Object pData) {
        LogUtils.LOGD(TAG, "notifyOnShowingAds()");
        // A missing callback is not an error for the caller. The event is logged and dropped, so a
        // helper can keep running after its screen has detached the callback.
        if (mOnAdsCallback == null) {
            LogUtils.LOGE(TAG, "notifyOnShowingAds() :: mOnAdsCallback is null!");
            return;
        }

        mOnAdsCallback.onShowingAds(pAdType, pData);
    }

    /**
     * 콜백 객체로 광고 오류임을 알린다.
     *
     * @param pAdType 설정되어야 하는 광고 타입
     * @param pData 추가하려는 데이터
     */
    protected void notifyOnErrorAds(int pAdType, Object pData) {
        LogUtils.LOGD(TAG, "notifyOnErrorAds()");
        // Same rule as for showing: with no callback set, the error is only logged.
        if (mOnAdsCallback == null) {
            LogUtils.LOGE(TAG, "notifyOnErrorAds() :: mOnAdsCallback is null!");
            return;
        }

        mOnAdsCallback.onErrorAds(pAdType, pData);
    }

    @Override
    public abstract void showAd();

    @Override
    public abstract void hideAd();

    /**
     * 일반 광고시에 사용하는 메소드.
     * 명시적으로 Touch 나 클릭 이벤트 노출에 상관없이 항시 광고라면 사용할 일이 없다.
     *
     * - 특별한 조건에 의해서 광고가 노출되어야 할 경우에 onCreate 에서 해당 메소드를 호출하여
     * 어느 화면이던 광고를 추가하도록 구현할 수 있다.
     *
     * @param pAdContainerParent 광고가 추가될 컨테이너 레이아웃 부모 뷰 그룹
     * @param pOnAdsCallback 콜백 객체 {@link OnAdsCallback}
     * @throws AdsErrorException
     */
    public abstract void onCreateGeneralAd(ViewGroup pAdContainerParent, Object pOnAdsCallback) throws AdsErrorException;

    /**
     * Adrra(Gapping) 광고의 형태를 지정한다. 형태가 있는 광고 헬퍼만 구현한다.
     *
     * @param pAdrraAdType 광고 형태
     * @throws AdsErrorException
     */
    public void onCreateAdrraAd(GappingConstans.GappingType pAdrraAdType) throws AdsErrorException {}

    /**
     * 또다른 광고 동영상 광고 준비
     *
     * - 파라미터에 광고 컨테이너 없이 관리할 수 있는 메소드
     *
     * @param pOnAdsCallback 콜백 객체 {@link OnAdsCallback}
     */
    public void onCreateVideoAd(Object pOnAdsCallback) {}

    /**
     * 동영상 광고인데, 다른 광고를 노출하고 싶은 경우 필요한 메소드
     *
     * @param pAdContainer 광고를 보여질 뷰 컨테이너
     * @param pOnAdsCallback 콜백 객체 {@link OnAdsCallback}
     * @throws AdsErrorException
     */
    public void onCreateVideoAd(ViewGroup pAdContainer, Object pOnAdsCallback) throws AdsErrorException {}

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

    @Override
    public abstract void onConfigurationChangedAd(Configuration originConfig);

    /**
     * This helper extends the mediation Adapter, so it must supply these three methods. Here they
     * do no initialization and report no version.
     */
    @Override
    public void initialize(Context context, final InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> mediationConfigurations) {

        // nothing...

    }

    @Override
    public VersionInfo getVersionInfo() {
        return null;
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return null;
    }
}
