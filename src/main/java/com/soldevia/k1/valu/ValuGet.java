/*
 * Holds ten strings for one advertisement file entry: cmp_no, ads_no and img_no, a slot, the file
 * size, path and name, the expsrTrgtYn and afterActionYn values, and a start time. The constructor
 * sets all ten, the setters change them individually, and ValuRoot.setJsonString can fill them
 * from JSON keys derived from the setter names.
 */
package com.soldevia.k1.valu;

import java.io.Serializable;

public class ValuGet extends ValuRoot implements Serializable {
    
    /**
     * Kept fixed so that serialized instances remain compatible when the class is edited.
     */
    private static final long serialVersionUID = 8199650086772268449L;

    private String mCmp_no = "";
    private String mAds_no = "";
    private String mImg_no = "";
    private String mExpsrtrgtSlot = "";
    private String mFileSize = "";
    private String mFilePath = "";
    private String mFileName = "";
    private String mExpsrTrgtYn = "";
    private String mAfterActionYn = "";
    private String mStartTime = "";
    
    /**
     * Every argument is a String taken by position; expsrtrgtSlot comes fourth and expsrTrgtYn
     * eighth, so swapping them compiles without error.
     */
    public ValuGet (String cmp_no, String ads_no, String img_no, String expsrtrgtSlot, String fileSize,
            String filePath, String fileName, String expsrTrgtYn, String afterActionYn, String startTime) {
        
        this.mCmp_no = cmp_no;
        this.mAds_no = ads_no;
        this.mImg_no = img_no;
        this.mExpsrtrgtSlot = expsrtrgtSlot;
        this.mFileSize = fileSize;
        this.mFilePath = filePath;
        this.mFileName = fileName;
        this.mExpsrTrgtYn = expsrTrgtYn;
        this.mAfterActionYn = afterActionYn;
        this.mStartTime = startTime;
    }
    
    public String getCmp_no () {
        return mCmp_no;
    }
    
    public void setCmp_no (String mCmp_no) {
        this.mCmp_no = mCmp_no;
    }
    
    public String getAds_no () {
        return mAds_no;
    }
    
    public void setAds_no (String mAds_no) {
        this.mAds_no = mAds_no;
    }
    
    public String getImg_no () {
        return mImg_no;
    }
    
    public void setImg_no (String mImg_no) {
        this.mImg_no = mImg_no;
    }
    
    public String getExpsrtrgtSlot () {
        return mExpsrtrgtSlot;
    }
    
    /**
     * The extra "m" changes the key ValuRoot.setJsonString derives: "setmExpsrtrgtSlot" becomes
     * "mExpsrtrgtSlot", while the getter maps to "expsrtrgtSlot". Renaming this setter therefore
     * changes which JSON key fills the field.
     */
    public void setmExpsrtrgtSlot (String mExpsrtrgtSlot) {
        this.mExpsrtrgtSlot = mExpsrtrgtSlot;
    }
    
    public String getFileSize () {
        return mFileSize;
    }
    
    /**
     * The size is stored as text exactly as given, and no numeric check is made, so "abc" is kept
     * unchanged.
     */
    public void setFileSize (String mFileSize) {
        this.mFileSize = mFileSize;
    }
    
    public String getFilePath () {
        return mFilePath;
    }
    
    public void setFilePath (String mFilePath) {
        this.mFilePath = mFilePath;
    }
    
    public String getFileName () {
        return mFileName;
    }
    
    public void setFileName (String mFileName) {
        this.mFileName = mFileName;
    }
    
    public String getExpsrTrgtYn () {
        return mExpsrTrgtYn;
    }
    
    public void setExpsrTrgtYn (String expsrTrgtYn) {
        this.mExpsrTrgtYn = expsrTrgtYn;
    }
    
    public String getAfterActionYn () {
        return mAfterActionYn;
    }
    
    public void setAfterActionYn (String afterActionYn) {
        this.mAfterActionYn = afterActionYn;
    }
    
    public String getStartTime () {
        return mStartTime;
    }
    
    public void setStartTime (String startTime) {
        this.mStartTime = startTime;
    }
    
    /**
     * Lists all ten fields in a fixed layout instead of using ValuRoot's reflective getter dump.
     */
    @Override
    public String toString () {
        return "ValuGet [mCmp_no=" + mCmp_no + ", mAds_no=" + mAds_no + ", mImg_no=" + mImg_no + ", mExpsrtrgtSlot=" + mExpsrtrgtSlot + ", mFileSize=" + mFileSize + ", mFilePath=" + mFilePath + ", mFileName="
                + mFileName + ", mExpsrTrgtYn=" + mExpsrTrgtYn + ", mAfterActionYn=" + mAfterActionYn + ", mStartTime=" + mStartTime + "]";
    }
    
}
