package com.fennera.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import com.fennera.sdk.Url;
import com.httpmodule.ak;
import com.httpmodule.k;
import com.httpmodule.l;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;

/**
 * Device and log helpers of the popups. The shortcut ("bacon") list is a JSON array of shortcut
 * ads stored under Key.BACON_URL_LIST_DATA.
 */
public class AppUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens url in the browser (or the app that handles it). */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log("ERROR", "openUrl " + url + " : " + e);
        }
    }

    /** Counts count views of an ad under its view key (url without protocol). */
    public static void sendViewLog(Context context, String url, String increaseViewKey, String target, int count) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("increaseViewKey", increaseViewKey);
        params.put("target", target == null ? "" : target);
        params.put("count", String.valueOf(count));
        send(context, Url.DOMAIN_PROTOCOL + url, params);
    }

    /** Number of shortcut ads in the list (0 for none or an unreadable list). */
    public static int getListCount(String listJson) {
        try {
            return new JSONArray(listJson).length();
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getUrlCount(String listJson) {
        return getListCount(listJson);
    }

    /** One shortcut ad of the list, picked at random, as JSON; "" for none. */
    public static String pickItem(String listJson) {
        try {
            JSONArray list = new JSONArray(listJson);
            if (list.length() == 0) {
                return "";
            }
            return list.getJSONObject(new Random().nextInt(list.length())).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUrlData(String listJson) {
        return pickItem(listJson);
    }

    /** Reports a shortcut ad's click: its view (viewUrl, without protocol) and the SDK log. */
    public static void sendBaconLog(Context context, String viewUrl, String logUrl, String siteUrl, String userId, String siteCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("au_id", PrefStore.getString(context, "Key.AUID"));
        params.put("site_url", siteUrl == null ? "" : siteUrl);
        params.put("user_id", userId == null ? "" : userId);
        params.put("site_code", siteCode == null ? "" : siteCode);
        send(context, Url.DOMAIN_PROTOCOL + viewUrl, params);
        send(context, logUrl, params);
    }

    /** Asks the launcher to pin a shortcut to the site (Android 8 and later), then reports it. */
    public static void requestBaconInstall(Context context, String viewUrl, String logUrl, String siteUrl, String userId, String siteCode) {
        if (Build.VERSION.SDK_INT >= 26 && !TextUtils.isEmpty(siteUrl)) {
            ShortcutManager sm = context.getSystemService(ShortcutManager.class);
            if (sm != null && sm.isRequestPinShortcutSupported()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl));
                ShortcutInfo info = new ShortcutInfo.Builder(context, "fennera_" + siteCode)
                        .setShortLabel(TextUtils.isEmpty(siteCode) ? siteUrl : siteCode)
                        .setIntent(intent)
                        .build();
                sm.requestPinShortcut(info, null);
            }
        }
        sendBaconLog(context, viewUrl, logUrl, siteUrl, userId, siteCode);
    }

    private static void send(Context context, String url, Map<String, String> params) {
        NetworkClient.request(context, url, params).a(new l() {
            @Override
            public void a(k request, ak response) {
                if (response == null || !response.d()) {
                    Logger.log("ERROR", "log failed => " + (response == null ? "" : response.e()));
                }
            }

            @Override
            public void a(k request, IOException e) {
                Logger.log("ERROR", "log failed => " + e);
            }
        });
    }
}
