/*
 * Holds a downloaded set of ad campaigns with their expiry date and timing strings, and picks
 * which campaign and which location ad to show. A campaign is chosen first by
 * getTargetZappingCampaign or getTargetLocZappingCampaign, which walk a shuffled iterator over
 * campaigns and store the pick in mZappingCampaign. The one-argument getTargetLocZapping then
 * reads that stored campaign. All these methods share one retry counter that bounds their
 * recursion, and isZappingExpiry starts a download service once the data has expired or holds no
 * campaigns.
 */
package com.tordenix.android.dmb.core.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.service.ZappingsDownloadService;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Random;

public class Zappings extends DefaultObject {

    private static final String TAG = "Zappings";

    /** 버전 */
    private String version;

    /** 만료 기간 */
    private String expiry_date;

    /** 최소 시간 */
    private String min_sec;

    /** 표시 시간 */
    private String duration_sec;

    /** 캠페인 */
    private ArrayList<ZappingCampaign> campaigns;

    /** 재시도 카운트 */
    private int MAX_RETRY_CNT = 5;
    private int mRetryCnt;

    /**
     * Last campaign returned by a successful selection; it stays null until one succeeds, and it
     * is what the one-argument getTargetLocZapping searches.
     */
    private ZappingCampaign mZappingCampaign;

    /**
     * Read only by the fallback branch of getTargetLocZapping, which is skipped while this is
     * null, as it is after the no-argument constructor.
     */
    private Context mContext;

    public Zappings() {
        this(null);
    }

    public Zappings(Context context) {
        this.mContext = context;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getMin_sec() {
        return min_sec;
    }

    public void setMin_sec(String min_sec) {
        this.min_sec = min_sec;
    }

    public String getDuration_sec() {
        return duration_sec;
    }

    public void setDuration_sec(String duration_sec) {
        this.duration_sec = duration_sec;
    }

    /**
     * Counts as expired when there is no expiry date, when campaigns is null or empty, or when
     * expiry_date sorts lexicographically before DateUtils.getToday(); a date equal to today's
     * string gives compareTo 0 and so is not yet expired.
     */
    public boolean isExpiry() {
        if(expiry_date == null) {
            return true;
        }
        if(campaigns == null || campaigns != null && campaigns.size() == 0) {
            return true;
        }
        return !(expiry_date.compareTo(DateUtils.getToday()) >= 0);
    }

    /**
     * Converts the seconds string to milliseconds: "30" gives 30000, while null, empty, "-5" or
     * "1.5" fail the digit checks and give 0; a digit string too long for a long makes parseLong
     * throw NumberFormatException.
     */
    public long getMinimumTimeMillis() {
        if(!TextUtils.isEmpty(min_sec) && TextUtils.isDigitsOnly(min_sec)) {
            return Long.parseLong(min_sec) * 1000;
        } else {
            return 0;
        }
    }

    public long getDurationTimeMillis() {
        if(!TextUtils.isEmpty(duration_sec) && TextUtils.isDigitsOnly(duration_sec)) {
            return Long.parseLong(duration_sec) * 1000;
        } else {
            return 0;
        }
    }

    public ArrayList<ZappingCampaign> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(ArrayList<ZappingCampaign> campaigns) {
        this.campaigns = campaigns;
    }

    public void setContext(Context context) {
        LogUtils.LOGD(TAG,"setContext("+context+")");
        this.mContext = context;
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * Shared by both campaign selection methods, so a pass begun by one continues in the other; it
     * is replaced only once exhausted, and each new pass runs over a freshly shuffled order.
     */
    private Iterator<ZappingCampaign> zappingIterator;

    public ZappingCampaign getTargetZappingCampaign() {
        LogUtils.LOGD(TAG, "getTargetZappingCampaign()");

        // mRetryCnt is shared by every selection method and is reset to 0 on a successful pick and
        // when the cap is hit. At most MAX_RETRY_CNT + 1 (6) attempts run in a row before this
        // returns null.
        if (mRetryCnt > MAX_RETRY_CNT) {
            LogUtils.LOGD(TAG, "getTargetZappingCampaign.return null " + (mRetryCnt > MAX_RETRY_CNT));
            mRetryCnt = 0;
            return null;
        }

        mRetryCnt++;

        ZappingCampaign targetCampaign = null;

        // Collections.shuffle reorders the campaigns list itself, so getCampaigns callers see the
        // new order; campaigns must be non-null here.
        if(zappingIterator == null || (zappingIterator != null && !zappingIterator.hasNext())) {

            Collections.shuffle(campaigns);

            zappingIterator = campaigns.iterator();
        }
        // With an empty campaigns list the new iterator has no element, so next() throws, and
        // targetCampaign stays null and fails the check below.
        try {
            if(zappingIterator != null) {
                targetCampaign = zappingIterator.next();
            }
        }
        catch (NoSuchElementException e) {
            LogUtils.LOGE(TAG, "getTargetZappingCampaign() occurred NoSuchElementException!", e);
        }

        // A campaign qualifies if it has an ad in exposure time at any of the three fixed
        // locations that checkZappingCampaign looks up.
        if(checkZappingCampaign(targetCampaign)) {
            mRetryCnt = 0;
            mZappingCampaign = targetCampaign;
            return targetCampaign;
        }

        // Retries only while some campaign in the whole list qualifies. Example: with shuffled
        // order A, B, C and only C qualifying, call 1 takes A and fails, call 2 takes B and fails,
        // and call 3 takes C, resets the counter and returns C.
        if(checkZappings(this)) {
            return getTargetZappingCampaign();
        }

        LogUtils.LOGD(TAG, "getTargetZappingCampaign.return null");

        return null;
    }

    /**
     * Same shuffled walk as getTargetZappingCampaign, but a campaign qualifies only with an ad in
     * exposure time at the given location.
     */
    public ZappingCampaign getTargetLocZappingCampaign(String location) {
        LogUtils.LOGD(TAG, "getTargetLocZappingCampaign()");

        if (mRetryCnt > MAX_RETRY_CNT) {
            LogUtils.LOGD(TAG, "getTargetLocZappingCampaign.return null " + (mRetryCnt > MAX_RETRY_CNT));
            mRetryCnt = 0;
            return null;
        }

        mRetryCnt++;

        ZappingCampaign targetCampaign = null;

        if(zappingIterator == null || (zappingIterator != null && !zappingIterator.hasNext())) {

            Collections.shuffle(campaigns);

            zappingIterator = campaigns.iterator();
        }

        try {
            if(zappingIterator != null) {
                targetCampaign = zappingIterator.next();
            }
        }
        catch (NoSuchElementException e) {
            LogUtils.LOGE(TAG, "getTargetLocZappingCampaign() occurred NoSuchElementException!", e);
        }

        if(checkLocZappingCampaign(location, targetCampaign)) {
            mRetryCnt = 0;
            mZappingCampaign = targetCampaign;
            return targetCampaign;
        }

        // Recurses without first checking the list, so when no campaign matches, six attempts run
        // and the seventh call resets the counter and returns null.
        return getTargetLocZappingCampaign(location);
    }

    /**
     * Picks uniformly with a fresh Random and leaves the iterator, the counter and
     * mZappingCampaign untouched; campaigns must be non-null and non-empty, since nextInt(0)
     * throws IllegalArgumentException.
     */
    public ZappingCampaign getRandomZappingCampaign() {
        Random random = new Random();
        int rndIndex = random.nextInt(campaigns.size());

        return campaigns.get(rndIndex);
    }

    public ZappingCampaign getCurrentZappingCampaign() {
        return mZappingCampaign;
    }

    /**
     * Returns isExpiry() unchanged. When that is true it also starts ZappingsDownloadService,
     * through SDMBIntent.getTargetServiceIntent, with the ZAPPING_EXPIRY extra set to true, and it
     * does so on every call that finds the data expired.
     */
    public boolean isZappingExpiry(Context context) {
        boolean expiry = isExpiry();
        if(expiry) {
            Intent downServiceIntent = SDMBIntent.getTargetServiceIntent(context, ZappingsDownloadService.class);
            downServiceIntent.putExtra("com.tordenix.android.dmb.extra.zappings.ZAPPING_EXPIRY", true);
            context.startService(downServiceIntent);
        }
        return expiry;
    }

    /**
     * Searches the campaign stored by the last successful selection, so a selection method must
     * run first; until then it passes null.
     */
    public Zapping getTargetLocZapping(String location) {
        return getTargetLocZapping(location, mZappingCampaign);
    }

    public Zapping getTargetLocZapping(String location, ZappingCampaign zappingCampaign) {
        LogUtils.LOGD(TAG, "getTargetLocZapping()"+location);

        if (mRetryCnt > MAX_RETRY_CNT) {
            LogUtils.LOGD(TAG, "getTargetLocZapping.return "+location+", null" + (mRetryCnt > MAX_RETRY_CNT));
            mRetryCnt = 0;
            return null;
        }
        mRetryCnt++;

        Zapping targetZapping = null;
        if(zappingCampaign != null) {
            targetZapping = zappingCampaign.getTargetLocZapping(location);
            // Any non-null campaign resets the counter, whether or not it held a match.
            mRetryCnt = 0;
        }
        // Falls back only when a Context is set and some campaign has a matching ad; it then
        // retries with a random campaign, which may be the same one again.
        if(targetZapping == null) {
            if(mContext != null) {
                if(checkLocZappings(location, this)) {
                    return getTargetLocZapping(location, getRandomZappingCampaign());
                }
            }
        }

        LogUtils.LOGD(TAG, "getTargetLocZapping.return "+location+","+targetZapping);
        return targetZapping;
    }

    /**
     * 해당 위치의 광고 메시지가 있는 캠페인 인지
     */
    private static boolean checkLocZappingCampaign(String location, ZappingCampaign campaign) {
        // Relies on ZappingCampaign.getTargetLocZapping, so a match needs an ad at that location
        // whose isExposureTime() is true; a null campaign gives false.
        Zapping zapping = null;
        if(campaign != null) {
            zapping = campaign.getTargetLocZapping(location);
        }
        if(zapping != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 광고 메시지가 있는 캠페인 인지
     */
    private static boolean checkZappingCampaign(ZappingCampaign campaign) {
        // All three fixed locations are looked up even when an earlier one already matched; any
        // one non-null result makes the campaign qualify.
        Zapping zapping41 = null;
        if(campaign != null) {
            zapping41 = campaign.getTargetLocZapping("41");
        }

        Zapping zapping42 = null;
        if(campaign != null) {
            zapping42 = campaign.getTargetLocZapping("42");
        }

        Zapping zapping40 = null;
        if(campaign != null) {
            zapping40 = campaign.getTargetLocZapping("40");
        }

        if(zapping41 != null || zapping42 != null || zapping40 != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 광고 메시지가 있는 캠페인 리스트가 있는지
     */
    private static boolean checkZappings(Zappings zappings) {
        // Needs a non-null campaigns list, and stops at the first qualifying campaign.
        if(zappings != null) {
            ArrayList<ZappingCampaign> list = zappings.getCampaigns();
            ZappingCampaign campaign;
            for(int i=0,len=list.size(); i<len; i++) {
                campaign = list.get(i);
                if(checkZappingCampaign(campaign)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 해당 위치의 광고 메시지가 있는 캠페인 리스트가 있는지
     */
    private static boolean checkLocZappings(String location, Zappings zappings) {
        if(zappings != null) {
            ArrayList<ZappingCampaign> list = zappings.getCampaigns();
            ZappingCampaign campaign;
            for(int i=0,len=list.size(); i<len; i++) {
                campaign = list.get(i);
                if(campaign.getTargetLocZapping(location) != null) {
                    return true;
                }
            }
        }
        return false;
    }
}
