package com.bratanor.util;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;

/**
 * Parameters of the ad request: the ad server (protocol, host, path from the slot JSON, else the
 * default server; the system property "dmb.host.<host>" points a host elsewhere), the slot and targeting values, and the device values. The advertising id is
 * read once in the background; until then (and until a slot is set) the parameters are not valid.
 */
public class AdRequestParams {
	private static final String DEFAULT_HOST = "ad.adserver.example";
	private static final String DEFAULT_PATH = "/bratanor/ad";
	/** Prefix of the system properties that point a host elsewhere ("dmb.host.<host>" = scheme and host). */
	public static final String HOST_PROPERTY_PREFIX = "dmb.host.";

	private final Context context;
	private volatile boolean adIdRead = false;
	private volatile String adId = "";
	private volatile boolean limitAdTracking = false;

	private String protocol = "";
	private String host = "";
	private String path = "";
	private String slotId = "";
	private String userData = "";
	private String category = "";
	private String age = "";
	private String gender = "";

	public AdRequestParams(Context context) {
		this.context = context;

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AdRequestParams.this.context);
					adId = info.getId() == null ? "" : info.getId();
					limitAdTracking = info.isLimitAdTrackingEnabled();
				} catch (Throwable e) {
					AdLog.warn("advertising id unavailable : " + e);
				}
				adIdRead = true;
			}
		}, "BratanorAdId").start();
	}

	/** Empty values keep the default server. */
	public void setServer(String protocol, String host, String path) {
		this.protocol = protocol == null ? "" : protocol;
		this.host = host == null ? "" : host;
		this.path = path == null ? "" : path;
	}

	public void setSlot(String slotId, String userData, String category, String age, String gender) {
		this.slotId = slotId == null ? "" : slotId;
		this.userData = userData == null ? "" : userData;
		this.category = category == null ? "" : category;
		this.age = age == null ? "" : age;
		this.gender = gender == null ? "" : gender;
	}

	public boolean isValid() {
		return adIdRead && !slotId.equals("");
	}

	public String getRequestUrl() {
		String h = host.equals("") ? DEFAULT_HOST : host;
		String server = System.getProperty(HOST_PROPERTY_PREFIX + h, (protocol.equals("") ? "http" : protocol) + "://" + h);
		Point screen = CommonUtils.getScreenSize(context);
		Uri.Builder b = Uri.parse(server + (path.equals("") ? DEFAULT_PATH : path)).buildUpon()
				.appendQueryParameter("adslotid", slotId)
				.appendQueryParameter("userdata", userData)
				.appendQueryParameter("category", category)
				.appendQueryParameter("age", age)
				.appendQueryParameter("gender", gender)
				.appendQueryParameter("adid", adId)
				.appendQueryParameter("lat", limitAdTracking ? "1" : "0")
				.appendQueryParameter("uid", CommonUtils.getUid(context))
				.appendQueryParameter("appid", context.getPackageName())
				.appendQueryParameter("os", "android")
				.appendQueryParameter("osver", Build.VERSION.RELEASE)
				.appendQueryParameter("model", Build.MODEL)
				.appendQueryParameter("lang", Locale.getDefault().getLanguage())
				.appendQueryParameter("sw", String.valueOf(screen.x))
				.appendQueryParameter("sh", String.valueOf(screen.y));
		return b.build().toString();
	}
}
