package com.welrilio.sap.main;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.welrilio.sap.browser.Sap_MainActivity;
import com.welrilio.sap.launcher.R;
import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.utils.Sap_act_noti_background;

/**
 * Starts and stops the Huvle notification bar: an ongoing notification that opens the search page,
 * and a repeating alarm that runs Sap_act_noti_background for the server's notifications.
 */
public class Sap_act_main {
	public static final int NOTIBA_ID = 1617;
	private static final long HOUR_MS = 60L * 60L * 1000L;

	/**
	 * Stores the agent key ("sAgkeyreal" as given, "sAgkey" as sent to the server) and the URL-search
	 * flag. With notiba the bar is shown and the check scheduled, otherwise both are cancelled.
	 */
	public static void initSapStartapp(Context context, String sAgkey, boolean notiba, boolean urlsearch) {
		Sap_Func.initkeypreference(context);
		if (!Sap_Func.isNull(sAgkey)) {
			Sap_Func.setPreferences(context, "sAgkeyreal", sAgkey);
			Sap_Func.setPreferences(context, "sAgkey", Sap_Func.keysec(context, sAgkey, false));
		}
		Sap_Func.setPreferencesB(context, "URLSEARCH_DISPLAY", urlsearch);

		if (notiba) {
			showBar(context);
			int hours = Math.max(1, Sap_Func.getvalueI(context, "N2", 1));
			alarm(context).setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + hours * HOUR_MS,
					hours * HOUR_MS, serviceIntent(context, PendingIntent.FLAG_UPDATE_CURRENT));
		} else {
			stealthCancel(context);
		}
	}

	/** Removes the bar and its notifications, cancels the check and stops a running pass, leaving the stored state alone. */
	public static void stealthCancel(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NOTIBA_ID);
		nm.cancel(1618);
		nm.cancel(1619);
		PendingIntent pi = serviceIntent(context, PendingIntent.FLAG_NO_CREATE);
		if (pi != null) {
			alarm(context).cancel(pi);
			pi.cancel();
		}
		context.stopService(new Intent(context, Sap_act_noti_background.class));
	}

	private static void showBar(Context context) {
		String title = Sap_Func.getvalue(context, "N1");
		Intent intent = new Intent(context, Sap_MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pIntent = PendingIntent.getActivity(context, 161526860, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Sap_Func.notiChannel(context))
				.setSmallIcon(R.drawable.huvle_noti_sap_icon)
				.setContentTitle(Sap_Func.isNull(title) ? context.getString(R.string.huvle_bar_title) : title)
				.setContentText(context.getString(R.string.huvle_bar_text))
				.setContentIntent(pIntent)
				.setPriority(NotificationCompat.PRIORITY_MIN)
				.setOngoing(true);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIBA_ID, builder.build());
	}

	private static PendingIntent serviceIntent(Context context, int flags) {
		Intent intent = new Intent(context, Sap_act_noti_background.class);
		return PendingIntent.getService(context, 161526863, intent, flags | PendingIntent.FLAG_IMMUTABLE);
	}

	private static AlarmManager alarm(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
