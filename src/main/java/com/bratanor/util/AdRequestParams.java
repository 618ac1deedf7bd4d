package com.bratanor.util;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;

/**
 * Parameters of the ad request: the ad server (protocol, host, path from the slot JSON, else the
 * default server), the slot and targeting values, and the device values. The advertising id is
 * read once in the background; until then (and until a slot is set) the parameters are not valid.
 */
public class AdRequestParams {
	/** System property naming the default ad server (protocol and host). */
	public static final String SERVER_PROPERTY = "bratanor.server";
	private static final String DEFAULT_SERVER = "http://ad.adserver.example";
	private static final String DEFAULT_PATH = "/bratanor/ad";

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
		String server;
		if (!host.equals("")) {
			server = (protocol.equals("") ? "http" : protocol) + "://" + host;
		} else {
			server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
		}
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
