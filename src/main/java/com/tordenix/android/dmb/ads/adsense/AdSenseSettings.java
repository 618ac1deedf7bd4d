/*
 * Holds the IMA ad tag URLs that AdSenseVideoAdHelper chooses between. There is one
 * skippable-video tag per content channel, a tag for the app's own content, and a sample tag for
 * testing. The channel tags are built from the same query parameters with different channel
 * values. IS_TEST is a mutable global switch: when it is true, the test tag replaces every channel
 * choice.
 */
package com.tordenix.android.dmb.ads.adsense;

public final class AdSenseSettings {

    /**
     * Used for a CCContents whose channel id matches none of the named channels.
     */
    public static final String AD_SENSE_TAG_URL_IHQ = "https://googleads.g.doubleclick.net/pagead/ads?"
            + "ad_type=skippablevideo&"
            + "client=ca-video-pub-0000000000000000&"
            + "description_url=https%3A%2F%2Fdrive.google.com%2Ffile%2Fd%2FExample-File-Id%2Fview%3Fusp%3Ddrivesdk&"
            + "channel=7671963621&"
            + "videoad_start_delay=0&"
            + "hl=ko";

    public static final String AD_SENSE_TAG_URL_LETSTARENM = "https://googleads.g.doubleclick.net/pagead/ads?"
            + "ad_type=skippablevideo&"
            + "client=ca-video-pub-0000000000000000&"
            + "description_url=https%3a%2f%2fdrive.google.com%2ffile%2fd%2fexample-file-id%2fview%3fusp%3ddrivesdk&"
            + "channel=2068033401&"
            + "videoad_start_delay=0&"
            + "hl=ko";

    public static final String AD_SENSE_TAG_URL_COOKBANG = "https://googleads.g.doubleclick.net/pagead/ads?"
            + "ad_type=skippablevideo&"
            + "client=ca-video-pub-0000000000000000&"
            + "description_url=https%3a%2f%2fdrive.google.com%2ffile%2fd%2fexample-file-id%2fview%3fusp%3ddrivesdk&"
            + "channel=3704548700&"
            + "videoad_start_delay=0&"
            + "hl=ko";

    public static final String AD_SENSE_TAG_URL_VIDEOVILLAGE = "https://googleads.g.doubleclick.net/pagead/ads?"
            + "ad_type=skippablevideo&"
            + "client=ca-video-pub-0000000000000000&"
            + "description_url=https%3a%2f%2fdrive.google.com%2ffile%2fd%2fexample-file-id%2fview%3fusp%3ddrivesdk&"
            + "channel=7237310040&"
            + "videoad_start_delay=0&"
            + "hl=ko";

    /**
     * Used when the model passed to showVideoAd is not a CCContents. It is also the default when
     * no URL has been chosen.
     */
    public static final String AD_SENSE_TAG_URL_DMB = "https://googleads.g.doubleclick.net/pagead/ads?"
            + "ad_type=skippablevideo&"
            + "client=ca-video-pub-0000000000000000&"
            + "description_url=https%3A%2F%2Fdrive.google.com%2Ffile%2Fd%2FExample-File-Id%2Fview%3Fusp%3Ddrivesdk&"
            + "channel=4878279321&"
            + "videoad_start_delay=0&"
            + "hl=ko";

    public static final String AD_SENSE_TAG_URL_TCAST="https://googleads.g.doubleclick.net/pagead/ads?"
            +"ad_type=skippablevideo&"
            +"client=ca-video-pub-0000000000000000&"
            +"description_url=https%3A%2F%2Fdrive.google.com%2Ffile%2Fd%2FExample-File-Id%2Fview%3Fusp%3Ddrivesdk&"
            +"channel=1262591655&"
            +"videoad_start_delay=0&"
            +"hl=ko";

    /**
     * Replaces any channel URL whenever IS_TEST is true; it requests VAST output from a sample ad
     * unit.
     */
    public static final String AD_SENSE_TAG_URL_TEST = "https://pubads.g.doubleclick.net/gampad/ads?"
            + "sz=640x480&"
            + "iu=/124319096/external/single_ad_samples&"
            + "ciu_szs=300x250&"
            + "impl=s&"
            + "gdfp_req=1&"
            + "env=vp&"
            + "output=vast&"
            + "unviewed_position_start=1&"
            + "cust_params=deployment%3Ddevsite%26sample_ct%3Dlinear&"
            + "correlator=";

    /**
     * Not final, and read on every showVideoAd call, so changing it at runtime affects the next
     * request.
     */
    public static boolean IS_TEST = false;

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private AdSenseSettings() {

    }
}
