/*
 * Parses API responses whose JSON body is wrapped in a callback's parentheses, and keeps the
 * parsed arrays in one lazily created shared instance that other code reads through the getters.
 * Each parsing method cuts out the text between the first "(" and the last ")", parses it, and
 * reads the "code" string. Only a code of "200" counts as success. parsingData only reports that
 * outcome, while the other four methods also replace their stored fields on success. A parse error
 * or a non-200 code is logged and returns false, leaving earlier stored values in place. Empty or
 * null input clears the fields a method owns, except in parsingData, which stores nothing.
 */
package com.tordenix.android.dmb.videotag.data;

import android.text.TextUtils;

import com.tordenix.android.dmb.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIDataManager {
    // singleton object
    private static APIDataManager uniqueInstance = null;

    /**
     * Set only by a successful parsingPointData and cleared by it on empty input; null until then.
     */
    private JSONArray pointData;
    /**
     * Written by both parsingProductData and parsingInfoData, so it holds whichever of them last
     * succeeded.
     */
    private JSONArray productData;
    /**
     * Set only by parsingProductData, but cleared on empty input by both parsingProductData and
     * parsingInfoData.
     */
    private JSONArray searchData;
    private JSONArray endData;

    /**
     * Set only by a successful parsingProductData and never cleared, so it can outlive a later
     * empty response.
     */
    private String tags;

    private String TAG = APIDataManager.class.getSimpleName();

    private APIDataManager() {
    }

    public synchronized static APIDataManager getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new APIDataManager();
        }

        return uniqueInstance;
    }

    /**
     * Validation-only parse with no stored result. For example, cb({"code":"200"}) is cut to
     * {"code":"200"} and returns true. Null or empty input returns false without logging.
     */
    public boolean parsingData(String data) {

        String contentdata = "";
        String code = "";
        boolean result = false;

        if (TextUtils.isEmpty(data) == false) {

            try {
                // the JSON body is wrapped in a callback call: strip everything outside the parentheses
                contentdata = data.substring(data.indexOf("(") + 1, data.lastIndexOf(")"));

                JSONObject rootJSON = new JSONObject(contentdata);
                code = rootJSON.getString("code");
                LogUtils.LOGD(TAG, "code-" + code);

                if (code.equals("200")) {
                    LogUtils.LOGD(TAG, "success - parsingData");
                    result = true;
                } else {
                    LogUtils.LOGD(TAG, "fail - parsingData");
                }
            } catch (JSONException e) {
                LogUtils.LOGD(TAG, "error-" + e.getMessage());
            } catch (StringIndexOutOfBoundsException e) {
                LogUtils.LOGD(TAG, "error-" + e.getMessage());
            }
        }

        return result;
    }

    public boolean parsingPointData(String data) {
        String contentdata = "";
        String code = "";
        JSONArray products = null;
        boolean result = false;
        if (TextUtils.isEmpty(data) == true) {

            pointData = null;

        } else {

            try {
                contentdata = data.substring(data.indexOf("(") + 1, data.lastIndexOf(")"));

                JSONObject rootJSON = new JSONObject(contentdata);

                // "products" is read and parsed before the code check, so a response missing it
                // fails as a JSONException even when its code is not 200.
                products = new JSONArray(rootJSON.getString("products"));

                code = rootJSON.getString("code");

                LogUtils.LOGD(TAG, "code-" + code);
                LogUtils.LOGD(TAG, "data-" + products);

                if (code.equals("200")) {

                    LogUtils.LOGD(TAG, "success");

                    // The array is replaced only on success. A failed parse keeps the previous
                    // array, unlike empty input, which nulls it.
                    pointData = products;

                    result = true;

                } else {
                    LogUtils.LOGD(TAG, "fail");
                }

            } catch (JSONException e) {
                LogUtils.LOGD(TAG, "error-" + e.getMessage());
            } catch (StringIndexOutOfBoundsException e) {
                LogUtils.LOGD(TAG, "error-" + e.getMessage());
            }

        }
        return result;
    }
    /**
     * Needs all four keys: code, products, search and tags. A missing key throws before anything
     * is assigned, so no partial update happens.
     */
    public boolean parsingProductData(String data) {
        String contentdata = "";
        String code = "";
        JSONArray products = null;
        JSONArray search = null;
        boolean result = false;
        if (TextUtils.isEmpty(data) == true) {

            productData = null;
            searchData = null;

        } else {

            try {
                contentdata = data.substring(data.indexOf("(") + 1, data.lastIndexOf(")"));

                JSONObject rootJSON = new JSONObject(contentdata);

                code = rootJSON.getString("code");
                products = new JSONArray(rootJSON.getString("products"));
                search = new JSONArray(rootJSON.getString("search"));
                String tagStr = rootJSON.getString("tags");

                LogUtils.LOGD(TAG, "code-" + code);
                LogUtils.LOGD(TAG, "products-" + products);
                LogUtils.LOGD(TAG, "searchs-" + search);
                LogUtils.LOGD(TAG, "tagStr-" + tagStr);

                if (code.equals("200")) {

                    LogUtils.LOGD(TAG, "success");

                    // All three fields are assigned together, only after every key parsed, so they
                    // always come from the same response.
                    productData = products;
                    searchData = search;
                    tags = tagStr;

                    result = true;

                } else {
                    LogUtils.LOGD(TAG, "fail");
                }

            } catch (JSONException e) {
                LogUtils.LOGD(TAG, "error-" + e.getMessage());
            } catch (StringIndexOutOfBoundsException e) {
                LogUtils.LOGD(TAG, "error-" + e.getMessage());
            }

        }
        return result;
    }

    /**
     * Reads only "products". Success updates productData but leaves searchData and tags from an
     * earlier parsingProductData call, while empty input clears both productData and searchData.
     */
    public boolean parsingInfoData(String data) {
        String contentdata = "";
        String code = "";
        JSONArray products = null;
        boolean result = false;
        if (TextUtils.isEmpty(data) == true) {

            productData = null;
            searchData = null;

        } else {

            try {
                contentdata = data.substring(data.indexOf("(") + 1, data.lastIndexOf(")"));

                JSONObject rootJSON = new JSONObject(contentdata);

                code = rootJSON.getString("code");
                products = new JSONArray(rootJSON.getString("products"));

                LogUtils.LOGD(TAG, "code-" + code);
                LogUtils.LOGD(TAG, "products-" + products);

                if (code.equals("200")) {

                    LogUtils.LOGD(TAG, "success");

                    productData = products;

                    result = true;

                } else {
                    LogUtils.LOGD(TAG, "fail");
                }

            } catch (JSONException e) {
                LogUtils.LOGD(TAG, "error-" + e.getMessage());
            } catch (StringIndexOutOfBoundsException e) {
                LogUtils.LOGD(TAG, "error-" + e.getMessage());
            }

        }
        return result;
    }

    /**
     * Same flow as parsingPointData, but it fills endData from the response's "products" array.
     */
    public boolean parsingEndingData(String data) {
        String contentdata = "";
        String code = "";
        JSONArray products = null;
        boolean result = false;

        if (TextUtils.isEmpty(data) == true) {
            endData = null;
        } else {
            try {
                contentdata = data.substring(data.indexOf("(") + 1, data.lastIndexOf(")"));

                JSONObject rootJSON = new JSONObject(contentdata);

                code = rootJSON.getString("code");

                products = new JSONArray(rootJSON.getString("products"));

                LogUtils.LOGD(TAG, "code-" + code);
                LogUtils.LOGD(TAG, "products-" + products);

                if (code.equals("200")) {

                    LogUtils.LOGD(TAG, "success");

                    endData = products;

                    result = true;
                } else {
                    LogUtils.LOGD(TAG, "fail");
                }

            } catch (JSONException e) {
                LogUtils.LOGD(TAG, "error-" + e.getMessage());
            } catch (StringIndexOutOfBoundsException e) {
                LogUtils.LOGD(TAG, "error-" + e.getMessage());
            }
        }

        return result;
    }

    /**
     * Returns the stored array itself, which may be null before any success or after empty input.
     */
    public JSONArray getPointData() {
        return pointData;
    }

    public JSONArray getProductData() {
        return productData;
    }

    public JSONArray getSearchData() {
        return searchData;
    }

    public JSONArray getEndData() {
        return endData;
    }

    public String getTags() {
        return tags;
    }

}
