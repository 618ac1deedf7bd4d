/*
 * Builds the list of ad entries for an account by joining the terms for the current date, held in
 * the application's cached AdAccountTermsResponse, with the campaigns stored in zapping.json.
 * getZapping parses that file again on every call, and getTermsZappings calls it many times:
 * directly, through isTerms and getTerms, and once per ad sequence in its loops. Each matching ad
 * that is currently within its exposure time is added as many times as getAccount_info gives, so
 * repeated entries weight that ad. A null result covers missing data, no terms and no matches
 * alike.
 */
package com.tordenix.android.dmb.ads.tordenix;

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
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DMBTordenixVideoManager {
	private static final String TAG = DMBTordenixVideoManager.class.getSimpleName();

	private Context mContext;

	public DMBTordenixVideoManager(Context pContext) {
		mContext = pContext;

	}

	/**
	 * Returns true only when the cached response exists and has terms for this account on the
	 * current date, looked up with the version from zapping.json.
	 */
	public boolean isTerms(String accountSeq){
        if( SmartDMBApplication.getInstance().getAdAccountTermsResponse() != null ){
            boolean result = false;
            AdAccountTermsResponse.Terms terms = SmartDMBApplication.getInstance().getAdAccountTermsResponse().getTermsToAccountCurrentDate(accountSeq, getZapping().getVersion());
            // 약정 하나라도 있필요 있음
            if( terms != null ){
                LogUtils.LOGD(TAG, ": isTerms true");
                result = true;
            } else {
                LogUtils.LOGD(TAG, ": isTerms false");
            }
            return result;
        }
        LogUtils.LOGD(TAG, ": isTerms false");
        return false;
    }

	/**
	 * Runs the same lookup as isTerms but returns the matching Terms, or null when there is no
	 * cached response or no match.
	 */
	public AdAccountTermsResponse.Terms getTerms(String accountSeq){
		 if( SmartDMBApplication.getInstance().getAdAccountTermsResponse() != null ){
			 AdAccountTermsResponse.Terms result = SmartDMBApplication.getInstance().getAdAccountTermsResponse().getTermsToAccountCurrentDate(accountSeq, getZapping().getVersion());
	            // 약정 하나라도 있필요 있음
	            if( result != null ){
	                LogUtils.LOGD(TAG, ": getTerms :"+result);
	                return result;
	            }
		 }
		 LogUtils.LOGD(TAG, ": getTerms null");
		return null;
	}

	/**
	 * Example: a terms campaign with ad_seq ["7"] and getAccount_info 3, and a zapping ad with seq
	 * 7 inside its exposure time, gives a result holding that ad three times. Sequences are
	 * compared as strings, so "07" would not match 7.
	 */
	public ArrayList<Zapping> getTermsZappings(String accountSeq) {

		LogUtils.LOGD(TAG,"getTermsZappings :"+accountSeq);
		try {
			if( getZapping() == null){
				LogUtils.LOGD(TAG, "getZapping : NULL");
				return null;
			}

			if( isTerms(accountSeq) ){

				AdAccountTermsResponse.Terms seqTerms = getTerms(accountSeq);

				// seqTerms comes from the same lookup that isTerms just found non-null.
				ArrayList<AdAccountTermsResponse.Campaigns> termsCampaigness = seqTerms.getCampaigns();
				ArrayList<Zapping> result = new ArrayList<Zapping>();

				for( AdAccountTermsResponse.Campaigns termsCam : termsCampaigness ){

					for( int i = 0 ; i < termsCam.getAd_seq().size() ; i++ ){

						// Each ad sequence reads and parses zapping.json again before scanning all
						// of its campaigns.
						ArrayList<ZappingCampaign> camp = getZapping().getCampaigns();

							for( ZappingCampaign zappingCampaign : camp ){

								ArrayList<Zapping> ad = zappingCampaign.getAd();

									for( Zapping zapping : ad ){
										LogUtils.LOGD(TAG," terms seq:"+termsCam.getAd_seq().get(i)+",ad Seq:"+zapping.getSeq());

										if( TextUtils.equals( termsCam.getAd_seq().get(i) , String.valueOf(zapping.getSeq())) ){
											// Ads outside their exposure time are skipped even
											// when the terms list them.
											if( zapping.isExposureTime() ){
												LogUtils.LOGD(TAG, " terms getAccount_info : "+termsCam.getAccount_info() );
												for( int j = 0 ; j < termsCam.getAccount_info() ; j++ ){
													result.add(zapping);
												}
											}
										}
                                }
                            }
                        }
                    }

				// An empty result is returned as null, so callers only check for one "nothing"
				// value.
				if( result != null && result.size() > 0){
					return result;
				}
            }

        } catch (NullPointerException e) {
			// A NullPointerException from missing lists or data is logged, and the method returns
			// null.
			LogUtils.LOGE(TAG, "", e);
		}
		return null;
	}


	/**
	 * Parses zapping.json with Gson and attaches the context. Any exception is logged and yields
	 * null, for example a missing file, bad JSON, or empty input that makes setContext fail on a
	 * null result. The stream is always closed in finally.
	 */
	private Zappings getZapping() {
		Zappings zappings = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(new File(StorageManager.getZappingStorageDirectory(mContext), "zapping.json"));
			zappings = new Gson().fromJson(new BufferedReader(new InputStreamReader(in)), Zappings.class);
			zappings.setContext(mContext);
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "zapping load failed", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtils.LOGE(TAG, "zapping close failed", e);
				}
			}
		}
		return zappings;
	}

}
