package com.welrilio.sap.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Shared helpers of the Huvle notification bar: its stored state (one SharedPreferences file), the
 * server addresses and the POST requests to them, the device id and the status code the background
 * service checks.
 */
public class Sap_Func {
	private static final String TAG = "Sap_Func";
	private static final String PREF_NAME = "huvle_sap";
	private static final String HOST = "sap.huvle.example";
	/** System property that points the notification-bar server elsewhere (scheme and host, e.g. http://127.0.0.1:8080). */
	public static final String HOST_PROPERTY = "dmb.host." + HOST;
	public static final String NOTI_CHANNEL_ID = "huvle_sap";
	private static final int TIMEOUT_MS = 10000;

	public static String getHomeurl() {
		return System.getProperty(HOST_PROPERTY, "https://" + HOST);
	}

	/** path of the notification request (sDid, sAgkey, sAppkey, sMsg → {"data":[…]}) */
	public static String getNoti() {
		return "/sap/noti";
	}

	/** path of the settings request (→ {"N":"a|1|2|3|0.5|1.5|b"}) */
	public static String getNotiN() {
		return "/sap/notin";
	}

	/** path of the search page the notification bar opens */
	public static String getSearch() {
		return "/sap/search?q=";
	}

	/** The value as a request carries it: percent-encoded for a query when encode is true, else as stored. */
	public static String keysec(Context context, String value, boolean encode) {
		if (value == null || !encode) {
			return value;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	private static SharedPreferences pref(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** The stored string, "" when none. */
	public static String getvalue(Context context, String key) {
		return pref(context).getString(key, "");
	}

	public static boolean getvalueB(Context context, String key) {
		return pref(context).getBoolean(key, false);
	}

	/** A null value removes the key. */
	public static void setPreferences(Context context, String key, String value) {
		if (value == null) {
			pref(context).edit().remove(key).commit();
		} else {
			pref(context).edit().putString(key, value).commit();
		}
	}

	public static void setPreferencesB(Context context, String key, boolean value) {
		pref(context).edit().putBoolean(key, value).commit();
	}

	public static boolean isNull(String value) {
		return value == null || value.trim().length() == 0 || value.equals("null");
	}

	/** The app key the server knows this app by: its package name, stored once. */
	public static void initkeypreference(Context context) {
		if (isNull(getvalue(context, "sAppkey"))) {
			setPreferences(context, "sAppkey", context.getPackageName());
		}
	}

	/** Records the user's choice: "SAP" start/end and NOTIBA_DISPLAY, and that the choice popup has been answered. */
	public static void getStartSap(Context context, boolean start) {
		setPreferences(context, "SAP", start ? "start" : "end");
		setPreferencesB(context, "NOTIBA_DISPLAY", start);
		setPreferencesB(context, "NOTIBA_POP_DISPLAY", true);
	}

	public static String getdeviceid(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * Six digits: [0] "0" unless the bar was switched off ("SAPALL" = end), [1] network (1 Wi-Fi,
	 * 2 other, 0 none), [2] "SAP" started, [3] URL search shown, [4] notification bar shown,
	 * [5] agent key stored. The service only fetches for 0[12]1?11.
	 */
	public static String sapTos(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("end".equals(getvalue(context, "SAPALL")) ? '1' : '0');
		sb.append(networkType(context));
		sb.append("start".equals(getvalue(context, "SAP")) ? '1' : '0');
		sb.append(getvalueB(context, "URLSEARCH_DISPLAY") ? '1' : '0');
		sb.append(getvalueB(context, "NOTIBA_DISPLAY") ? '1' : '0');
		sb.append(isNull(getvalue(context, "sAgkey")) ? '0' : '1');
		return sb.toString();
	}

	private static char networkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return '0';
			}
			return info.getType() == ConnectivityManager.TYPE_WIFI ? '1' : '2';
		} catch (Exception e) {
			return '0';
		}
	}

	/** POSTs the pairs form-encoded and returns the body, or null on any failure or a status other than 200. */
	public static String HttpResult(String url, List<NameValuePair> params, Context context, String charset) {
		String cs = charset == null ? "UTF-8" : charset;
		HttpURLConnection conn = null;
		try {
			byte[] body = URLEncodedUtils.format(params, cs).getBytes(cs);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + cs);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) > 0; ) {
				bos.write(buf, 0, n);
			}
			is.close();
			return bos.toString(cs);
		} catch (Exception e) {
			Log.w(TAG, "HttpResult() " + url + " : " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Asks the server for the bar's settings with the device and keys (plus the pairs name1=value1,
	 * name2=value2 when the names are given) and returns the "N" value of its JSON answer, or null.
	 */
	public static String getjsonvalueN(Context context, String url, String name1, String value1, String name2, String value2) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("sDid", getdeviceid(context)));
		pairs.add(new BasicNameValuePair("sAgkey", getvalue(context, "sAgkey")));
		pairs.add(new BasicNameValuePair("sAppkey", getvalue(context, "sAppkey")));
		if (!isNull(name1)) pairs.add(new BasicNameValuePair(name1, value1));
		if (!isNull(name2)) pairs.add(new BasicNameValuePair(name2, value2));
		String result = HttpResult(url, pairs, context, null);
		if (result == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(result);
			return json.isNull("N") ? null : json.getString("N");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Applies the server's settings for the bar: title (N1), check interval in hours (N2), bar and
	 * text colours (N3, N4 as RGB), title and text sizes (N5, N6) and search address (N7). They are
	 * stored and used the next time the bar is shown.
	 */
	public static void huvleClass(Context context, String title, int intervalHours, int barColor, int textColor,
			float titleSize, float textSize, String searchUrl) {
		SharedPreferences.Editor e = pref(context).edit();
		e.putString("N1", title).putInt("N2", intervalHours).putInt("N3", barColor).putInt("N4", textColor);
		e.putFloat("N5", titleSize).putFloat("N6", textSize).putString("N7", searchUrl).commit();
	}

	public static int getvalueI(Context context, String key, int def) {
		return pref(context).getInt(key, def);
	}

	/** The channel of the bar's notifications (Android 8 and later), created once. */
	public static String notiChannel(Context context) {
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm.getNotificationChannel(NOTI_CHANNEL_ID) == null) {
				nm.createNotificationChannel(new NotificationChannel(NOTI_CHANNEL_ID, "Huvle", NotificationManager.IMPORTANCE_MIN));
			}
		}
		return NOTI_CHANNEL_ID;
	}
}
