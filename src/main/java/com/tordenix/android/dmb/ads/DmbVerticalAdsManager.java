/*
 * Chooses which ad network fills a vertical banner slot and a native slot. It works through
 * platforms chosen by AdsAccountHelper until one reports a shown ad or the per-list limit is
 * reached. Helpers for each network are built in the constructor, attached to parent views by
 * onCreateGeneralAdHelpers, and then driven by lifecycle pass-throughs and show methods.
 * getZappingVerticalBanner, showZappingVerticalBanner and addNativeVerticalBanner share two pieces
 * of state per PlatformList: one in-progress entry in mCurrentPlatform, and the type codes already
 * tried in mPassPlatformListType. A shown ad resets that state for its list, but errors are only
 * forwarded, so the next request moves the rotation to another platform.
 */
package com.tordenix.android.dmb.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.tordenix.android.dmb.ads.AdsAccountHelper.PlatformList;
import com.tordenix.android.dmb.ads.AdsAccountHelper.PlatformListExpose;
import com.tordenix.android.dmb.ads.adfit.AdfitBannerAdHelper;
import com.tordenix.android.dmb.ads.admob.AdmobBannerAdHelper;
import com.tordenix.android.dmb.ads.admob.AdmobNativeAdHelper;
import com.tordenix.android.dmb.ads.adpop.AdpopBannerAdHelper;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.PlatformBaseAds;
import com.tordenix.android.dmb.ads.cauly.CaulyBannerAdHelper;
import com.tordenix.android.dmb.ads.criteo.CriteoBannerAdHelper;
import com.tordenix.android.dmb.ads.facebook.FacebookBannerAdHelper;
import com.tordenix.android.dmb.ads.facebook.FacebookSettings;
import com.tordenix.android.dmb.ads.fennera.FenneraBannerAdHelper;
import com.tordenix.android.dmb.ads.house.HouseBannerAdHelper;
import com.tordenix.android.dmb.ads.inmobi.InmobiBannerAdHelper;
import com.tordenix.android.dmb.ads.mezzo.MezzoMediaBannerAdHelper;
import com.tordenix.android.dmb.ads.mopub.MopubNativeAdHelper;
import com.tordenix.android.dmb.ads.taboola.TaboolaNativeAdHelper;
import com.tordenix.android.dmb.core.model.AdfitZapping;
import com.tordenix.android.dmb.core.model.AdmobZapping;
import com.tordenix.android.dmb.core.model.AdpopZapping;
import com.tordenix.android.dmb.core.model.CaulyZapping;
import com.tordenix.android.dmb.core.model.CriteoZapping;
import com.tordenix.android.dmb.core.model.InmobiZapping;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.core.model.ZappingCampaign;
import com.tordenix.android.dmb.core.model.Zappings;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.network.model.AdPlatformListResponse.Platform;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DMB 세로형 광고 매니저
 */
public class DmbVerticalAdsManager implements OnAdsCallback{
	private static final String TAG = "DmbVerticalAdsManager";
	
	/**
	 * Used for the helper factory and constructors, for resource lookups, for SharedPref and to
	 * reach the application object in getZappings.
	 */
	private Context mContext;
	/**
	 * Both groups are assigned in onCreateGeneralAdHelpers, and the native group can be replaced
	 * later by onCreateNativeAdHelpers; banner helpers attach to the banner group, native ones to
	 * the native group.
	 */
	private ViewGroup mParentNativeGroup;//native전용
	private ViewGroup mParentBannerGroup;//banner전용
	
	/**
	 * Each factory-built helper stays null when the factory returns none, or becomes null when its
	 * onCreate step throws AdsErrorException; every later use checks for null, so a missing
	 * network is silently skipped.
	 */
	private CaulyBannerAdHelper mCaulyBannerAdHelper;
	private CriteoBannerAdHelper mCriteoBannerAdHelper;
	private InmobiBannerAdHelper mInmobiBannerAdHelper;
	private AdmobNativeAdHelper mAdmobNativeAdHelper;
	private AdfitBannerAdHelper mAdfitBannerAdHelper;
	private AdmobBannerAdHelper mAdmobBannerAdHelper;
	private AdpopBannerAdHelper mAdpopBannerAdHelper;
	private TaboolaNativeAdHelper mTaboolaNativeAdHelper;
	private HouseBannerAdHelper mHouseBannerAdHelper;
	private MopubNativeAdHelper mMopubNativeAdHelper;
	/**
	 * These last three are constructed directly rather than through the factory, and no code here
	 * sets them to null.
	 */
	private FacebookBannerAdHelper mFacebookBannerAdHelper;
	private FenneraBannerAdHelper mFenneraBannerAdHelper;
	private MezzoMediaBannerAdHelper mMezzoMediaBannerAdHelper;

	/**
	 * 세로 배너와 네이티브 광고가 사용하는 플랫폼 목록 (ClipVerticalAdsManager 에서 변경)
	 */
	protected PlatformList mVerticalPlatformList = PlatformList.VERTICAL;
	protected PlatformList mNativePlatformList = PlatformList.NATIVE;
	
	/**
	 * Events relayed to the owner of this manager; pAdType is an AdsHelperFactory type code, and
	 * every OnErrorAds call made by this class passes -1 as pErrorCode with either the failing
	 * helper or null as data.
	 */
	public static interface OnDmbVerticalAdsCallback {
		void OnShowingAd(int pAdType, Object data);
		void OnErrorAds(int pAdType, Object data, int pErrorCode);
		void OnHideAd(int pAdType, Object data);
	}	
	
	/**
	 * When null, shown and error events are dropped; onDestroyAd sets it back to null.
	 */
	protected OnDmbVerticalAdsCallback mOnDmbVerticalAdsCallback = null;
	
	//현재 처리되는 플랫폼 list
	private List<PlatformBaseAds> mCurrentPlatform;
	//플랫폼별 이미 시도한 광고 타입 리스트
	private HashMap<PlatformList, ArrayList<Integer>> mPassPlatformListType;
	
	/**
	 * All helpers are created here, but none is attached to a view until onCreateGeneralAdHelpers
	 * runs.
	 */
	public DmbVerticalAdsManager(Context pContext) {
		mContext = pContext;
		initAdsHelpers();
	}
	
	/**
	 * Registers this manager as each helper's OnAdsCallback, so helper results arrive in
	 * onShowingAds and onErrorAds; mCurrentPlatform is created here and stays non-null until
	 * onDestroyAd.
	 */
	private void initAdsHelpers() {
		LogUtils.LOGD(TAG, "initAdsHelpers()");
		
		mCurrentPlatform = new ArrayList<PlatformBaseAds>();
		
		mCaulyBannerAdHelper = (CaulyBannerAdHelper) AdsHelperFactory.getGeneralAdBaseHelper(mContext,
                AdsHelperFactory.GENERAL_AD_CAULY_BANNER);
		if (mCaulyBannerAdHelper != null) {
			mCaulyBannerAdHelper.setOnAdsCallback(this);
		}
		mCriteoBannerAdHelper = (CriteoBannerAdHelper) AdsHelperFactory.getGeneralAdBaseHelper(mContext,
                AdsHelperFactory.GENERAL_AD_CRITEO_BANNER);
		if (mCriteoBannerAdHelper != null) {
			mCriteoBannerAdHelper.setOnAdsCallback(this);
		}

		mAdfitBannerAdHelper = (AdfitBannerAdHelper) AdsHelperFactory.getGeneralAdBaseHelper(mContext,
                AdsHelperFactory.GENERAL_AD_ADFIT_BANNER);
		if (mAdfitBannerAdHelper != null) {
			mAdfitBannerAdHelper.setOnAdsCallback(this);
		}
		mInmobiBannerAdHelper = (InmobiBannerAdHelper) AdsHelperFactory.getGeneralAdBaseHelper(mContext,
                AdsHelperFactory.GENERAL_AD_INMOBI_BANNER);
		if (mInmobiBannerAdHelper != null) {
			mInmobiBannerAdHelper.setOnAdsCallback(this);
		}
		mMopubNativeAdHelper = (MopubNativeAdHelper) AdsHelperFactory.getGeneralAdBaseHelper(mContext,
                AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE);
		if (mMopubNativeAdHelper != null) {
			mMopubNativeAdHelper.setOnAdsCallback(this);
		}
		mAdmobNativeAdHelper = (AdmobNativeAdHelper) AdsHelperFactory.getGeneralAdBaseHelper(mContext,
                AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE);
		if (mAdmobNativeAdHelper != null) {
			mAdmobNativeAdHelper.setOnAdsCallback(this);
		}
		mAdmobBannerAdHelper = (AdmobBannerAdHelper) AdsHelperFactory.getGeneralAdBaseHelper(mContext,
                AdsHelperFactory.GENERAL_AD_ADMOB_BANNER);
		if (mAdmobBannerAdHelper != null) {
			mAdmobBannerAdHelper.setOnAdsCallback(this);
		}
		mAdpopBannerAdHelper = (AdpopBannerAdHelper) AdsHelperFactory.getGeneralAdBaseHelper(mContext,
                AdsHelperFactory.GENERAL_AD_ADPOP_BANNER);
		if (mAdpopBannerAdHelper != null) {
			mAdpopBannerAdHelper.setOnAdsCallback(this);
		}
		mTaboolaNativeAdHelper = (TaboolaNativeAdHelper) AdsHelperFactory.getGeneralAdBaseHelper(mContext,
                AdsHelperFactory.GENERAL_AD_TABOOLA_NATIVE);
		if (mTaboolaNativeAdHelper != null) {
			mTaboolaNativeAdHelper.setOnAdsCallback(this);
		}
		
		// The house helper is fetched with the native type code and is later attached to the
		// native group, not the banner group.
		mHouseBannerAdHelper = (HouseBannerAdHelper) AdsHelperFactory.getGeneralAdBaseHelper(mContext,
                AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE);
		if (mHouseBannerAdHelper != null) {
			mHouseBannerAdHelper.setOnAdsCallback(this);
		}

		// Built without null checks because they come straight from constructors, and their
		// callbacks are set unconditionally.
		mFacebookBannerAdHelper = new FacebookBannerAdHelper(mContext);
		mFacebookBannerAdHelper.setOnAdsCallback(this);
		mFenneraBannerAdHelper = new FenneraBannerAdHelper(mContext);
		mFenneraBannerAdHelper.setOnAdsCallback(this);
		mMezzoMediaBannerAdHelper = new MezzoMediaBannerAdHelper(mContext);
		mMezzoMediaBannerAdHelper.setOnAdsCallback(this);
	}
	
	/**
	 * Stores both parent groups, then attaches each helper in a fixed order. The private onCreate
	 * methods swallow AdsErrorException and drop only that helper; any other exception escapes to
	 * the catch below and skips every helper after it in this order, including the three direct
	 * calls.
	 */
	public void onCreateGeneralAdHelpers(ViewGroup parentBannerGroup, ViewGroup parentNativeGroup) {
		LogUtils.LOGD(TAG, "onCreateGeneralAdHelpers()");
		mParentBannerGroup = parentBannerGroup;
		mParentNativeGroup = parentNativeGroup;
		
		try {
			onCreateCriteoBannerAd();
			onCreateCaulyBannerAd();
			onCreateInmobiBannerAd();
			onCreateAdmobBannerAd();
			onCreateAdpopBannerAd();
			onCreateAdfitBannerAd();
			onCreateAdmobNative();
			onCreateTaboolaBannerAd();
			onCreateHouseBannerAd();
			onCreateMopubNativeAd();
			mFacebookBannerAdHelper.onCreateGeneralAd(mParentBannerGroup, null);
			mFenneraBannerAdHelper.onCreateGeneralAd(mParentBannerGroup, null);
			mMezzoMediaBannerAdHelper.onCreateGeneralAd(mParentBannerGroup, null);
			
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "", e);
		}

	}
	
	/**
	 * 네이티브 광고 헬퍼들을 지정한 뷰 그룹에 다시 연결한다.
	 */
	protected void onCreateNativeAdHelpers(ViewGroup parentNativeGroup) {
		// Only the four native helpers are rebound to the new group; banner helpers keep their
		// group, and a helper dropped earlier stays null and is not recreated.
		mParentNativeGroup = parentNativeGroup;
		onCreateAdmobNative();
		onCreateTaboolaBannerAd();
		onCreateHouseBannerAd();
		onCreateMopubNativeAd();
	}

	/**
	 * On AdsErrorException the helper is detached from this callback and its field cleared, so all
	 * later lifecycle, show and hide calls skip it for the rest of this manager's life.
	 */
	private void onCreateCaulyBannerAd() {
		try {
			if(mCaulyBannerAdHelper != null)
				mCaulyBannerAdHelper.onCreateGeneralAd(mParentBannerGroup, null);
		} catch (AdsErrorException e) { 
			LogUtils.LOGE(TAG, "onCreateGeneralAdHelpers() mCaulyBannerAdHelper occurred AdsErrorException!", e);
			if (mCaulyBannerAdHelper != null)
				mCaulyBannerAdHelper.removeOnAdsCallback();
			mCaulyBannerAdHelper = null;
		}
	}
	
	private void onCreateMopubNativeAd() {
		try {
			if(mMopubNativeAdHelper != null)
				mMopubNativeAdHelper.onCreateGeneralAd(mParentNativeGroup, null);
		} catch (AdsErrorException e) { 
			LogUtils.LOGE(TAG, "onCreateGeneralAdHelpers() onCreateMopubNativeAd occurred AdsErrorException!", e);
			if (mMopubNativeAdHelper != null)
				mMopubNativeAdHelper.removeOnAdsCallback();
			mMopubNativeAdHelper = null;
		}
	}
	
	/**
	 * removeOnAdsCallback needs no null check here, because the exception can only come from the
	 * call that ran while the field was non-null.
	 */
	private void onCreateInmobiBannerAd() {
		try {
			if(mInmobiBannerAdHelper != null)
				mInmobiBannerAdHelper.onCreateGeneralAd(mParentBannerGroup, null);
		} catch (AdsErrorException e) { 
			LogUtils.LOGE(TAG, "onCreateGeneralAdHelpers() mInmobiBannerAdHelper occurred AdsErrorException!", e);
			mInmobiBannerAdHelper.removeOnAdsCallback();
			mInmobiBannerAdHelper = null;
		}
	}
	
	private void onCreateAdpopBannerAd() {
		try {
			if(mAdpopBannerAdHelper != null)
				mAdpopBannerAdHelper.onCreateGeneralAd(mParentBannerGroup, null);
		} catch (AdsErrorException e) { 
			LogUtils.LOGE(TAG, "onCreateGeneralAdHelpers() mAdpopBannerAdHelper occurred AdsErrorException!", e);
			mAdpopBannerAdHelper.removeOnAdsCallback();
			mAdpopBannerAdHelper = null;
		}
	}
	
	/**
	 * The banner key is set after the helper is attached, so a failure in onCreateGeneralAd leaves
	 * it unset before the helper is dropped.
	 */
	private void onCreateAdfitBannerAd() {
		try {
			if(mAdfitBannerAdHelper != null) {
				mAdfitBannerAdHelper.onCreateGeneralAd(mParentBannerGroup, null);
				mAdfitBannerAdHelper.setBannerKey("YOUR_ADFIT_BANNER_KEY");
			}
		} catch (AdsErrorException e) { 
			LogUtils.LOGE(TAG, "onCreateGeneralAdHelpers() mAdfitBannerAdHelper occurred AdsErrorException!", e);
			mAdfitBannerAdHelper.removeOnAdsCallback();
			mAdfitBannerAdHelper = null;
		}
	}
	
	/**
	 * The zone id comes from an integer resource, the same one showCriteoBanner uses; a missing
	 * resource throws Resources.NotFoundException, which is not caught here and reaches the catch
	 * in onCreateGeneralAdHelpers.
	 */
	private void onCreateCriteoBannerAd() {
		try {
			if(mCriteoBannerAdHelper != null) {
				mCriteoBannerAdHelper.onCreateGeneralAd(mParentBannerGroup, null);
				mCriteoBannerAdHelper.setBannerKey(mContext.getResources().getInteger(R.integer.criteo_zoneid_banner_dmb_300x250));
			}
		} catch (AdsErrorException e) { 
			LogUtils.LOGE(TAG, "onCreateGeneralAdHelpers() mCriteoBannerAdHelper occurred AdsErrorException!", e);
			if (mCriteoBannerAdHelper != null)
				mCriteoBannerAdHelper.removeOnAdsCallback();
			mCriteoBannerAdHelper = null;
		}
	}
	
	private void onCreateAdmobBannerAd() {
		try {
			if(mAdmobBannerAdHelper != null) {
				mAdmobBannerAdHelper.onCreateGeneralAd(mParentBannerGroup, null);
				mAdmobBannerAdHelper.setBannerKey("YOUR_ADMOB_BANNER_AD_UNIT_ID");
			}
		} catch (AdsErrorException e) { 
			LogUtils.LOGE(TAG, "onCreateGeneralAdHelpers() mAdmobBannerAdHelper occurred AdsErrorException!", e);
			if (mAdmobBannerAdHelper != null)
				mAdmobBannerAdHelper.removeOnAdsCallback();
			mAdmobBannerAdHelper = null;
		}
	}
	
	/**
	 * Native helpers receive mParentNativeGroup, which must have been set by
	 * onCreateGeneralAdHelpers or onCreateNativeAdHelpers first.
	 */
	private void onCreateAdmobNative() {
		try {
			if(mAdmobNativeAdHelper != null)
				mAdmobNativeAdHelper.onCreateGeneralAd(mParentNativeGroup, null);
		} catch (AdsErrorException e) { 
			LogUtils.LOGE(TAG, "onCreateGeneralAdHelpers() onCreateAdmobNative occurred AdsErrorException!", e);
			if (mAdmobNativeAdHelper != null)
				mAdmobNativeAdHelper.removeOnAdsCallback();
			mAdmobNativeAdHelper = null;
		}
	}
	
	private void onCreateTaboolaBannerAd() {
		try {
			if(mTaboolaNativeAdHelper != null)
				mTaboolaNativeAdHelper.onCreateGeneralAd(mParentNativeGroup, null);
		} catch (AdsErrorException e) { 
			LogUtils.LOGE(TAG, "onCreateGeneralAdHelpers() onCreateTaboolaBannerAd occurred AdsErrorException!", e);
			if (mTaboolaNativeAdHelper != null)
				mTaboolaNativeAdHelper.removeOnAdsCallback();
			mTaboolaNativeAdHelper = null;
		}
	}
	
	private void onCreateHouseBannerAd() {
		try {
			if(mHouseBannerAdHelper != null) {
				mHouseBannerAdHelper.onCreateGeneralAd(mParentNativeGroup, null);
			}
		} catch (AdsErrorException e) { 
			LogUtils.LOGE(TAG, "onCreateGeneralAdHelpers() onCreateHouseBannerAd occurred AdsErrorException!", e);
			if (mHouseBannerAdHelper != null)
				mHouseBannerAdHelper.removeOnAdsCallback();
			mHouseBannerAdHelper = null;
		}
	}
	
	/**
	 * Holds a single listener; a second call replaces the first.
	 */
	public void setOnDmbVervicalAdsCallback(OnDmbVerticalAdsCallback pCallback) {
		mOnDmbVerticalAdsCallback = pCallback;
	}
	public void removeOnDmbVerticalAdsCallback() {
		mOnDmbVerticalAdsCallback = null;
	}
	
	/**
	 * Forwards resume to each factory-built helper that is still present; null fields are skipped.
	 */
	public void onResumeAd() {
		LogUtils.LOGD(TAG, "onResumeAd()");
		if(mCaulyBannerAdHelper != null)
			mCaulyBannerAdHelper.onResumeAd();
		if(mAdmobNativeAdHelper != null)
			mAdmobNativeAdHelper.onResumeAd();
		if(mCriteoBannerAdHelper != null)
			mCriteoBannerAdHelper.onResumeAd();
		if(mAdfitBannerAdHelper != null)
			mAdfitBannerAdHelper.onResumeAd();
		if(mInmobiBannerAdHelper != null)
			mInmobiBannerAdHelper.onResumeAd();
		if(mAdmobBannerAdHelper != null)
			mAdmobBannerAdHelper.onResumeAd();
		if(mTaboolaNativeAdHelper != null)
			mTaboolaNativeAdHelper.onResumeAd();
		if(mMopubNativeAdHelper != null)
			mMopubNativeAdHelper.onResumeAd();
		if(mAdpopBannerAdHelper != null)
			mAdpopBannerAdHelper.onResumeAd();
		if(mHouseBannerAdHelper != null)
			mHouseBannerAdHelper.onResumeAd();
	}

	/**
	 * Forwards pause to each factory-built helper that is still present, in its own order.
	 */
	public void onPauseAd() {
		LogUtils.LOGD(TAG, "onPauseAd()");
		if(mCaulyBannerAdHelper != null)
			mCaulyBannerAdHelper.onPauseAd();
		if(mAdmobNativeAdHelper != null)
			mAdmobNativeAdHelper.onPauseAd();
		if(mInmobiBannerAdHelper != null)
			mInmobiBannerAdHelper.onPauseAd();
		if(mAdfitBannerAdHelper != null)
			mAdfitBannerAdHelper.onPauseAd();
		if(mAdpopBannerAdHelper != null)
			mAdpopBannerAdHelper.onPauseAd();
		if(mAdmobBannerAdHelper != null)
			mAdmobBannerAdHelper.onPauseAd();
		if(mCriteoBannerAdHelper != null)
			mCriteoBannerAdHelper.onPauseAd();
		if(mMopubNativeAdHelper != null)
			mMopubNativeAdHelper.onPauseAd();
		if(mTaboolaNativeAdHelper != null)
			mTaboolaNativeAdHelper.onPauseAd();
		if(mHouseBannerAdHelper != null)
			mHouseBannerAdHelper.onPauseAd();
	}

	/**
	 * Destroys every present helper, then drops the rotation state and the listener. With
	 * mCurrentPlatform null, the rotation methods never store an entry, so every later request
	 * starts as a first request with a fresh platform lookup.
	 */
	public void onDestroyAd() {
		LogUtils.LOGD(TAG, "onDestroyAd()");
		if(mAdmobNativeAdHelper != null)
			mAdmobNativeAdHelper.onDestroyAd();
		if(mCaulyBannerAdHelper != null)
			mCaulyBannerAdHelper.onDestroyAd();
		if(mAdmobBannerAdHelper != null)
			mAdmobBannerAdHelper.onDestroyAd();
		if(mCriteoBannerAdHelper != null)
			mCriteoBannerAdHelper.onDestroyAd();
		if(mMopubNativeAdHelper != null)
			mMopubNativeAdHelper.onDestroyAd();
		if(mAdpopBannerAdHelper != null)
			mAdpopBannerAdHelper.onDestroyAd();
		if(mTaboolaNativeAdHelper != null)
			mTaboolaNativeAdHelper.onDestroyAd();
		if(mAdfitBannerAdHelper != null)
			mAdfitBannerAdHelper.onDestroyAd();
		if(mInmobiBannerAdHelper != null)
			mInmobiBannerAdHelper.onDestroyAd();
		if(mHouseBannerAdHelper != null)
			mHouseBannerAdHelper.onDestroyAd();
		if(mFacebookBannerAdHelper != null)
			mFacebookBannerAdHelper.onDestroyAd();
		if(mFenneraBannerAdHelper != null)
			mFenneraBannerAdHelper.onDestroyAd();
		if(mMezzoMediaBannerAdHelper != null)
			mMezzoMediaBannerAdHelper.onDestroyAd();
		
		if(mCurrentPlatform != null) {
			mCurrentPlatform.clear();
			mCurrentPlatform = null;
		}
		
		removeOnDmbVerticalAdsCallback();
	}

	/**
	 * Only logs; no helper receives these events.
	 */
	public void onBackPressedAd() {
		LogUtils.LOGD(TAG, "onBackPressedAd()");
	}

	public void onConfigurationChangedAd(Configuration newConfig) {
		LogUtils.LOGD(TAG, "onConfigurationChangedAd()");
	}

	public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
		LogUtils.LOGD(TAG, "onActivityResultAd()");
	}
	
	public void showInmobiBanner() {
		LogUtils.LOGD(TAG, "showInmobiBanner()");
		if(mInmobiBannerAdHelper != null)
			mInmobiBannerAdHelper.showAd(0L, "YOUR_INMOBI_ACCOUNT_ID");
	}
	
	/**
	 * Uses the same integer resource as onCreateCriteoBannerAd.
	 */
	public void showCriteoBanner() {
		LogUtils.LOGD(TAG, "showCriteoBanner()");
		if(mCriteoBannerAdHelper != null)
			mCriteoBannerAdHelper.showAd(mContext.getResources().getInteger(R.integer.criteo_zoneid_banner_dmb_300x250));
	}
	
	public void showCaulyBanner() {
		LogUtils.LOGD(TAG, "showCaulyBanner()");
		if(mCaulyBannerAdHelper != null)
			mCaulyBannerAdHelper.showAd("YOUR_CAULY_APP_CODE");
	}
	
	public void showAdfitBanner() {
		LogUtils.LOGD(TAG, "showAdfitBanner()");
		if(mAdfitBannerAdHelper != null)
			mAdfitBannerAdHelper.showAd("YOUR_ADFIT_BANNER_KEY");
	}
	
	public void showAdpopBanner() {
		LogUtils.LOGD(TAG, "showAdpopBanner()");
		if(mAdpopBannerAdHelper != null)
			mAdpopBannerAdHelper.showAd("YOUR_ADPOP_BANNER_KEY");
	}
	
	public void showAdmobBanner() {
		LogUtils.LOGD(TAG, "showAdmobBanner()");
		if(mAdmobBannerAdHelper != null)
			mAdmobBannerAdHelper.showAd("YOUR_ADMOB_BANNER_AD_UNIT_ID");
	}

	public void showFacebookBanner() {
		LogUtils.LOGD(TAG, "showFacebookBanner()");
		if(mFacebookBannerAdHelper != null)
			mFacebookBannerAdHelper.showAd(FacebookSettings.FACEBOOK_VERTICAL_BANNER_DMB);
	}

	public void showFenneraBanner() {
		LogUtils.LOGD(TAG, "showFenneraBanner()");
		if(mFenneraBannerAdHelper != null)
			mFenneraBannerAdHelper.showAd();
	}

	public void showMezzzoBanner() {
		LogUtils.LOGD(TAG, "showMezzzoBanner()");
		if(mMezzoMediaBannerAdHelper != null)
			mMezzoMediaBannerAdHelper.showAd();
	}

	/**
	 * Hides every banner helper, including the three directly built ones; native helpers are not
	 * touched.
	 */
	public void hideAd() {
		LogUtils.LOGD(TAG, "hideAd()");
		if(mCriteoBannerAdHelper != null)
			mCriteoBannerAdHelper.hideAd();
		if(mAdfitBannerAdHelper != null)
			mAdfitBannerAdHelper.hideAd();
		if(mAdmobBannerAdHelper != null)
			mAdmobBannerAdHelper.hideAd();
		if(mInmobiBannerAdHelper != null)
			mInmobiBannerAdHelper.hideAd();
		if(mAdpopBannerAdHelper != null)
			mAdpopBannerAdHelper.hideAd();
		if(mCaulyBannerAdHelper != null)
			mCaulyBannerAdHelper.hideAd();
		if(mFacebookBannerAdHelper != null)
			mFacebookBannerAdHelper.hideAd();
		if(mFenneraBannerAdHelper != null)
			mFenneraBannerAdHelper.hideAd();
		if(mMezzoMediaBannerAdHelper != null)
			mMezzoMediaBannerAdHelper.hideAd();
	}
	
	/**
	 * Runs one step of the vertical rotation and returns a Zapping that stands for the chosen
	 * platform instead of showing it. It returns null when the rotation had already ended, when no
	 * platform type matched, or when an exception was caught.
	 */
	public Zapping getZappingVerticalBanner(Zappings pZappings) {
		LogUtils.LOGD(TAG, "getZappingVerticalBanner() zappings: " + pZappings);
		// Sentinel kept when no branch assigns a type, for example when an existing entry has a
		// null platform or the tried limit was just reached.
		int nAdsType = -10;
		PlatformBaseAds baseAds = null;
		PlatformList platformList = mVerticalPlatformList;
		// Sits outside the try, so a PlatformList without a PlatformListExpose constant of the
		// same name throws IllegalArgumentException to the caller.
		PlatformListExpose platformListExpose = PlatformListExpose.valueOf(platformList.name());
		Zapping rstZapping = null;
		try {
			baseAds = getCurrentPlatForm(platformList);
			LogUtils.LOGD(TAG, "getZappingVerticalBanner() baseAds: " + baseAds);
			// First request for this list: no entry exists yet, so one is created and stored.
			if(baseAds == null) {
				Platform platform = null;
				// When the showing flag is off, a platform whose expose flag is set is preferred;
				// otherwise, or if the lookup gives none, the entry is built from a second lookup
				// with the same arguments, whose platform may be null.
				if(!platformListExpose.isShowingFlag()) {
					platform = AdsAccountHelper.getPlatformAccountCheck(platformList, null);
					if(platform != null && platform.isExpose_flag()) {
						baseAds = new PlatformBaseAds(platformList, platform);
					}
				}
				if(baseAds == null) {
					baseAds = new PlatformBaseAds(platformList, AdsAccountHelper.getPlatformAccountCheck(platformList, null));
				}
				
				// Storing the entry makes the next call take the else branch and advance instead
				// of starting over.
				if(mCurrentPlatform != null)
					mCurrentPlatform.add(baseAds);
				
				nAdsType = AdsAccountHelper.getPlatformTypeForAdsHelper(baseAds.getPlatform());
			} else {
				// The previous call hit the limit, so this call resets both pieces of state and
				// returns null; the call after that starts fresh.
				if(baseAds.isProccessEnded()) {
					//최대 노출 광고 갯수를 넘어감
					clearPassPlatformListType(platformList);
			        removeCurrentPlatform(platformList);
			        LogUtils.LOGD(TAG, "getZappingVerticalBanner() false ProccessEnded null");
					return null;
				}
				
				// Example with a limit of 3: the first request shows A with an empty tried list;
				// the second adds A and asks for a platform excluding [A], say B; the third adds B
				// and excludes [A, B], giving C; the fourth finds size 3, not below 3, and marks
				// the entry ended.
				if(baseAds.getPlatform() != null) {
					final int nMaxAdsCount = AdsAccountHelper.getPlatformsAdsCount(platformList);
					if(checkPassPlatformListTypeCount(platformList, nMaxAdsCount)) {
						addPassPlatformListType(platformList, AdsAccountHelper.getPlatformTypeForAdsHelper(baseAds.getPlatform()));
						Platform platform = AdsAccountHelper.getPlatformAccountCheck(platformList, getPassPlatformListType(platformList));
						nAdsType = AdsAccountHelper.getPlatformTypeForAdsHelper(platform);
						baseAds.setPlatform(platform);
					} else {
						 //최대 노출 광고 갯수를 넘어감
						baseAds.setProccessEnded(true);
					}
				}
			}
			LogUtils.LOGD(TAG, "getZappingVerticalBanner() nAdsType: " + nAdsType);
			// Network types yield an empty Zapping subclass of the matching kind, and the caller
			// decides how to use it.
			switch (nAdsType) {
			case AdsHelperFactory.GENERAL_AD_CAULY_BANNER:
				rstZapping = new CaulyZapping();
				break;
			case AdsHelperFactory.GENERAL_AD_CRITEO_BANNER:
				rstZapping = new CriteoZapping();
				break;
			case AdsHelperFactory.GENERAL_AD_ADFIT_BANNER:
				rstZapping = new AdfitZapping();
				break;
			case AdsHelperFactory.GENERAL_AD_INMOBI_BANNER:
				rstZapping = new InmobiZapping();
				break;
			case AdsHelperFactory.GENERAL_AD_ADMOB_BANNER:
				rstZapping = new AdmobZapping();
				break;
			case AdsHelperFactory.GENERAL_AD_ADPOP_BANNER:
				rstZapping = new AdpopZapping();
				break;
			// The house zapping at location "40" is taken from the given Zappings, and the show is
			// reported at once with null data, which resets the vertical rotation; null Zappings
			// is reported as an error instead and leaves the rotation as it is.
			case AdsHelperFactory.GENERAL_AD_HOUSE_VERTICAL:
				if(pZappings != null) {
					rstZapping = pZappings.getTargetLocZapping("40");
					onShowingAds(nAdsType, null);
				} else {
					onErrorAds(nAdsType, null);
				}
				break;
			// Any unmatched type, such as the initial -10 when no constant equals it, resets the
			// tried list and the entry so the next request starts over.
			default:
				//쌓인 passPlatformListType 제거
				clearPassPlatformListType(platformList);
		        removeCurrentPlatform(platformList);
				break;
			}
		} catch (Exception e) {
			// Any exception is logged and swallowed, and the method returns whatever rstZapping
			// held, null unless a case had set it.
			LogUtils.LOGE(TAG, "Exception occurred Exception!", e);
		}
		LogUtils.LOGD(TAG, "getZappingVerticalBanner() return : " + rstZapping);
		return rstZapping;
	}

	/**
	 * Same selection steps as getZappingVerticalBanner, but the chosen network's banner is shown
	 * directly and nothing is returned.
	 */
	public void showZappingVerticalBanner() {
		LogUtils.LOGD(TAG, "showZappingVerticalBanner()");
		int nAdsType = -10;
		PlatformBaseAds baseAds = null;
		PlatformList platformList =  mVerticalPlatformList;
		PlatformListExpose platformListExpose =  PlatformListExpose.valueOf(platformList.name());
		try {
			// Hides the previous banner first, so only the newly chosen network can be visible in
			// the slot.
			hideAd();
			baseAds = getCurrentPlatForm(platformList);
			LogUtils.LOGD(TAG, "showZappingVerticalBanner() baseAds: " + baseAds);
			if(baseAds == null) {
				Platform platform = null;
				if(!platformListExpose.isShowingFlag()) {
					platform = AdsAccountHelper.getPlatformAccountCheck(platformList, null);
					if(platform != null && platform.isExpose_flag()) {
						baseAds = new PlatformBaseAds(platformList, platform);
					}
				}
				if(baseAds == null) {
					baseAds = new PlatformBaseAds(platformList, AdsAccountHelper.getPlatformAccountCheck(platformList, null));
				}
				
				if(mCurrentPlatform != null)
					mCurrentPlatform.add(baseAds);
				
				nAdsType = AdsAccountHelper.getPlatformTypeForAdsHelper(baseAds.getPlatform());
			} else {
				if(baseAds.isProccessEnded()) {
					//최대 노출 광고 갯수를 넘어감
					clearPassPlatformListType(platformList);
			        removeCurrentPlatform(platformList);
			        LogUtils.LOGD(TAG, "showZappingVerticalBanner() false ProccessEnded null");
					return;
				}
				
				if(baseAds.getPlatform() != null) {
					final int nMaxAdsCount = AdsAccountHelper.getPlatformsAdsCount(platformList);
					if(checkPassPlatformListTypeCount(platformList, nMaxAdsCount)) {
						addPassPlatformListType(platformList, AdsAccountHelper.getPlatformTypeForAdsHelper(baseAds.getPlatform()));
						Platform platform = AdsAccountHelper.getPlatformAccountCheck(platformList, getPassPlatformListType(platformList));
						nAdsType = AdsAccountHelper.getPlatformTypeForAdsHelper(platform);
						baseAds.setPlatform(platform);
					} else {
						 //최대 노출 광고 갯수를 넘어감
						baseAds.setProccessEnded(true);
					}
				}
			}
			LogUtils.LOGD(TAG, "showZappingVerticalBanner() nAdsType: " + nAdsType);

			switch (nAdsType) {
			case AdsHelperFactory.GENERAL_AD_CAULY_BANNER:
				showCaulyBanner();
				break;
			case AdsHelperFactory.GENERAL_AD_CRITEO_BANNER:
				showCriteoBanner();
				break;
			case AdsHelperFactory.GENERAL_AD_ADFIT_BANNER:
				showAdfitBanner();
				break;
			case AdsHelperFactory.GENERAL_AD_INMOBI_BANNER:
				showInmobiBanner();
				break;
			case AdsHelperFactory.GENERAL_AD_ADMOB_BANNER:
				showAdmobBanner();
				break;
			case AdsHelperFactory.GENERAL_AD_ADPOP_BANNER:
				showAdpopBanner();
				break;
			// The house vertical banner is not shown on this path; it is reported as an error, so
			// the listener gets OnErrorAds with null data.
			case AdsHelperFactory.GENERAL_AD_HOUSE_VERTICAL:
				onErrorAds(nAdsType, null);
				break;
			default:
				//쌓인 passPlatformListType 제거
				clearPassPlatformListType(platformList);
		        removeCurrentPlatform(platformList);
				break;
			}
			
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "Exception occurred Exception!", e);
		}
		LogUtils.LOGD(TAG, "showZappingVerticalBanner() ");
	}
	
	/**
	 * True only when AdsAccountHelper reports a positive ad count for the native list; zero or a
	 * negative count gives false.
	 */
	public boolean isCheckNativeVerticalBanner() {
		boolean result = false;
		final int nMaxAdsCount = AdsAccountHelper.getPlatformsAdsCount(mNativePlatformList);
		if(nMaxAdsCount > 0)
			result = true;
		return result;
	}
	
	/**
	 * 네이티브 광고 삽입을 위한 메소드
	 */
	public void addNativeVerticalBanner() {
		// Runs the same rotation over mNativePlatformList and shows the chosen native helper;
		// unlike the vertical path, nothing is hidden first.
		LogUtils.LOGD(TAG, "addNativeVerticalBanner()");
		int nAdsType = -10;
		PlatformBaseAds baseAds = null;
		PlatformList platformList =  mNativePlatformList;
		PlatformListExpose platformListExpose =  PlatformListExpose.valueOf(platformList.name());
		try {
			baseAds = getCurrentPlatForm(platformList);
			LogUtils.LOGD(TAG, "addNativeVerticalBanner() baseAds: " + baseAds);
			if(baseAds == null) {
				Platform platform = null;
				if(!platformListExpose.isShowingFlag()) {
					platform = AdsAccountHelper.getPlatformAccountCheck(platformList, null);
					if(platform != null && platform.isExpose_flag()) {
						baseAds = new PlatformBaseAds(platformList, platform);
					}
				}
				if(baseAds == null) {
					baseAds = new PlatformBaseAds(platformList, AdsAccountHelper.getPlatformAccountCheck(platformList, null));
				}
				
				if(mCurrentPlatform != null)
					mCurrentPlatform.add(baseAds);
				
				nAdsType = AdsAccountHelper.getPlatformTypeForAdsHelper(baseAds.getPlatform());
			} else {
				// Unlike the vertical methods, this ended branch removes only the entry and leaves
				// the tried list for this PlatformList in place.
				if(baseAds.isProccessEnded()) {
					//최대 노출 광고 갯수를 넘어감
					removeCurrentPlatform(platformList);
			        LogUtils.LOGD(TAG, "addNativeVerticalBanner() false ProccessEnded null");
					return;
				}
				
				if(baseAds.getPlatform() != null) {
					final int nMaxAdsCount = AdsAccountHelper.getPlatformsAdsCount(platformList);
					if(checkPassPlatformListTypeCount(platformList, nMaxAdsCount)) {
						addPassPlatformListType(platformList, AdsAccountHelper.getPlatformTypeForAdsHelper(baseAds.getPlatform()));
						Platform platform = AdsAccountHelper.getPlatformAccountCheck(platformList, getPassPlatformListType(platformList));
						nAdsType = AdsAccountHelper.getPlatformTypeForAdsHelper(platform);
						baseAds.setPlatform(platform);
					} else {
						 //최대 노출 광고 갯수를 넘어감
						baseAds.setProccessEnded(true);
					}
				}
			}
			LogUtils.LOGD(TAG, "addNativeVerticalBanner() nAdsType: " + nAdsType);

			switch (nAdsType) {
			case AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE:
				if(mAdmobNativeAdHelper != null)
					mAdmobNativeAdHelper.showAd(mContext);
				break;
			case AdsHelperFactory.GENERAL_AD_TABOOLA_NATIVE:
				if(mTaboolaNativeAdHelper != null)
					mTaboolaNativeAdHelper.showAd();
				break;
			// The zapping may be null, for example when image download is turned off, and is
			// passed to the house helper as it is.
			case AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE:
				if(mHouseBannerAdHelper != null)
					mHouseBannerAdHelper.showAd(getNataviZapping());
				break;
			case AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE:
				if(mMopubNativeAdHelper != null)
					mMopubNativeAdHelper.showAd(mContext);
				break;
			default:
				//쌓인 passPlatformListType 제거
				clearPassPlatformListType(platformList);
				removeCurrentPlatform(platformList);
				break;
			}

		} catch (Exception e) {
			LogUtils.LOGE(TAG, "Exception occurred Exception!", e);
		}
	}
	
	/**
	 * Data that is an Exception suppresses the callback entirely. A successful show ends the
	 * rotation for its list, so the next request starts with a fresh tried list and a fresh entry.
	 * Type codes 14, 21, 42, 51, 71, 91 and 101 belong to VERTICAL, and 17, 41, 43 and 110 belong to
	 * NATIVE. Any other code leaves the state as it is.
	 */
	@Override
	public void onShowingAds(int pAdType, Object data) {
		LogUtils.LOGD(TAG, "onShowingAds() :: pAdType - " + pAdType);
		if(!checkOccurredAdException(pAdType, data)){
			switch (pAdType) {
			case AdsHelperFactory.GENERAL_AD_HOUSE_VERTICAL:
			case AdsHelperFactory.GENERAL_AD_CAULY_BANNER:
			case AdsHelperFactory.GENERAL_AD_ADMOB_BANNER:
			case AdsHelperFactory.GENERAL_AD_CRITEO_BANNER:
			case AdsHelperFactory.GENERAL_AD_ADFIT_BANNER:
			case AdsHelperFactory.GENERAL_AD_INMOBI_BANNER:
			case AdsHelperFactory.GENERAL_AD_ADPOP_BANNER:
				// The listener is called before the reset, so a request made from inside
				// OnShowingAd still finds the old entry and tried list and advances rather than
				// starting over.
				if(mOnDmbVerticalAdsCallback != null)
					mOnDmbVerticalAdsCallback.OnShowingAd(pAdType, data);
				
				//쌓인 passPlatformListType 제거
				clearPassPlatformListType(mVerticalPlatformList);
				removeCurrentPlatform(mVerticalPlatformList);
				break;
			case AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE:
			case AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE:
			case AdsHelperFactory.GENERAL_AD_TABOOLA_NATIVE:
			case AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE:
				if(mOnDmbVerticalAdsCallback != null)
					mOnDmbVerticalAdsCallback.OnShowingAd(pAdType, data);
				
				//쌓인 passPlatformListType 제거
				clearPassPlatformListType(mNativePlatformList);
				removeCurrentPlatform(mNativePlatformList);
				break;
			default:
				//에러
				break;
			}
		}
	}

	@Override
	public void onErrorAds(int pAdType, Object data) {
		LogUtils.LOGD(TAG, "onErrorAds() :: pAdType - " + pAdType);
		if(!checkOccurredAdException(pAdType, data)){
			switch (pAdType) {
			case AdsHelperFactory.GENERAL_AD_CAULY_BANNER:
				if(mOnDmbVerticalAdsCallback != null)
					mOnDmbVerticalAdsCallback.OnErrorAds(pAdType, mCaulyBannerAdHelper, -1);
				break;
			case AdsHelperFactory.GENERAL_AD_CRITEO_BANNER:
				if(mOnDmbVerticalAdsCallback != null)
					mOnDmbVerticalAdsCallback.OnErrorAds(pAdType, mCriteoBannerAdHelper, -1);
				break;
			case AdsHelperFactory.GENERAL_AD_ADFIT_BANNER:
				if(mOnDmbVerticalAdsCallback != null)
					mOnDmbVerticalAdsCallback.OnErrorAds(pAdType, mAdfitBannerAdHelper, -1);
				break;
			case AdsHelperFactory.GENERAL_AD_INMOBI_BANNER:
				if(mOnDmbVerticalAdsCallback != null)
					mOnDmbVerticalAdsCallback.OnErrorAds(pAdType, mInmobiBannerAdHelper, -1);
				break;
			case AdsHelperFactory.GENERAL_AD_ADPOP_BANNER:
				if(mOnDmbVerticalAdsCallback != null)
					mOnDmbVerticalAdsCallback.OnErrorAds(pAdType, mAdpopBannerAdHelper, -1);
				break;
			case AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE:
				if(mOnDmbVerticalAdsCallback != null)
					mOnDmbVerticalAdsCallback.OnErrorAds(pAdType, mAdmobNativeAdHelper, -1);
				break;
			case AdsHelperFactory.GENERAL_AD_TABOOLA_NATIVE:
				if(mOnDmbVerticalAdsCallback != null)
					mOnDmbVerticalAdsCallback.OnErrorAds(pAdType, mTaboolaNativeAdHelper, -1);
				break;
			// An AdMob banner error produces two OnErrorAds calls with the same type: first with
			// the AdMob helper, then with null data.
			case AdsHelperFactory.GENERAL_AD_ADMOB_BANNER:
				if(mOnDmbVerticalAdsCallback != null)
					mOnDmbVerticalAdsCallback.OnErrorAds(pAdType, mAdmobBannerAdHelper, -1);
				//break 없이 아래 case 로 이어짐
			case AdsHelperFactory.GENERAL_AD_HOUSE_VERTICAL:
				if(mOnDmbVerticalAdsCallback != null)
					mOnDmbVerticalAdsCallback.OnErrorAds(pAdType, null, -1);
				break;
			// A MoPub native error produces two OnErrorAds calls: first with the MoPub type and
			// helper, then with the house native type and the house helper.
			case AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE:
				if(mOnDmbVerticalAdsCallback != null)
					mOnDmbVerticalAdsCallback.OnErrorAds(pAdType, mMopubNativeAdHelper, -1);
				//break 없이 아래 case 로 이어짐
			case AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE:
				if(mOnDmbVerticalAdsCallback != null)
					mOnDmbVerticalAdsCallback.OnErrorAds(AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE, mHouseBannerAdHelper, -1);
				break;
			default:
				//에러
				break;
			}
		}
	}
	
	/**
	 * True only when data is an Exception instance; null or any other object gives false, so the
	 * switch runs.
	 */
	private boolean checkOccurredAdException(int pAdType, Object data){
		boolean result = false;
		
		if(data != null) {
			if(data instanceof Exception) {
				result = true;
				LogUtils.LOGE(TAG, "onErrorVideoAds() :: Exception Callback!!");
			}
		}
		
		return result;
	}
	
	/**
	 * True when no tried list exists yet or its size is below pCount. For example, a list of size
	 * 2 with a count of 3 gives true and size 3 gives false, while a missing list gives true even
	 * when pCount is 0.
	 */
	private boolean checkPassPlatformListTypeCount(PlatformList pList, int pCount) {
		boolean rst = false;
		
		ArrayList<Integer> passAdNameList = getPassPlatformListType(pList);
		
		if(passAdNameList == null) {
			rst = true;
		} else {
			if(passAdNameList.size() < pCount)
				rst = true;
		}
		
		return rst;
	}
	
	/**
	 * Does nothing while the map is still null; the rotation calls checkPassPlatformListTypeCount
	 * first, whose getPassPlatformListType creates the map, so the add takes effect there.
	 * Duplicate codes are kept.
	 */
	public void addPassPlatformListType(PlatformList pList, int passAdName) {
		LogUtils.LOGD(TAG, "addPassPlatformListType passAdName :" + passAdName);
		if(mPassPlatformListType != null) {
			ArrayList<Integer> passAdNameList = mPassPlatformListType.get(pList);
			if(passAdNameList == null) {
				passAdNameList = new ArrayList<Integer>();
			}
			passAdNameList.add(passAdName);
			mPassPlatformListType.remove(pList);
			mPassPlatformListType.put(pList, passAdNameList);
		}
	}
	
	/**
	 * Removes the whole tried list for that PlatformList; before the map exists this is a no-op.
	 */
	public void clearPassPlatformListType(PlatformList pList) {
		LogUtils.LOGD(TAG, "clearPassPlatformListType list :" + pList);
		if(mPassPlatformListType != null) {
			mPassPlatformListType.remove(pList);
		}
	}
	
	/**
	 * Creates the map lazily. It returns the stored list itself, so changes to the returned list
	 * change the rotation state, or null when nothing was tried yet.
	 */
	public ArrayList<Integer> getPassPlatformListType(PlatformList pList) {
		LogUtils.LOGD(TAG, "getPassPlatformListType list :" + pList);
		if(mPassPlatformListType == null)
			mPassPlatformListType = new HashMap<PlatformList, ArrayList<Integer>>();
		
		ArrayList<Integer> result = null;
		result = mPassPlatformListType.get(pList);
		if(result != null)
			LogUtils.LOGD(TAG, "getPassPlatformListType result size: " + result.size());
		return result;
	}
	
	/**
	 * Returns the first entry whose PlatformList is the same constant, or null when there is none
	 * or after onDestroyAd; since entries are only added when this returns null, each list has at
	 * most one entry.
	 */
	private PlatformBaseAds getCurrentPlatForm(PlatformList pList) {
		LogUtils.LOGD(TAG, "getCurrentPlatForm() list : " + pList);
		PlatformBaseAds result = null;
		if(mCurrentPlatform != null && mCurrentPlatform.size() > 0) {
			for(int i = 0; i < mCurrentPlatform.size(); i++) {
				PlatformBaseAds temp = mCurrentPlatform.get(i);
				if(temp.getPlatformList() == pList) {
					result = temp;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Clears the ended flag before removing the first matching entry, so the removed object no
	 * longer reports the limit as reached.
	 */
	public void removeCurrentPlatform(PlatformList pList) {
		LogUtils.LOGD(TAG, "removeCurrentPlatform() list :" + pList);
		if(mCurrentPlatform != null && mCurrentPlatform.size() > 0) {
			for(int i = 0; i < mCurrentPlatform.size(); i++) {
				PlatformBaseAds temp = mCurrentPlatform.get(i);
				if(temp.getPlatformList() == pList) {
					temp.setProccessEnded(false);
					mCurrentPlatform.remove(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Returns the campaign at location "55", or null for null input.
	 */
	private ZappingCampaign getTargetZappingCampaign(Zappings pZappings) {
		ZappingCampaign rstZapping = null;

		if (pZappings != null) {
			rstZapping = pZappings.getTargetLocZappingCampaign("55");
		}

		return rstZapping;
	}
	
	/**
	 * Returns null when the "zapping_img_download" preference is false; otherwise the application
	 * context must be a SmartDMBApplication, or the cast throws ClassCastException.
	 */
	private Zappings getZappings(String zappingCategory) {
		Zappings result = null;
		
		boolean isAutoZappingImgLoad = SharedPref.getBoolean(mContext, "zapping_img_download");
		
		if (!isAutoZappingImgLoad)
			return result;
		
		result = ((SmartDMBApplication) mContext.getApplicationContext()).getZappings(zappingCategory);
		
		return result;
	}
	
	/**
	 * When getZappings yields null, the dereference below throws, the catch logs it, and the
	 * method returns null to the house native helper.
	 */
	private Zapping getNataviZapping() {
		Zapping nativeZapping = null;
		
		try {
			Zappings nativeZappings = getZappings("native");
			
			getTargetZappingCampaign(nativeZappings);
	
			nativeZapping = nativeZappings.getTargetLocZapping("55");
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "", e);
		}
		
		return nativeZapping;
	}
}
