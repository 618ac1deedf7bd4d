/*
 * Chooses which ad network account serves a screen slot, using the ad platform list response
 * cached by the application. For a PlatformList value, getPlatformsAccounts finds the matching Ad
 * and scans its locations whose codes belong to that value. It gathers platforms from every order,
 * repeating each one account_info times so it acts as a weight, and then shuffles the result.
 * getPlatformAccountCheck returns an exposure-flagged platform on the first request for a slot
 * since its reset, tracked by the shared static flags in PlatformListExpose, and otherwise picks a
 * weighted random entry. getAdsType then maps the chosen platform to an AdsHelperFactory type
 * through getPlatformTypeForAdsHelper.
 */
package com.tordenix.android.dmb.ads;

import android.content.Context;
import android.text.TextUtils;

import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.network.model.AdPlatformListResponse;
import com.tordenix.android.dmb.network.model.AdPlatformListResponse.Ad;
import com.tordenix.android.dmb.network.model.AdPlatformListResponse.AdLoc;
import com.tordenix.android.dmb.network.model.AdPlatformListResponse.AdOrder;
import com.tordenix.android.dmb.network.model.AdPlatformListResponse.Platform;
import com.tordenix.android.dmb.network.model.ZappingAdListResponse.Btn;
import com.tordenix.android.dmb.ui.SmartDMBApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;
import static com.tordenix.android.dmb.util.LogUtils.LOGI;

public class AdsAccountHelper {

    /**
     * Each value pairs the key used to look up an Ad in the response with the ad location codes
     * accepted for that slot. An AdLoc contributes platforms only when its code exactly equals one
     * of these strings, so "02" and "2" do not match.
     */
    public enum PlatformList {
        CLIP_ZAPPING("clip_zapping", new String[]{"61", "62"}),
        CLIP_NATIVE("clip_native", new String[]{"55", "64"}),
        NATIVE("native", new String[]{"55"}),
        ZAPPING("zapping", new String[]{"42", "52"}),
        VERTICAL("vertical", new String[]{"53", "40"}),
        PROGRAM("program", new String[]{"54"}),
        HOME("home", new String[]{"02"}),
        HOME2("home2", new String[]{"63"}),
        END("end", new String[]{ "04", "99"} ),
        MAIN("main", new String[]{"51", "01"});
        ;

        private String id;
        private String[] ad_loc;

        PlatformList(String id, String[] ad_loc) {
            this.id = id;
            this.ad_loc = ad_loc;
        }

        public String getPlatformId() {
            return id;
        }

        public String[] getPlatformAdLoc() {
            return ad_loc;
        }

        @Override
        public String toString() {
            StringBuilder toString = new StringBuilder();
            // Every code is followed by a comma, so ZAPPING prints as "PlatformList : zapping,
            // ad_loc : 42,52,".
            for(String ads : ad_loc) {
                toString.append(ads + ",");
            }
            return "PlatformList : " + id + ", ad_loc : " + toString.toString();
        }
    }

    /**
     * Enum constants are single instances, so each isShowingFlag is process-wide state shared by
     * every caller. A true flag means the slot has already had its first-request chance at an
     * exposure-flagged platform since it was last reset.
     */
    public enum PlatformListExpose {
        CLIP_ZAPPING("clip_zapping"),
        CLIP_NATIVE("clip_native"),
        NATIVE("native"),
        ZAPPING("zapping"),
        VERTICAL("vertical"),
        PROGRAM("program"),
        MAIN("main"),
        HOME("home"),
        HOME2("home2"),
        END("end");

        private String id;
        private boolean isShowingFlag;

        PlatformListExpose(String id) {
            this.id = id;
        }

        public String getID() {
            return id;
        }

        public boolean isShowingFlag() {
            return isShowingFlag;
        }

        /**
         * Private, yet getPlatformAccountCheck in the enclosing class can still call it, because
         * nested private members are visible within the top-level class.
         */
        private void setShowingFlag(boolean isShowingFlag) {
            this.isShowingFlag = isShowingFlag;
        }

        @Override
        public String toString() {
            return "PlatformListExpose : " + id + ", isShowingFlag : " + isShowingFlag;
        }

        /**
         * END is not cleared here, and getPlatformAccountCheck never sets END either.
         */
        public static void reset() {
            CLIP_ZAPPING.setShowingFlag(false);
            ZAPPING.setShowingFlag(false);
            VERTICAL.setShowingFlag(false);
            PROGRAM.setShowingFlag(false);
            MAIN.setShowingFlag(false);
            HOME.setShowingFlag(false);
            HOME2.setShowingFlag(false);
            NATIVE.setShowingFlag(false);
            CLIP_NATIVE.setShowingFlag(false);
        }

        /**
         * Clears a single slot so that its next getPlatformAccountCheck call again prefers an
         * exposure-flagged platform.
         */
        public static void reset(PlatformListExpose pExpose) {
            pExpose.setShowingFlag(false);
        }

        /**
         * Clears only the slots named here, so a screen reset leaves the flags of other screens
         * untouched.
         */
        public static void resetPlayerActivity() {
            ZAPPING.setShowingFlag(false);
            VERTICAL.setShowingFlag(false);
            NATIVE.setShowingFlag(false);
        }

        public static void resetClipActivity() {
            VERTICAL.setShowingFlag(false);
            PROGRAM.setShowingFlag(false);
            CLIP_NATIVE.setShowingFlag(false);
        }

        public static void resetClipPlayerActivity() {
            CLIP_ZAPPING.setShowingFlag(false);
        }
    }

    private static final String TAG = AdsAccountHelper.class.getSimpleName();

    /**
     * Returned by getPlatformTypeForAdsHelper when a platform is present but its code and id pair
     * has no mapping. The ERR value is returned only for a null platform.
     */
    public static final int PLATFORM_ADS_TYPE_DEFULT = -1;
    public static final int PLATFORM_ADS_TYPE_ERR = -10;

    /**
     * pArr lists internal ad types to leave out of the candidates. A null platform from
     * getPlatformAccountCheck, which happens only when building the list threw, gives
     * PLATFORM_ADS_TYPE_ERR.
     */
    public static final int getAdsType(Context pContext, PlatformList pList, ArrayList<Integer> pArr) {
        LOGI(TAG, "getAdsType() " + "platformList: "+pList.getPlatformId());

        final Platform platform = getPlatformAccountCheck( pList, pArr);
        int adType = getPlatformTypeForAdsHelper(platform);

        LOGI(TAG, "getAdsType() :: adType - " + adType);

        return adType;
    }

    /**
     * Result rule: null only when getPlatformsAccounts returned null, meaning it threw. An empty
     * list returns the blank Platform created below instead.
     */
    public static Platform getPlatformAccountCheck(PlatformList platformList, ArrayList<Integer> pArr) {

        LOGI(TAG, "getPlatformAccountCheck " + "platformList : "+platformList.getPlatformId() + "," + pArr);

        Platform result = new Platform();

        ArrayList<Platform> platforms = getPlatformsAccounts(platformList, pArr);

        if(platforms != null) {
            boolean isExposeFlag = false;

            // Each case reads the slot's flag and then sets it, so only the first call after a
            // reset sees isExposeFlag true. For example, after resetPlayerActivity the first
            // ZAPPING call prefers flagged platforms and the second picks at random. END has no
            // case, so it always picks at random.
            switch (platformList) {
                case ZAPPING:
                    isExposeFlag = !PlatformListExpose.ZAPPING.isShowingFlag();
                    if ( !PlatformListExpose.ZAPPING.isShowingFlag() ) {
                        PlatformListExpose.ZAPPING.setShowingFlag(true);
                    }
                    break;
                case VERTICAL:
                    isExposeFlag = !PlatformListExpose.VERTICAL.isShowingFlag();
                    if ( !PlatformListExpose.VERTICAL.isShowingFlag() ) {
                        PlatformListExpose.VERTICAL.setShowingFlag(true);
                    }
                    break;
                case PROGRAM:
                    isExposeFlag = !PlatformListExpose.PROGRAM.isShowingFlag();
                    if ( !PlatformListExpose.PROGRAM.isShowingFlag() ) {
                        PlatformListExpose.PROGRAM.setShowingFlag(true);
                    }
                    break;
                case HOME:
                    isExposeFlag = !PlatformListExpose.HOME.isShowingFlag();
                    if ( !PlatformListExpose.HOME.isShowingFlag() ) {
                        PlatformListExpose.HOME.setShowingFlag(true);
                    }
                    break;
                case HOME2:
                    isExposeFlag = !PlatformListExpose.HOME2.isShowingFlag();
                    if ( !PlatformListExpose.HOME2.isShowingFlag() ) {
                        PlatformListExpose.HOME2.setShowingFlag(true);
                    }
                    break;
                case MAIN:
                    isExposeFlag = !PlatformListExpose.MAIN.isShowingFlag();
                    if ( !PlatformListExpose.MAIN.isShowingFlag() ) {
                        PlatformListExpose.MAIN.setShowingFlag(true);
                    }
                    break;
                case CLIP_ZAPPING:
                    isExposeFlag = !PlatformListExpose.CLIP_ZAPPING.isShowingFlag();
                    if ( !PlatformListExpose.CLIP_ZAPPING.isShowingFlag() ) {
                        PlatformListExpose.CLIP_ZAPPING.setShowingFlag(true);
                    }
                    break;
                case CLIP_NATIVE:
                    isExposeFlag = !PlatformListExpose.CLIP_NATIVE.isShowingFlag();
                    if ( !PlatformListExpose.CLIP_NATIVE.isShowingFlag() ) {
                        PlatformListExpose.CLIP_NATIVE.setShowingFlag(true);
                    }
                    break;
                case NATIVE:
                    isExposeFlag = !PlatformListExpose.NATIVE.isShowingFlag();
                    if ( !PlatformListExpose.NATIVE.isShowingFlag() ) {
                        PlatformListExpose.NATIVE.setShowingFlag(true);
                    }
                    break;
            }

            LOGD(TAG, "getPlatformAccountCheck " + "platformList :" + platformList.getPlatformId()+",isExposeFlag :"+isExposeFlag);

            // Because the list was shuffled, the first flagged platform found varies between calls
            // when several are flagged. If none is flagged, control falls through to the random
            // pick.
            if(isExposeFlag) {
                for(Platform platform : platforms) {
                    if(platform.isExpose_flag()) {
                        return platform;
                    }
                }
            }

            if( platforms != null && platforms.size() > 0 ) {
                // Math.random() lies in [0,1), so the cast always gives an index from 0 to size-1;
                // with size 5 and 0.83, 4.15 becomes 4. An account repeated three times by
                // account_info is three times as likely to be chosen.
                result = platforms.get((int)(Math.random() * platforms.size()));
                // The chosen object is the same instance held in the cached response's order list,
                // so this change is visible to later lookups that read that response.
                result.setExpose_flag("N");
            }
        } else {
            result = null;
        }

        LOGD(TAG, "getPlatformAccountCheck " + "result :" + result);
        return result;
    }

    /**
     * Builds the list without exclusions, then collapses the account_info copies through a
     * HashSet. The copies are the same instance, so they always merge: A with account_info 3 plus
     * B with 1 gives a list of 4 and a count of 2. Returns 0 for a null or empty list.
     */
    public static int getPlatformsAdsCount(PlatformList pList) {
        LOGD(TAG, "getPlatformsAdsCount id : " + pList.getPlatformId());

        ArrayList<Platform> platforms = getPlatformsAccounts(pList, null);

        if(platforms != null && platforms.size() > 0) {
            Set<Platform> hashSet = new HashSet<>();
            hashSet.addAll(platforms);
            platforms.clear();
            platforms.addAll(hashSet);

            LOGD(TAG, "getPlatformsAdsCount size : " + platforms.size());
            return platforms.size();
        }

        LOGD(TAG, "getPlatformsAdsCount 0");
        return 0;
    }

    /**
     * Returns true if any candidate in the slot maps to adType, or if any maps to
     * PLATFORM_ADS_TYPE_ERR. Otherwise, and for a null or empty list, it returns false.
     */
    public static boolean checkPlatformAdsType(PlatformList pList, int adType) {

        ArrayList<Platform> platforms = getPlatformsAccounts(pList, null);

        if ( platforms != null && platforms.size() > 0 ) {
            for ( Platform platform : platforms ) {
                int platformType = getPlatformTypeForAdsHelper(platform);
                if ( platformType == adType || platformType == PLATFORM_ADS_TYPE_ERR ) {
                    LOGI(TAG, "checkPlatformAdsType true");
                    return true;
                }
            }
        }

        LOGI(TAG, "checkPlatformAdsType false");
        return false;
    }

    /**
     * Returns an empty list when no response is cached or the slot key has no Ad. It returns null
     * only when something in the walk throws, which callers treat differently from empty.
     */
    private static ArrayList<Platform> getPlatformsAccounts(PlatformList platformList, ArrayList<Integer> platformIdArray) {
        LOGD(TAG, "getPlatformAccounts " + "platformList :" + platformList+","+platformIdArray);

        try {
            ArrayList<Platform> sPlatformList = new ArrayList<>();
            AdPlatformListResponse response = SmartDMBApplication.getInstance().getAdPlatformListResponse();

            if(response != null) {
                Ad ad = response.getAd(platformList.getPlatformId());

                if(ad != null) {
                    ArrayList<AdLoc> adLocs = ad.getAd_loc();

                    if(adLocs != null) {
                        for(AdLoc adLoc : adLocs) {
                            // When a location code appears twice in the enum's array, the same
                            // AdLoc is processed twice, which doubles its entries.
                            for(String locId : platformList.getPlatformAdLoc()) {
                                if(TextUtils.equals(adLoc.getAd_loc_code(), locId)) {
                                    for(AdOrder order : adLoc.getAd_order()) {
                                        // Taken as a whole, this passes on only orders whose
                                        // platform list is non-null and non-empty.
                                        if( order.getPlatforms() != null
                                                && ( order.getPlatforms() == null || order.getPlatforms().size() > 0 ) ){
                                            checkPlatformAndAddAccounts(order, platformIdArray, sPlatformList);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if(sPlatformList.size() != 0) {
                        // The shuffle randomises which exposure-flagged platform
                        // getPlatformAccountCheck finds first.
                        Collections.shuffle(sPlatformList);
                        LOGD(TAG, "getPlatformAccounts accounts :" + sPlatformList);
                    }
                } else {
                    LOGD(TAG, "Ads Not ");
                }
            }

            LOGD(TAG, "getPlatformAccounts " + "result :" + sPlatformList);

            return sPlatformList;
        } catch (Exception e) {
            LOGE(TAG, "", e);
        }

        return null;
    }

    /**
     * Adds each non-null platform in the order whose isExposureTime() is true, unless its mapped
     * type is in pArr. Each platform is added as the same instance account_info times. For
     * example, with pArr [7] a platform mapping to 7 is skipped, and one with account_info 2 is
     * added twice. An account_info of zero or less adds nothing.
     */
    private static void checkPlatformAndAddAccounts(AdOrder pOrder, ArrayList<Integer> pArr, ArrayList<Platform> pList) {
        if(pOrder != null) {
            for ( int i = 0; i < pOrder.getPlatforms().size(); i++ ) {
                Platform tPlatform = pOrder.getPlatforms().get(i);
                if(tPlatform != null && tPlatform.isExposureTime()) {

                    boolean isEqul = false;

                    // A null or empty pArr excludes nothing. The scan does not stop at a match, so
                    // the type is recomputed for every element of pArr.
                    if(pArr != null && pArr.size() > 0) {
                        for (int j = 0; j < pArr.size(); j++) {
                            int pID = pArr.get(j);
                            LOGD(TAG,"platformId chcek :"+pID+",PlatformId :"+getPlatformTypeForAdsHelper(tPlatform));
                            if(pID == getPlatformTypeForAdsHelper(tPlatform)) {
                                isEqul = true;
                            }
                        }

                        if(isEqul) {
                            continue;
                        }
                    }

                    // setOrder stamps the order's number on the shared platform instance before
                    // each copy is added.
                    if(tPlatform.getAccount_info() > 0) {
                        for(int j = 0; j < tPlatform.getAccount_info(); j++) {
                            tPlatform.setOrder(pOrder.getOrder());
                            pList.add(tPlatform);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns PLATFORM_ADS_TYPE_ERR for null and PLATFORM_ADS_TYPE_DEFULT for unmatched
     * combinations. Several codes share a value; for example "tordenix" gives 7 for codes 5, 14 and
     * 9.
     */
    public static int getPlatformTypeForAdsHelper(Platform platform) {
        LOGD(TAG, "getPlatformTypeForAdsHelper platform : " + platform);
        if (platform == null) {
            LOGD(TAG, "platform null!!");
            return PLATFORM_ADS_TYPE_ERR;
        }

        // Codes missing from the switch, such as 1, 3, 11 to 13, 16 and 20, keep this default. So
        // does any platform id not listed under its code, including a null id, because
        // TextUtils.equals compares case-sensitively.
        int adType = PLATFORM_ADS_TYPE_DEFULT;
        // maps the ad type code and platform id to the internal ad type
        switch (platform.getAd_type_code()) {
            // Under code 2, for example, "cauly" gives GENERAL_AD_CAULY_MAIN, while "inmobi" stays
            // at the default because it is not listed here.
            case 2:
                if (TextUtils.equals(platform.getPlatform_id(), "tordenix")) {
                    adType = AdsHelperFactory.GENERAL_AD_HOUSE_MAIN;
                } else if (TextUtils.equals(platform.getPlatform_id(), "cauly")) {
                    adType = AdsHelperFactory.GENERAL_AD_CAULY_MAIN;
                } else if (TextUtils.equals(platform.getPlatform_id(), "tnk")) {
                    adType = AdsHelperFactory.GENERAL_AD_TNK_MAIN;
                } else if (TextUtils.equals(platform.getPlatform_id(), "criteo")) {
                    adType = AdsHelperFactory.GENERAL_AD_CRITEO_MAIN;
                } else if (TextUtils.equals(platform.getPlatform_id(), "adpopcorn")) {
                    adType = AdsHelperFactory.GENERAL_AD_ADPOP_MAIN;
                } else if (TextUtils.equals(platform.getPlatform_id(), "admob")) {
                    adType = AdsHelperFactory.GENERAL_AD_ADMOB_MAIN;
                }
                break;
            case 4:
                if (TextUtils.equals(platform.getPlatform_id(), "tordenix")) {
                    adType = AdsHelperFactory.GENERAL_AD_HOUSE_END;
                }
                break;
            // Codes 5 and 14 share these video mappings. Code 9 gives the same house video type
            // but only for "tordenix".
            case 5:
            case 14:
                if (TextUtils.equals(platform.getPlatform_id(), "tordenix")) {
                    adType = AdsHelperFactory.VIDEO_AD_TYPE_HOUSE;
                } else if (TextUtils.equals(platform.getPlatform_id(), "nextpaper")) {
                    adType = AdsHelperFactory.VIDEO_AD_TYPE_NEXTPAPER;
                } else if (TextUtils.equals(platform.getPlatform_id(), "google")) {
                    adType = AdsHelperFactory.VIDEO_AD_TYPE_ADSENSE;
                } else if (TextUtils.equals(platform.getPlatform_id(), "inmobi")) {
                    adType = AdsHelperFactory.VIDEO_AD_TYPE_INMOBI;
                }
                break;
            // Codes 6 and 15 share a mapping: "tordenix" gives the house zapping type and "tnk"
            // the native type.
            case 6:
            case 15:
                if (TextUtils.equals(platform.getPlatform_id(), "tordenix")) {
                    adType = AdsHelperFactory.GENERAL_AD_HOUSE_ZAPPING;
                } else if (TextUtils.equals(platform.getPlatform_id(), "tnk")) {
                    adType = AdsHelperFactory.GENERAL_AD_TNK_NATIVE;
                }
                break;
            // Codes 7 and 8 map most networks to the same banner types as code 10. They differ in
            // that "tordenix" gives the vertical type here but the program type under code 10, and
            // "tnk" is mapped only under code 10.
            case 7:
            case 8:
                if (TextUtils.equals(platform.getPlatform_id(), "tordenix")) {
                    adType = AdsHelperFactory.GENERAL_AD_HOUSE_VERTICAL;
                } else if (TextUtils.equals(platform.getPlatform_id(), "cauly")) {
                    adType = AdsHelperFactory.GENERAL_AD_CAULY_BANNER;
                } else if (TextUtils.equals(platform.getPlatform_id(), "admob")) {
                    adType = AdsHelperFactory.GENERAL_AD_ADMOB_BANNER;
                } else if (TextUtils.equals(platform.getPlatform_id(), "adfit")) {
                    adType = AdsHelperFactory.GENERAL_AD_ADFIT_BANNER;
                } else if (TextUtils.equals(platform.getPlatform_id(), "criteo")) {
                    adType = AdsHelperFactory.GENERAL_AD_CRITEO_BANNER;
                } else if (TextUtils.equals(platform.getPlatform_id(), "inmobi")) {
                    adType = AdsHelperFactory.GENERAL_AD_INMOBI_BANNER;
                } else if (TextUtils.equals(platform.getPlatform_id(), "adpopcorn")) {
                    adType = AdsHelperFactory.GENERAL_AD_ADPOP_BANNER;
                }
                break;
            case 9:
                if (TextUtils.equals(platform.getPlatform_id(), "tordenix")) {
                    adType = AdsHelperFactory.VIDEO_AD_TYPE_HOUSE;
                }
                break;
            case 10:
                if (TextUtils.equals(platform.getPlatform_id(), "tordenix")) {
                    adType = AdsHelperFactory.GENERAL_AD_HOUSE_PROGRAM;
                } else if (TextUtils.equals(platform.getPlatform_id(), "cauly")) {
                    adType = AdsHelperFactory.GENERAL_AD_CAULY_BANNER;
                } else if (TextUtils.equals(platform.getPlatform_id(), "admob")) {
                    adType = AdsHelperFactory.GENERAL_AD_ADMOB_BANNER;
                } else if (TextUtils.equals(platform.getPlatform_id(), "tnk")) {
                    adType = AdsHelperFactory.GENERAL_AD_TNK_VERTICAL_BANNER;
                } else if (TextUtils.equals(platform.getPlatform_id(), "adfit")) {
                    adType = AdsHelperFactory.GENERAL_AD_ADFIT_BANNER;
                } else if (TextUtils.equals(platform.getPlatform_id(), "criteo")) {
                    adType = AdsHelperFactory.GENERAL_AD_CRITEO_BANNER;
                } else if (TextUtils.equals(platform.getPlatform_id(), "inmobi")) {
                    adType = AdsHelperFactory.GENERAL_AD_INMOBI_BANNER;
                } else if (TextUtils.equals(platform.getPlatform_id(), "adpopcorn")) {
                    adType = AdsHelperFactory.GENERAL_AD_ADPOP_BANNER;
                }
                break;
            case 17:
                if (TextUtils.equals(platform.getPlatform_id(), "admob")) {
                    adType = AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE;
                } else if (TextUtils.equals(platform.getPlatform_id(), "taboola")) {
                    adType = AdsHelperFactory.GENERAL_AD_TABOOLA_NATIVE;
                } else if (TextUtils.equals(platform.getPlatform_id(), "tordenix")) {
                    adType = AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE;
                } else if (TextUtils.equals(platform.getPlatform_id(), "mopub")) {
                    adType = AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE;
                }
                break;
            // Codes 18 and 22 match code 17 except that "taboola" is not mapped and stays at the
            // default.
            case 18:
            case 22:
                if (TextUtils.equals(platform.getPlatform_id(), "tordenix")) {
                    adType = AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE;
                } else if (TextUtils.equals(platform.getPlatform_id(), "admob")) {
                    adType = AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE;
                } else if (TextUtils.equals(platform.getPlatform_id(), "mopub")) {
                    adType = AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE;
                }
                break;
            case 19:
                if (TextUtils.equals(platform.getPlatform_id(), "tordenix")) {
                    adType = AdsHelperFactory.GENERAL_AD_HOUSE_HOME;
                }
                break;
            case 21:
                if (TextUtils.equals(platform.getPlatform_id(), "tordenix")) {
                    adType = AdsHelperFactory.GENERAL_AD_HOUSE_HOME2;
                }
                break;
        }
        LOGI(TAG, "getPlatformTypeForAdsHelper adType : " + adType);

        return adType;
    }

    /**
     * Defaults to true both when no response is cached and when reading it throws, so a missing
     * configuration still allows the next video ad search.
     */
    public static final boolean isNextVideoAdSearch() {
        LOGD(TAG, "isNextVideoAdSearch()");

        try {
            AdPlatformListResponse response = SmartDMBApplication.getInstance().getAdPlatformListResponse();
            if( response != null ) {
                boolean isNextVideoAdSearch = response.isNext_video_search();
                LOGD(TAG, "isNextVideoAdSearch() :: isNextVideoAdSearch - " + isNextVideoAdSearch );
                return isNextVideoAdSearch;
            }

            LOGD(TAG, "isNextVideoAdSearch() :: Default - Return true (Y)!");
            return true;

        } catch ( Exception e ) {
            LOGE(TAG, "isNextVideoAdSearch() occurred Exception! :: Default - Return true (Y)!" , e);
        }

        return true;
    }

    /**
     * Scans the array linearly and returns the first non-null Btn whose click type equals pType,
     * compared case-sensitively with String.equals. It returns null for a null array, an empty or
     * null type, or no match.
     */
    public static final Btn getBtnByType(Btn[] pBtnArray, String pType) {
        LOGD(TAG, "getBtnByType()");

        if( pBtnArray == null ) {
            LOGE(TAG, "getBtnByType() :: pBtnArray is Null!");
            return null;
        }
        if( TextUtils.isEmpty( pType ) ) {
            LOGE(TAG, "getBtnByType() :: pType is Empty!");
            return null;
        }

        try {
            LOGD(TAG, "getBtnByType() :: pType - " + pType );

            Btn btn = null;
            int pBtnArraySize = pBtnArray.length;

            LOGD(TAG, "getBtnByType() :: pBtnArray size - " + pBtnArraySize );

            for (int i = 0; i < pBtnArraySize; i++) {
                btn = pBtnArray[i];
                if( btn != null && pType.equals(btn.getClick_type())) {
                    return btn;
                }
            }

        } catch (Exception e) {
            LOGE(TAG, "getBtnByType() occurred Exception!", e);
        }

        return null;
    }

}
