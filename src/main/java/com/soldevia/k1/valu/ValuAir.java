/*
 * Pairs a request JSON string with an AirCnncCallback so both travel as one object. It is not a
 * ValuRoot, so setJsonString cannot fill it. Its fields are public, so callers can skip the
 * accessors.
 */
package com.soldevia.k1.valu;

import com.soldevia.k1.air.AirCnncCallback;

public class ValuAir {

    public String mRequestJsonString;
    public AirCnncCallback mServerOnHttpResultListener;

    
    public String getRequestJsonString() {
        return mRequestJsonString;
    }

    public void setRequestJsonString(String mRequestJsonString) {
        this.mRequestJsonString = mRequestJsonString;
    }
    
    public AirCnncCallback getServerOnHttpResultListener() {
        return mServerOnHttpResultListener;
    }

    public void setServerOnHttpResultListener(AirCnncCallback pServerOnHttpResultListener) {
        this.mServerOnHttpResultListener = pServerOnHttpResultListener;
    }
 
}
