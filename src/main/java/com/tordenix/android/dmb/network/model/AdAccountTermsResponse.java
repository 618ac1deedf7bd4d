/*
 * Holds the ad account terms configuration: a version, an expiry date and a list of accounts, each
 * with an id_ver tag and dated terms that carry campaigns. Lookups go from an account ID to the
 * account whose id_ver equals the caller's config version. From there they go to the first of that
 * account's terms whose start and end window contains the current time. isExpire compares the
 * stored expiry date with today's date string.
 */
package com.tordenix.android.dmb.network.model;

import android.text.TextUtils;

import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdAccountTermsResponse extends AbstractResponse {

    private static final long serialVersionUID = 8995574285290646436L;

    /**
     * These are the account_id strings that getAccount and getTermsToAccountCurrentDate are
     * matched against.
     */
    public static final String ACCOUNT_ID_MAIN = "main";
    public static final String ACCOUNT_ID_PROGRAM = "program";
    public static final String ACCOUNT_ID_CLIP_NATIVE = "clip_native";
    public static final String ACCOUNT_ID_CLIP_NATIVE2 = "clip_native2";
    public static final String ACCOUNT_ID_CLIP_ZAPPING = "clip_zapping";
    public static final String ACCOUNT_ID_HOME = "home";
    public static final String ACCOUNT_ID_HOME2 = "home2";
    public static final String ACCOUNT_ID_ZAPPING = "zapping";
    public static final String ACCOUNT_ID_END = "end";
    public static final String ACCOUNT_ID_VERTICAL = "vertical";
    public static final String ACCOUNT_ID_NATIVE = "native";
    //Video 광고 종류.
    public static final String ACCOUNT_ID_VIDEO_PROGRAM = "video_program";
    public static final String ACCOUNT_ID_VIDEO_ZAPPING = "video_zapping";



    /**
     * Defaults to "0" when the response carries no version.
     */
    private String version = "0";
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private String expire_date;
    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String value) {
        this.expire_date = (value != null) ? value.trim()  : null;
    }

    /**
     * A missing expiry date counts as expired. Otherwise the strings are compared character by
     * character, so both need the same fixed-width format, and a date equal to today is not
     * expired.
     */
    public boolean isExpire() {
        return (expire_date == null) ? true : expire_date.compareTo(DateUtils.getToday()) < 0;
    }

    public boolean isExpire_date() {
        return false;
    }

    private ArrayList<Accounts> accounts = new ArrayList<Accounts>();
    public  ArrayList<Accounts>getAccounts(){
        return accounts;
    }

    /**
     * Scans the whole list and keeps the last entry whose ID matches, returning null if none does.
     * An entry with a null account_id throws NullPointerException.
     */
    public Accounts getAccount(String account_id) {
        Accounts mAccounts = null;
        if ( accounts != null ) {
            for ( int i = 0 ; i < accounts.size() ; i++ ) {
                if ( accounts.get(i).getAccount_id().equals(account_id) ) {
                    mAccounts = accounts.get(i);
                }
            }
        }
        return mAccounts;
    }

    /**
     * Returns true when the account's trimmed id_ver equals the given version.
     * getTermsToAccountCurrentDate requires this before it accepts an account. A null id_ver
     * throws NullPointerException.
     */
    public boolean isExpiryCurrentAccountId(Accounts mAccount, String current_ad_config_version) {
        return TextUtils.equals( mAccount.getId_ver().trim(), current_ad_config_version.trim());
    }

    /**
     * An account qualifies only with a matching ID, terms active now and an equal id_ver, and the
     * last qualifying account wins. Null ID or version returns null without scanning.
     */
    public Terms getTermsToAccountCurrentDate(String account_id, String current_ad_config_version) {
        Terms mTerms = null;
        if (account_id == null) return null;
        if (current_ad_config_version == null) return null;
        try {
            if ( accounts != null ) {
                for ( int i = 0 ; i < accounts.size() ; i++ ) {
                    if ( accounts.get(i).getAccount_id().equals(account_id)
                            && accounts.get(i).getCurrentDateTerms() != null
                            && isExpiryCurrentAccountId(accounts.get(i), current_ad_config_version)) {
                        mTerms = accounts.get(i).getCurrentDateTerms();
                    }
                }
            }
        } catch (NullPointerException e) {
            // keep the terms found so far
        }

        return mTerms;
    }

    public void setAccounts( ArrayList<Accounts> accounts ) {
        this.accounts  =accounts;
    }

    /**
     * One account entry whose account_id is matched against the ACCOUNT_ID constants and whose
     * id_ver ties it to a config version.
     */
    public static class Accounts
    {
        private String account_id;
        public String getAccount_id()
        {
            return account_id;
        }
        public void setAccount_id(String account_id)
        {
            this.account_id = account_id;
        }

        private String id_ver;
        public String getId_ver() {
            return id_ver;
        }

        public void setId_ver(String id_ver) {
            this.id_ver = id_ver;
        }

        private ArrayList<Terms> terms;
        public ArrayList<Terms>getTerms() {
            return terms;
        }

        public void setTerms(ArrayList<Terms>terms ){
            this.terms = terms;
        }

        /**
         * Walks terms in list order and returns the first whose window contains the current time,
         * with both bounds inclusive. A null term or a blank date met before a match ends the
         * search with null rather than being skipped. A NullPointerException, such as from a null
         * terms list, also yields null. Example: if the first term has an empty end_date, null is
         * returned even when the second term is active.
         */
        public Terms getCurrentDateTerms() {
            Terms mTerms = null;
            try {
                for (Terms term : terms) {
                    if (term == null) return null;
                    if (term.start_date == null || term.start_date.isEmpty()) return null;
                    if (term.end_date == null || term.end_date.isEmpty())     return null;
                    boolean isBefore = new Date().before(DateUtils.getFullToDate(term.start_date.trim()));
                    boolean isAfter = new Date().after(DateUtils.getFullToDate(term.end_date.trim()));
                    if ( isBefore || isAfter ) continue;
                    LogUtils.LOGD("AdAccountTermsResponse", "getCurrentDateTerms start_date :" + term.start_date);
                    LogUtils.LOGD("AdAccountTermsResponse", "getCurrentDateTerms end_date :" + term.end_date);
                    mTerms = term;
                    return mTerms;
                }
            } catch (NullPointerException e) {
                return null;
            }

            return null;
        }
    }

    /**
     * A dated window of campaigns; its date strings are trimmed and parsed by
     * DateUtils.getFullToDate only when getCurrentDateTerms reads them.
     */
    public static class Terms
    {
        private String start_date;
        public String getStart_date()
        {
            return start_date;
        }
        public void setStart_date(String start_date)
        {
            this.start_date = start_date;
        }

        private String end_date;
        public  String getEnd_date()
        {
            return end_date;
        }
        public void setEnd_date(String end_date)
        {
            this.end_date = end_date;
        }

        private ArrayList<Campaigns> campaigns;
        public ArrayList<Campaigns>getCampaigns()
        {
            return campaigns;
        }

        public void setCampaigns(ArrayList<Campaigns> campaigns)
        {
            this.campaigns = campaigns;
        }

        private int full_account_info ;
        /**
         * Recomputed on every call by summing each campaign's account_info; for example, "3" and
         * "4" give 7. If any campaign has a null or empty value the result is 0. A non-numeric
         * value throws NumberFormatException, and a null campaigns list throws
         * NullPointerException.
         */
        public int getFull_account_info() {
            full_account_info = 0;
            for ( Campaigns campaign : campaigns ) {
                if ( campaign.account_info == null || campaign.account_info.isEmpty()) return 0;
                full_account_info += Integer.parseInt(campaign.account_info);
            }
            return full_account_info;
        }
    }

    public static class Campaigns implements Serializable{
        private long campaign_seq;
        public long getCampaign_seq()
        {
            return campaign_seq;
        }
        public void setCampaign_seq(long campaign_seq)
        {
            this.campaign_seq = campaign_seq;
        }

        private String account_info;
        /**
         * Returns 0 when the stored string is null or not an integer, since Integer.parseInt
         * throws NumberFormatException for both.
         */
        public int getAccount_info()
        {
            try {
                return Integer.parseInt(account_info);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        public void setAccount_info(String account_info)
        {
            this.account_info = account_info;
        }

        private List<String> ad_seq;
        public List<String> getAd_seq()
        {
            return ad_seq;
        }
        public void setAd_seq(List<String>ad_seq)
        {
            this.ad_seq = ad_seq;
        }
    }
}
