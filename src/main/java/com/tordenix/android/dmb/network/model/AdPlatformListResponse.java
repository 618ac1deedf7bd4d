/*
 * Holds the ad platform configuration: a version, an expiry date, a next-video-search flag and a
 * list of Ad entries. Each Ad is keyed by platform_loc and nests AdLoc location codes. Each AdLoc
 * holds AdOrder groups, and each group lists Platform entries. Platform keeps raw strings from the
 * response and converts them on read with fixed defaults. isExposureTime checks the current hour
 * and ten-minute slot against the entry's lists.
 */
package com.tordenix.android.dmb.network.model;

import android.text.TextUtils;

import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AdPlatformListResponse extends AbstractResponse {

    private static final long serialVersionUID = 8995574285290646436L;

    private static final String TAG = "AdPlatformListResponse";

    /**
     * Known platform_name strings for comparison with Platform.getPlatform_name().
     */
    public static final String PLATFORM_NAME_ADSENSE    = "google";
    public static final String PLATFORM_NAME_CAULY      = "cauly";
    public static final String PLATFORM_NAME_HOUSE      = "tordenix";
    public static final String PLATFORM_NAME_ADFIT      = "adfit";
    public static final String PLATFORM_NAME_ADMOB      = "admob";
    public static final String PLATFORM_NAME_MEZZO      = "mezzo";
    public static final String PLATFORM_NAME_ADPOP      = "adpopcorn";
    public static final String PLATFORM_NAME_INMOBI     = "inmobi";
    public static final String PLATFORM_NAME_FACEBOOK   = "facebook";
    public static final String PLATFORM_NAME_FAN        = "fan";
    public static final String PLATFORM_NAME_TNK        = "tnk";
    public static final String PLATFORM_NAME_PLATBREAD  = "platbread";
    public static final String PLATFORM_NAME_BRATANOR      = "bratanor";
    public static final String PLATFORM_NAME_MOPUB      = "mopub";
    public static final String PLATFORM_NAME_DABLE      = "dable";
    public static final String PLATFORM_NAME_NEXTPAPER  = "nextpaper";
    public static final String PLATFORM_NAME_TABOOLA    = "taboola";
    public static final String PLATFORM_NAME_CRITEO     = "criteo";




    /**
     * Defaults to "0" when the response carries no version.
     */
    private String version = "0";
    /**
     * 광고 플랫폼 설정 버전
     * @return
     */
    public String getVersion() {
        return version;
    }

    /**
     * 광고 플랫폼 설정 버전
     * @param version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    private String expire_date;

    /**
     * 광고 설정 만료 일자
     * @return
     */
    public String getExpire_date() {
        return expire_date;
    }

    /**
     * 광고 설정 만료 일자
     * @param value
     */
    public void setExpire_date(String value) {
        this.expire_date = (value != null) ? value.trim()  : null;
    }

    public boolean isExprire_date() {
        return false;
    }

    private String next_video_search;
    /**
     * 다음 영상 검색 실행 유무 (Y/N)
     * @return
     */
    public boolean isNext_video_search() {
        // A missing value counts as Y, and the comparison ignores case, so "y" also enables it.
        // Any other value disables it.
        return next_video_search == null || "Y".equalsIgnoreCase(next_video_search);
    }

    public String getNext_video_search() {
        return next_video_search;
    }

    public void setNext_video_search(String next_video_search) {
        this.next_video_search = next_video_search;
    }

    public boolean isExpire() {
        // Expired when expire_date is null or sorts before today's date string; a date equal to or
        // after today is still valid. The strings are compared character by character, so both
        // need the same fixed-width format.
        return (expire_date == null) ? true : expire_date.compareTo(DateUtils.getToday()) >= 0 ? false: true;
    }

    /**
     * Stored as ads but exposed through getAccounts and setAccounts.
     */
    private ArrayList<Ad> ads = new ArrayList<Ad>();


    /**
     * 광고 계정 정보
     * @return
     */
    public ArrayList<Ad> getAccounts(){
        return ads;
    }

    /**
     * Returns the last Ad whose platform_loc equals the argument, or null if none does. An entry
     * with a null platform_loc throws NullPointerException.
     */
    public Ad getAd(String platform_loc) {
        Ad ad = null;
        if ( ads != null ) {
            for (int i = 0; i < ads.size(); i++) {
                if (ads.get(i).getPlatform_loc().equals(platform_loc)) {
                    ad = ads.get(i);
                }
            }
        }
        return ad;
    }

    /*
    광고 계정 정보
     */
    public void setAccounts( ArrayList<Ad> accounts ) {
        this.ads = accounts;
    }

    /**
     * Top of the nested tree: one platform location holding its list of AdLoc entries.
     */
    public static class Ad {

        /**
         * 계정 게재 위치
         **/
        /*
        <ad>
            <platform_loc></platform_loc>
            <ad_loc>

                <ad_loc_code></ad_loc_code>
                <ad_order>
                    <order></order>
                    <platforms>
                        <platform>

                            <platform_id></platform_id>
                            <platform_name></platform_name>
                            <ad_type_code></ad_type_code>
                            <expose_flag></expose_flag>
                            <account_info></account_info>

                        </platform>
                    </platforms>
                </ad_order>
            </ad_loc>
        </ad>
        광고 플렛폼 정보 파싱 ( 광고 게재 위치 )
        */
        private String platform_loc;
        public String getPlatform_loc() {return platform_loc; }
        public void setPlatform_loc(String platform_loc) {
            this.platform_loc = platform_loc;
        }

        private ArrayList<AdLoc> ad_loc;
        public ArrayList<AdLoc> getAd_loc() { return ad_loc;}
        public void setAd_loc(ArrayList<AdLoc> ad_loc) {
            this.ad_loc = ad_loc;
        }
    }

    /**
     * One location code with its ordered groups; toString prints the code followed by each
     * AdOrder's own text.
     */
    public static class AdLoc {

        /**
         * 게재 플랫폼 위치 코드
         **/
        /*
        <ad_loc>
            <ad_loc_code>광고 플랫폼 위치 코드</ad_loc_code>
            <ad_order>
                <order></order>
                <platforms>
                    <platform>

                        <platform_id></platform_id>
                        <platform_name></platform_name>
                        <ad_type_code></ad_type_code>
                        <expose_flag></expose_flag>
                        <account_info></account_info>

                    </platform>
                </platforms>
            </ad_order>
		</ad_loc>
        */
        private String ad_loc_code;

        public String getAd_loc_code() {return ad_loc_code; }
        public void setAd_loc_code(String ad_loc_code) {
            this.ad_loc_code = ad_loc_code;
        }


        private ArrayList<AdOrder> ad_order;

        /**
         * 플랫폼 출력 순위 정보
         **/
        public ArrayList<AdOrder> getAd_order() {return ad_order;}
        public void setAd_order(ArrayList<AdOrder> ad_order) {
            this.ad_order = ad_order;
        }

        @Override
        public String toString() {
            return "AdLoc : " + ad_loc_code + "," + ad_order;
        }

    }

    public static class AdOrder {

        /**
         * 플렛폼 순서
         **/
        private String order;
        /**
         * Returns -1 when order is null or not an integer, because Integer.parseInt throws
         * NumberFormatException for both.
         */
        public int getOrder(){
            try {
                return Integer.parseInt(order);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        public void setOrder(String order){this.order = order ;}

        /**
         * 게재 플랫폼 리스트
         * 플렛폼 정보
         **/
        private ArrayList<Platform> platforms;
        public ArrayList<Platform>getPlatforms() {
            return platforms;
        }

        public void setPlatforms(ArrayList<Platform>platforms )
        {
            this.platforms = platforms;
        }

        @Override
        public String toString() {
            return "AdOrder : " + order + "," + platforms;
        }
    }

    /**
     * One platform choice inside an order group; its string fields stay raw until read through the
     * typed getters below.
     */
    public static class Platform {

        /**
         * 플랫폼
         * <platform_id></platform_id>
         **/
        private String platform_id;
        public String getPlatform_id()
        {
            return platform_id;
        }
        public void setPlatform_id(String platform_id)
        {
            this.platform_id = platform_id;
        }

        /**
         * 플랫폼 명
         * <platform_name></platform_name>
         * 문자열에 따른 플랫폼명 매칭
         */
        private String platform_name;

        public String getPlatform_name() {
            return platform_name;
        }

        public void setPlatform_name(String platform_name) {
            this.platform_name = platform_name;
        }

        /**
         *
         * <ad_type_code>Ad type( 광고 타입)</ad_type_code>
         */
        private String ad_type_code;
        /**
         * Null or non-numeric codes become -1.
         */
        public int getAd_type_code(){
            try {
                return Integer.parseInt(ad_type_code);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        public void setAd_type_code(String ad_type_code){this.ad_type_code = ad_type_code;}

        /**
         *
         * <expose_flag>광고 게재 여부 (N, Y) ( Y , N)</expose_flag>
         */
        private String expose_flag;
        /**
         * Only an exact, case-sensitive "Y" returns true; null, empty, "y" and "N" all return
         * false.
         */
        public boolean isExpose_flag() {
            if ( expose_flag == null || expose_flag.isEmpty()) return false;
            return TextUtils.equals(this.expose_flag, "Y");
        }
        public String getExpose_flag() {
            return expose_flag;
        }
        public void setExpose_flag(String expose_flag){this.expose_flag = expose_flag;}

        /**
         *
         * <account_info>계정 정보</account_info>
         */
        private String account_info;
        /**
         * Null or non-numeric values become 0 here, unlike ad_type_code, which falls back to -1.
         */
        public int getAccount_info(){
            try {
                return Integer.parseInt(account_info);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        public void setAccount_info(String account_info){this.account_info = account_info;}

        /**
         * Hours of the day that isExposureTime compares with the current Calendar.HOUR_OF_DAY.
         */
        private int[] impr_hour;

        public int[] getImpr_hour() {
            return impr_hour;
        }

        public void setImpr_hour(int[] impr_hour) {
            this.impr_hour = impr_hour;
        }

        /**
         * Slot indexes within the hour: slot n covers minutes n*10 through n*10+9.
         */
        private int[] impr_min;

        public int[] getImpr_min() {
            return impr_min;
        }

        public void setImpr_min(int[] impr_min) {
            this.impr_min = impr_min;
        }

        /**
         * Uses the device's current local time. The hour must appear in impr_hour before any
         * minute slot is checked, and a null impr_min lets the whole hour qualify. A null
         * impr_hour throws NullPointerException. Example: with impr_hour {9} and impr_min {2},
         * 09:25 gives true, while 09:35 and 10:25 give false.
         */
        public boolean isExposureTime() {

            LogUtils.LOGD(TAG, "isExposureTime()");
            Calendar cal = Calendar.getInstance();
            int currentHour = cal.get(Calendar.HOUR_OF_DAY);
            int currentMin  = cal.get(Calendar.MINUTE);
            LogUtils.LOGD(TAG, "currentHour:" + currentHour +",currentMin :" + currentMin);

            boolean result_hour = false;
            for (int hour : impr_hour) {
                if (currentHour == hour) {
                    LogUtils.LOGD(TAG, "currentHour:" + currentHour +",imprHour :" + hour);
                    result_hour = true;
                    break;
                }
            }

            boolean result = result_hour;
            if(result_hour) {
                LogUtils.LOGD(TAG, "result :" + result +",impr_min :" + impr_min);
                if(impr_min != null) {
                    // Reset so that the minute slots alone decide the result once a slot list
                    // exists.
                    result = false;
                    // each impr_min entry covers a ten-minute slot
                    for (int min : impr_min) {
                        for ( int i=0; i < 10; i++) {
                            int mMin = (min * 10) + i;
                            if(currentMin == mMin) {
                                LogUtils.LOGD(TAG, "currentMin:" + currentMin + ",imprMin :" + (min * 10));
                                result = true;
                                // Leaves only the inner loop; the outer loop keeps running, but
                                // result stays true.
                                break;
                            }
                        }
                    }
                }
            }

            LogUtils.LOGD(TAG, "result:" + result);
            return result;
        }

        private String delay;
        /**
         * Returns the parsed value when delay is a non-empty string of digits, else 15000. For
         * example, "3000" gives 3000, while "3s" or null give 15000.
         */
        public long getDelay() {
            if ( !TextUtils.isEmpty(delay) && TextUtils.isDigitsOnly(delay) ) {
                return Long.parseLong(delay);
            }
            return 15000;
        }

        public void setDelay(String delay) {
            this.delay= delay;
        }

        /**
         * Separate from AdOrder.order: a plain int that is set directly and is 0 when unset.
         */
        private int order;
        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        @Override
        public String toString() {
            return "Platform : " + platform_id + "," + platform_name + "," + ad_type_code + "," + expose_flag + "," + account_info;

        }
    }
}
