/*
 * Extends the library's request params with a conversion of all name-value pairs into a flat JSON
 * object, sent as a UTF-8 string entity.
 */
package com.tordenix.android.dmb.core.net;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestParams extends RequestParams {


    // org.apache.http.HttpEntity
    public HttpEntity toJsonHttpEntity() {

        JSONObject jo = new JSONObject();
        BasicNameValuePair bnvp;

        Iterator<BasicNameValuePair> iterator = getParamsList().iterator();

        while (iterator.hasNext()) {
            bnvp = iterator.next();
            try {
                // With repeated names, put keeps the last value. Any pair that JSONObject rejects
                // is skipped silently.
                jo.put(bnvp.getName(), bnvp.getValue());
            } catch (JSONException e) {
            }
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(jo.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // Stays null if the string entity could not be built.
        return entity;
    }

}
