package com.tordenix.android.dmb.ads.dable;

/**
 * 다블(Dable) 개인화 광고 설정
 */
public final class DableSettings {

    /**
     * 광고 요청 주소. 서비스 이름, 광고 ID, 공개 키, 채널 순서로 채운다.
     */
    public static final String DABLE_AD_URL = "https://api.dable.example/widgets/services/%s/users/%s/ad?public_key=%s&channel=%s";

    /** 다블 광고 안내 페이지 */
    public static final String DABLE_INFO_URL = "https://dable.example/advertiser_info";

    public static final String DABLE_SERVICE_NAME = "YOUR_DABLE_SERVICE_NAME";
    public static final String DABLE_PUBLIC_KEY = "YOUR_DABLE_PUBLIC_KEY";

    /** 지상파(라이브) 채널 */
    public static final String DABLE_CHANNEL_LIVE = "live";

    private DableSettings() {
    }
}
