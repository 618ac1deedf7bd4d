/*
 * Checks how DMBHouseVideoManager.getTermsZappings turns stored account terms into house ads, from
 * two files written straight into the app's storage. The first is a zapping list of version 5 with
 * three ads at location 42, one of them with no showing hours. The second is an accounts.json
 * naming ads 71 and 72 for account video_zapping. Each test varies the terms' list version or end,
 * then reads the seqs returned, or expects null when no terms apply.
 */
package com.tordenix.android.dmb.ads;

import static com.tordenix.android.dmb.ads.AdsAccountHelperTest.ALL_HOURS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.ads.house.DMBHouseVideoManager;
import com.tordenix.android.dmb.core.model.Zapping;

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
import java.util.List;

/**
 * The account terms rules of the house ads: the ads an account's current terms name, in their
 * hours, each as often as its campaign's account count, and only for the zapping list version
 * the terms were made for.
 */
@RunWith(RobolectricTestRunner.class)
public class DMBHouseVideoManagerTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // setUp writes the zapping list into the storage directory of this application context,
        // where the manager is built from the same context.
        mContext = RuntimeEnvironment.getApplication();
        // the zapping list (version 5) the app has downloaded: ad 72 is shown at no hour
        write(new File(StorageManager.getZappingStorageDirectory(mContext), "zapping.json"),
                "{\"version\": \"5\", \"campaigns\": [{\"camapign_seq\": \"1\", \"ad\": ["
                        + "{\"seq\": \"71\", \"ad_loc\": \"42\", \"bnr_url\": \"/v/71.mp4\", \"impr_hour\": " + ALL_HOURS + "},"
                        + "{\"seq\": \"72\", \"ad_loc\": \"42\", \"bnr_url\": \"/v/72.mp4\", \"impr_hour\": []},"
                        + "{\"seq\": \"73\", \"ad_loc\": \"42\", \"bnr_url\": \"/v/73.mp4\", \"impr_hour\": " + ALL_HOURS + "}]}]}");
    }

    /**
     * FileOutputStream truncates an existing file, so each call replaces it whole.
     * try-with-resources closes the stream even if the write throws.
     */
    static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** accounts.json as the app stores the server's ad_account_terms answer. */
    private void storeTerms(String idVer, String endDate) throws Exception {
        // idVer is set against the zapping list's version and endDate against the term's end; the
        // start lies far in the past, so only the end decides whether the term is current.
        write(new File(StorageManager.getServiceStorageDirectory(mContext), "accounts.json"),
                "{\"result_code\": \"S\", \"version\": \"2\", \"accounts\": [{\"account_id\": \"video_zapping\", \"id_ver\": \"" + idVer + "\", \"terms\": ["
                        + "{\"start_date\": \"20000101000000\", \"end_date\": \"" + endDate + "\", \"full_account_info\": 2,"
                        + " \"campaigns\": [{\"campaign_seq\": 1, \"account_info\": \"2\", \"ad_seq\": [\"71\", \"72\"]}]}]}]}");
    }

    /**
     * Each getSeq is turned into a string so the result compares directly with lists of string
     * seqs.
     */
    private static List<String> seqs(List<Zapping> zappings) {
        List<String> seqs = new ArrayList<>();
        for (Zapping z : zappings) seqs.add(String.valueOf(z.getSeq()));
        return seqs;
    }

    @Test
    public void currentTermsGiveTheirAdsInTheirHoursWeightedByAccounts() throws Exception {
        // The terms carry the downloaded list's version, and their end lies far ahead.
        storeTerms("5", "29991231235959");

        // Terms name 71 and 72 with account_info 2. Ad 72 has no showing hours, so it drops out.
        // Ad 73 is not named. Ad 71 is then listed twice, giving [71, 71].
        assertEquals(Arrays.asList("71", "71"), seqs(new DMBHouseVideoManager(mContext).getTermsZappings("video_zapping")));
        // another account has no terms
        assertNull(new DMBHouseVideoManager(mContext).getTermsZappings("video_program"));
    }

    @Test
    public void termsOfAnotherListVersionOrPastTheirEndGiveNoAds() throws Exception {
        // id_ver 4 does not match list version 5, so nothing applies.
        storeTerms("4", "29991231235959");
        assertNull(new DMBHouseVideoManager(mContext).getTermsZappings("video_zapping"));

        // The version now matches, but the term's end has passed, so the result is still null.
        storeTerms("5", "20010101000000");
        assertNull(new DMBHouseVideoManager(mContext).getTermsZappings("video_zapping"));
    }
}
