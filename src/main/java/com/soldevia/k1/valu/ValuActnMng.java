/*
 * Carries four strings as a serializable value object: a cmp_no plus an action's sequence, sort
 * and value. Because it extends ValuRoot, setJsonString can fill it by reflection, mapping each
 * setter to a JSON key such as setCmp_no to "cmp_no" and setActionSequence to "actionSequence".
 */
package com.soldevia.k1.valu;

import java.io.Serializable;

public class ValuActnMng extends ValuRoot implements Serializable {

    /**
     * Kept fixed so that serialized instances stay readable after the class changes; altering it
     * makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -1024552809416978606L;

    private String mCmp_no = "";
    private String mActionSequence = "";
    private String mActionSort = "";
    private String mActionValue = "";

    /**
     * Stores the arguments as given, so a null argument replaces the empty-string default.
     */
    public ValuActnMng (String pCmp_no, String pActionSequence, String pActionSort, String pActionValue) {
        this.mCmp_no = pCmp_no;
        this.mActionSequence = pActionSequence;
        this.mActionSort = pActionSort;
        this.mActionValue = pActionValue;
    }
    
    public String getCmp_no () {
        return mCmp_no;
    }
    
    public void setCmp_no (String mCmp_no) {
        this.mCmp_no = mCmp_no;
    }

    /**
     * @return the mActionSequence
     */
    public String getActionSequence () {
        return mActionSequence;
    }

    /**
     * @param mActionSequence the mActionSequence to set
     */
    public void setActionSequence (String mActionSequence) {
        this.mActionSequence = mActionSequence;
    }

    /**
     * @return the mActionSort
     */
    public String getActionSort () {
        return mActionSort;
    }

    /**
     * @param mActionSort the mActionSort to set
     */
    public void setActionSort (String mActionSort) {
        this.mActionSort = mActionSort;
    }

    /**
     * @return the mActionValue
     */
    public String getActionValue () {
        return mActionValue;
    }

    /**
     * @param mActionValue the mActionValue to set
     */
    public void setActionValue (String mActionValue) {
        this.mActionValue = mActionValue;
    }

    /**
     * Replaces ValuRoot's reflective getter listing with a fixed layout, so a new field appears
     * here only if it is added by hand.
     */
    @Override
    public String toString () {
        return "ValuMng [mCmp_no=" + mCmp_no + "mActionSequence=" + mActionSequence + "mActionSort=" + mActionSort + ", mActionValue=" + mActionValue + "]";
    }
    
    

}
