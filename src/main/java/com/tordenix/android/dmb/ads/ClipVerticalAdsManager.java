/*
 * Extends DmbVerticalAdsManager for clip screens. The constructor fixes which platform lists drive
 * the vertical banner and the list native ads, and the create and show calls delegate to the base
 * class. On top of that, it lazily builds an Adlib banner helper and an Adrra helper on demand,
 * both reporting back to this manager as their callback, and folds them into hideAd and
 * onDestroyAd. Native ad errors are rerouted so the row's view group reaches the screen's callback
 * instead of the base handling.
 */
package com.tordenix.android.dmb.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.tordenix.android.dmb.ads.AdsAccountHelper.PlatformList;
import com.tordenix.android.dmb.ads.adlib.AdlibBannerAdHelper;
import com.tordenix.android.dmb.ads.adrra.AdrraAdHelper;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.LogUtils;

import kr.co.gapping.GappingConstans;

/**
 * 클립 화면(클립 홈, 검색, 클립/멀티 플레이어, 녹화 목록, 프로그램 알림)의 세로형 배너와
 * 목록 네이티브 광고 매니저.
 * 배너는 program 위치(또는 생성 시 지정한 위치), 네이티브는 clip_native 위치의 플랫폼 순서를 따른다.
 */
public class ClipVerticalAdsManager extends DmbVerticalAdsManager {
	private static final String TAG = "ClipVerticalAdsManager";

	/**
	 * DmbVerticalAdsManager 의 콜백과 같은 메소드
	 */
	public interface onClipVerticalCallback extends OnDmbVerticalAdsCallback {
	}

	private Context mClipContext;
	/**
	 * Stored in onCreateGeneralAdHelpers and used as the Adlib banner's parent, so calling
	 * showAdlibBanner before that call attaches the banner to null.
	 */
	private ViewGroup mParentBannerGroup;
	private AdlibBannerAdHelper mAdlibBannerAdHelper;
	private AdrraAdHelper mAdrraAdHelper;

	public ClipVerticalAdsManager(Context pContext) {
		this(pContext, PlatformList.PROGRAM);
	}

	public ClipVerticalAdsManager(Context pContext, PlatformList pBannerPlatformList) {
		super(pContext);
		mClipContext = pContext;
		// These are inherited fields; setting them after super(pContext) decides which platform
		// order the base class walks.
		mVerticalPlatformList = pBannerPlatformList;
		mNativePlatformList = PlatformList.CLIP_NATIVE;
	}

	public void onCreateGeneralAdHelpers(ViewGroup parentBannerGroup) {
		onCreateGeneralAdHelpers(parentBannerGroup, null);
	}

	/**
	 * 목록 네이티브 광고는 addNativeVerticalBanner(ViewGroup) 으로 행마다 붙는다.
	 */
	public void onCreateGeneralAdHelpers(ViewGroup parentBannerGroup, ViewGroup parentNativeGroup, ViewGroup parentListGroup) {
		// parentListGroup is ignored; list ads are added row by row through
		// addNativeVerticalBanner.
		onCreateGeneralAdHelpers(parentBannerGroup, parentNativeGroup);
	}

	@Override
	public void onCreateGeneralAdHelpers(ViewGroup parentBannerGroup, ViewGroup parentNativeGroup) {
		mParentBannerGroup = parentBannerGroup;
		super.onCreateGeneralAdHelpers(parentBannerGroup, parentNativeGroup);
	}

	public void setOnClipVerticalCallback(onClipVerticalCallback pCallback) {
		setOnDmbVervicalAdsCallback(pCallback);
	}

	public void showClipVerticalBanner() {
		showZappingVerticalBanner();
	}

	/**
	 * 다음 세로 배너 플랫폼의 Zapping (하우스 배너는 앱의 Zapping 목록에서 찾는다)
	 */
	public Zapping getClipVerticalBanner() {
		// The cast requires the application context to be a SmartDMBApplication, otherwise it
		// throws.
		return getZappingVerticalBanner(((SmartDMBApplication) mClipContext.getApplicationContext()).getZappings());
	}

	/**
	 * 목록의 광고 행(pParentNativeGroup)에 다음 네이티브 광고를 넣는다.
	 * 광고가 없으면 OnErrorAds 로 그 행의 뷰 그룹이 전달되어 다음 플랫폼을 시도할 수 있다.
	 */
	public void addNativeVerticalBanner(ViewGroup pParentNativeGroup) {
		LogUtils.LOGD(TAG, "addNativeVerticalBanner(ViewGroup)");
		// Rebinds the native helpers to this row before asking the base class for the next native
		// ad, so each row needs its own call.
		onCreateNativeAdHelpers(pParentNativeGroup);
		addNativeVerticalBanner();
	}

	public void showAdlibBanner(int nAdType) {
		LogUtils.LOGD(TAG, "showAdlibBanner() nAdType :" + nAdType);
		try {
			// Built once on first use; later calls only show the new ad type on the same helper.
			if (mAdlibBannerAdHelper == null) {
				mAdlibBannerAdHelper = new AdlibBannerAdHelper(mClipContext);
				mAdlibBannerAdHelper.setOnAdsCallback(this);
				mAdlibBannerAdHelper.onCreateGeneralAd(mParentBannerGroup, null);
			}
			mAdlibBannerAdHelper.showAd(nAdType);
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "showAdlibBanner() occurred Exception!", e);
		}
	}

	public void showMezzo3DEdgePopBanner() {
		LogUtils.LOGD(TAG, "showMezzo3DEdgePopBanner()");
		try {
			// Also built once; the VIRTUAL gapping type is fixed at creation and is not changed by
			// later calls.
			if (mAdrraAdHelper == null) {
				mAdrraAdHelper = new AdrraAdHelper(mClipContext);
				mAdrraAdHelper.setOnAdsCallback(this);
				mAdrraAdHelper.onCreateAdrraAd(GappingConstans.GappingType.VIRTUAL);
			}
			mAdrraAdHelper.showAd();
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "showMezzo3DEdgePopBanner() occurred Exception!", e);
		}
	}

	@Override
	public void hideAd() {
		super.hideAd();
		// Base helpers are hidden first, then the two lazy helpers, but only if they were ever
		// created.
		if (mAdlibBannerAdHelper != null)
			mAdlibBannerAdHelper.hideAd();
		if (mAdrraAdHelper != null)
			mAdrraAdHelper.hideAd();
	}

	@Override
	public void onDestroyAd() {
		// The own helpers are destroyed before the base class tears down its helpers.
		if (mAdlibBannerAdHelper != null)
			mAdlibBannerAdHelper.onDestroyAd();
		if (mAdrraAdHelper != null)
			mAdrraAdHelper.onDestroyAd();
		super.onDestroyAd();
	}

	/**
	 * 네이티브 광고 오류는 광고를 넣으려던 행의 뷰 그룹과 함께 전달한다.
	 */
	@Override
	public void onErrorAds(int pAdType, Object data) {
		LogUtils.LOGD(TAG, "onErrorAds() :: pAdType - " + pAdType);
		switch (pAdType) {
			case AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE:
			case AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE:
			case AdsHelperFactory.GENERAL_AD_TABOOLA_NATIVE:
			case AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE:
				// Only a non-exception payload, such as the row's ViewGroup, is forwarded, with -1
				// as the third argument. Exception payloads are dropped here and do not reach the
				// base class either.
				if (mOnDmbVerticalAdsCallback != null && !(data instanceof Exception))
					mOnDmbVerticalAdsCallback.OnErrorAds(pAdType, data, -1);
				break;
			default:
				// Banner and all other types keep the base class handling.
				super.onErrorAds(pAdType, data);
				break;
		}
	}
}
