/*
 * Parses JSON response text into arrays kept on one shared instance, so callers pass the raw text
 * to a parsing method, check the boolean it returns, and then read the arrays through the getters.
 * parsingPointData stores the "points" array. parsingProductData splits the "impressions" array
 * into search entries and all other entries, and keeps the tags of the search entry it saw last.
 * parsingInfoData first cuts out the text between the first "(" and the last ")", and accepts the
 * products only when "code" is "200". When parsing fails, the previously stored arrays are left as
 * they were.
 */
package com.tordenix.android.dmb.video.core;

import android.text.TextUtils;

import com.tordenix.android.dmb.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIDataManager {
	/**
	 * Created on the first getInstance call and reused from then on.
	 */
	private static APIDataManager uniqueInstance;
	private String TAG = APIDataManager.class.getSimpleName();
	private JSONArray pointData;
	/**
	 * parsingProductData and parsingInfoData both write this field, so getProductData returns
	 * whatever the last of those calls stored.
	 */
	private JSONArray productData;
	private JSONArray searchData;
	private JSONArray tags;

	/**
	 * 생성자
	 */
	private APIDataManager() {
		
	}
	
	/**
	 * 싱글톤 패턴
	 */
	public synchronized static APIDataManager getInstance() {
		// The method is synchronized, so two threads calling it for the first time at once still
		// share a single instance.
		if (uniqueInstance == null) {
			uniqueInstance = new APIDataManager();
			
		}
		return uniqueInstance;
	}
	
	public boolean parsingPointData(String data) {
		// Empty or null input clears the stored points before returning false.
		if (TextUtils.isEmpty(data)) {
			pointData = null;
			return false;
		}
		try {
			JSONObject json = new JSONObject(data);
			// The "points" value is read as a string and parsed again into an array; if the key is
			// missing a JSONException is thrown, and the old points are kept.
			pointData = new JSONArray(json.getString("points"));
			LogUtils.LOGD(TAG, "data-" + pointData);
		} catch (JSONException e) {
			LogUtils.LOGD(TAG, "error-" + e.getMessage());
			return false;
		} catch (StringIndexOutOfBoundsException e) {
			LogUtils.LOGD(TAG, "error-" + e.getMessage());
			return false;
		}
		
		return true;
	}
	
	public boolean parsingProductData(String data) {
		// Empty input clears the product and search arrays, but tags keeps its old value.
		if (TextUtils.isEmpty(data)) {
			productData = null;
			searchData = null;
			return false;
		}
		
		try {
			JSONObject json = new JSONObject(data);
			JSONArray impressions = new JSONArray(json.getString("impressions"));
			JSONArray products = new JSONArray();
			JSONArray searchs = new JSONArray();
			// Stays null when no entry has type "search"; when several do, the tags of the last
			// one win.
			JSONArray searchTags = null;
			JSONObject product;
			for (int i = 0; i < impressions.length(); i++) {
				product = impressions.getJSONObject(i);
				// If an entry has no "type" or is not an object, a JSONException is thrown and the
				// whole call returns false.
				if (product != null && product.getString("type") != null) {
					if (product.getString("type").equals("search")) {
						searchs.put(product);
						searchTags = product.getJSONArray("tags");
					} else {
						products.put(product);
					}
				}
			}
			LogUtils.LOGD(TAG, "products-" + products);
			LogUtils.LOGD(TAG, "searchs-" + searchs);
			LogUtils.LOGD(TAG, "tagStr-" + searchTags);
			// The fields are assigned only after the loop finishes, so a failure partway through
			// leaves all three arrays unchanged.
			productData = products;
			searchData = searchs;
			tags = searchTags;
		} catch (JSONException e) {
			LogUtils.LOGD(TAG, "error-" + e.getMessage());
			return false;
		} catch (StringIndexOutOfBoundsException e) {
			LogUtils.LOGD(TAG, "error-" + e.getMessage());
			return false;
		}
		
		return true;
	}
	
	public boolean parsingInfoData(String data) {
		if (TextUtils.isEmpty(data)) {
			productData = null;
			return false;
		}
		
		try {
			// For example, "cb({...})" yields "{...}"; with no "(" the start is 0, and with no ")"
			// the end is -1, so substring throws the exception caught below.
			String src = data.substring(data.indexOf("(") + 1, data.lastIndexOf(")"));
			JSONObject json = new JSONObject(src);
			String code = json.getString("code");
			// "products" is parsed before the code is checked, so a response without it fails with
			// a JSONException even when the code is not "200".
			JSONArray products = new JSONArray(json.getString("products"));
			LogUtils.LOGD(TAG, "code-" + code);
			LogUtils.LOGD(TAG, "products-" + products);
			
			// The code is compared as a string; any other value returns false and leaves
			// productData unchanged.
			if (code.equals("200")) {
				LogUtils.LOGD(TAG, "success");
				productData = products;
			} else {
				LogUtils.LOGD(TAG, "fail");
				return false;
			}
		} catch (JSONException e) {
			LogUtils.LOGD(TAG, "error-" + e.getMessage());
			return false;
		} catch (StringIndexOutOfBoundsException e) {
			LogUtils.LOGD(TAG, "error-" + e.getMessage());
			return false;
		}
		
		return true;
	}

	public JSONArray getPointData() {
		return pointData;
	}
	
	public JSONArray getProductData() {
		return productData;
	}
	
	public JSONArray getSearchData() {
		return searchData;
	}
	
	public JSONArray getTags() {
		return tags;
	}
}
