/*
 * Compile-time constants for the app's server endpoints, billing pages and store links. Entries
 * containing %s are format templates: the domain entries take a suffix right after the host, and
 * the billing pages take query values in order. MARKET fixes which Market entry the build uses.
 */
package com.tordenix.android.dmb;

public class Config {

    /**
     * %s sits right after the host, so the caller supplies the path, including its leading slash.
     */
    public static final String SERVER_DOMAIN = "https://api.mobiletv.example%s";  // api서버
    public static final String BILL_MTV_DOMAIN = "https://pay.comicstore.example/mtv%s"; // MTV 결제 페이지


    public static final String IMAGE_DOMAIN = "http://static.mobiletv.example%s";
    public static final String SERVER_DOMAIN_LOG = "http://stats.mobiletv.example%s"; //  로그서버
    public static final String SERVER_DOMAIN_EV = "http://manage.mobiletv.example%s";

public static final String BILL_MTV_LOGIN = "https://pay.comicstore.example/mtv/login.html" ; // MTV 결제 페이지 로그인화면
    public static final String BILL_MTV_SUBCRIBE = "https://pay.comicstore.example/mtv/subscribe.html?c=%s";  // MTV 결제 페이지 결제내러가기
    /**
     * The three placeholders fill c, g and mtv_c in that order.
     */
    public static final String BILL_MTV_FEE = "https://pay.comicstore.example/mtv/fee.html?c=%s&g=%s&mtv_c=%s";
    public static final String BILL_MTV_PAYMENT = "https://pay.comicstore.example/mtv/payment.html?c=%s"; // MTV 결제 페이지 결제 하기

    /**
     * Ends in "c=" with no %s, so the value must be appended rather than formatted in.
     */
    public static final String BILL_MULTI_LEAVE_AUTH = "https://pay.comicstore.example/mtv/leave-auth.html?c="; // 멀티DMB 결제 탈퇴확인

    /** 생활요금 서비스페이지 쇼핑목록 URL */
    public static final String BILL_MULTI_CONTENTS_LIST = "https://pay.comicstore.example/lifeprice/list.html";
    /** 생활요금 서비스 페이지 선택페이지 URL */
    public static final String BILL_MULTI_CONTENTS_CHOICE = "https://pay.comicstore.example/lifeprice/choice.html";

    public static final String ZUM_HOME_CONTENT_URL = "https://pay.comicstore.example/zum/main.html";
    /** Zum Content Id와  CpCode값을 가지고 콘텐츠 정보를 가져오기 위한 페이지 URL */
    public static final String ZUM_VIEW_CONTENT_URL = "https://pay.comicstore.example/zum/view.html?contentId=%s&cpCode=%s";
    /** Zum Channel 이미지 URL */
    public static final String ZUM_IMAGE_CHANNEL_URL = "http://static.mobiletv.example/upload/zum_icon/";

    public static final String SERVER_DOMAIN_TC = "http://track.mobiletv.example%s";
    public static final String SMARTOON_DOMAIN = "https://www.comicstore.example/main";

    /**
     * Chosen at compile time; building for another store means changing this constant.
     */
    public static final Market MARKET = Market.GOOGLE;

    /**
     * Each store has a code string and a listing link; several entries share the same link.
     */
    public enum Market {
        GOOGLE("1", "https://play.google.com/store/apps/details?id=com.tordenix.android.dmb"),
        NAVER_STORE("2", "http://nstore.naver.com/appstore/web/detail.nhn?productNo=625663"),
        SAMSUNG("3",
                "http://apps.samsung.com/mercury/appquery/appDetail.as?COUNTRY_CODE=KOR&&appId=com.tordenix.android.dmb"),
        LG("4",
                "https://play.google.com/store/apps/details?id=com.tordenix.android.dmb"),
        PT("5",
                "https://play.google.com/store/apps/details?id=com.tordenix.android.dmb"),
        SKT("6",
                "http://tsto.re/0000321366"),
        KT("7",
                "http://tsto.re/0000321366"),
        U_PLUS("8",
                "http://tsto.re/0000321366");

        private String code;
        private String marketUrl;

        private Market(String code, String marketUrl) {
            this.code = code;
            this.marketUrl = marketUrl;
        }

        /**
         * Returns the code string, for example "1" for the first constant.
         */
        public String getMargetCode() {
            return this.code;
        }

        public String getMarketUrl() {
            return this.marketUrl;
        }
    }
}
