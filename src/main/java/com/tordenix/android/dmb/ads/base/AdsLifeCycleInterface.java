package com.tordenix.android.dmb.ads.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

/**
 * Activity Context 에서 생명주기 메소드에서 호출하여 각 플랫폼 광고 라이프 사이클 구현
 * - VideoAdBaseHelper 와 GeneralAdBaseHelper 가 상속받는다.
 *
 */
public interface AdsLifeCycleInterface {


    /**
     * 일반 광고시에 사용하는 메소드.
     * 명시적으로 Touch 나 클릭 이벤트 노출에 상관없이 항시 광고라면 사용할 일이 없다.
     *
     * - 특별한 조건에 의해서 광고가 노출되어야 할 경우에 onCreate 에서 해당 메소드를 호출하여
     * 어느 화면이던 광고를 추가하도록 구현할 수 있다.
     *
     * @param pAdViewGroup 광고가 추가될 부모 뷰
     * @param pOnInitListener 광고 초기화 전달 받는 콜백 객체
     * @throws AdsErrorException
     */
    void onCreateGeneralAd(ViewGroup pAdViewGroup, Object pOnInitListener) throws AdsErrorException;

    /**
     * 동영상 광고 준비
     *
     * @param pAdContainer 광고를 보여질 뷰 컨테이너
     * @throws AdsErrorException
     */
    void onCreateVideoAd(ViewGroup pAdContainer, Object pOnInitListener) throws AdsErrorException;

    /**
     * 또다른 광고 동영상 광고 준비
     * - 어느뷰 필요 없이, Activity 위에 광고 등록하는 형태
     *
     * @param pOnInitListener 광고 초기화 되면 전달 받는 콜백 객체
     * @throws AdsErrorException
     */
    void onCreateVideoAd(Object pOnInitListener) throws AdsErrorException;

    /**
     * Activity 종료시 호출
     */
    void onDestroyAd();

    /**
     * Activity onResume() 시 호출
     */
    void onResumeAd();

    /**
     * Activity onPause() 시 호출
     */
    void onPauseAd();

    /**
     * Activity onActivityResult() 시 호출
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResultAd(int requestCode, int resultCode, Intent data);

    /**
     * Activity onBackPressed() 시 호출
     */
    void onBackPressedAd();

    /**
     * Activity onConfigurationChanged() 시 호출
     *
     * @param pNewConfiguration
     */
    void onConfigurationChangedAd(Configuration pNewConfiguration);
}
