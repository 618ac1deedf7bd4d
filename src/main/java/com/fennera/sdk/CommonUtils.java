/*
 * Builds the parameters every request starts from, asks the ad server for a site code's ad data,
 * and offers helpers for query parameters, number formatting and a daily display count.
 * getFenneraAdData takes a map, usually one from getDefaultParams that the caller has added keys
 * to. It sends that map through NetworkClient to Url.adData(siteCode) and accepts the reply only
 * when client[0].data has at least one entry. Every outcome goes through deliver, which posts it
 * to the main thread. Display counts are kept in PrefStore, one key per site code.
 */
package com.fennera.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fennera.sdk.callback.iFenneraCommonAdCallback;
import com.fennera.util.DateUtils2;
import com.fennera.util.Logger;
import com.fennera.util.NetworkClient;
import com.fennera.util.PrefStore;
import com.httpmodule.ak;
import com.httpmodule.k;
import com.httpmodule.l;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Request parameters, ad data requests and small formatting helpers of the SDK. */
public class CommonUtils {

    /** Parameters every request carries: ad user id, app, device and OS. */
    public static Map<String, String> getDefaultParams(Context context) {
        // A new mutable map is made on each call, so a caller such as RectBannerView can put its
        // own keys into it.
        Map<String, String> params = new HashMap<String, String>();
        // This is "" until a FenneraSDK instance has stored Key.AUID, because PrefStore returns ""
        // for an absent key.
        params.put("au_id", PrefStore.getString(context, "Key.AUID"));
        params.put("app", context.getPackageName());
        params.put("os", "android");
        params.put("os_ver", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        return params;
    }

    /** A query parameter of url, "" when absent. */
    public static String getParameter(String url, String name) {
        try {
            // getQueryParameter gives null for a missing name, which becomes "". Any exception
            // also yields "".
            String value = Uri.parse(url).getQueryParameter(name);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    /** "12345" → "12,345"; anything not a number is returned as given. */
    public static String getCommaNumeric(String number) {
        try {
            // "1234567" becomes "1,234,567". A null number throws at trim, so the catch returns
            // null. A value such as "12.5" fails parseLong and comes back unchanged.
            return new DecimalFormat("#,###").format(Long.parseLong(number.trim()));
        } catch (Exception e) {
            return number;
        }
    }

    /** Counts today's displays of a site's ad ("Key.AP_FREQUENCY.<site>" = date:count). */
    public static void setApFrequency(Context context, String siteCode) {
        String key = "Key.AP_FREQUENCY." + siteCode;
        String today = DateUtils2.getCurrentDate();
        String stored = PrefStore.getString(context, key);
        int count = 0;
        // A stored value from another day has no today prefix, so counting restarts. "<today>:3"
        // becomes "<today>:4", and a stale or unreadable value becomes "<today>:1".
        if (stored.startsWith(today + ":")) {
            try {
                // The count is the text after the colon that follows the date.
                count = Integer.parseInt(stored.substring(today.length() + 1));
            } catch (NumberFormatException e) {
                count = 0;
            }
        }
        PrefStore.putString(context, key, today + ":" + (count + 1));
    }

    /**
     * Asks the ad server for the ad of a site code. The answer is reported on the main thread: the
     * JSON when it holds an ad ({"client":[{"target":…,"data":[…]}]}), else false with the reason.
     */
    public static void getFenneraAdData(Context context, String siteCode, Map<String, String> params, boolean logRequest,
            final iFenneraCommonAdCallback callback) {
        // A null or empty site code is reported as a failure before any request is made.
        if (TextUtils.isEmpty(siteCode)) {
            deliver(callback, false, null, "Empty UnitId");
            return;
        }
        String url = Url.adData(siteCode);
        if (logRequest) {
            Logger.log("request", url + " " + params);
        }
        NetworkClient.request(context, url, params).a(new l() {
            @Override
            public void a(k request, ak response) {
                // A null response reports "no response". A response that fails d(), or whose h()
                // is null, reports false with e() as the reason.
                if (response == null || !response.d() || response.h() == null) {
                    deliver(callback, false, null, response == null ? "no response" : response.e());
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.h());
                    JSONArray client = json.optJSONArray("client");
                    // optJSONArray gives null for a missing or non-array "client" or "data". So a
                    // reply without at least one data item in the first client counts as "No Ad".
                    if (client == null || client.length() == 0
                            || client.getJSONObject(0).optJSONArray("data") == null
                            || client.getJSONObject(0).getJSONArray("data").length() == 0) {
                        deliver(callback, false, null, "No Ad");
                    } else {
                        deliver(callback, true, json, "");
                    }
                } catch (Exception e) {
                    // This covers a body that is not JSON and a client[0] that is not an object,
                    // since both make the JSON calls throw.
                    deliver(callback, false, null, "Invalid Ad data");
                }
            }

            @Override
            public void a(k request, IOException e) {
                // The exception's text becomes the reason reported to the caller.
                deliver(callback, false, null, e.toString());
            }
        });
    }

    private static void deliver(final iFenneraCommonAdCallback callback, final boolean success, final JSONObject json,
            final String message) {
        // With no callback the result is dropped and nothing is posted.
        if (callback == null) {
            return;
        }
        // Posting to the main looper makes the callback run on the main thread, whatever thread
        // this handler code runs on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoadedFenneraAdData(success, json, message);
            }
        });
    }
}
