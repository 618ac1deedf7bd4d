/*
 * Receives GCM registration ids and push messages, and turns a push into a status-bar notification
 * plus, depending on preferences and screen state, a broadcast or a popup service. onMessage
 * copies the extras into the gcm_* fields and takes the single permit of mMessageLock. setGCMMsg
 * posts to handler, and its startTask runs a fresh task whose doInBackground downloads the bn.img
 * banner. onPostExecute stores the PNG bytes, calls notificationBigPicture (which uses
 * buildNotification, makeMoodIntent and showAction) and then releases the permit, so those shared
 * fields hold one message at a time. Registration stores the id and syncs it with the device id on
 * a separate thread.
 */
package com.tordenix.android.dmb;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gcm.GCMBaseIntentService;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.service.MessagePopupService;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SettingEtcAlarmActivity;
import com.tordenix.android.dmb.ui.SettingStartAlarmActivity;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Date;
import java.util.concurrent.Semaphore;

/**
 * Handles GCM registration and incoming pushes. The gcm_* fields hold the message being handled;
 * the next message waits until that message's notification step has finished before overwriting
 * them.
 */
public class GCMIntentService extends GCMBaseIntentService {
    private static final String TAG = "GCMIntentService";
    
    /**
     * Compared against the trimmed svcCd extra; in this class 05 selects URL decoding, 10 selects
     * the alarm-time window and the screen-on popup, and 02 selects the event-alarm check.
     */
    public static final String SERVICE_CODE_01 = "01";
    public static final String SERVICE_CODE_02 = "02";
    public static final String SERVICE_CODE_03 = "03";
    public static final String SERVICE_CODE_04 = "04";
    public static final String SERVICE_CODE_05 = "05";
    public static final String SERVICE_CODE_10 = "10";
    public static final String SERVICE_CODE_30 = "30";
    
    /**
     * Each gcm_* string holds the trimmed extra with the matching key (gcm_frnm from "fr.nm",
     * gcm_pr_img from "pr.img", and so on), or "" when that extra is absent.
     */
    private String gcm_id = "";
    private String gcm_svcCd = "";
    private String gcm_msg = "";
    private String gcm_url = "";
    private String gcm_cid = "";
    private String gcm_pr_img = "";
    private String gcm_rid ="";
    private String gcm_frnm ="";
    private String gcm_frpn ="";
    private String gcm_frseq ="";
    private String gcm_frimg ="";
    private String gcm_bnurl ="";
    private String gcm_bnimg ="";
    private String gcm_tag = "";
    private String gcm_push_id = "";
    /**
     * The bytes of the current message's image, or null when it has none.
     */
    private byte[] gcm_BitmapByte;
    /**
     * One permit, taken in onMessage and returned on an empty svcCd, when startTask fails, or in
     * onPostExecute's finally, so a second message waits until the first has been notified.
     */
    private final Semaphore mMessageLock = new Semaphore(1);

    /**
     * Set by onMessage and used for preference and permission lookups in the later steps; null
     * until the first message arrives.
     */
    private Context       mContext;
    private NotificationManager mNotificationManager;

    /** GCM 접속을 위한 SENDER_ID 값 */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * 생성자
     */
    public GCMIntentService() {
        super(SENDER_ID);
    }

    public void onReceive(Context context, Intent intent) {
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    protected void onRegistered(Context context, String registrationId) {
    	LogUtils.LOGE(TAG, "GCM regID : " + registrationId);
    	// The id is saved before the sync thread starts, so it stays stored even if the server
    	// request fails.
    	PrefUtil.setGcmRegID(context, registrationId);
		new Thread(new Runnable() {
			@Override
			public void run() 
			{
		         new HttpRequestWorker(getApplicationContext()).GCMSync(new DeviceUtil(context).getDeviceID(), registrationId);
			}
		}).start();
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
    	LogUtils.LOGD(TAG, registrationId);     
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public void onMessage(Context context, Intent intent) {
    	// Kept in a field because the handler, task and notification steps run after onMessage
    	// returns and still need it.
    	mContext = context;
        
        if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) 
        {
        	// Waits, ignoring interrupts, for the previous message's permit; from here until the
        	// release every gcm_* field belongs to this message.
        	mMessageLock.acquireUninterruptibly();
        	// Missing extras become "" so the equals and isEmpty checks below never meet null.
        	gcm_id = intent.getExtras().getString("id") == null? "": intent.getExtras().getString("id").trim();
        	gcm_svcCd = intent.getExtras().getString("svcCd") == null? "": intent.getExtras().getString("svcCd").trim();
        	gcm_url = intent.getExtras().getString("url") == null? "": intent.getExtras().getString("url").trim();
        	gcm_cid = intent.getExtras().getString("cid") == null? "": intent.getExtras().getString("cid").trim();
        	gcm_pr_img = intent.getExtras().getString("pr.img") == null? "": intent.getExtras().getString("pr.img").trim();
        	gcm_rid = intent.getExtras().getString("rid") == null? "": intent.getExtras().getString("rid").trim();
        	gcm_frnm = intent.getExtras().getString("fr.nm") == null? "": intent.getExtras().getString("fr.nm").trim();
        	gcm_frpn = intent.getExtras().getString("fr.pn") == null? "": intent.getExtras().getString("fr.pn").trim();
        	gcm_frseq = intent.getExtras().getString("fr.seq") == null? "": intent.getExtras().getString("fr.seq").trim();
        	gcm_frimg = intent.getExtras().getString("fr.img") == null? "": intent.getExtras().getString("fr.img").trim();
        	gcm_msg = intent.getExtras().getString("msg") == null? "": intent.getExtras().getString("msg").trim();
        	gcm_bnurl = intent.getExtras().getString("bn.url") == null? "": intent.getExtras().getString("bn.url").trim();
        	gcm_bnimg = intent.getExtras().getString("bn.img") == null? "": intent.getExtras().getString("bn.img").trim();
        	gcm_tag = intent.getExtras().getString("tag") == null? "" : intent.getExtras().getString("tag").trim();
        	gcm_push_id = intent.getExtras().getString("push_id") == null? "" : intent.getExtras().getString("push_id").trim();
        	
        	// Only code 05 arrives URL-encoded: for example "Hello%20World" or "Hello+World" in
        	// msg becomes "Hello World".
        	if(gcm_svcCd.equals(SERVICE_CODE_05)) 
        	{
        		try
        		{
					gcm_msg = URLDecoder.decode(gcm_msg,"UTF-8");
					gcm_bnurl = URLDecoder.decode(gcm_bnurl,"UTF-8");
					gcm_bnimg = URLDecoder.decode(gcm_bnimg,"UTF-8");
        		}
        		catch(UnsupportedEncodingException e)
        		{
        			LogUtils.LOGE(TAG, "", e);
        		}
        	}
        	
        	LogUtils.LOGE(TAG, "gcm_id:" + gcm_id);
        	LogUtils.LOGE(TAG, "gcm_svcCd:" + gcm_svcCd);
        	LogUtils.LOGE(TAG, "gcm_msg:" + gcm_msg);
        	LogUtils.LOGE(TAG, "gcm_url:" + gcm_url);
        	LogUtils.LOGE(TAG, "gcm_cid:" + gcm_cid);
        	LogUtils.LOGE(TAG, "gcm_pr_img:" +gcm_pr_img);
        	LogUtils.LOGE(TAG, "gcm_rid:" +gcm_rid);
        	LogUtils.LOGE(TAG, "gcm_frnm:" +gcm_frnm);
        	LogUtils.LOGE(TAG, "gcm_frpn:" +gcm_frpn);
        	LogUtils.LOGE(TAG, "gcm_frseq:" +gcm_frseq);
        	LogUtils.LOGE(TAG, "gcm_frimg:" +gcm_frimg);
        	LogUtils.LOGE(TAG, "gcm_bnurl:" +gcm_bnurl);
        	LogUtils.LOGE(TAG, "gcm_bnimg:" +gcm_bnimg);
        	LogUtils.LOGE(TAG, "gcm_tag:" + gcm_tag);
        	LogUtils.LOGE(TAG, "gcm_push_id:" + gcm_push_id);
        	
            // With no service code nothing is shown and no task runs, so the permit must be
            // returned here or later messages would wait forever.
            if (!TextUtils.isEmpty(gcm_svcCd))       
            	setGCMMsg();
            else
            	mMessageLock.release();
        }
    }

	
	/**
	 * 핸들러를 통해 이미지 로딩 작업을 시작시키는 쓰레드를 실행한다.
	 */
	public void setGCMMsg()
	{

		// This thread only posts message 0; the handler then calls startTask on the looper it is
		// bound to, so the task is created and started there rather than on the onMessage thread.
		Thread thread = new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				handler.sendEmptyMessage(0);
           	}
		});

		thread.start();
	}
	
    /**
     * {@inheritDoc}}
     */
    @Override
    protected void onError(Context context, String errorId) {
    	LogUtils.LOGD(TAG, errorId);
    }

    private void startTask() {
		// A new task is created for every message; if creating or starting it throws,
		// onPostExecute never runs, so the permit is released here instead.
		try {
			task = newTask();
			task.execute("");
		} catch (Exception e) {
			mMessageLock.release();
		}
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the service; any message, whatever its what value, starts a task.
     */
    private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			startTask();
		};
	};

	/**
	 * Holds the most recently created task; startTask replaces it for each message.
	 */
	public AsyncTask<String, String, Bitmap> task = newTask();

	private AsyncTask<String, String, Bitmap> newTask() {
		return new AsyncTask<String, String, Bitmap>() {

		@Override
		protected Bitmap doInBackground(String... params) {
			LogUtils.LOGD(TAG, "doProcessImage");

			Bitmap ret = null;

			try {
				// Reads gcm_bnimg while the permit is still held, so the URL belongs to the
				// current message; with no URL or on any error (bad URL, timeout, undecodable
				// data) it returns null and a text-only notification follows.
				if (!TextUtils.isEmpty(gcm_bnimg)) {
					URL url = new URL(gcm_bnimg);
					URLConnection conn = url.openConnection();
					// Each blocking connect or read gives up after 10 000 ms, limiting how long
					// one stalled image host keeps the permit per call.
					conn.setReadTimeout(10000);
					conn.setConnectTimeout(10000);
					InputStream is = conn.getInputStream();

					try {
						ret = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}
				}

			} catch (Exception e) {
				LogUtils.LOGE(TAG, "", e);
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			try {
				// Stored before notifying because makeMoodIntent and showAction attach these bytes
				// to the intents they build; a null result clears the previous message's bytes.
				gcm_BitmapByte = result != null ? bitmapToByteArray(result) : null;

				notificationBigPicture(result);
			} finally {
				// Released in finally so an exception while building or posting the notification
				// cannot leave the next onMessage blocked.
				mMessageLock.release();
			}

		}
	};
	}

	public void notificationBigPicture(Bitmap result) 
	{
    	// Looked up here because showAction posts through this field.
    	mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		
    	Notification noti  = buildNotification(result);
		// A null notification skips every display step, but the open log below still runs.
		if(noti != null) 
		{
	    	// DEFAULT_ALL adds the default sound, vibration and lights.
	    	noti.defaults |= Notification.DEFAULT_ALL;
			
	    	if(gcm_svcCd.equals(SERVICE_CODE_10)) 
	    	{
	    		// 특정시간에만 알림
				if (!SettingStartAlarmActivity.getBoolean(mContext, "START_ALARM_ALL_CHECK")) 
					return;
	    		
				// The current time goes through getTimeFormat and getTimeDate so it is compared on
				// the same basis as the two stored bounds.
				Date curDate = DateUtils.getTimeDate(DateUtils.getTimeFormat(new Date()));
				Date startDate = DateUtils.getTimeDate(SettingStartAlarmActivity.getString(mContext, 
						"START_ALARM_TIME_START"));
				Date endDate = DateUtils.getTimeDate(SettingStartAlarmActivity.getString(mContext, 
						"START_ALARM_TIME_END"));
				
				// Both bounds are inclusive: a time equal to start or end still shows, only
				// strictly earlier or later returns, and each return here also skips the open log
				// below.
				if (curDate.getTime() < startDate.getTime() || curDate.getTime() > endDate.getTime())
					return;
				
				showAction(noti);
				
	    	} 
	    	else if(gcm_svcCd.equals(SERVICE_CODE_02)) 
	    	{
				// Code 02 shows only while the event-alarm setting is on.
				if (!SettingEtcAlarmActivity.getBoolean(mContext, "ETC_ALARM_EVENT_CHECK")) 
					return;
				
				showAction(noti);
				
	    	}
	    	else 
	    	{
				showAction(noti);
	    	}
		}

		// 오픈 체크
		if ((gcm_push_id != null) && !TextUtils.equals(gcm_push_id, "")) 
		{
			// Copied because the thread may run after the permit is released and the next message
			// overwrites gcm_push_id; the id is sent with "1" in front, so "abc" becomes "1abc".
			final String pushId = gcm_push_id;
			new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{
					new HttpRequestWorker(getApplicationContext()).push_history_log(getApplicationContext(), "1" + pushId, null);
				}
			}).start();
		}
		
	}

	private void showAction(Notification noti) {
		// The fixed id R.string.app_name makes each new push replace the previous notification
		// instead of adding another.
		mNotificationManager.notify(R.string.app_name, noti);
		
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);  
		// 디스플레이 액티브 상태 체크 
		boolean isLocked = !pm.isScreenOn();    
		// Screen off: broadcast in push-alarm mode, else the popup service for any code when
		// overlays are allowed. Screen on: broadcast in push-alarm mode, else the popup only for
		// code 10. Every other case leaves just the notification.
		if(isLocked)
		{
			//디스플레이 off 상태일때  
			if(PrefUtil.getPushAlarmMode(mContext)) 
			{
				Intent intent = SDMBIntent.newIntent("com.tordenix.android.dmb.PUSH");
				intent.putExtra("gcm_id", gcm_id);
				intent.putExtra("gcm_svcCd", gcm_svcCd);
				intent.putExtra("gcm_msg", gcm_msg);
				intent.putExtra("gcm_url", gcm_url);
				intent.putExtra("gcm_cid", gcm_cid);
				intent.putExtra("gcm_pr_img", gcm_pr_img);
				intent.putExtra("gcm_rid", gcm_rid);
				intent.putExtra("gcm_frnm", gcm_frnm);
				intent.putExtra("gcm_frpn", gcm_frpn);
				intent.putExtra("gcm_frseq", gcm_frseq);
				intent.putExtra("gcm_frimg", gcm_frimg);
				intent.putExtra("gcm_bnurl", gcm_bnurl);
				intent.putExtra("gcm_bnimg", gcm_bnimg);
				intent.putExtra("gcm_tag", gcm_tag);
				intent.putExtra("gcm_push_id", gcm_push_id);
				
				// Image bytes are attached only when the banner was downloaded and decoded.
				if(gcm_BitmapByte != null) 
				{
					intent.putExtra("gcm_BitmapByte", gcm_BitmapByte);
				}
				
				getApplication().sendBroadcast(intent);
			}
			else 
			{
				// drawOverLays Permission check
				if (EasyPermissions.canDrawOverlays(mContext.getApplicationContext())) 
				{
					// Reached only when overlays are allowed; without that permission no popup
					// starts.
					Intent intent = SDMBIntent.getTargetServiceIntent(mContext, MessagePopupService.class);
					intent.putExtra("gcm_id", gcm_id);
					intent.putExtra("gcm_svcCd", gcm_svcCd);
					intent.putExtra("gcm_msg", gcm_msg);
					intent.putExtra("gcm_url", gcm_url);
					intent.putExtra("gcm_cid", gcm_cid);
					intent.putExtra("gcm_pr_img", gcm_pr_img);
					intent.putExtra("gcm_rid", gcm_rid);
					intent.putExtra("gcm_frnm", gcm_frnm);
					intent.putExtra("gcm_frpn", gcm_frpn);
					intent.putExtra("gcm_frseq", gcm_frseq);
					intent.putExtra("gcm_frimg", gcm_frimg);
					intent.putExtra("gcm_bnurl", gcm_bnurl);
					intent.putExtra("gcm_bnimg", gcm_bnimg);
					intent.putExtra("gcm_tag", gcm_tag);
					intent.putExtra("gcm_push_id", gcm_push_id);
					
					if(gcm_BitmapByte != null) 
					{
						intent.putExtra("gcm_BitmapByte", gcm_BitmapByte);
					}
					startService(intent);
				}
			} 
		}
		else 
		{
			//디스플레이 on 상태일때  
			if (PrefUtil.getPushAlarmMode(mContext)) 
			{
				Intent intent = SDMBIntent.newIntent("com.tordenix.android.dmb.PUSH");
				intent.putExtra("gcm_id", gcm_id);
				intent.putExtra("gcm_svcCd", gcm_svcCd);
				intent.putExtra("gcm_msg", gcm_msg);
				intent.putExtra("gcm_url", gcm_url);
				intent.putExtra("gcm_cid", gcm_cid);
				intent.putExtra("gcm_pr_img", gcm_pr_img);
				intent.putExtra("gcm_rid", gcm_rid);
				intent.putExtra("gcm_frnm", gcm_frnm);
				intent.putExtra("gcm_frpn", gcm_frpn);
				intent.putExtra("gcm_frseq", gcm_frseq);
				intent.putExtra("gcm_frimg", gcm_frimg);
				intent.putExtra("gcm_bnurl", gcm_bnurl);
				intent.putExtra("gcm_bnimg", gcm_bnimg);
				intent.putExtra("gcm_tag", gcm_tag);
				intent.putExtra("gcm_push_id", gcm_push_id);
				
				if(gcm_BitmapByte != null) 
				{
					intent.putExtra("gcm_BitmapByte", gcm_BitmapByte);
				}
				
				getApplication().sendBroadcast(intent);
			}
			else if(gcm_svcCd.equals(SERVICE_CODE_10)) 
			{
				// drawOverLays Permission check
				if (EasyPermissions.canDrawOverlays(mContext.getApplicationContext())) 
				{
					Intent intent = SDMBIntent.getTargetServiceIntent(mContext, MessagePopupService.class);
					intent.putExtra("gcm_id", gcm_id);
					intent.putExtra("gcm_svcCd", gcm_svcCd);
					intent.putExtra("gcm_msg", gcm_msg);
					intent.putExtra("gcm_url", gcm_url);
					intent.putExtra("gcm_cid", gcm_cid);
					intent.putExtra("gcm_pr_img", gcm_pr_img);
					intent.putExtra("gcm_rid", gcm_rid);
					intent.putExtra("gcm_frnm", gcm_frnm);
					intent.putExtra("gcm_frpn", gcm_frpn);
					intent.putExtra("gcm_frseq", gcm_frseq);
					intent.putExtra("gcm_frimg", gcm_frimg);
					intent.putExtra("gcm_bnurl", gcm_bnurl);
					intent.putExtra("gcm_bnimg", gcm_bnimg);
					intent.putExtra("gcm_tag", gcm_tag);
					intent.putExtra("gcm_push_id", gcm_push_id);
					
					if(gcm_BitmapByte != null) 
					{
						intent.putExtra("gcm_BitmapByte", gcm_BitmapByte);
					}
					
					startService(intent);
				}
			}
		}
		// 이미지 쓰레드 실행
		try {
			task.execute("");
		} catch (Exception e) {
		}
	}
    
    /**
     * Chooses the notification's tap action: a PUSH.ACTION broadcast in push-alarm mode, a
     * PUSH.HOME.ACTION broadcast in home mode, otherwise the intro intent. These intents carry no
     * gcm_pr_img or gcm_frseq extras, unlike those built in showAction.
     */
    private PendingIntent makeMoodIntent(Context context) 
    {
		PendingIntent contentIntent;
		if (!PrefUtil.getPushAlarmMode(mContext)) 
		{
			if (PrefUtil.getPushHomeMode(mContext)) 
			{
				Intent intent = SDMBIntent.newIntent("com.tordenix.android.dmb.PUSH.HOME.ACTION");
				intent.putExtra("gcm_id", gcm_id);
				intent.putExtra("gcm_svcCd", gcm_svcCd);
				intent.putExtra("gcm_msg", gcm_msg);
				intent.putExtra("gcm_url", gcm_url);
				intent.putExtra("gcm_cid", gcm_cid);
				intent.putExtra("gcm_rid", gcm_rid);
				intent.putExtra("gcm_frnm", gcm_frnm);
				intent.putExtra("gcm_frpn", gcm_frpn);
				intent.putExtra("gcm_frimg", gcm_frimg);
				intent.putExtra("gcm_bnurl", gcm_bnurl);
				intent.putExtra("gcm_bnimg", gcm_bnimg);
				intent.putExtra("gcm_tag", gcm_tag);
				intent.putExtra("gcm_push_id", gcm_push_id);
				
				if(gcm_BitmapByte != null) 
				{
					intent.putExtra("gcm_BitmapByte", gcm_BitmapByte);
				}
				// Intent matching ignores extras, so with request code 0 and FLAG_UPDATE_CURRENT
				// an existing PendingIntent for the same action gets its extras replaced and the
				// single notification opens the latest message; FLAG_IMMUTABLE stops the sender's
				// fill-in from changing it.
				contentIntent = PendingIntent.getBroadcast(context, 0, intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			} 
			else 
			{
				Intent intent = SDMBIntent.getIntroIntent();
				intent.putExtra("gcm_id", gcm_id);
				intent.putExtra("gcm_svcCd", gcm_svcCd);
				intent.putExtra("gcm_msg", gcm_msg);
				intent.putExtra("gcm_url", gcm_url);
				intent.putExtra("gcm_cid", gcm_cid);
				intent.putExtra("gcm_rid", gcm_rid);
				intent.putExtra("gcm_frnm", gcm_frnm);
				intent.putExtra("gcm_frpn", gcm_frpn);
				intent.putExtra("gcm_frimg", gcm_frimg);
				intent.putExtra("gcm_bnurl", gcm_bnurl);
				intent.putExtra("gcm_bnimg", gcm_bnimg);
				intent.putExtra("gcm_tag", gcm_tag);
				intent.putExtra("gcm_push_id", gcm_push_id);
				
				if(gcm_BitmapByte != null) 
				{
					intent.putExtra("gcm_BitmapByte", gcm_BitmapByte);
				}
				// This branch is started as an activity; the other two are delivered as
				// broadcasts.
				contentIntent = PendingIntent.getActivity(context, 0, intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			}
		} 
		else 
		{
			Intent intent = SDMBIntent.newIntent("com.tordenix.android.dmb.PUSH.ACTION");
			intent.putExtra("gcm_id", gcm_id);
			intent.putExtra("gcm_svcCd", gcm_svcCd);
			intent.putExtra("gcm_msg", gcm_msg);
			intent.putExtra("gcm_url", gcm_url);
			intent.putExtra("gcm_cid", gcm_cid);
			intent.putExtra("gcm_rid", gcm_rid);
			intent.putExtra("gcm_frnm", gcm_frnm);
			intent.putExtra("gcm_frpn", gcm_frpn);
			intent.putExtra("gcm_frimg", gcm_frimg);
			intent.putExtra("gcm_bnurl", gcm_bnurl);
			intent.putExtra("gcm_bnimg", gcm_bnimg);
			intent.putExtra("gcm_tag", gcm_tag);
			intent.putExtra("gcm_push_id", gcm_push_id);
			
			if(gcm_BitmapByte != null) 
			{
				intent.putExtra("gcm_BitmapByte", gcm_BitmapByte);
			}
			contentIntent = PendingIntent.getBroadcast(context, 0, intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
		return contentIntent;
    }

    /**
     * PNG is lossless, so the quality value 100 is ignored; the whole image is encoded in memory
     * and travels as the gcm_BitmapByte extra.
     */
    public static byte[] bitmapToByteArray(Bitmap   bitmap) {
        ByteArrayOutputStream   stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream) ;
        return stream.toByteArray();
    }    
    //byte[] to bitmap로 변경
    public static Bitmap byteArrayToBitmap( byte[] $byteArray ) {
        // Reverses bitmapToByteArray over the whole array; BitmapFactory returns null when the
        // bytes cannot be decoded.
        return BitmapFactory.decodeByteArray( $byteArray, 0, $byteArray .length );
    }    

	private Notification buildNotification(Bitmap bmp) {
		// Stays null when a fallback builder throws, and then nothing is shown; the big-picture
		// layout needs a downloaded banner, otherwise the text styles below are used.
		Notification notify = null;
		// API 16 이상인 경우에만 펼쳐보는 방식 가능.
		if (Build.VERSION.SDK_INT >= 16 && bmp != null) {
			// This branch has no catch, so a failure here propagates to onPostExecute, whose
			// finally still releases the permit.
			notify = new Notification.BigPictureStyle(
					new Notification.Builder(getApplicationContext())
							.setContentTitle(
									getString(R.string.app_name))
							.setContentText(gcm_msg).setAutoCancel(true)
							.setContentIntent(makeMoodIntent(this))
							.setSmallIcon(R.drawable.smt_icon_new))
					.bigPicture(bmp)
					.setBigContentTitle(
							getString(R.string.app_name))
					.setSummaryText(gcm_msg).build();

		} else {
			try {
				if (Build.VERSION.SDK_INT >= 16) {
					// BigTextStyle lets a long message expand to its full text.
					notify = new Notification.Builder(mContext)
							.setContentTitle(
									getString(R.string.app_name))
							.setContentText(gcm_msg).setAutoCancel(true)
							.setSmallIcon(R.drawable.smt_icon_new)
							.setContentIntent(makeMoodIntent(this))
							.setStyle(new Notification.BigTextStyle().bigText(gcm_msg))
							.build();
				} else {
					// Below API 16 a plain compat notification is built with no expanded style.
					notify = new NotificationCompat.Builder(
							getApplicationContext())
							.setContentText(gcm_msg)
							.setContentIntent(makeMoodIntent(this)).setAutoCancel(true)
							.setContentTitle(
									getString(R.string.app_name))
							.setSmallIcon(R.drawable.smt_icon_new).build();
				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "", e);
			}
		}

		return notify;
	}
}
