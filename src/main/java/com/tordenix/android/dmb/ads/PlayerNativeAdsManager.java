/*
 * Picks a native banner ad for the DMB player (the ZAPPING list) or the clip player (the
 * CLIP_ZAPPING list) by stepping through the configured ad platforms until one yields a native
 * type it can show. For each list it keeps a PlatformBaseAds entry in mCurrentPlatform, holding
 * the platform now being tried, and a pass list in mPassPlatformListType of ad types already tried
 * or excluded. The pass list is handed to AdsAccountHelper.getPlatformAccountCheck when asking for
 * the next account. The show methods call themselves to move past unwanted types. onShowingAds
 * resets the rotation after an ad is shown, and onErrorAds resumes it after one fails.
 * onCreateGeneralAdHelpers must run before the ad callbacks arrive so they know which list to act
 * on.
 */
package com.tordenix.android.dmb.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.PlatformBaseAds;
import com.tordenix.android.dmb.network.model.AdPlatformListResponse;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("UnusedReturnValue")
public class PlayerNativeAdsManager implements OnAdsCallback {
    private static final String TAG = "PlayerNativeAdsManager";

    /**
     * Receives OnShowingAd when a TNK native ad shows, and OnErrorAds when a failure leaves no
     * further platform to try.
     */
    private onPlayerNativeCallback mOnPlayerNativeCallback = null;

    private Context mContext = null;
    private ViewGroup mParentBannerGroup;
    private ViewGroup mParentLandBannerGroup;

    /**
     * Holds at most one entry per PlatformList in normal use: an entry is added only when
     * getCurrentPlatForm finds none, and removeCurrentPlatform drops the first match.
     */
    private List<PlatformBaseAds> mCurrentPlatform;
    /**
     * The list that onShowingAds, onErrorAds and onDestroyAd act on; it stays null until
     * onCreateGeneralAdHelpers runs.
     */
    private AdsAccountHelper.PlatformList mFousePlatformList;
    /**
     * Stays null until getPassPlatformListType first creates it; addPassPlatformListType does
     * nothing while it is null, so a lookup has to come before the first add.
     */
    private HashMap<AdsAccountHelper.PlatformList, ArrayList<Integer>> mPassPlatformListType;
    /**
     * Stores the last orientation passed to a show method, so that retries started from onErrorAds
     * use the same orientation.
     */
    private boolean isPortrait = false;

    public PlayerNativeAdsManager(Context context) {
        mContext = context;
        initAdsHelpers();
    }

    private void initAdsHelpers() {
        LogUtils.LOGD(TAG, "initAdsHelpers()");
        mCurrentPlatform = new ArrayList<>();
    }

    public void onCreateGeneralAdHelpers(ViewGroup parentGroup, ViewGroup parentLandGroup, boolean isZapping) {
        LogUtils.LOGD(TAG, "onCreateGeneralAdHelpers()");
        mParentBannerGroup = parentGroup;
        mParentLandBannerGroup = parentLandGroup;
        // The flag decides which rotation the asynchronous callbacks later reset or resume.
        mFousePlatformList = isZapping ? AdsAccountHelper.PlatformList.ZAPPING : AdsAccountHelper.PlatformList.CLIP_ZAPPING;
    }

    @SuppressWarnings("unused")
    public void onResumeAd() {
        LogUtils.LOGD(TAG, "onResumeAd()");
    }

    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");
    }

    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");
        if (mCurrentPlatform != null) {
            mCurrentPlatform.clear();
            // A fresh empty list replaces it, so tracking keeps working for later show calls.
            mCurrentPlatform = new ArrayList<>();
        }

        // With mFousePlatformList still null (onCreateGeneralAdHelpers never called), this check
        // fails and the player exposure state is reset.
        if (mFousePlatformList == AdsAccountHelper.PlatformList.CLIP_ZAPPING) {
            AdsAccountHelper.PlatformListExpose.resetClipActivity();
        } else {
            AdsAccountHelper.PlatformListExpose.resetPlayerActivity();
        }

        removeOnPlayerNativeCallback();
    }

    @SuppressWarnings("unused")
    public void onBackPressedAd() {
        LogUtils.LOGD(TAG, "onBackPressedAd()");
    }

    @SuppressWarnings("unused")
    public void onConfigurationChangedAd(Configuration newConfig) {
        LogUtils.LOGD(TAG, "onConfigurationChangedAd()");
    }

    public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
        LogUtils.LOGD(TAG, "onActivityResultAd()");
    }

    @SuppressWarnings("unused")
    public void hideAd() {
        LogUtils.LOGD(TAG, "hideAd()");
    }

    public void setOnPlayerNativeCallback(onPlayerNativeCallback onPlayerNativeCallback) {
        mOnPlayerNativeCallback = onPlayerNativeCallback;
    }

    public void removeOnPlayerNativeCallback() {
        mOnPlayerNativeCallback = null;
    }

    /**
     * Returns true when a native type (HOUSE_NATIVE or TNK_NATIVE) was chosen for the ZAPPING
     * list. It returns false once every counted platform has been tried or an exception occurs; in
     * that case the rotation state for ZAPPING is cleared, so the next call starts again from the
     * first account.
     */
    public boolean showDmbPlayerNativeBanner(boolean isPortrait) {
        LogUtils.LOGD(TAG, "showDmbPlayerNativeBanner()" + isPortrait);
        this.isPortrait = isPortrait;

        boolean bShowBanner;
        // If neither branch below assigns a type, the switch receives -10.
        int nAdsType = -10;
        try {
            PlatformBaseAds baseAds = getCurrentPlatForm(AdsAccountHelper.PlatformList.ZAPPING);

            LogUtils.LOGD(TAG, "showDmbPlayerNativeBanner() baseAds: " + baseAds);

            // No tracked entry means a new rotation, so the first account is taken without any
            // pass list.
            if (baseAds == null) {
                // The account is only taken here while ZAPPING is not already flagged as showing
                // and the account has expose_flag set.
                boolean get = AdsAccountHelper.PlatformListExpose.ZAPPING.isShowingFlag();
                if (!get) {
                    AdPlatformListResponse.Platform npresentAccount = AdsAccountHelper.getPlatformAccountCheck(AdsAccountHelper.PlatformList.ZAPPING, null);
                    if (npresentAccount != null && npresentAccount.isExpose_flag()) {
                        baseAds = new PlatformBaseAds(AdsAccountHelper.PlatformList.ZAPPING, npresentAccount);
                    }
                }

                // Reached when the showing flag is set or no exposable account was found. An entry
                // is still built and tracked, so the next call takes the else branch and moves the
                // rotation on.
                if (baseAds == null) {
                    //noinspection ConstantConditions,ConstantConditions
                    baseAds = new PlatformBaseAds(AdsAccountHelper.PlatformList.ZAPPING, AdsAccountHelper.getPlatformAccountCheck(AdsAccountHelper.PlatformList.ZAPPING, null));
                }

                // Tracking the entry lets a recursive call find it through getCurrentPlatForm and
                // advance instead of starting over.
                if (mCurrentPlatform != null) {
                    mCurrentPlatform.add(baseAds);
                }
                nAdsType = AdsAccountHelper.getPlatformTypeForAdsHelper(baseAds.getPlatform());

            } else {
                // An entry marked as ended makes this call reset the rotation and report that
                // nothing was shown.
                if (baseAds.isProccessEnded()) {
                    clearPassPlatformListType(AdsAccountHelper.PlatformList.ZAPPING);
                    removeCurrentPlatform(AdsAccountHelper.PlatformList.ZAPPING);
                    LogUtils.LOGD(TAG, "showDmbPlayerNativeBanner() false ProccessEnded null");
                    return false;
                }

                if (baseAds.getPlatform() != null) {
                    // The total number of platforms for this list sets the upper bound on how many
                    // types the pass list may hold.
                    int npresentAccountCount = AdsAccountHelper.getPlatformsAdsCount(AdsAccountHelper.PlatformList.ZAPPING);

                    // While the pass list is shorter than the platform count, the current type is
                    // recorded as passed and the next account is fetched with that pass list. The
                    // lookup inside the check also creates the map, so the add that follows has
                    // somewhere to store the type.
                    if (checkPassPlatformListTypeCount(AdsAccountHelper.PlatformList.ZAPPING, npresentAccountCount)) {
                        addPassPlatformListType(AdsAccountHelper.PlatformList.ZAPPING, AdsAccountHelper.getPlatformTypeForAdsHelper(baseAds.getPlatform()));

                        AdPlatformListResponse.Platform npresentAccount = AdsAccountHelper.getPlatformAccountCheck(AdsAccountHelper.PlatformList.ZAPPING, getPassPlatformListType(AdsAccountHelper.PlatformList.ZAPPING));
                        nAdsType = AdsAccountHelper.getPlatformTypeForAdsHelper(npresentAccount);
                        baseAds.setPlatform(npresentAccount);
                    } else {
                        // When no platform is left, nAdsType keeps -10, so the default branch
                        // clears the rotation and returns false.
                        baseAds.setProccessEnded(true);
                    }
                }
            }

            LogUtils.LOGD(TAG, "showDmbPlayerNativeBanner() nAdsType: " + nAdsType);

            switch (nAdsType) {

                // these types are skipped; retry with the next platform
                case AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE:
                case AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER:
                case AdsHelperFactory.VIDEO_AD_TYPE_HOUSE:
                    // Each recursive pass appends one type to the pass list. Once the list reaches
                    // the platform count, the recursion ends through the setProccessEnded branch.
                    // Example: with 3 platforms, the calls add types until the size is 3, and the
                    // next call marks the entry ended.
                    bShowBanner = showDmbPlayerNativeBanner(isPortrait);
                    break;

                case AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE:
                case AdsHelperFactory.GENERAL_AD_TNK_NATIVE:
                    // The entry stays tracked so that onErrorAds can continue from this platform
                    // if the native ad later fails.
                    bShowBanner = true;
                    break;

                default:
                    clearPassPlatformListType(AdsAccountHelper.PlatformList.ZAPPING);
                    removeCurrentPlatform(AdsAccountHelper.PlatformList.ZAPPING);
                    bShowBanner = false;
                    break;
            }

        } catch (Exception e) {
            bShowBanner = false;
            LogUtils.LOGE(TAG, "Exception occurred Exception!", e);
        }


        return bShowBanner;
    }

    /**
     * Works like showDmbPlayerNativeBanner, but on the CLIP_ZAPPING list. Here the pass list is
     * pre-seeded with the video-only types, and the first account lookup also receives that pass
     * list.
     */
    public boolean showClipPlayerNativeBanner(boolean isPortrait) {
        LogUtils.LOGD(TAG, "showClipPlayerNativeBanner()" + isPortrait);
        this.isPortrait = isPortrait;

        boolean bShowBanner;
        int nAdsType = -10;
        try {
            // ad types that are never shown in the clip player
            ArrayList<Integer> clipPassList = getPassPlatformListType(AdsAccountHelper.PlatformList.CLIP_ZAPPING);
            // The presence of HOUSE marks that seeding is already done. That lookup also creates
            // the map, so the adds below take effect.
            if (clipPassList == null || !clipPassList.contains(AdsHelperFactory.VIDEO_AD_TYPE_HOUSE)) {
                addPassPlatformListType(AdsAccountHelper.PlatformList.CLIP_ZAPPING, AdsHelperFactory.VIDEO_AD_TYPE_HOUSE);
                // These four are added once per rotation, not again on recursive retries.
                addPassPlatformListType(AdsAccountHelper.PlatformList.CLIP_ZAPPING, AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER);
                addPassPlatformListType(AdsAccountHelper.PlatformList.CLIP_ZAPPING, AdsHelperFactory.VIDEO_AD_TYPE_INMOBI);
                addPassPlatformListType(AdsAccountHelper.PlatformList.CLIP_ZAPPING, AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE);
            }

            PlatformBaseAds baseAds = getCurrentPlatForm(AdsAccountHelper.PlatformList.CLIP_ZAPPING);

            LogUtils.LOGD(TAG, "showClipPlayerNativeBanner() baseAds: " + baseAds);

            if (baseAds == null) {
                boolean get = AdsAccountHelper.PlatformListExpose.CLIP_ZAPPING.isShowingFlag();
                if (!get) {
                    // Unlike the ZAPPING path, even the first lookup excludes the seeded types.
                    AdPlatformListResponse.Platform npresentAccount = AdsAccountHelper.getPlatformAccountCheck(AdsAccountHelper.PlatformList.CLIP_ZAPPING, getPassPlatformListType(AdsAccountHelper.PlatformList.CLIP_ZAPPING));
                    if (npresentAccount != null && npresentAccount.isExpose_flag()) {
                        baseAds = new PlatformBaseAds(AdsAccountHelper.PlatformList.CLIP_ZAPPING, npresentAccount);
                    }
                }

                if (baseAds == null) {
                    //noinspection ConstantConditions,ConstantConditions
                    baseAds = new PlatformBaseAds(AdsAccountHelper.PlatformList.CLIP_ZAPPING, AdsAccountHelper.getPlatformAccountCheck(AdsAccountHelper.PlatformList.CLIP_ZAPPING, getPassPlatformListType(AdsAccountHelper.PlatformList.CLIP_ZAPPING)));
                }

                if (mCurrentPlatform != null) {
                    mCurrentPlatform.add(baseAds);
                }
                nAdsType = AdsAccountHelper.getPlatformTypeForAdsHelper(baseAds.getPlatform());

            } else {
                if (baseAds.isProccessEnded()) {
                    clearPassPlatformListType(AdsAccountHelper.PlatformList.CLIP_ZAPPING);
                    removeCurrentPlatform(AdsAccountHelper.PlatformList.CLIP_ZAPPING);
                    LogUtils.LOGD(TAG, "showClipPlayerNativeBanner() false ProccessEnded null");
                    return false;
                }

                if (baseAds.getPlatform() != null) {
                    int npresentAccountCount = AdsAccountHelper.getPlatformsAdsCount(AdsAccountHelper.PlatformList.CLIP_ZAPPING);

                    // The four seeded types count toward the limit. Example: with 6 platforms the
                    // list starts at 4, grows to 5 and then 6, and the following call marks the
                    // entry ended.
                    if (checkPassPlatformListTypeCount(AdsAccountHelper.PlatformList.CLIP_ZAPPING, npresentAccountCount)) {
                        addPassPlatformListType(AdsAccountHelper.PlatformList.CLIP_ZAPPING, AdsAccountHelper.getPlatformTypeForAdsHelper(baseAds.getPlatform()));

                        AdPlatformListResponse.Platform npresentAccount = AdsAccountHelper.getPlatformAccountCheck(AdsAccountHelper.PlatformList.CLIP_ZAPPING, getPassPlatformListType(AdsAccountHelper.PlatformList.CLIP_ZAPPING));
                        nAdsType = AdsAccountHelper.getPlatformTypeForAdsHelper(npresentAccount);
                        baseAds.setPlatform(npresentAccount);
                    } else {
                        baseAds.setProccessEnded(true);
                    }
                }
            }

            LogUtils.LOGD(TAG, "showClipPlayerNativeBanner() nAdsType: " + nAdsType);

            switch (nAdsType) {

                // these types are skipped; retry with the next platform
                case AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE:
                case AdsHelperFactory.VIDEO_AD_TYPE_INMOBI:
                case AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER:
                case AdsHelperFactory.VIDEO_AD_TYPE_HOUSE:
                    // Recursion ends the same way as in the ZAPPING path, once the pass list
                    // reaches the platform count.
                    bShowBanner = showClipPlayerNativeBanner(isPortrait);
                    break;

                case AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE:
                case AdsHelperFactory.GENERAL_AD_TNK_NATIVE:
                    bShowBanner = true;
                    break;

                default:
                    clearPassPlatformListType(AdsAccountHelper.PlatformList.CLIP_ZAPPING);
                    removeCurrentPlatform(AdsAccountHelper.PlatformList.CLIP_ZAPPING);
                    bShowBanner = false;
                    // The default branch also passes the chosen type to onErrorAds.
                    onErrorAds(nAdsType, null);
                    break;
            }

        } catch (Exception e) {
            bShowBanner = false;
            LogUtils.LOGE(TAG, "Exception occurred Exception!", e);
        }


        return bShowBanner;
    }

    @Override
    public void onShowingAds(int pAdType, Object pObject) {
        LogUtils.LOGD(TAG, "onShowingAds() :: pAdType - " + pAdType);

        switch (pAdType) {
            case AdsHelperFactory.GENERAL_AD_TNK_NATIVE:
                if (mOnPlayerNativeCallback != null) {
                    mOnPlayerNativeCallback.OnShowingAd(pAdType, pObject);
                }

                clearPassPlatformListType(mFousePlatformList);
                removeCurrentPlatform(mFousePlatformList);
                break;
        }
    }

    @Override
    public void onErrorAds(int pAdType, Object pObject) {

        LogUtils.LOGD(TAG, "onErrorAds() :: pAdType - " + pAdType);
        switch (pAdType) {
            case AdsHelperFactory.GENERAL_AD_TNK_NATIVE:
                if (mFousePlatformList == AdsAccountHelper.PlatformList.ZAPPING) {
                    boolean isBannerAd = showDmbPlayerNativeBanner(isPortrait);

                    if (!isBannerAd) {
                        if (mOnPlayerNativeCallback != null) {
                            mOnPlayerNativeCallback.OnErrorAds(pAdType, null, AdsHelperFactory.AD_ERROR_UNKNOWN_CODE);
                        }
                    }

                } else {
                    boolean isBannerAd = showClipPlayerNativeBanner(isPortrait);

                    if (!isBannerAd) {
                        if (mOnPlayerNativeCallback != null) {
                            mOnPlayerNativeCallback.OnErrorAds(pAdType, null, AdsHelperFactory.AD_ERROR_UNKNOWN_CODE);
                        }
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns true while more platforms remain: when no pass list exists, or its size is below
     * nCount. Example: size 2 with nCount 3 gives true; size 3 gives false.
     */
    private boolean checkPassPlatformListTypeCount(AdsAccountHelper.PlatformList pPlatformList, int nCount) {
        boolean isPassTypeError = true;

        ArrayList<Integer> passPlatform = getPassPlatformListType(pPlatformList);
        if (passPlatform != null) {
            if (passPlatform.size() >= nCount) {
                isPassTypeError = false;
            }
        }

        return isPassTypeError;
    }

    /**
     * Appends without checking for duplicates, so the same type can be counted twice toward the
     * platform limit.
     */
    public void addPassPlatformListType(AdsAccountHelper.PlatformList pPlatformList, int passAdName) {
        LogUtils.LOGD(TAG, "addPassPlatformListType passAdName :" + passAdName);
        if (mPassPlatformListType != null) {
            ArrayList<Integer> passPlatformList = mPassPlatformListType.get(pPlatformList);
            if (passPlatformList == null) {
                passPlatformList = new ArrayList<>();
            }

            passPlatformList.add(passAdName);

            // The list is put back under the same key, so the stored list is the one that was
            // changed.
            mPassPlatformListType.remove(pPlatformList);
            mPassPlatformListType.put(pPlatformList, passPlatformList);
        }
    }

    private void clearPassPlatformListType(AdsAccountHelper.PlatformList pPlatformList) {
        LogUtils.LOGD(TAG, "clearPassPlatformListType list :" + pPlatformList);
        if (mPassPlatformListType != null) {
            mPassPlatformListType.remove(pPlatformList);
        }
    }

    /**
     * Returns the stored list itself, or null when this PlatformList has none yet. Calling it
     * guarantees that the map exists.
     */
    private ArrayList<Integer> getPassPlatformListType(AdsAccountHelper.PlatformList pPlatformList) {
        ArrayList<Integer> result = null;
        if (mPassPlatformListType == null) {
            mPassPlatformListType = new HashMap<>();
        }

        result = mPassPlatformListType.get(pPlatformList);

        if (result != null) {
            LogUtils.LOGD(TAG, "getPassPlatformListType result size: " + result.size());
        }

        return result;
    }

    /**
     * Returns the first tracked entry whose PlatformList matches, compared by identity.
     */
    private PlatformBaseAds getCurrentPlatForm(AdsAccountHelper.PlatformList platformList) {
        LogUtils.LOGD(TAG, "getCurrentPlatForm() list : " + platformList);
        if (mCurrentPlatform != null) {
            if (mCurrentPlatform.size() > 0) {
                for (int i = 0; i < mCurrentPlatform.size(); i++) {
                    PlatformBaseAds baseAds = mCurrentPlatform.get(i);

                    if (baseAds.getPlatformList() == platformList) {
                        return baseAds;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Clears the ended flag before dropping the entry, and removes only the first match. This lets
     * a later show call create a fresh entry.
     */
    public void removeCurrentPlatform(AdsAccountHelper.PlatformList platformList) {

        LogUtils.LOGD(TAG, "removeCurrentPlatform() list :" + platformList);

        if (mCurrentPlatform != null) {
            if (mCurrentPlatform.size() > 0) {
                for (int i = 0; i < mCurrentPlatform.size(); i++) {
                    PlatformBaseAds baseAds = mCurrentPlatform.get(i);

                    if (baseAds.getPlatformList() == platformList) {
                        baseAds.setProccessEnded(false);
                        mCurrentPlatform.remove(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Listener interface for the screen that hosts the native banner.
     */
    public interface onPlayerNativeCallback {

        void OnShowingAd(int pAdType, Object pObject);

        void OnErrorAds(int pAdType, Object pObject, int pErrorCode);

        void OnHideAd(int pAdType, Object pObject);
    }
}
