/*
 * Schedules and receives a single one-shot wake-up alarm for programme information.
 * setProgramInfoAlram, setAlram and cancel all build the same broadcast PendingIntent (same class,
 * action and request code 0), so a new alarm replaces the previous one and cancel removes
 * whichever was set. When the alarm arrives, onReceive forwards it to the current
 * BaseProgramInfoFragment, but only if this instance's mContext is a PlayerActivity.
 */
package com.tordenix.android.dmb.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tordenix.android.dmb.fragments.BaseProgramInfoFragment;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.util.LogUtils;

import java.text.SimpleDateFormat;

public class AlarmReceive extends BroadcastReceiver {
    public static final String ACTION_ALARMRECEIVE_SERVICE = "com.tordenix.android.dmb.receiver.ALARMRECEIVE";
    /**
     * Filled in from getLOGTAG() while the object is built; a subclass can supply its own tag by
     * overriding it.
     */
    private String TAG = getLOGTAG();
    private String mAlarmAction;
    private Context mContext;

    /**
     * No-argument form, used when the platform creates the receiver from a broadcast; mContext
     * stays null then.
     */
    public AlarmReceive() {
        super();
    }

    /**
     * Scheduling form: the context here is used to build the PendingIntent and reach AlarmManager.
     */
    public AlarmReceive(Context context, String alarmAction) {
        super();
        mContext = context;
        mAlarmAction = alarmAction;
    }

    protected String getLOGTAG() {
        return LogUtils.makeLogTag(AlarmReceive.class);
    }

    public void setProgramInfoAlram(long nStart) {
        try {
            LogUtils.LOGD(TAG, "setProgramInfoAlram :" + nStart);
            Intent sintent = new Intent(mContext, AlarmReceive.class);
            sintent.setAction(ACTION_ALARMRECEIVE_SERVICE);
            // Request code 0 and FLAG_IMMUTABLE stay the same in all three methods so they always
            // match the same PendingIntent.
            PendingIntent pIntent = PendingIntent.getBroadcast(mContext, 0, sintent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager sm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmm");
            // Current wall-clock time in milliseconds; nStart (yyyyMMddHHmm form) is parsed with
            // the same format to get the programme start in milliseconds.
            long lCur = System.currentTimeMillis();
            long lStart = fmt.parse(String.valueOf(nStart)).getTime();
            // The wall-clock gap is added to the elapsed-time clock: a start 30 minutes ahead
            // gives lStart - lCur = 1,800,000 ms after elapsedRealtime(). A start already passed
            // gives a time in the past, which AlarmManager fires at once. A parse error skips the
            // alarm and is only logged.
            sm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (lStart - lCur), pIntent);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
    }

    public void setAlram(long nStart) {
        try {
            LogUtils.LOGD(TAG, "setAlram :" + nStart);
            Intent sintent = new Intent(mContext, AlarmReceive.class);
            sintent.setAction(ACTION_ALARMRECEIVE_SERVICE);
            PendingIntent pIntent = PendingIntent.getBroadcast(mContext, 0, sintent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager sm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            // nStart is a delay in milliseconds on the wall clock: 60000 fires about one minute
            // from now.
            sm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 0 + nStart, pIntent);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
    }

    public void cancel() {
        LogUtils.LOGD(TAG, "cancel");
        Intent sintent = new Intent(mContext, AlarmReceive.class);
        sintent.setAction(ACTION_ALARMRECEIVE_SERVICE);
        PendingIntent pIntent = PendingIntent.getBroadcast(mContext, 0, sintent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager sm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        sm.cancel(pIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.LOGD(TAG, "onReceive : " + intent);
        try {
            if (intent.getAction() != null && intent.getAction() != null && intent.getAction().equals(ACTION_ALARMRECEIVE_SERVICE)) {
                // Only a receiver built with a PlayerActivity context, and only while that
                // activity's data fragment is a BaseProgramInfoFragment, passes the alarm on;
                // otherwise it is ignored.
                if (mContext instanceof PlayerActivity) {
                    if(((PlayerActivity) mContext).mDataFragment.getFragment() instanceof BaseProgramInfoFragment) {
                        ((BaseProgramInfoFragment) ((PlayerActivity) mContext).mDataFragment.getFragment()).onAlarmReceive();
                    }
                }
            }
        } catch (Exception e) {
			LogUtils.LOGE(TAG, "", e);
        }
    }
}
