/*
 * A started service fetches notification data in a background task and posts one system
 * notification, but only when a stored state code matches one of four allowed values. The Loading
 * task posts only at the odd hours from 9 to 21. It sends device and key values to the server and
 * keeps the last returned item in the service's fields. A separate thread downloads the image, if
 * there is one, and hands the bitmap to the main-thread handler, which calls addnoti. The task
 * then reads a pipe-separated settings string, passes it to Sap_Func.huvleClass, stops the service
 * and clears the stored sMsg.
 */
package com.welrilio.sap.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;

import com.welrilio.sap.browser.Sap_MainActivity;
import com.welrilio.sap.launcher.R;
import com.welrilio.sap.main.Sap_act_browser;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Sap_act_noti_background extends Service {
	private String noti_title = null;
	private String	noti_content = null;	
	private String	noti_btitle = null;	
	private String	noti_bcontent = null;	
	private String	noti_img = null;
	private String noti_link = null;
	
	/**
	 * Created by the no-argument constructor during service construction, so it posts to the main
	 * thread's looper.
	 */
	private Handler 	handler = new Handler();
	/**
	 * Read once when the class loads; addnoti branches on it at API 16.
	 */
	private static int 	SDKVER = Build.VERSION.SDK_INT;
	

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only ever started.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startid) {
		String sT = Sap_Func.sapTos(getBaseContext());
		// Any other state code stops the service at once and clears sMsg, just as the end of
		// Loading does.
		if(sT.equals("021111") || sT.equals("021011") || sT.equals("011111") || sT.equals("011011")){
			// The task's single URL is the decoded home URL joined with the decoded notification
			// path.
			new Loading(this).execute(Sap_Func.keysec(getBaseContext(), Sap_Func.getHomeurl(), false)+Sap_Func.keysec(getBaseContext(), Sap_Func.getNoti(), false));
		}else{
			stopService(new Intent(getBaseContext(), Sap_act_noti_background.class));
			Sap_Func.setPreferences(getBaseContext(), "sMsg", null);		
		}
	}

	/**
	 * A tap opens an activity with search_keyword set to the link, or to the title when the link
	 * is empty. The choice between the plain and big-picture layouts reads the field noti_img, not
	 * the sap_img argument.
	 */
	@SuppressLint("NewApi") public void addnoti(Bitmap bmap, String noti_title, String noti_content,
			String noti_btitle, String noti_bcontent, String sap_img, String sap_link) {
		if (SDKVER >= 16) {
			Intent intent = new Intent(this, Sap_MainActivity.class);
			if(!sap_link.equals("")){
				intent.putExtra("search_keyword", sap_link);
			}else {
				intent.putExtra("search_keyword", noti_title);
			}			
			// With a fixed request code and FLAG_UPDATE_CURRENT, each new notification replaces
			// the extras of the earlier PendingIntent.
			PendingIntent pIntent = PendingIntent.getActivity(this, 161526861, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			Notification.Builder builder = new Notification.Builder(this);
			// From API 26 a notification needs a channel; Sap_Func.notiChannel supplies its id.
			if (Build.VERSION.SDK_INT >= 26) builder.setChannelId(Sap_Func.notiChannel(this));
			builder.setSmallIcon(R.drawable.huvle_logo_sub);
			// Joining with an empty string turns a null title into the text "null" instead of
			// passing null.
			builder.setTicker("" + noti_title);
			builder.setContentTitle("" + noti_title);
			builder.setContentText("" + noti_content);
			builder.setContentIntent(pIntent);
			builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.huvle_logo_sub));
			builder.setAutoCancel(true);
			builder.setOngoing(false);			// 화면을 사라지게 할 수 있으며 화면을 올으는 중입니다 표시가 진행되지 않습니다
			builder.setWhen(System.currentTimeMillis());
			builder.setPriority(Notification.PRIORITY_MIN);			
			if(Sap_Func.isNull(noti_img)){
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);	
				// Plain notifications use id 1619 and picture ones use 1618, so each replaces only
				// an earlier one with the same id.
				nm.notify(1619, builder.build());
			}else{
				Notification.BigPictureStyle bigPicutureStyle = new Notification.BigPictureStyle(
						builder);
				bigPicutureStyle.bigLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.huvle_logo_sub));
				bigPicutureStyle.bigPicture(bmap);
				bigPicutureStyle.setBigContentTitle("" + noti_btitle);
				bigPicutureStyle.setSummaryText("" + noti_bcontent);
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				nm.notify(1618, bigPicutureStyle.build());
			}
		} else {	
			// Below API 16 a compat notification without a picture is posted, and a tap opens
			// Sap_act_browser instead.
			Intent intent = new Intent(this, Sap_act_browser.class);
			if(!sap_link.equals("")){
				intent.putExtra("search_keyword", sap_link);
			}else {
				intent.putExtra("search_keyword", noti_title);
			}
			PendingIntent pIntent = PendingIntent.getActivity(this, 161526862, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
			.setSmallIcon(R.drawable.huvle_noti_sap_icon)
			.setContentTitle("" + noti_title)
			.setContentText("" + noti_content)
			.setContentIntent(pIntent)
			.setPriority(Notification.PRIORITY_MIN)
			.setOngoing(false)
			.setWhen(System.currentTimeMillis())
			.setAutoCancel(true);
		    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		    mNotificationManager.notify(1618, mBuilder.build());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public class Loading extends AsyncTask<String, Integer, String> {
		private String mResult;
		private int arrayLength;
		/**
		 * Set fresh on each run from the current hour; it decides whether the notification request
		 * is made at all.
		 */
		private Boolean hourNoti = false;
		private Sap_act_noti_background mActivity;

		public Loading(Sap_act_noti_background activity) {
			mActivity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("SimpleDateFormat") @Override
		protected String doInBackground(String... urls) {					
			long now = System.currentTimeMillis();
			Date date = new Date(now);
	        SimpleDateFormat CurHourFormat = new SimpleDateFormat("HH");
	        String strCurHour = CurHourFormat.format(date);
	        // HH gives the device-local hour from 0 to 23; for example, 13:40 yields 13, which is
	        // listed, while 14 is not.
	        int intHour = Integer.parseInt(strCurHour);
	 
	        if(intHour==9){hourNoti=true;}
	        else if(intHour==11){hourNoti=true;}
	        else if(intHour==13){hourNoti=true;}
	        else if(intHour==15){hourNoti=true;}
	        else if(intHour==17){hourNoti=true;}
	        else if(intHour==19){hourNoti=true;}
	        else if(intHour==21){hourNoti=true;}
	        else{hourNoti=false;}  
			
			if(hourNoti){		
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("sDid", Sap_Func.getdeviceid(mActivity)));	
				nameValuePairs.add(new BasicNameValuePair("sAgkey", Sap_Func.getvalue(mActivity, "sAgkey")));
				nameValuePairs.add(new BasicNameValuePair("sAppkey", Sap_Func.getvalue(mActivity, "sAppkey")));
				nameValuePairs.add(new BasicNameValuePair("sMsg", Sap_Func.getvalue(mActivity, "sMsg")));
				// A null reply ends the task with null, so onPostExecute skips the settings step
				// but still stops the service.
				mResult = Sap_Func.HttpResult(urls[0], nameValuePairs, getBaseContext(), null);
				if(mResult == null){return null;}
				try {
					JSONObject jsonObj = new JSONObject(mResult);
					JSONArray jData = jsonObj.getJSONArray("data");
					arrayLength = jData.length();
				
					// Each item overwrites the same fields, so only the last array entry is shown;
					// an empty array keeps their earlier values.
					for (int j = 0; j < arrayLength; j++) {
						JSONObject item = jData.getJSONObject(j);	
						noti_title = item.getString("sap_title");
						noti_content = item.getString("sap_content");		
						noti_btitle = item.getString("sap_btitle");
						noti_bcontent = item.getString("sap_bcontent");		
						noti_img = item.getString("sap_img");	
						noti_link = item.getString("sap_link");	
					}
			
					// Network reads are not allowed on the main thread, so the download runs here.
					// Without an image, addnoti runs on this worker thread directly; with one, it
					// is posted through the handler.
					new Thread(new Runnable() {
					public void run() {
						try {
							if(Sap_Func.isNull(noti_img)){
								addnoti(null, noti_title, noti_content, noti_btitle, noti_bcontent, noti_img, noti_link);
							}else {
								URL url = new URL(noti_img);
								InputStream is = url.openStream();
								final Bitmap bmap = BitmapFactory.decodeStream(is);
								handler.post(new Runnable() {
									public void run() {
										addnoti(bmap, noti_title, noti_content, noti_btitle, noti_bcontent, noti_img, noti_link);
									}
								});
								// Closed after the post is queued, which is safe because
								// decodeStream has already read the stream.
								is.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					}).start();				
				} catch (Exception e) {
									
				}			
			}
			// Runs every time, whether or not a notification was attempted, because JSON errors
			// above are swallowed.
			String values = null;
			// A second request to the home URL joined with the decoded NotiN path; a null reply
			// skips the settings step.
			values = Sap_Func.getjsonvalueN(getBaseContext(), Sap_Func.keysec(getBaseContext(), Sap_Func.getHomeurl(), false)+Sap_Func.keysec(getBaseContext(), Sap_Func.getNotiN(), false), "", "", "", "");
			if (values == null){return null;}		
			return values;
		}
		@Override
		protected void onPostExecute( String result ) {	
			super.onPostExecute(result);
			if(result != null){				
				// pipe-separated settings from the server
				String[] N = result.split("\\|"); 
				// At least seven fields are needed, and any extra ones are ignored. For example,
				// a|3|5|7|0.5|1.5|b gives N2=3, N3=5, N4=7, N5=0.5 and N6=1.5. A non-numeric field
				// skips huvleClass.
				if (N.length >= 7) {
					try {
						String N1 = N[0];
						int N2 = Integer.parseInt(N[1]);
						int N3 = Integer.parseInt(N[2]);
						int N4 = Integer.parseInt(N[3]);
						float N5 = Float.parseFloat(N[4]);
						float N6 = Float.parseFloat(N[5]);
						String N7 = N[6];
						Sap_Func.huvleClass(getBaseContext(), N1, N2, N3, N4, N5, N6, N7);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}			
			// Runs on every path, so each start of the service does one round of work and then
			// ends.
			stopService(new Intent(getBaseContext(), Sap_act_noti_background.class));
			Sap_Func.setPreferences(getBaseContext(), "sMsg", null);
		}
	}
}
