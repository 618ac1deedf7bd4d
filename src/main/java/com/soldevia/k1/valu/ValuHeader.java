/*
 * Carries eight header strings: interface name, uuid, os, K1 version, model, media, section and
 * slot. There is no constructor with arguments, so it is filled through its setters or through
 * ValuRoot.setJsonString. For each setter, that method drops "set" and lowercases the next letter
 * to get the key, so setK1Version reads "k1Version" and setM_model reads "m_model".
 */
package com.soldevia.k1.valu;

import java.io.Serializable;

public class ValuHeader extends ValuRoot implements Serializable {
    
    /**
     * Kept fixed so that serialized headers remain compatible when the class is edited.
     */
    private static final long serialVersionUID = 6398429573331695209L;

    /**
     * Because of the empty-string defaults, an unset field prints as blank rather than "null" in
     * toString, unless a setter or setJsonString has stored null.
     */
    private String      mInterfaceName= "";
    private String      mUuid= "";
    private String      mOs= "";
    private String      mK1Version= "";
    private String      mM_model= "";
    private String      mMedia= "";
    private String      mSection= "";
    private String      mSlot= "";
    
    public String getInterfaceName () {
        return mInterfaceName;
    }
    
    public void setInterfaceName (String interfaceName) {
        this.mInterfaceName = interfaceName;
    }
    
    public String getUuid () {
        return mUuid;
    }
    
    public void setUuid (String uuid) {
        this.mUuid = uuid;
    }
    
    public String getOs () {
        return mOs;
    }
    
    public void setOs (String os) {
        this.mOs = os;
    }
    
    public String getK1Version () {
        return mK1Version;
    }
    
    public void setK1Version (String k1Version) {
        this.mK1Version = k1Version;
    }
    
    public String getM_model () {
        return mM_model;
    }
    
    public void setM_model (String m_model) {
        this.mM_model = m_model;
    }
    
    public String getMedia () {
        return mMedia;
    }
    
    public void setMedia (String media) {
        this.mMedia = media;
    }
    
    public String getSection () {
        return mSection;
    }
    
    public void setSection (String section) {
        this.mSection = section;
    }
    
    public String getSlot () {
        return mSlot;
    }
    
    public void setSlot (String slot) {
        this.mSlot = slot;
    }
    
    /**
     * Builds the description from the eight fields in a fixed order rather than by reflection.
     */
    @Override
    public String toString () {
        return "ValuHeader [mInterfaceName=" + mInterfaceName + ", mUuid=" + mUuid + ", mOs=" + mOs + ", mK1Version=" + mK1Version + ", mM_model=" + mM_model + ", mMedia=" + mMedia + ", mSection=" + mSection + ", mSlot="
                + mSlot + "]";
    }
    
}
