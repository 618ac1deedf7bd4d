/*
 * Request model for the ad platform list. Only model and os_version are sent, as the map built by
 * getRequestParameterMap; validation always passes.
 */
package com.tordenix.android.dmb.network.model;

import android.content.Context;

import java.util.HashMap;

/**
 * 
 * 광고 플랫폼 리스트를 요청한다.
 * 
 */
public class AdPlatformListRequest extends AbstractRequest {

    private static final long serialVersionUID = -821546012011225975L;

    private String model;

    private int os_version;

    public AdPlatformListRequest() {

    }

    /**
     * Reads nothing from the Context, so model stays null and os_version stays 0 until set.
     */
    public AdPlatformListRequest(Context context) {

    }
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getOs_version() {
        return os_version;
    }

    public void setOs_version(int os_version) {
        this.os_version = os_version;
    }

    @Override
    public HashMap<String, Object> getRequestParameterMap() {

        // model is added only when non-null, while os_version is always sent, as 0 if it was never
        // set.
        HashMap<String, Object> params = new HashMap<String, Object>();

        if ( model != null ) {
            params.put("model", this.model);
        }
        params.put("os_version", this.os_version);

        return params;
    }

    @Override
    public boolean checkValidate() {
        return true;
    }

    @Override
    public String invalidRequestParameterNames() {
        return null;
    }
}
