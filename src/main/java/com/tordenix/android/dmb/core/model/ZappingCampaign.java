/*
 * Selects, from one campaign's ad list, the first Zapping placed at a given location whose
 * isExposureTime() is true; Zappings reaches the private lookup through the package-private
 * getTargetLocZapping.
 */
package com.tordenix.android.dmb.core.model;

import android.text.TextUtils;

import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

public class ZappingCampaign {

    private static final String TAG = "ZappingCampaign";

    private long camapign_seq;

    private ArrayList<Zapping> ad;

    public long getCamapign_seq() {
        return camapign_seq;
    }

    public void setCamapign_seq(long camapign_seq) {
        this.camapign_seq = camapign_seq;
    }

    public ArrayList<Zapping> getAd() {
        return ad;
    }

    public void setAd(ArrayList<Zapping> ad) {
        this.ad = ad;
    }

    /**
     * Scans in list order, so of two entries at one location the earlier one in exposure time
     * wins; a null list, null entries or no match all give null, and TextUtils.equals lets a null
     * location match a null ad_loc.
     */
    private Zapping getTargetZapping(String location) {
        LogUtils.LOGD(TAG, "getTargetZapping("+location+")");

        LogUtils.LOGD(TAG, "ad:"+ad);
        if(ad != null) {
            Zapping zapping;
            for(int i=0, len=ad.size(); i<len; i++) {
                zapping = ad.get(i);
                if(zapping != null) {
                    if(TextUtils.equals(zapping.getAd_loc(), location)) {
                        LogUtils.LOGD(TAG, "zapping:" + zapping.getSeq());

                        boolean isExposureTime = zapping.isExposureTime();
                        LogUtils.LOGD(TAG, "isExposureTime:" + isExposureTime);
                        if (isExposureTime) {
                            return zapping;
                        }
                    }
                }
            }
        }
        return null;
    }

    Zapping getTargetLocZapping(String location) {
        return getTargetZapping(location);
    }
}
