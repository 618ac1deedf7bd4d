/*
 * Builds the list of house video ads that an ad account may show now, by matching the account's
 * current terms against the zapping campaigns stored on disk. The terms come from the
 * application-wide AdAccountTermsResponse, looked up by account id and by the version of the
 * stored zapping data. getZapping re-reads and parses zapping.json on each call. getTermsZappings
 * drives the flow: it loads the zappings, checks isTerms, fetches the terms through getTerms and
 * expands each matching ad into the result list.
 */
package com.tordenix.android.dmb.ads.house;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.core.model.ZappingCampaign;
import com.tordenix.android.dmb.core.model.Zappings;
import com.tordenix.android.dmb.network.model.AdAccountTermsResponse;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DMBHouseVideoManager {

    private static final String TAG = "DMBHouseVideoManager";

    /**
     * Used only to find the zapping storage directory, and handed to each parsed Zappings object.
     */
    private Context mContext;

    public DMBHouseVideoManager(Context context) {
        mContext = context;
    }

    /**
     * True when the application holds an account-terms response that yields terms for this
     * account, valid on the current date, for the stored zapping version; the zapping file is read
     * once per call.
     */
    public boolean isTerms(String account_id) {


        if (SmartDMBApplication.getInstance().getAdAccountTermsResponse() != null) {
            if (SmartDMBApplication.getInstance().getAdAccountTermsResponse().getTermsToAccountCurrentDate(account_id, getZapping().getVersion()) != null) {
                LogUtils.LOGD(TAG, ": isTerms true");
                return true;
            }
        }
        LogUtils.LOGD(TAG, ": isTerms false");
        return false;
    }

    /**
     * Same lookup as isTerms, but returns the terms themselves or null; getTermsZappings calls
     * both, so the lookup and the file read run twice.
     */
    public AdAccountTermsResponse.Terms getTerms(String account_id) {

        if (SmartDMBApplication.getInstance().getAdAccountTermsResponse() != null) {
            AdAccountTermsResponse.Terms terms = SmartDMBApplication.getInstance().getAdAccountTermsResponse().getTermsToAccountCurrentDate(account_id, getZapping().getVersion());
            if (terms != null) {
                LogUtils.LOGD(TAG, ": getTerms :" + terms);
                return terms;
            }
        }
        LogUtils.LOGD(TAG, ": getTerms null");
        return null;
    }

    /**
     * Returns null rather than an empty list when no zappings are stored, the account has no
     * current terms, the terms carry no campaigns, or no ad matches; any NullPointerException
     * raised while walking the data is logged and also yields null.
     */
    public ArrayList<Zapping> getTermsZappings(String account_id) {

        LogUtils.LOGD(TAG, "getTermsZappings :" + account_id);

        try {

            Zappings zappings = getZapping();
            if (zappings == null) {
                LogUtils.LOGD(TAG, "getZapping : NULL");
                return null;
            }
            if (isTerms(account_id)) {
                ArrayList<AdAccountTermsResponse.Campaigns> campaigns = getTerms(account_id).getCampaigns();

                if (campaigns != null) {
                    ArrayList<Zapping> zappingList = new ArrayList<>();
                    for (AdAccountTermsResponse.Campaigns items : campaigns) {

                        // For each ad sequence named in a terms campaign, every ad of every stored
                        // campaign is scanned, so an ad listed under two campaigns is matched
                        // twice. Example: ad_seq ["7","9"] with account_info 3, where ad 7 is
                        // within its exposure time and ad 9 is not, adds ad 7 three times and
                        // nothing for 9.
                        for (int i = 0; i < items.getAd_seq().size(); i++) {
                            for (ZappingCampaign campaign : getZapping().getCampaigns()) {
                                for (Zapping ad : campaign.getAd()) {
                                    /**
                                     * 약관에 있는 광고와 광고노출 시간을 체크 하여
                                     * account_info 횟수만큼 목록에 추가한다.
                                     *
                                     * */
                                    LogUtils.LOGD(TAG, " terms seq:" + items.getAd_seq().get(i) + ",ad Seq:" + ad.getSeq());
                                    // The terms hold sequences as strings, so the ad's numeric seq
                                    // is turned into text first: "7" matches seq 7 but "07" does
                                    // not.
                                    if (TextUtils.equals(items.getAd_seq().get(i),
                                            String.valueOf(ad.getSeq()))) {
                                        if (ad.isExposureTime()) {
                                            LogUtils.LOGD(TAG, " terms getAccount_info : " + items.getAccount_info());
                                            // account_info acts as a repeat count; zero or a
                                            // negative value adds nothing.
                                            for (int j = 0; j < items.getAccount_info(); j++) {
                                                zappingList.add(ad);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (zappingList.size() > 0) {
                        return zappingList;
                    }
                }
            }

        } catch (NullPointerException e) {
            LogUtils.LOGE(TAG, "", e);
        }
        return null;
    }

    /**
     * Any failure, such as a missing file, malformed JSON or a null parse result, is logged and
     * returns null; the stream is closed in finally either way.
     */
    private Zappings getZapping() {

        Zappings zapping = null;
        FileInputStream reader = null;
        try {
            reader = new FileInputStream(new File(StorageManager.getZappingStorageDirectory(mContext), "zapping.json"));
            Gson gson = new Gson();
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(reader));
            zapping = gson.fromJson(bufferedReader, Zappings.class);
            zapping.setContext(mContext);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "zapping load failed",e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return zapping;
    }


}
