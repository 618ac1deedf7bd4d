/*
 * Floating DMB player that adds an HD on/off button and HD request handling on top of
 * BaseFLTPlayer. onCreate seeds the helper's HD request from an intent extra. play() then looks up
 * the selected channel to decide whether it can play HD, sets the button, and passes an
 * HDChannelData with the CDN URL to the base play. toggleHDBtn, onLayerChanged and the network and
 * setting callbacks keep three things in step: the button, the helper's requested HD state and
 * mUserOnOffHD. requestHDTime holds a deadline three hours after HD is requested, or -1 when none
 * is set.
 */
package com.tordenix.android.dmb.ui;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordenix.android.dmb.core.lib.HDChannelData;
import com.tordenix.android.dmb.core.lib.TDMBChannel;
import com.tordenix.android.dmb.core.model.Channel;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.qslide.R;
import com.tordenix.android.dmb.receiver.WifiBroadcastReceiver;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.helper.DMBHelper;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.Date;

/**
 * HD 여부를 표시하는 기능이 있는 Floating activity
 */
public abstract class BaseHDFLTPlayer extends BaseFLTPlayer implements WifiBroadcastReceiver.OnChangeNetworkStatusListener {
    /**
     * 3 * 60 * 60 * 1000 = 10,800,000 ms; the int product fits in int before it is widened to
     * long.
     */
    private static final long HD_TIME_LIMIT = 3 * 60 * 60 * 1000; // 3시간

    /**
     * Initial HD request taken from the launching intent; it is forwarded to the helper only once,
     * in onCreate.
     */
    private boolean isRequestHQ;

    /**
     * Computed through the overridable getLOGTAG() while this class's fields are initialized.
     */
    private String TAG = getLOGTAG();
    private DMBChannel mSelectedDMBChannel;
    private boolean mUserOnOffHD;
    /**
     * Epoch milliseconds at which the current HD request expires, or -1 when no request is timed.
     */
    private long requestHDTime = -1;

    private WifiBroadcastReceiver mWifiBroadcastReceiver;

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(BaseHDFLTPlayer.class);
    }

    /**
     * @see com.lge.app.floating.FloatableActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to false, so HD starts requested only when the launcher set it;
        // mDMBHelper stays null if helper creation failed in the base onCreate.
        isRequestHQ = getIntent().getBooleanExtra("com.tordenix.android.dmb.action.STATUS_DMB", false);
        if (mDMBHelper != null) {
            mDMBHelper.requestHD(isRequestHQ);
        }
    }

    /**
     * True only when a channel has been selected and its Channel model reports it as HD for that
     * DMBChannel; otherwise false.
     */
    @Override
    public boolean isShowingHDBtn() {
        boolean isHDChannel = false;
        if (mSelectedDMBChannel != null) {
            Channel channel = mSelectedDMBChannel.toChannel(this);
            isHDChannel = channel != null ? channel.isHDDMBChannel(mSelectedDMBChannel) : false;
        } else {
            LOGD(TAG, "isShowingHDBtn???" + isHDChannel);
        }
        return isHDChannel;
    }

    @Override
    public void play(TDMBChannel selectedChannel) {
        LOGD(TAG, "play()");
        // The cast assumes only DMBChannel instances reach play(); any other TDMBChannel throws
        // ClassCastException.
        mSelectedDMBChannel = (DMBChannel) selectedChannel;

        SmartDMBApplication smartDMBApplication = ((SmartDMBApplication) getApplicationContext());
        // A null lookup result by sync ID makes the channel count as non-HD, so no CDN URL is
        // sent.
        Channel channel = smartDMBApplication.getChannels().findBySyncID(mSelectedDMBChannel.getSyncId());

        if (channel != null && channel.isHDDMBChannel(mSelectedDMBChannel)) {
            // 초기 진입시 채널에 대한 hd 버튼 처리
            onOffHDBtn(mDMBHelper.isRequestHD());
        } else {
            // 초기 reset
            requestHDTime = -1;
            // hd 채널이 아닌경우 자동적으로 HD 버튼 off, 이때는 toast 표시하지 않음
            onOffHDBtn(false, false);
        }


        // The HD flag mirrors the helper's request even for non-HD channels, but the CDN URL is
        // set only for HD channels. Example: on an HD channel with HD requested, data carries true
        // plus the URL, the deadline becomes now + 10,800,000 ms, and the user flag is set for the
        // following layer change.
        HDChannelData data = new HDChannelData();
        boolean isRequestHD = mDMBHelper.isRequestHD();
        data.setHD(isRequestHD);
        String cdnUrl = channel != null ? channel.getCdnUrl() : null;
        if (channel != null && channel.isHDDMBChannel(mSelectedDMBChannel)) {
            data.setCdnUrl(cdnUrl);
            if (isRequestHD) {
                requestHDTime = System.currentTimeMillis() + HD_TIME_LIMIT;
                setUserOnOffHD(true);
                showToast(R.string.msg_start_service_hd);
            }
        }
        // The base play starts up and powers on the helper if needed before playing.
        super.play(mSelectedDMBChannel, data);

    }

    @Override
    protected void onPlaying() {
        super.onPlaying();
    }

    @Override
    public void toggleHDBtn() {
        super.toggleHDBtn();

        if (mSelectedDMBChannel != null) {
            SmartDMBApplication smartDMBApplication = ((SmartDMBApplication) getApplicationContext());
            Channel channel = smartDMBApplication.getChannels().findBySyncID(mSelectedDMBChannel.getSyncId());
            // An empty or null CDN URL marks a channel without an HD stream; if the channel is not
            // found, this check is skipped.
            if (channel != null && TextUtils.isEmpty(channel.getCdnUrl())) {   // check hd channel
                showToast(R.string.msg_not_support_hd);
                return;
            }
            // check hd, sd player
            if (!mDMBHelper.isDMBStatus(DMBHelper.DMBStatus.PLAYING) || (mDMBHelper.isRequestHD() != mDMBHelper.isPlayingHD())) {
                // Ignores the toggle unless playback is running and the playing layer already
                // matches the request, so a switch still in progress cannot be toggled again.
                return;
            }
            // check network
            if (mDMBHelper != null && !mDMBHelper.isRequestHD() && !isNetworkAvailable(true)) {
                // Turning HD off needs no network, so availability is checked only when switching
                // SD to HD.
                return;
            }

            // check wimax, wifi
            if (mDMBHelper != null && !mDMBHelper.isRequestHD()) {    // sd to hd
                // With hd_type set to HD_TYPE_WIFI, HD can only be turned on over Wi‑Fi; the
                // default HD_TYPE_DATA skips this check.
                int value = SharedPref.getInt(this, "hd_type", SharedPref.HD_TYPE_DATA);
                if (value == SharedPref.HD_TYPE_WIFI && !isWifi()) {
                    showToast(R.string.toast_hd_wifi_need);
                    return;
                }
            }

            // The new state is the inverse of the current request. Turning HD off leaves the old
            // deadline in place, because it is only rewritten when HD is turned on.
            boolean isReqHD = !mDMBHelper.isRequestHD();
            LOGD(TAG, "toggleHDBtn :::::: " + isReqHD + " ::::::");
            showToast(isReqHD ? R.string.msg_start_service_hd : R.string.msg_stop_service_hd);
            onOffHDBtn(isReqHD);
            setUserOnOffHD(true);
            requestHD(isReqHD);
            if (isReqHD) {
                requestHDTime = System.currentTimeMillis() + HD_TIME_LIMIT;
            }
        }
    }

    /**
     * Turns HD off and clears the deadline, then shows a dialog whose positive button requests HD
     * again; the negative button only dismisses.
     */
    private void showHDTimeLimitNoti() {
        onOffHDBtn(false);
        setUserOnOffHD(false);
        requestHD(false);
        requestHDTime = -1;
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.alert_time_limit_title);
        builder.setMessage(R.string.alert_time_limit_message);
        DialogInterface.OnClickListener li = new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The new deadline is measured from the click, not from the earlier request.
                    requestHDTime = System.currentTimeMillis() + HD_TIME_LIMIT;
                    onOffHDBtn(true);
                    setUserOnOffHD(true);
                    requestHD(true);
                    showToast(R.string.msg_start_service_hd);
            }
        }
        };
        builder.setPositiveButton(R.string.alert_time_limit_positive_action, li);
        builder.setNegativeButton(R.string.alert_time_limit_negative_action, null);
        builder.create().show();
    }

    /**
     * @see com.tordenix.android.dmb.ui.BaseFLTPlayer#onLayerChanged(java.lang.Object)
     */
    @Override
    protected void onLayerChanged(Object object) {
        super.onLayerChanged(object);

        // boolen 형으로 온다.
        Boolean isHD = (Boolean) object;
        // The payload must be a Boolean, or the cast throws. The block runs only when the playing
        // layer matches the request or no network is available.
        if (mDMBHelper.isRequestHD() == isHD || !isNetworkAvailable()) {
            onOffHDBtn(isHD);
            // After a user or forced change, reaching HD consumes the flag and shows the turn-on
            // toast; reaching SD leaves the flag set.
            if (isUserOnOffHD()) {
                if (isHD) {
                    setUserOnOffHD(false);
                    showToast(R.string.msg_turn_on_hd);
                }
            } else {
                // Without a pending change, SD while HD is still requested can only get here when
                // the outer check saw no network. The button stays on, and the inner check picks
                // between the no-network and the weak-signal toast.
                if (!isHD && mDMBHelper.isRequestHD()) {  // network weak
                    setUserOnOffHD(true);
                    onOffHDBtn(mDMBHelper.isRequestHD());
                    if (!isNetworkAvailable()) {
                        showToast(R.string.msg_hq_error_network);
                    } else {
                        showToast(R.string.msg_hq_error_network_weak_signal);
                    }
                }

            }
        }
    }

    /**
     * 1분단위로 반복되는 intent 수신.
     */
    @Override
    protected void onTimeTick(Intent intent) {
        super.onTimeTick(intent);

        // The deadline is compared with the current time only while HD is requested and a deadline
        // is set.
        if (mDMBHelper.isRequestHD() && requestHDTime != -1) {
            Date now = new Date();
            Date limit = new Date(requestHDTime);

            if (!now.after(limit) && now.equals(limit)) {
            }
        }

    }

    public void setUserOnOffHD(boolean userOnOffHD) {
        LOGD(TAG, "setUserOnOffHD " + userOnOffHD);
        // Shared by the toggle, layer-change and network paths; set means the next layer change is
        // expected, not a network failure.
        mUserOnOffHD = userOnOffHD;
    }

    public boolean isUserOnOffHD() {
        LOGD(TAG, "isUserOnOffHD " + mUserOnOffHD);
        return mUserOnOffHD;
    }

    @Override
    protected void registerStrongBroadcasterReceiver() {
        super.registerStrongBroadcasterReceiver();
        LOGD(TAG, "registerStrongBroadcasterReceiver()");
        // A new receiver is created on each registration, and this activity listens for its status
        // changes.
        mWifiBroadcastReceiver = new WifiBroadcastReceiver(this);
        mWifiBroadcastReceiver.addOnChangeNetworkStatusListener(this);
        registerReceiver(mWifiBroadcastReceiver, WifiBroadcastReceiver.getFileter());
    }

    @Override
    protected void unRegisterStrongBroadcasterReceiver() {
        super.unRegisterStrongBroadcasterReceiver();
        LOGD(TAG, "unRegisterStrongBroadcasterReceiver()");
        // Exceptions, for example when no receiver was registered, are only logged so teardown
        // continues.
        try {
            mWifiBroadcastReceiver.removeOnChangeNetworkStatusListener(this);
            unregisterReceiver(mWifiBroadcastReceiver);
        } catch (Exception e) {
            LOGE(TAG, "", e);
        }
    }

    @Override
    public void onNetworkStatusChanged(int status) {
        switch (status) {
            case WifiBroadcastReceiver.WIFI_STATE_DISABLED:
            case WifiBroadcastReceiver.NETWORK_STATE_DISCONNECTED:
                // Wi‑Fi off or a disconnect forces HD off only in HD_TYPE_WIFI mode with HD
                // requested. The user flag is set so the resulting switch to SD raises no
                // network-error toast.
                int value = SharedPref.getInt(this, "hd_type", SharedPref.HD_TYPE_DATA);
                if (value == SharedPref.HD_TYPE_WIFI
                        && mDMBHelper != null && mDMBHelper.isRequestHD()) {
                    showToast(R.string.toast_hd_wifi_disconnected);
                    onOffHDBtn(false);
                    setUserOnOffHD(true);
                    requestHD(false);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onHDSettingChanged() {
        super.onHDSettingChanged();
        // The same rule applies when the preference changes: choosing Wi‑Fi-only while not on
        // Wi‑Fi turns HD off.
        int value = SharedPref.getInt(this, "hd_type", SharedPref.HD_TYPE_DATA);
        if (value == SharedPref.HD_TYPE_WIFI && mDMBHelper != null && mDMBHelper.isRequestHD() && !isWifi()) {
            showToast(R.string.toast_hd_wifi_disconnected);
            onOffHDBtn(false);
            setUserOnOffHD(true);
            requestHD(false);
        }
    }
}
