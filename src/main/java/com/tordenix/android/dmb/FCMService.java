/*
 * Turns Firebase data messages into notifications, and, depending on user settings and screen
 * state, also sends a broadcast or starts a popup service. onMessageReceived copies the payload
 * into the gcm_* fields while holding a one-permit semaphore. It then posts to a Handler, which
 * creates the channel, wakes the screen and starts a task that downloads the banner image. When
 * the task finishes, the image becomes PNG bytes and notificationBigPicture builds a RemoteViews
 * notification, posts it under the push id and releases the permit. Every later step reads the
 * shared gcm_* fields, so they must stay unchanged until that release.
 */
package com.tordenix.android.dmb;

import android.app.Notification;
import android.app.NotificationChannel;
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
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.service.MessagePopupService;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SettingEtcAlarmActivity;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.PrefUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.Semaphore;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

/**
 * Receives Firebase data messages and turns each one into a notification. The gcm_* fields hold
 * the message being handled; the next delivery waits until that message's notification step has
 * finished before overwriting them.
 */
public class FCMService extends FirebaseMessagingService {
    /**
     * Channel ID passed to NotificationCompat.Builder and used when the channel is created. Both
     * must match, or the notification targets a channel that was never registered.
     */
    private final String mChannelID = "DmbChannelId_Defualt";
    private final String mChannelName = "기본 알림";
    private static final String TAG = "FCMService";
    private Context mContext;
    /**
     * Each payload field holds the trimmed value of the current message, or "" if its key was
     * absent. Later steps can therefore call methods on them without null checks.
     */
    private String gcm_id = "";
    private String gcm_svcCd = "";
    private String gcm_msg = "";
    private String gcm_url = "";
    private String gcm_cid = "";
    private String gcm_bnurl = "";
    private String gcm_bnimg = "";
    private String gcm_tag = "";
    private String gcm_push_id = "";

    /**
     * PNG bytes of the banner image, attached as an extra to every intent built for this message.
     * It is null when no image was decoded.
     */
    private byte[] gcm_BitmapByte;
    /**
     * Allows one message in flight. The permit is taken in onMessageReceived and released only
     * after the notification step ends or fails, so the next delivery blocks before overwriting
     * the gcm_* fields.
     */
    private final Semaphore mMessageLock = new Semaphore(1);
    /**
     * Non-null while the screen wake lock is held. acquireCpuWakeLock uses this to avoid taking a
     * second lock.
     */
    private PowerManager.WakeLock sCpuWakeLock = null;

    // GCM 코드 분류
    public static final String SERVICE_CODE_01 = "01";
    /**
     * Messages with this code are shown only when the ETC_ALARM_EVENT_CHECK setting is true. Any
     * other non-empty code is always shown.
     */
    public static final String SERVICE_CODE_02 = "02";// 이벤트

    /**
     * Lazily set in creatNotificationChannel and reassigned on each notificationBigPicture call,
     * so showAction never sees it unset below Android O.
     */
    private NotificationManager mNotificationManager;

    public FCMService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Kept in a field because the builders and preference lookups run later, from the handler
        // and the task callback.
        mContext = getApplicationContext();
        Map<String, String> data = null;
        // A null message does nothing and takes no permit.
        if (remoteMessage != null) {
            data = remoteMessage.getData();
            // Blocks the delivering thread until the previous message releases the permit. If
            // svcCd is empty the permit is released below right away and nothing is shown.
            // Otherwise it is released only by startTask's completion or error path.
            mMessageLock.acquireUninterruptibly();

            // Missing keys become "" and present values are trimmed, so " 15 " is stored as "15".
            // A "15" push_id can then be parsed in showAction.
            gcm_id = data.get("id") == null ? "" : data.get("id").trim();
            gcm_svcCd = data.get("svcCd") == null ? "" : data.get("svcCd").trim();
            gcm_url = data.get("url") == null ? "" : data.get("url").trim();
            gcm_cid = data.get("cid") == null ? "" : data.get("cid").trim();
            gcm_msg = data.get("msg") == null ? "" : data.get("msg").trim();
            gcm_bnurl = data.get("bnurl") == null ? "" : data.get("bnurl").trim();
            gcm_bnimg = data.get("bnimg") == null ? "" : data.get("bnimg").trim();
            gcm_tag = data.get("tag") == null ? "" : data.get("tag").trim();
            gcm_push_id = data.get("push_id") == null ? "" : data.get("push_id").trim();

            LOGE(TAG, "gcm_id:" + gcm_id);
            LOGE(TAG, "gcm_svcCd:" + gcm_svcCd);
            LOGE(TAG, "gcm_msg:" + gcm_msg);
            LOGE(TAG, "gcm_url:" + gcm_url);
            LOGE(TAG, "gcm_cid:" + gcm_cid);
            LOGE(TAG, "gcm_bnurl:" + gcm_bnurl);
            LOGE(TAG, "gcm_bnimg:" + gcm_bnimg);
            LOGE(TAG, "gcm_tag:" + gcm_tag);
            LOGE(TAG, "gcm_push_id:" + gcm_push_id);

            // Show gcm_mag
            if (!TextUtils.isEmpty(gcm_svcCd))
                handler.sendEmptyMessage(0);
            else
                mMessageLock.release();

        }
    }

    /**
     * Created with the looper of the thread that constructs the service. startTask therefore runs
     * on that thread rather than on the thread that delivered the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startTask();
        }
    };

    /**
     * Order matters: the channel must exist before a notification is posted to it. The permit is
     * released on every exit path: by the task's completion handler, or by one of the two catch
     * blocks if starting the task throws.
     */
    private void startTask() {
        try {
            creatNotificationChannel();
            task = new AsyncTask<String, String, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... arg) {
                    LOGD(TAG, "doProcessImage");
                    try {
                        // An empty bnimg skips the network and yields a null bitmap, which leads
                        // to a text-only notification.
                        if (!TextUtils.isEmpty(gcm_bnimg)) {
                            URL url = new URL(gcm_bnimg);
                            URLConnection conn = url.openConnection();
                            // The connect and read phases each fail after 10 seconds. A failure
                            // lands in the catch below and also yields null.
                            conn.setReadTimeout(10000);
                            conn.setConnectTimeout(10000);
                            InputStream in = conn.getInputStream();
                            try {
                                // decodeStream returns null for data it cannot decode, so a bad
                                // image also falls back to the text-only layout.
                                return BitmapFactory.decodeStream(in);
                            } finally {
                                in.close();
                            }
                        }

                    } catch (Exception e) {
                        LOGE(TAG, "", e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    super.onPostExecute(result);
                    // The byte copy travels as an extra in the intents built later. Without a
                    // decoded image, the field is cleared.
                    try {
                        gcm_BitmapByte = result != null ? bitmapToByteArray(result) : null;
                        notificationBigPicture(result);
                    } finally {
                        // Released in finally so the next message can proceed even if building or
                        // posting the notification throws.
                        mMessageLock.release();
                    }
                }
            };

            // The argument is unused by doInBackground. The URL comes from gcm_bnimg.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } catch (IllegalStateException e) {
            LOGE(TAG, "", e);
            // When starting the task throws IllegalStateException, the notification is still
            // shown, without an image, before the permit is freed. Any other exception frees the
            // permit and shows nothing.
            notificationBigPicture(null);
            mMessageLock.release();
        } catch (Exception e) {
            LOGE(TAG, "", e);
            mMessageLock.release();
        }
    }

    /**
     * Holds the most recently created task. showAction runs this same object once more after
     * posting.
     */
    public AsyncTask<String, String, Bitmap> task;

    /**
     * Creating a channel with an existing ID does not duplicate it, so calling this for every
     * message is harmless. The settings given here apply the first time the channel is registered.
     */
    private void creatNotificationChannel() {
        LOGD(TAG, "creatNotificationChannel");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(mChannelID, mChannelName, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setShowBadge(false);
            mChannel.enableVibration(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            if (mNotificationManager == null)
                mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // The screen wake-up is limited to Android M and above. Below that, no wake lock is taken.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) acquireCpuWakeLock();
    }

    /**
     * ScreenON
     */
    private void acquireCpuWakeLock() {
        LOGD(TAG, "acquireCpuWakeLock");
        // The lock is held for 15 * 1000 = 15000 ms and then released by the delayed runnable.
        int WAKELOCK_RELEASE_DELAY = 15 * 1000;
        // If a lock from an earlier message is still held, no new one is taken. That earlier
        // lock's timer still ends it, so a second message 10 s later leaves about 5 s of wake
        // time.
        if (sCpuWakeLock != null) {
            return;
        }

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired.
        // ON_AFTER_RELEASE keeps it on briefly after release.
        sCpuWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "");

        sCpuWakeLock.acquire();
        // This local Handler, which hides the field, uses the current thread's looper to run the
        // release after the delay.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseCpuLock();
            }
        }, WAKELOCK_RELEASE_DELAY);
    }

    /**
     * releaseCpuLock
     */
    private void releaseCpuLock() {
        // Clearing the field after release lets the next acquireCpuWakeLock take a fresh lock.
        if (sCpuWakeLock != null) {
            sCpuWakeLock.release();
            sCpuWakeLock = null;
        }
    }

    public void notificationBigPicture(Bitmap bitmap) {
        // Fetched again here so posting works even below Android O, where creatNotificationChannel
        // never sets the field.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        notification = buildNotification(bitmap);

        if (notification != null) {
            // Adds the default sound, vibration and lights to the notification itself. On Android
            // O and above the channel settings govern these instead.
            notification.defaults |= Notification.DEFAULT_ALL;
            // A null notification from buildNotification means nothing is posted, broadcast or
            // started for this message.
            if (gcm_svcCd.equals(SERVICE_CODE_02)) {
                if (SettingEtcAlarmActivity.getBoolean(mContext, "ETC_ALARM_EVENT_CHECK")) {
                    showAction(notification);
                }
            } else {
                showAction(notification);
            }
        }
    }

    private void showAction(Notification notification) {
        try {
            // The push id is the notification ID, so a message with the same push_id replaces the
            // earlier notification. If push_id is empty or not a number, Integer.valueOf throws,
            // the catch logs it, and nothing is posted or sent.
            mNotificationManager.notify(Integer.valueOf(gcm_push_id), notification);
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // With the screen off, the alarm-mode setting chooses between a PUSH broadcast and the
            // popup service.
            if (!pm.isScreenOn()) {
                // In alarm mode, the same payload, image bytes included, is broadcast with the
                // PUSH action.
                if (PrefUtil.getPushAlarmMode(mContext)) {
                    Intent intent = SDMBIntent.newIntent("com.tordenix.android.dmb.PUSH");
                    intent.putExtra("gcm_id", gcm_id);
                    intent.putExtra("gcm_svcCd", gcm_svcCd);
                    intent.putExtra("gcm_msg", gcm_msg);
                    intent.putExtra("gcm_url", gcm_url);
                    intent.putExtra("gcm_cid", gcm_cid);
                    intent.putExtra("gcm_bnurl", gcm_bnurl);
                    intent.putExtra("gcm_bnimg", gcm_bnimg);
                    intent.putExtra("gcm_tag", gcm_tag);
                    intent.putExtra("gcm_push_id", gcm_push_id);
                    if (gcm_BitmapByte != null) intent.putExtra("gcm_BitmapByte", gcm_BitmapByte);

                    // 인텐트 송신
                    this.getApplication().sendBroadcast(intent);
                } else {
                    // Outside alarm mode, the popup service is started only if the app may draw
                    // overlays.
                    if (EasyPermissions.canDrawOverlays(mContext.getApplicationContext())) {//메시지 팝업방식설정일 경우에만...
                        Intent intent = SDMBIntent.getTargetServiceIntent(mContext, MessagePopupService.class);
                        intent.putExtra("gcm_id", gcm_id);
                        intent.putExtra("gcm_svcCd", gcm_svcCd);
                        intent.putExtra("gcm_msg", gcm_msg);
                        intent.putExtra("gcm_url", gcm_url);
                        intent.putExtra("gcm_cid", gcm_cid);
                        intent.putExtra("gcm_bnurl", gcm_bnurl);
                        intent.putExtra("gcm_bnimg", gcm_bnimg);
                        intent.putExtra("gcm_tag", gcm_tag);
                        intent.putExtra("gcm_push_id", gcm_push_id);
                        if (gcm_BitmapByte != null) intent.putExtra("gcm_BitmapByte", gcm_BitmapByte);
                        // The popup service is started only below Android O. On newer versions the
                        // intent is built but never sent.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) startService(intent);
                    }
                }

            } else {
                // With the screen on, only alarm mode adds a broadcast. Otherwise the posted
                // notification is the only output.
                if (PrefUtil.getPushAlarmMode(mContext)) {

                    Intent intent = SDMBIntent.newIntent("com.tordenix.android.dmb.PUSH");
                    intent.putExtra("gcm_id", gcm_id);
                    intent.putExtra("gcm_svcCd", gcm_svcCd);
                    intent.putExtra("gcm_msg", gcm_msg);
                    intent.putExtra("gcm_url", gcm_url);
                    intent.putExtra("gcm_cid", gcm_cid);
                    intent.putExtra("gcm_bnurl", gcm_bnurl);
                    intent.putExtra("gcm_bnimg", gcm_bnimg);
                    intent.putExtra("gcm_tag", gcm_tag);
                    intent.putExtra("gcm_push_id", gcm_push_id);
                    if (gcm_BitmapByte != null) intent.putExtra("gcm_BitmapByte", gcm_BitmapByte);
                    // 인텐트 송신
                    this.getApplication().sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            // Returning here also skips the task run below.
            LOGE(TAG, "", e);
            return;
        }
        try {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } catch (Exception ignored) {
        }
    }

    /**
     * Picks the notification's tap target from two settings. Alarm mode broadcasts PUSH.ACTION.
     * Otherwise home mode broadcasts PUSH.HOME.ACTION, and if neither is on, the intro activity
     * opens. Each variant carries the full payload.
     */
    private PendingIntent makeMoodIntent(Context context) {
        if (!PrefUtil.getPushAlarmMode(mContext)) {
            if (PrefUtil.getPushHomeMode(mContext)) {
                Intent intent = SDMBIntent.newIntent("com.tordenix.android.dmb.PUSH.HOME.ACTION");
                intent.putExtra("gcm_id", gcm_id);
                intent.putExtra("gcm_svcCd", gcm_svcCd);
                intent.putExtra("gcm_msg", gcm_msg);
                intent.putExtra("gcm_url", gcm_url);
                intent.putExtra("gcm_cid", gcm_cid);
                intent.putExtra("gcm_bnurl", gcm_bnurl);
                intent.putExtra("gcm_bnimg", gcm_bnimg);
                intent.putExtra("gcm_tag", gcm_tag);
                intent.putExtra("gcm_push_id", gcm_push_id);
                if (gcm_BitmapByte != null) intent.putExtra("gcm_BitmapByte", gcm_BitmapByte);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // The request code is the current time in seconds, e.g. 1700000000123 ms gives
                    // 1700000000. Two messages in the same second share it, and
                    // FLAG_UPDATE_CURRENT then gives the later extras to both notifications.
                    // Android S and above requires an explicit mutability flag, hence
                    // FLAG_IMMUTABLE.
                    return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() / 1000L), intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() / 1000L), intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
                }
            } else {
                // With both modes off, tapping launches the intro screen directly as an activity
                // instead of sending a broadcast.
                Intent intent = SDMBIntent.getIntroIntent();
                intent.putExtra("gcm_id", gcm_id);
                intent.putExtra("gcm_svcCd", gcm_svcCd);
                intent.putExtra("gcm_msg", gcm_msg);
                intent.putExtra("gcm_url", gcm_url);
                intent.putExtra("gcm_cid", gcm_cid);
                intent.putExtra("gcm_bnurl", gcm_bnurl);
                intent.putExtra("gcm_bnimg", gcm_bnimg);
                intent.putExtra("gcm_tag", gcm_tag);
                intent.putExtra("gcm_push_id", gcm_push_id);
                if (gcm_BitmapByte != null) intent.putExtra("gcm_BitmapByte", gcm_BitmapByte);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    return PendingIntent.getActivity(context, (int) (System.currentTimeMillis() / 1000), intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    return PendingIntent.getActivity(context, (int) (System.currentTimeMillis() / 1000), intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
        } else {
            Intent intent = SDMBIntent.newIntent("com.tordenix.android.dmb.PUSH.ACTION");
            intent.putExtra("gcm_id", gcm_id);
            intent.putExtra("gcm_svcCd", gcm_svcCd);
            intent.putExtra("gcm_msg", gcm_msg);
            intent.putExtra("gcm_url", gcm_url);
            intent.putExtra("gcm_cid", gcm_cid);
            intent.putExtra("gcm_bnurl", gcm_bnurl);
            intent.putExtra("gcm_bnimg", gcm_bnimg);
            intent.putExtra("gcm_tag", gcm_tag);
            intent.putExtra("gcm_push_id", gcm_push_id);
            if (gcm_BitmapByte != null) intent.putExtra("gcm_BitmapByte", gcm_BitmapByte);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() / 1000), intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() / 1000), intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. The result can be large for big
     * banners, since it is attached to each intent.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * BitmapFactory returns null for bytes it cannot decode. A null array throws when its length
     * is read.
     */
    public static Bitmap byteArrayToBitmap(byte[] byteArray) {
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    /**
     * Builds the same custom layout in four variants. An image view is set only when a bitmap
     * exists. Lollipop and above use NotificationCompat with the channel ID, while older versions
     * use the framework builder without a channel. Any exception makes the result null, so
     * notificationBigPicture skips posting.
     */
    private Notification buildNotification(Bitmap bitmap) {
        Notification notification = null;
        RemoteViews remoteViewsExpand = null;
        try {

            if (bitmap != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 비트맵 이미지가 있는 경우.
                    //expand out inflation
                    String packName = this.getPackageName();
                    remoteViewsExpand = new RemoteViews(packName, R.layout.inc_notification_layout);
                    remoteViewsExpand.setImageViewBitmap(R.id.notification_image, bitmap);
                    // The date line is the notification_date string followed by the current time
                    // as formatted by DateUtils.
                    remoteViewsExpand.setTextViewText(R.id.notification_date_text, mContext.getString(R.string.notification_date) + DateUtils.getSimpleHoursAmDate(System.currentTimeMillis()));
                    remoteViewsExpand.setTextViewText(R.id.notification_msg_text, gcm_msg);
                    // Auto-cancel removes the notification once tapped. The small icon depends on
                    // whether DMBUtil reports an LG device.
                    notification = new NotificationCompat.Builder(mContext, mChannelID).setContent(remoteViewsExpand).setAutoCancel(true).setSmallIcon(DMBUtil.isLGDevice() ? R.drawable.noti_dmb_icon : R.drawable.smt_icon_new).setContentIntent(makeMoodIntent(this)).build();
                } else {
                    //expand out inflation
                    String packName = this.getPackageName();
                    remoteViewsExpand = new RemoteViews(packName, R.layout.inc_notification_layout);
                    remoteViewsExpand.setImageViewBitmap(R.id.notification_image, bitmap);
                    remoteViewsExpand.setTextViewText(R.id.notification_date_text, mContext.getString(R.string.notification_date) + DateUtils.getSimpleHoursAmDate(System.currentTimeMillis()));
                    remoteViewsExpand.setTextViewText(R.id.notification_msg_text, gcm_msg);
                    Notification.Builder builder = new Notification.Builder(getApplicationContext()).setContent(remoteViewsExpand).setAutoCancel(true).setSmallIcon(DMBUtil.isLGDevice() ? R.drawable.noti_dmb_icon : R.drawable.smt_icon_new);
                    builder.setContentIntent(makeMoodIntent(this));
                    notification = builder.build();
                }

            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //expand out inflation
                    String packName = this.getPackageName();
                    remoteViewsExpand = new RemoteViews(packName, R.layout.inc_notification_layout);
                    remoteViewsExpand.setTextViewText(R.id.notification_date_text, mContext.getString(R.string.notification_date) + DateUtils.getSimpleHoursAmDate(System.currentTimeMillis()));
                    remoteViewsExpand.setTextViewText(R.id.notification_msg_text, gcm_msg);
                    notification = new NotificationCompat.Builder(mContext, mChannelID).setContent(remoteViewsExpand).setAutoCancel(true).setSmallIcon(DMBUtil.isLGDevice() ? R.drawable.noti_dmb_icon : R.drawable.smt_icon_new).setContentIntent(makeMoodIntent(this)).build();
                } else {

                    //expand out inflation
                    String packName = this.getPackageName();
                    remoteViewsExpand = new RemoteViews(packName, R.layout.inc_notification_layout);
                    remoteViewsExpand.setTextViewText(R.id.notification_date_text, mContext.getString(R.string.notification_date) + DateUtils.getSimpleHoursAmDate(System.currentTimeMillis()));
                    remoteViewsExpand.setTextViewText(R.id.notification_msg_text, gcm_msg);
                    Notification.Builder builder = new Notification.Builder(getApplicationContext()).setContent(remoteViewsExpand).setAutoCancel(true).setSmallIcon(DMBUtil.isLGDevice() ? R.drawable.noti_dmb_icon : R.drawable.smt_icon_new);
                    builder.setContentIntent(makeMoodIntent(this));
                    notification = builder.build();
                }
            }
        } catch (Exception e) {
            LOGE(TAG, "", e);
            // Returning null makes notificationBigPicture skip posting, while the caller still
            // releases the permit.
            notification = null;
        }
        return notification;
    }
}
