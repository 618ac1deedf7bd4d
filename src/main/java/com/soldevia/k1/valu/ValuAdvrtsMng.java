/*
 * Holds seven strings for one advertisement entry: slot, cmp_no, ads_no, img_no, afterActionYn,
 * start and advrtsResultCd. The constructor sets all of them at once and the setters change them
 * one by one. As a ValuRoot subclass it can also be filled from a JSONObject whose keys are the
 * setter names without "set" and with the first letter lowered, for example "afterActionYn" or
 * "advrtsResultCd".
 */
package com.soldevia.k1.valu;

import java.io.Serializable;

public class ValuAdvrtsMng extends ValuRoot implements Serializable {
    
    /**
     * Kept fixed so that serialized instances remain compatible when the class is edited.
     */
    private static final long serialVersionUID = 7177441205820194016L;

    private String mSlot = "";
    private String mCmp_no = "";
    private String mAds_no = "";
    private String mImg_no = "";
    private String mAfterActionYn = "";
    private String mStart = "";
    private String mAdvrtsResultCd = "";
    
    /**
     * Order matters: all seven parameters are Strings, so swapping two arguments compiles but
     * stores each value in the wrong field.
     */
    public ValuAdvrtsMng (String pSlot, String pCmp_no, String pAds_no, String pImg_no, String pAfterActionYn, String pStart, String pAdvrtsResultCd) {
        
        this.mSlot = pSlot;
        this.mCmp_no = pCmp_no;
        this.mAds_no = pAds_no;
        this.mImg_no = pImg_no;
        this.mAfterActionYn = pAfterActionYn;
        this.mStart = pStart; 
        this.mAdvrtsResultCd = pAdvrtsResultCd;
        
    }
    
    public String getSlot () {
        return mSlot;
    }
    
    public void setSlot (String pSlot) {
        this.mSlot = pSlot;
    }
    
    public String getCmp_no () {
        return mCmp_no;
    }
    
    public void setCmp_no (String pCmp_no) {
        this.mCmp_no = pCmp_no;
    }
    
    public String getAds_no () {
        return mAds_no;
    }
    
    public void setAds_no (String pAds_no) {
        this.mAds_no = pAds_no;
    }
    
    public String getImg_no () {
        return mImg_no;
    }
    
    public void setImg_no (String pImg_no) {
        this.mImg_no = pImg_no;
    }

    public String getAfterActionYn () {
        return mAfterActionYn;
    }

    public void setAfterActionYn (String mAfterActionYn) {
        this.mAfterActionYn = mAfterActionYn;
    }

    public String getStart () {
        return mStart;
    }

    public void setStart (String mStart) {
        this.mStart = mStart;
    }

    public String getAdvrtsResultCd () {
        return mAdvrtsResultCd;
    }

    public void setAdvrtsResultCd (String mAdvrtsResultCd) {
        this.mAdvrtsResultCd = mAdvrtsResultCd;
    }
    
    /**
     * Gives a fixed-format description of all seven fields, used instead of ValuRoot's reflective
     * getter dump.
     */
    @Override
    public String toString () {       
        return "ValuAdvrtsMng [mSlot=" + mSlot + ", mCmp_no=" + mCmp_no + ", mAds_no=" + mAds_no + ", mImg_no=" + mImg_no + ", mAfterActionYn=" + mAfterActionYn + ", mStart=" + mStart + ", mAdvrtsResultCd=" + mAdvrtsResultCd + "]";
    }

}
