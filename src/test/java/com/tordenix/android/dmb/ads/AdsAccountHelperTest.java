/*
 * Checks how AdsAccountHelper reads platforms.json and picks an ad type for a placement. platform,
 * location and placement build the JSON pieces. storePlatforms writes the whole answer, with an
 * expiry far ahead, into the service storage directory. setUp clears the exposure state with
 * PlatformListExpose.reset so each test starts fresh. Each test then checks getAdsType and
 * getPlatformsAdsCount for one placement.
 */
package com.tordenix.android.dmb.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.ads.AdsAccountHelper.PlatformList;
import com.tordenix.android.dmb.ads.AdsAccountHelper.PlatformListExpose;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The platform rules every placement rests on: which platforms of platforms.json count for a
 * placement, and which one is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAccountHelperTest {

    /**
     * All 24 hours, 0 through 23, so a platform with this list counts at any hour; "[]" gives it
     * none.
     */
    static final String ALL_HOURS = "[0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23]";

    /** One platform entry as the server sends it. */
    static String platform(String id, int adTypeCode, String expose, int accountInfo, String hours) {
        // Codes and account_info are written as JSON strings, while impr_hour stays a JSON array.
        return "{\"platform_id\":\"" + id + "\",\"platform_name\":\"" + id + "\",\"ad_type_code\":\"" + adTypeCode
                + "\",\"expose_flag\":\"" + expose + "\",\"account_info\":\"" + accountInfo + "\",\"impr_hour\":" + hours + "}";
    }

    /** One location of a placement with one order of platforms. */
    static String location(String locCode, String... platforms) {
        // Each location gets one ad order, "1", holding all the given platforms.
        return "{\"ad_loc_code\":\"" + locCode + "\",\"ad_order\":[{\"order\":\"1\",\"platforms\":["
                + String.join(",", platforms) + "]}]}";
    }

    /** A placement holding the given locations. */
    static String placement(String placement, String... locations) {
        return "{\"platform_loc\":\"" + placement + "\",\"ad_loc\":[" + String.join(",", locations) + "]}";
    }

    /**
     * platforms.json as the app stores the server's ad_platform_list answer, not expired: a screen
     * opened does not fetch it again (and rewrite the file while the screen reads it).
     */
    static void storePlatforms(Context context, String... placements) throws Exception {
        // An expiry far ahead keeps the stored answer from counting as expired.
        String json = "{\"result_code\":\"S\",\"version\":\"2\",\"expire_date\":\"299912310000\",\"ads\":[" + String.join(",", placements) + "]}";
        // FileOutputStream truncates the file, so only the placements of the latest call remain.
        try (FileOutputStream out = new FileOutputStream(new File(StorageManager.getServiceStorageDirectory(context), "platforms.json"))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        PlatformListExpose.reset();
    }

    @Test
    public void theFirstPickAfterAResetIsTheExposedPlatform() throws Exception {
        storePlatforms(mContext, placement("zapping", location("42",
                platform("google", 5, "N", 5, ALL_HOURS),
                platform("inmobi", 5, "Y", 1, ALL_HOURS))));

        // Right after the reset, the platform with expose_flag "Y" is picked over the other one,
        // and the test expects type 4.
        assertEquals(4, AdsAccountHelper.getAdsType(mContext, PlatformList.ZAPPING, null));
    }

    @Test
    public void platformsWithoutAccountOrOutsideTheirHoursAreNeverPicked() throws Exception {
        // cauly has account_info 0 and adpopcorn has no hours, so only criteo is left: all twenty
        // picks give 50 and the count is 1.
        storePlatforms(mContext, placement("main", location("51",
                platform("cauly", 2, "N", 0, ALL_HOURS),
                platform("adpopcorn", 2, "N", 1, "[]"),
                platform("criteo", 2, "N", 1, ALL_HOURS))));

        for (int i = 0; i < 20; i++) {
            assertEquals(50, AdsAccountHelper.getAdsType(mContext, PlatformList.MAIN, null));
        }
        assertEquals(1, AdsAccountHelper.getPlatformsAdsCount(PlatformList.MAIN));
    }

    @Test
    public void triedTypesAreSkippedAndEachPlatformCountsOnce() throws Exception {
        storePlatforms(mContext, placement("vertical",
                location("53",
                        platform("cauly", 8, "N", 3, ALL_HOURS),
                        platform("criteo", 8, "N", 1, ALL_HOURS)),
                // a location code that is not the vertical banner's does not count
                location("99", platform("adfit", 8, "N", 1, ALL_HOURS))));

        // With 21 listed as tried, every one of twenty picks must give 51.
        ArrayList<Integer> tried = new ArrayList<>(Arrays.asList(21));
        for (int i = 0; i < 20; i++) {
            assertEquals(51, AdsAccountHelper.getAdsType(mContext, PlatformList.VERTICAL, tried));
        }
        // The two platforms in location 53 count once each: cauly's account_info of 3 does not
        // make it count three times, and the location 99 platform is not counted.
        assertEquals(2, AdsAccountHelper.getPlatformsAdsCount(PlatformList.VERTICAL));
    }

    @Test
    public void withoutPlatformsThereIsNoAdType() {
        // With no platforms.json, getAdsType returns the default type and the placement's count is
        // zero.
        new File(StorageManager.getServiceStorageDirectory(mContext), "platforms.json").delete();

        assertEquals(AdsAccountHelper.PLATFORM_ADS_TYPE_DEFULT, AdsAccountHelper.getAdsType(mContext, PlatformList.END, null));
        assertEquals(0, AdsAccountHelper.getPlatformsAdsCount(PlatformList.END));
    }
}
