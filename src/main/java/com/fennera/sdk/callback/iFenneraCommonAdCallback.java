package com.fennera.sdk.callback;

import org.json.JSONObject;

/** Result of an ad data request. */
public interface iFenneraCommonAdCallback {
    void onLoadedFenneraAdData(boolean success, JSONObject jsonData, String errorMessage);
}
