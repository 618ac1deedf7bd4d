/*
 * Android view that fetches a video ad description, plays the video, and runs its tracking,
 * action, skip, ticker and extension buttons. initAd reads the host's JSON settings and sends the
 * ad request. requestCallback parses the XML reply into adInfo, marks the ad loaded and builds the
 * per-ad buttons; startAd then prepares and plays the video. While it plays, a 100 ms TimerTask
 * sends charge and quartile tags and posts messages to eventHandler, which shows the skip button
 * and tickers. Clicks, completion, errors and the load timeout all end in resetAdState, which
 * readies the view for the next initAd.
 */
package com.bratanor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.http.HttpConfig;
import com.bratanor.http.HttpRequester;
import com.bratanor.http.parser.AdXmlParser;
import com.bratanor.http.parser.AdditionalInfoParser;
import com.bratanor.objects.AdInfos;
import com.bratanor.objects.ExtensionBitmap;
import com.bratanor.objects.ExtensionButton;
import com.bratanor.objects.ExtensionInfo;
import com.bratanor.objects.LayoutParamFactory;
import com.bratanor.player.VideoPlayerView;
import com.bratanor.util.AdLog;
import com.bratanor.util.AdRequestParams;
import com.bratanor.util.CommonUtils;
import com.bratanor.util.ImageLoader;
import com.bratanor.util.TickerAdBuilder;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * eventHandler, timeoutHandler and requestCallback are field initializers declared near the end of
 * the class. Java runs every field initializer after super() and before any constructor body, so
 * initialize and buildLayout can already post to eventHandler and hand requestCallback to the
 * requester.
 */
public class BratanorVideoAd extends FrameLayout {
    // Video Ad View
    private VideoPlayerView videoView;
    private MediaController mediaController;
    /**
     * Spinner added last to videoContainer, so it sits above the video and action layouts.
     * showLoading and hideLoading change its visibility together with every button's clickability,
     * so a visible spinner also means taps are blocked.
     */
    private ProgressBar loadingBar;

    // Http Connector Instance
    private HttpRequester httpClient;

    // Callback Instance
    private BratanorVideoAdListener listener = null;

    // Layout Object(s)
    private LinearLayout bottomLayout;
    /**
     * Each action layout holds one ImageButton and starts GONE. onVideoStarted reveals only the
     * layout that matches adInfo's action mode, and resetViews hides all of them again when an ad
     * ends.
     */
    private LinearLayout primaryActionLayout, secondaryActionLayout, tertiaryActionLayout, callActionLayout, skipLayout;
    private ImageButton primaryButton, secondaryButton, tertiaryButton;

    private ImageButton callButton;
    /**
     * skipDisabledButton has no click listener. resetViews makes it visible for the next ad, and
     * the SKIP_BUTTON_DISPLAY message hides it when it shows skipButton in its place.
     */
    private ImageButton skipButton, skipDisabledButton;
    /**
     * Both buttons show the same ticker bitmap. The left one gets the params for screen mode 1 and
     * the right one those for mode 2, and only the one for the current orientation is made
     * visible. setupTickerButtons recreates the pair for each ad that has tickers.
     */
    private ImageButton leftTickerButton, rightTickerButton;
    /**
     * videoContainer holds the player and every overlay button. The four areas are empty spacers
     * around it; updateVideoLayoutParams sizes them so that the video stays centered.
     */
    private RelativeLayout videoContainer, topArea, bottomArea, leftArea, rightArea;
    /**
     * These single-slot extension buttons exist only while an ad that declares them is loaded.
     * addExtensionButtons creates them, and resetViews removes them from the container and sets
     * the fields back to null.
     */
    private ExtensionButton skipExtensionButton;
    private ExtensionButton timedExtensionButton;
    private ExtensionButton progressExtensionButton;
    private ExtensionButton overlayExtensionButton;
    /**
     * Holds the type 20000 and 99999 extension buttons. The timer task shows each one at its
     * showTime and hides it at its hideTime, marking it hidden, and a UI-thread pass then drops
     * the hidden ones from both the container and this list.
     */
    private ArrayList<ExtensionButton> extensionButtons;

    // Image Loader Instance
    private ImageLoader imageLoader;

    // Ad info
    private AdInfos adInfo;

    // Ad request parameters
    private AdRequestParams adRequestParams;

    // Layout params for the ad views
    private LayoutParamFactory layoutParamFactory;

    // timer
    private Timer progressTimer;
    /**
     * Created by createPlaybackTask and scheduled by startPlaybackTimer. stopPlaybackTimer cancels
     * and nulls both the timer and the task. A cancelled TimerTask cannot be scheduled again, so a
     * new one must be built before every restart.
     */
    private TimerTask progressTask;

    /**
     * Cast to Activity for the multi-window checks and for runOnUiThread, so the view must be
     * constructed with an Activity context.
     */
    private Context context;

    // AD View State Flag
    private int adState = AD_STATE_ERROR;

    /**
     * adState moves from ERROR (ready for initAd) to LOADING (request sent) to IDLE (ad parsed,
     * startAd allowed). It stays IDLE during playback and returns to ERROR only in resetAdState.
     * initAd is ignored while the state is LOADING or IDLE.
     */
    private static final int AD_STATE_IDLE  = 0;
    private static final int AD_STATE_ERROR = 1;
    private static final int AD_STATE_LOADING   = 2;

    // Action Flag Constant(s)
    private static final int ACTION_SKIP = 400;
    /**
     * Keys that the four action buttons and the skip button pass to handleActionClick; the values
     * matter only as switch labels.
     */
    private static final int ACTION_0 = 500;
    private static final int ACTION_1 = 600;
    private static final int ACTION_2 = 700;
    private static final int ACTION_3 = 800;

    // Video load timeout message
    private static final int ADREQUEST_TIMEOUT = 103;

    /**
     * Milliseconds allowed between setVideoPath and the first start event before timeoutHandler
     * ends the ad. A videotimeout value in the initAd JSON replaces it for that ad.
     */
    private static final int DEFAULT_VIDEO_TIMEOUT = 10000;

    // Messages
    private static final int SKIP_BUTTON_DISPLAY = 100;
    /**
     * Message codes handled by eventHandler. They are posted from the timer thread, from
     * resetAdState and from size changes, so that view work happens on the handler's thread.
     */
    private static final int MSG_SHOW_TICKER = 101;
    private static final int MSG_NEXT_TICKER = 102;
    /**
     * Has the same value as ADREQUEST_TIMEOUT, but that code is only ever sent to timeoutHandler,
     * so the two never reach the same switch.
     */
    private static final int MSG_RESET_VIEWS = 103;
    private static final int MSG_SHOW_LOADING = 1000;
    private static final int MSG_RELEASE = 2000;
    private static final int MSG_REQUEST_AD = 3000;

    // timeout for video loading
    private int videoTimeout = DEFAULT_VIDEO_TIMEOUT;

    // Video Playback Flags (in Millisecond)
    private int firstQuartileTime;
    /**
     * Quartile thresholds in milliseconds, copied from adInfo in onPrepared. The timer task
     * compares the playback position against them to advance quartileState.
     */
    private int midpointTime;
    private int thirdQuartileTime;

    // Tracking Data Variable(s)
    private String sessionKey = "";
    /**
     * Is 0 before any quartile tag is sent, then becomes 1, 2 and 3 as each tag goes out in order.
     * getTrackingParams also reports it as the lq value in click and call tracking URLs.
     */
    private int quartileState;
    /**
     * Together with impressionTagSent, this keeps the start and impression tags to one send per
     * ad, even if the player reports start more than once. resetAdState clears both flags.
     */
    private boolean startTagSent = false;
    private boolean impressionTagSent = false;
    private boolean videoPlaying = false;
    /**
     * onResume checks this flag after tickerClicked. When it is set, returning from the opened
     * viewer ends the ad with onAdStoped.
     */
    private boolean clickedOut = false; // has True value when viewer opened.
    /**
     * Set by onPause, whether the host called it or the incoming-call listener did. onResume runs
     * its pause-specific branch only when this is true.
     */
    private boolean pausedByUser = false;
    /**
     * Set by onTickerClick. onResume checks it first, so returning after any ticker click ends the
     * ad.
     */
    private boolean tickerClicked = false;
    /**
     * charged becomes true only when the charge request (1900) succeeds, and it is sent as pay=1
     * in tracking URLs. chargeTagSent stops the timer from sending that request again. Both flags
     * are reset when a new ad reply arrives, not in resetAdState.
     */
    private boolean charged = false;
    private boolean chargeTagSent = false;
    /**
     * Set when SKIP_BUTTON_DISPLAY is handled. It stops the timer from posting that message again,
     * and onResume reads it when skipdisplaystop is on.
     */
    private boolean skipShown = false;
    /**
     * Playback position in milliseconds after which the charge tag is sent. onPrepared computes it
     * from adInfo's charge time and the real video duration.
     */
    private int chargeTime = 0;
    /**
     * resumeToPlay and skipDisplayStop come from the initAd JSON and are cleared by resetAdState,
     * so each initAd call must pass them again for them to apply.
     */
    private boolean resumeToPlay = false;
    private boolean skipDisplayStop = false;

    /**
     * These are -1 until onSizeChanged records the first size seen in each orientation. Later
     * sizes in the same orientation do not overwrite them, and the -1 values are why
     * updateVideoLayoutParams and setVideoSize are skipped early on.
     */
    private int portWidth = -1;
    private int portHeight = -1;
    private int landWidth = -1;
    private int landHeight = -1;

    /**
     * True only between startPlaybackTimer and stopPlaybackTimer. It keeps a second Timer from
     * being scheduled while one is running.
     */
    private boolean timerRunning = false;

    /**
     * Built asynchronously once every ticker bitmap has downloaded. It is null when the ad has no
     * tickers, before the download finishes, and after clearTicker.
     */
    private TickerAdBuilder.Ticker tickerAd = null;
    private boolean tickerShowing = false;
    /**
     * Index into tickerAd's list of the ticker that is now showing or next to show. advanceTicker
     * increments it, and clearTicker sets it back to 0.
     */
    private int tickerIndex = 0;
    /**
     * Set to 1 when CommonUtils reports orientation 1 and to 2 otherwise. It picks between the
     * port and land sizes. Its default of 0 is treated like 2 wherever the code only tests for 1.
     */
    private int screenMode;

    /**
     * Starts as out of service until the service-state listener reports a value, or is forced to
     * in service when the phone-state permission is missing. Only STATE_IN_SERVICE lets the call
     * dialogs offer to dial.
     */
    private int serviceState = ServiceState.STATE_OUT_OF_SERVICE;
    /**
     * Holds the previous call state, so callStateListener can react to transitions instead of to
     * single states.
     */
    private int callState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * Each constructor calls initialize before buildLayout, because buildLayout reads
     * layoutParamFactory, and initialize is where that factory is created.
     */
    public BratanorVideoAd(Context context) {
        super(context);
        this.context = context;
        initialize();
        buildLayout();
    }

    public BratanorVideoAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
        buildLayout();
    }

    public BratanorVideoAd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        initialize();
        buildLayout();
    }

    /**
     * 광고 단말 전화 상태 observable listener
     */
    private PhoneStateListener serviceStateListener = new PhoneStateListener() {
        // Maps the four known service states onto serviceState and folds any other value into
        // STATE_OUT_OF_SERVICE, which blocks the dial dialogs.
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
            AdLog.info("onServiceStateChanged : " + serviceState.getState() + " ---");

            switch (serviceState.getState()) {
                case ServiceState.STATE_EMERGENCY_ONLY:
                    BratanorVideoAd.this.serviceState = ServiceState.STATE_EMERGENCY_ONLY;
                    break;

                case ServiceState.STATE_IN_SERVICE:
                    BratanorVideoAd.this.serviceState = ServiceState.STATE_IN_SERVICE;
                    break;

                case ServiceState.STATE_OUT_OF_SERVICE:
                    BratanorVideoAd.this.serviceState = ServiceState.STATE_OUT_OF_SERVICE;
                    break;

                case ServiceState.STATE_POWER_OFF:
                    BratanorVideoAd.this.serviceState = ServiceState.STATE_POWER_OFF;
                    break;

                default:
                    BratanorVideoAd.this.serviceState = ServiceState.STATE_OUT_OF_SERVICE;
                    break;
            }
        }
    };

    private PhoneStateListener callStateListener = new PhoneStateListener() {

        // Reacts only to direct transitions: IDLE to RINGING pauses the ad as onPause would, and
        // RINGING to IDLE resumes it. An answered call goes RINGING, OFFHOOK, IDLE, so its last
        // step starts from OFFHOOK and no resume happens.
        public void onCallStateChanged(int state, String incomingNumber) {
            AdLog.info("onCallStateChanged : " + state);

            if (BratanorVideoAd.this.callState == TelephonyManager.CALL_STATE_IDLE
                    && state == TelephonyManager.CALL_STATE_RINGING) {
                onPause();
            } else if (BratanorVideoAd.this.callState == TelephonyManager.CALL_STATE_RINGING
                    && state == TelephonyManager.CALL_STATE_IDLE) {
                onResume();
            }

            callState = state;
        }
    };

    /**
     * Returns an empty string for a missing key, a JSON null or an empty value, so callers test a
     * single case. org.json's getString also turns numbers and booleans into text, so a
     * videotimeout of 5000 reads the same as "5000". Any exception is printed and "" is returned.
     */
    private String getJsonString(JSONObject mJson, String key) {
        String result = "";

        try {
            if (!mJson.isNull(key)) {
                if (!mJson.getString(key).equals("")) {
                    result = mJson.getString(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 광고 관련 phone status listener를 등록하는 함수
     */
    private void registerPhoneListeners() {
        // Without the phone-state permission no listener is registered. serviceState is then
        // assumed to be in service, so call dialogs still offer to dial, and incoming calls do not
        // pause the ad.
        if (CommonUtils.hasPhoneStatePermission(context)) {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            tManager.listen(serviceStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
        } else {
            serviceState = ServiceState.STATE_IN_SERVICE;
        }
    }

    /**
     * Handles the four action buttons and the skip button. It freezes input, the timer and the
     * video first, then shows the spinner, so nothing else fires while the request or viewer
     * opens. It does nothing once adInfo is null. Which path runs depends on clickInfo; the ad is
     * ended later by the request callback, by onResume through clickedOut, or by a dialog.
     */
    private void handleActionClick(int clickInfo) {
        AdLog.info("Click : " + clickInfo);

        if (adInfo != null) {
            setButtonsClickable(false);
            stopPlaybackTimer();

            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }

            showLoading();

            switch (clickInfo) {
                case ACTION_SKIP:
                    // Request 1500 sends the skip tag with the current position. Its callback
                    // reports onAdSkiped and resets the ad whether the request succeeds or fails.
                    httpClient.request(1500, adInfo.getSkipTag() + "&pt=" + getCurrentPosition() + "&bratanor=" + "A01");
                    break;

                case ACTION_0:
                    if (listener != null) {
                        listener.onAdClickThru("Action", sessionKey);
                    }

                    videoPlaying = false;

                    // With an impression tag, the event tracking URL is requested in the
                    // background and the event click-through is opened. Without one, the tracking
                    // URL itself, with lq, pay and pt appended, is opened in the viewer instead.
                    if (adInfo.getImpressionTag() != null && !adInfo.getImpressionTag().equals("")) {
                        httpClient.request(2000, adInfo.getTrackingUrl(AdInfos.EVENT) + getTrackingParams() + "&pt=" + getCurrentPosition() + "&bratanor=" + "A01");
                        openClickThroughUrl(adInfo.getClickThrough(AdInfos.EVENT));
                    } else {
                        openClickThroughUrl(adInfo.getTrackingUrl(AdInfos.EVENT) + getTrackingParams() + "&pt=" + getCurrentPosition() + "&bratanor=" + "A01");
                    }
                    break;

                case ACTION_1:
                    if (listener != null) {
                        listener.onAdClickThru("Action", sessionKey);
                    }

                    videoPlaying = false;
                    // The map action opens its tracking URL directly, with no separate
                    // click-through and no background tracking request.
                    openClickThroughUrl(adInfo.getTrackingUrl(AdInfos.MAP) + getTrackingParams() + "&pt=" + getCurrentPosition() + "&bratanor=" + "A01");
                    break;
                case ACTION_2:
                    videoPlaying = false;
                    // handleDownloadUrl sets clickedOut again for a market link and clears it for
                    // any other non-empty URL, so this value may not survive the call.
                    clickedOut = true;
                    httpClient.request(2000, adInfo.getTrackingUrl(AdInfos.DOWNLOAD) + getTrackingParams() + "&pt=" + getCurrentPosition() + "&bratanor=" + "A01");
                    handleDownloadUrl(adInfo.getClickThrough(AdInfos.DOWNLOAD).trim());
                    break;

                case ACTION_3:
                    videoPlaying = false;
                    // handleCallClick resets the ad before its dialog appears, so the view hides
                    // behind the dialog and playback is already stopped.
                    handleCallClick(adInfo.getClickThrough(AdInfos.CALL));
                    break;

                default:
                    break;
            }
        }
    }

    /****
     * 확장 슬롯 버튼 클릭 처리
     * On AD Finished // On AD ClickThru
     */
    private void onExtensionButtonClick(View v) {
        // Handles the extension buttons that have listeners: skip (30000), brand (20000) and the
        // overlay types. Like handleActionClick, it shows the spinner, disables taps, stops the
        // timer and pauses before deciding. Any exception here, including a failed cast of v,
        // reports a generic error and resets the ad.
        try {
            ExtensionButton exButton = (ExtensionButton) v;

            showLoading();
            setButtonsClickable(false);
            stopPlaybackTimer();

            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }

            // A skip extension with a skip tag waits for the 1500 callback to report onAdSkiped.
            // Without a tag, the skip is reported and the ad is reset right away.
            if (exButton.info.type == 30000) {
                if (adInfo != null && !adInfo.getSkipTag().equals("")) {
                    httpClient.request(1500, adInfo.getSkipTag() + "&pt=" + getCurrentPosition() + "&bratanor=" + "A01");
                } else {
                    if (listener != null) {
                        listener.onAdSkiped(sessionKey);
                    }

                    resetAdState();
                }
            } else {
                String clickType;

                // Type 20000 uses the button's own click-through, tracking and impression URLs and
                // reports "Brand". Every other type uses the video's click-through and tracking
                // and reports "Action", with no impression URL.
                if (exButton.info.type == 20000) {
                    clickType = "Brand";
                } else {
                    clickType = "Action";
                }

                String clickThrough = "";
                String clickTracking = "";
                String impression = "";

                if (exButton.info.type == 20000) {
                    clickThrough = exButton.info.clickThroughUrl;
                    clickTracking = exButton.info.clickTrackingUrl;
                    impression = exButton.info.impressionUrl;
                } else if (adInfo != null) {
                    clickThrough = adInfo.getVideoclickThrough();
                    clickTracking = adInfo.getVideoClickTracking();
                }

                if ((clickThrough != null) && !clickThrough.equals("")) {
                    videoPlaying = false;

                    if (clickThrough.toLowerCase().contains("http://") || clickThrough.toLowerCase().contains("https://")) {
                        if (listener != null) {
                            listener.onAdClickThru(clickType, sessionKey);
                        }

                        if ((clickTracking != null) && (!clickTracking.equals(""))) {
                            httpClient.request(2000, clickTracking + getTrackingParams() + "&pt=" + getCurrentPosition() + "&bratanor=" + "A01");
                        }

                        if ((impression != null) && (!impression.equals(""))) {
                            httpClient.request(2000, impression + "&pt=" + getCurrentPosition() + "&bratanor=" + "A01");
                        }

                        openClickThroughUrl(clickThrough);
                    } else {
                        // The ad is reset before the dialog appears, so the dialog's buttons only
                        // report onAdStoped or a click; playback is already over when they run.
                        resetAdState();

                        String phoneNumber = clickThrough.replace("tel:", "");

                        String dialogTitle = null;
                        String dialogMsg = phoneNumber;
                        String negativeBtn = "취소";
                        String positiveBtn = "통화";
                        AlertDialog dialog = null;

                        // Copied into finals so the anonymous dialog listeners below can capture
                        // them.
                        final String dialogClickTracking = clickTracking;
                        final String dialogImpression = impression;
                        final String dialogClickType = clickType;

                        // Only a device reported in service gets the confirm dialog. Otherwise a
                        // one-button notice is shown instead, and the ad is reported stopped when
                        // that notice is dismissed.
                        if (serviceState == ServiceState.STATE_IN_SERVICE) {
                            final String tmpPhone = phoneNumber;

                            dialogTitle = null;
                            dialogMsg = phoneNumber;
                            negativeBtn = "취소";
                            positiveBtn = "통화";

                            dialog = CommonUtils.createConfirmDialog(context, dialogTitle,
                                    dialogMsg, negativeBtn, positiveBtn,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            if (listener != null) {
                                                listener.onAdStoped(sessionKey);
                                            }
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            clickedOut = true;

                                            if (listener != null) {
                                                listener.onAdClickThru(dialogClickType, sessionKey);
                                            }

                                            if ((dialogClickTracking != null) && (!dialogClickTracking.equals(""))) {
                                                httpClient.request(2000, dialogClickTracking + getTrackingParams() + "&pt=" + getCurrentPosition() + "&bratanor=" + "A01");
                                            }

                                            if ((dialogImpression != null) && (!dialogImpression.equals(""))) {
                                                httpClient.request(2000, dialogImpression + getTrackingParams() + "&pt=" + getCurrentPosition() + "&bratanor=" + "A01");
                                            }

                                            // If dialing throws, a one-button notice takes its
                                            // place, and onAdStoped waits until that notice is
                                            // dismissed.
                                            try {
                                                CommonUtils.dialPhone(context, tmpPhone);
                                            } catch (Exception callException) {
                                                callException.printStackTrace();

                                                AlertDialog callDialog = CommonUtils.createConfirmDialog(context, null, "전화 기능을 이용할 수 없는 상태입니다.", "확인", null, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();

                                                        if (listener != null) {
                                                            listener.onAdStoped(sessionKey);
                                                        }

                                                    }
                                                }, null);

                                                callDialog.show();


                                                ((TextView) callDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                                            }
                                        }
                                    });

                            // The back key dismisses the dialog and reports onAdStoped. Because
                            // the listener returns true for every key, all other keys are also
                            // consumed while the dialog is showing.
                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode,
                                                     KeyEvent event) {

                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        dialog.dismiss();

                                        if (listener != null) {
                                            listener.onAdStoped(sessionKey);
                                        }
                                    }

                                    return true;
                                }
                            });

                            dialog.show();

                            // The message view is looked up only after show(), because an
                            // AlertDialog builds its content views when it is first shown.
                            TextView msg = (TextView) dialog.findViewById(android.R.id.message);
                            msg.setGravity(Gravity.CENTER);
                        }
                        else {
                            dialogTitle = null;
                            dialogMsg = "전화 기능을 이용할 수 없는 상태입니다.";
                            negativeBtn = "확인";
                            positiveBtn = null;

                            dialog = CommonUtils.createConfirmDialog(context, dialogTitle,
                                    dialogMsg, negativeBtn, positiveBtn,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            if (listener != null) {
                                                listener.onAdStoped(sessionKey);
                                            }
                                        }
                                    },
                                    null);

                            dialog.show();

                            TextView msg = (TextView) dialog.findViewById(android.R.id.message);
                            msg.setGravity(Gravity.CENTER);
                        }
                    }
                } else {
                    // An empty or null click-through cannot open anything, so the click simply
                    // ends the ad as stopped.
                    if (listener != null) {
                        listener.onAdStoped(sessionKey);
                    }

                    resetAdState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onAdError("기타 오류", sessionKey);
            }

            resetAdState();
        }
    }

    /**
     * 티커 버튼 생성 함수
     * @param list  tickers
     */
    private void setupTickerButtons(ArrayList<AdditionalInfoParser.AdditionalInfo> list) {
        // Buttons left from an earlier ad are removed before new ones replace the fields, so the
        // container never holds two pairs. Both new buttons start GONE with wrap-content params;
        // showTicker later applies the bitmap and per-ticker params.
        if (videoContainer != null) {
            videoContainer.removeView(leftTickerButton);
            videoContainer.removeView(rightTickerButton);
        }

        leftTickerButton = new ImageButton(context);
        rightTickerButton = new ImageButton(context);

        // The click is ignored once adInfo is gone. Otherwise the spinner is shown and
        // onTickerClick acts on whichever ticker is showing now.
        leftTickerButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (adInfo != null) {
                    showLoading();
                    onTickerClick();
                }
            }
        });

        rightTickerButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (adInfo != null) {
                    showLoading();
                    onTickerClick();
                }
            }
        });

        leftTickerButton.setVisibility(View.GONE);
        rightTickerButton.setVisibility(View.GONE);

        RelativeLayout.LayoutParams tickerButtonParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (videoContainer != null) {
            videoContainer.addView(leftTickerButton, tickerButtonParam);
            videoContainer.addView(rightTickerButton, tickerButtonParam);
        }
    }

    /**
     * Extension Button Bind
     */
    private void addExtensionButtons(ArrayList<ExtensionInfo> mExtensionInfo, ExtensionBitmap mExtensionBitmap) {
        // Each ExtensionInfo becomes a hidden button placed in videoContainer, with params
        // computed from the container's current size. Every bind call parses adInfo's duration
        // string with Integer.parseInt. A non-numeric duration throws, and the 1700 success path
        // catches that as an SDK error.
        for (int i = 0; i < mExtensionInfo.size(); i++) {
            ExtensionInfo ex = mExtensionInfo.get(i);

            AdLog.info("Extension Button : " + ex.id + " / " + ex.type + " / " + ex.name);

            // Types 10001-10003 go to the overlay slot, 20000 and 99999 to the list, 30000 to
            // skip, 40000 to timed and 50000 to progress; other types are skipped. Overlay, timed
            // and progress buttons wait for onVideoStarted, list buttons wait for the timer, and
            // skip waits for SKIP_BUTTON_DISPLAY.
            switch (ex.type) {
                case 10001:
                case 10002:
                case 10003:
                    overlayExtensionButton = new ExtensionButton(context);
                    overlayExtensionButton.bind(ex, mExtensionBitmap, Integer.parseInt(adInfo.getAdDuration()));

                    videoContainer.addView(overlayExtensionButton, overlayExtensionButton.computeLayoutParams(videoContainer.getWidth(), videoContainer.getHeight()));
                    overlayExtensionButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onExtensionButtonClick(v);

                        }

                    });
                    overlayExtensionButton.setVisibility(View.GONE);
                    break;

                case 20000:
                case 99999:
                    final ExtensionButton exButton = new ExtensionButton(context);
                    exButton.bind(ex, mExtensionBitmap, Integer.parseInt(adInfo.getAdDuration()));

                    videoContainer.addView(exButton, exButton.computeLayoutParams(videoContainer.getWidth(), videoContainer.getHeight()));

                    // Type 99999 buttons are display-only: they get no listener, and
                    // setButtonsClickable leaves them untouched.
                    if (ex.type == 20000) {
                        exButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onExtensionButtonClick(v);
                            }
                        });
                    }

                    extensionButtons.add(exButton);
                    exButton.setVisibility(View.GONE);
                    break;

                case 30000:
                    skipExtensionButton = new ExtensionButton(context);
                    skipExtensionButton.bind(ex, mExtensionBitmap, Integer.parseInt(adInfo.getAdDuration()));

                    skipExtensionButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onExtensionButtonClick(v);
                        }

                    });

                    videoContainer.addView(skipExtensionButton, skipExtensionButton.computeLayoutParams(videoContainer.getWidth(), videoContainer.getHeight()));
                    skipExtensionButton.setVisibility(View.GONE);
                    break;

                case 40000:
                    timedExtensionButton = new ExtensionButton(context);
                    timedExtensionButton.bind(ex, mExtensionBitmap, Integer.parseInt(adInfo.getAdDuration()));

                    videoContainer.addView(timedExtensionButton, timedExtensionButton.computeLayoutParams(videoContainer.getWidth(), videoContainer.getHeight()));
                    timedExtensionButton.setVisibility(View.GONE);
                    break;

                case 50000:
                    progressExtensionButton = new ExtensionButton(context);
                    progressExtensionButton.bind(ex, mExtensionBitmap, Integer.parseInt(adInfo.getAdDuration()));

                    videoContainer.addView(progressExtensionButton, progressExtensionButton.computeLayoutParams(videoContainer.getWidth(), videoContainer.getHeight()));
                    progressExtensionButton.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Video Player / Action Button / Skip Button / Ticker Button / ExtensionButton
     * Clickable or not Set
     *
     * @param isClickable
     */
    private void setButtonsClickable(boolean isClickable) {
        // Toggles every tap target in one call. showLoading and the click handlers pass false, so
        // a second tap cannot start another action while one is in progress. Among the list
        // buttons, only type 20000 is touched, which is the only list type given a listener.
        if (videoContainer != null) {
            videoContainer.setClickable(isClickable);
        }

        if (skipButton != null) {
            skipButton.setClickable(isClickable);
        }

        if (primaryButton != null) {
            primaryButton.setClickable(isClickable);
        }

        if (callButton != null) {
            callButton.setClickable(isClickable);
        }

        if (secondaryButton != null) {
            secondaryButton.setClickable(isClickable);
        }

        if (tertiaryButton != null) {
            tertiaryButton.setClickable(isClickable);
        }

        if (leftTickerButton != null) {
            leftTickerButton.setClickable(isClickable);
        }

        if (rightTickerButton != null) {
            rightTickerButton.setClickable(isClickable);
        }

        if (skipExtensionButton != null) {
            skipExtensionButton.setClickable(isClickable);
        }

        if (overlayExtensionButton != null) {
            overlayExtensionButton.setClickable(isClickable);
        }

        if (extensionButtons != null) {
            if (extensionButtons.size() > 0) {
                for (int i = 0; i < extensionButtons.size(); i++) {
                    if (extensionButtons.get(i) != null) {
                        if (extensionButtons.get(i).info.type == 20000) {
                            extensionButtons.get(i).setClickable(isClickable);
                        }
                    }
                }
            }
        }
    }

    /****
     * 광고 다운로드 시작 로직
     */
    private boolean handleDownloadUrl(String downloadUrl) {
        if ((downloadUrl != null) && !downloadUrl.equals("")) {
            clickedOut = true;
            boolean isShown = false;

            if (downloadUrl.contains("market://")) {
                AdLog.info("google market app!!" + downloadUrl);

                if (CommonUtils.isMultiWindowEnabled((Activity) context)) {
                    CommonUtils.openInMultiWindow(Uri.parse(downloadUrl), (Activity)context);

                    if (listener != null) {
                        listener.onAdStoped(sessionKey);
                    }

                    resetAdState();
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(downloadUrl));
                    context.startActivity(intent);
                }

                isShown = true;
            } else {
                clickedOut = false;

                if (listener != null) {
                    listener.onAdError("앱 다운로드 오류", sessionKey);
                }

                resetAdState();
            }

            return isShown;
        }

        return false;
    }

    private void initialize() {
        Log.i("BratanorSDK", "Bratanor 3.0 SDK Ver : 1.0.6 | Date : 20170816");

        // initialize main variable(s)
        adState = AD_STATE_ERROR;
        // A FrameLayout is marked will-not-draw by default, which skips onDraw. Clearing the flag
        // lets onDraw re-place the extension buttons on every frame while the video plays.
        setWillNotDraw(false);

        adRequestParams = new AdRequestParams(context.getApplicationContext());

        CommonUtils.updateAnrFlag(context);

        registerPhoneListeners();

        imageLoader = new ImageLoader(context);
        // Every ad, tracking and error request goes through this one requester. Results come back
        // to requestCallback with the numeric id that was passed to request(), and that id selects
        // the handling.
        httpClient = new HttpRequester(context);
        httpClient.setRequestCallback(requestCallback);

        if (layoutParamFactory == null) {
            layoutParamFactory = new LayoutParamFactory(
                    CommonUtils.getNormalizedDensityDpi(context));
        }

        extensionButtons = new ArrayList<>();
    }

    /**
     * Loads only the icon for the given action mode into its button. Event mode falls back to a
     * base64 icon when no URL is set; the other modes load nothing without a URL. Skip and
     * skip-description icons are loaded whenever they are available, each from its URL or else
     * from base64.
     */
    private void loadActionButtonIcons(int actionMode) {
        if (adInfo != null) {
            switch (actionMode) {
                case AdInfos.ACTION_MODE_EVENT:
                    if (adInfo.getIconUrl(AdInfos.EVENT) != null && !adInfo.getIconUrl(AdInfos.EVENT).equals("")) {
                        imageLoader.loadImage(adInfo.getIconUrl(AdInfos.EVENT), primaryButton, adInfo.isIconShowDirectly(AdInfos.EVENT));
                    } else {
                        imageLoader.loadBase64Image(adInfo.getIconBase64String(AdInfos.EVENT), primaryButton, adInfo.isIconShowDirectly(AdInfos.EVENT));
                    }
                    break;
                case AdInfos.ACTION_MODE_MAP:
                    if (adInfo.getIconUrl(AdInfos.MAP) != null && !adInfo.getIconUrl(AdInfos.MAP).equals("")) {
                        imageLoader.loadImage(adInfo.getIconUrl(AdInfos.MAP), secondaryButton, adInfo.isIconShowDirectly(AdInfos.MAP));
                    }
                    break;

                case AdInfos.ACTION_MODE_DOWNLOAD:
                    if (adInfo.getIconUrl(AdInfos.DOWNLOAD) != null && !adInfo.getIconUrl(AdInfos.DOWNLOAD).equals("")) {
                        imageLoader.loadImage(adInfo.getIconUrl(AdInfos.DOWNLOAD), tertiaryButton, adInfo.isIconShowDirectly(AdInfos.DOWNLOAD));
                    }
                    break;

                case AdInfos.ACTION_MODE_CALL:
                    if (adInfo.getIconUrl(AdInfos.CALL) != null && !adInfo.getIconUrl(AdInfos.CALL).equals("")) {
                        imageLoader.loadImage(adInfo.getIconUrl(AdInfos.CALL), callButton, adInfo.isIconShowDirectly(AdInfos.CALL));
                    }
                    break;

                default:
                    break;
            }

            if (adInfo.isAvailable(AdInfos.SKIP)) {
                if (adInfo.getIconUrl(AdInfos.SKIP) != null && !adInfo.getIconUrl(AdInfos.SKIP).equals("")) {
                    imageLoader.loadImage(adInfo.getIconUrl(AdInfos.SKIP), skipButton, false);
                } else {
                    imageLoader.loadBase64Image(adInfo.getIconBase64String(AdInfos.SKIP), skipButton, false);
                }
            }

            if (adInfo.isAvailable(AdInfos.SKIP_DESCRIPTION)) {
                if (adInfo.getIconUrl(AdInfos.SKIP_DESCRIPTION) != null && !adInfo.getIconUrl(AdInfos.SKIP_DESCRIPTION).equals("")) {
                    imageLoader.loadImage(adInfo.getIconUrl(AdInfos.SKIP_DESCRIPTION), skipDisabledButton, true);
                } else {
                    imageLoader.loadBase64Image(adInfo.getIconBase64String(AdInfos.SKIP_DESCRIPTION), skipDisabledButton, true);
                }
            }
        }
    }

    /**
     * Sets clickedOut before leaving, so onResume ends the ad when the user comes back. In
     * multi-window mode the URL opens beside the app, and the ad is stopped and reset right away,
     * because no pause and resume may follow.
     */
    private void openClickThroughUrl(String path) {
        clickedOut = true;

        if (CommonUtils.isMultiWindowEnabled((Activity) context)) {
            CommonUtils.openInMultiWindow(Uri.parse(path), (Activity)context);

            if (listener != null) {
                listener.onAdStoped(sessionKey);
            }

            resetAdState();
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(path));
            context.startActivity(i);
        }
    }

    /**
     * Collects one image URL per ticker and downloads them all with a separate ImageLoader. When
     * the bitmaps arrive, tickerAd is built for the current screenMode and stored size. Until then
     * tickerAd stays null and the timer shows no ticker. If the list is empty, nothing is
     * downloaded.
     */
    private void downloadTickerImages(ArrayList<AdditionalInfoParser.AdditionalInfo> list) {
        ArrayList<String> tickerUrl = new ArrayList<String>();

        for (int i = 0; i < list.size(); i++) {
            tickerUrl.add(list.get(i).getTickerUrl());
        }

        if (tickerUrl.size() > 0) {
            ImageLoader downloader = new ImageLoader(context);
            downloader.setListener(new ImageLoader.BitmapsListener() {

                @Override
                public void onBitmapsLoaded(ArrayList<Bitmap> bitmaps) {
                    try {
                        AdLog.info("onBitmapDownloadFinished---- bitmap count : " + bitmaps.size());

                        if ((bitmaps != null) && (bitmaps.size() > 0)) {
                            if (adInfo != null) {
                                // Any screenMode other than 1 takes the land size, including 0
                                // before onPrepared or onSizeChanged has set a mode. An exception
                                // while building posts MSG_NEXT_TICKER, which moves tickerIndex
                                // forward.
                                tickerAd = new TickerAdBuilder(adInfo.getTickerList(), bitmaps).build(screenMode, new CommonUtils.ScreenSize((screenMode == 1 ? portWidth : landWidth), (screenMode == 1 ? portHeight : landHeight)));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        eventHandler.sendEmptyMessage(MSG_NEXT_TICKER);
                    }
                }
            });

            downloader.download(tickerUrl);
        }
    }

    /**
     * Centers the video inside the stored size for the current mode. It sizes the spacers to split
     * the leftover space and then fixes the middle row and videoContainer to the exact video size.
     * It is called after onPrepared, on player size changes and on view size changes.
     */
    private void updateVideoLayoutParams() {
        AdLog.info("setVideoLayoutParam()");

        if ((videoView != null) && (videoContainer != null)) {
            CommonUtils.ScreenSize size = videoView.getVideoSize();
            AdLog.info("setVideoLayoutParam() - size.getWidth() = " + size.getWidth() + " / size.getHeight() = " + size.getHeight());

            // A zero width or height means the player does not know the video size yet, so nothing
            // is changed.
            if ((size.getWidth() > 0) && (size.getHeight() > 0)) {
                int parentWidth;
                int parentHeight;

                if (screenMode == 2) {
                    parentWidth = landWidth;
                    parentHeight = landHeight;
                } else {
                    parentWidth = portWidth;
                    parentHeight = portHeight;
                }

                // When the video fills the width exactly, the side spacers are hidden, so they
                // take no space and leave no gap.
                if (parentWidth == size.getWidth()) {
                    if (leftArea != null) {
                        leftArea.setVisibility(View.GONE);
                    }

                    if (rightArea != null) {
                        rightArea.setVisibility(View.GONE);
                    }

                    AdLog.info("parent width same as video width. hide left, right view.");

                } else {
                    // The leftover width is split with any odd pixel going right. For example, a
                    // parent 1080 wide and a video 999 wide leave 81, giving 40 on the left and 41
                    // on the right. Heights are split the same way below.
                    int margin = parentWidth - size.getWidth();
                    int leftMargin = margin / 2;
                    int rightMargin = margin - leftMargin;

                    LinearLayout.LayoutParams leftLayoutParam = (LinearLayout.LayoutParams) leftArea
                            .getLayoutParams();

                    LinearLayout.LayoutParams rightLayoutParam = (LinearLayout.LayoutParams) rightArea
                            .getLayoutParams();

                    leftLayoutParam.width = leftMargin;
                    rightLayoutParam.width = rightMargin;

                    if (leftArea != null) {
                        leftArea.setLayoutParams(leftLayoutParam);
                    }

                    if (rightArea != null) {
                        rightArea.setLayoutParams(rightLayoutParam);
                    }

                    if (leftArea != null) {
                        leftArea.setVisibility(View.VISIBLE);
                    }

                    if (rightArea != null) {
                        rightArea.setVisibility(View.VISIBLE);
                    }

                    AdLog.info("parent width : " + parentWidth + ", video width : " + size.getWidth() + ", left margin : " + leftMargin + ", right margin : " + rightMargin);
                }

                if (parentHeight == size.getHeight()) {
                    if (topArea != null) {
                        topArea.setVisibility(View.GONE);
                    }

                    if (bottomArea != null) {
                        bottomArea.setVisibility(View.GONE);
                    }

                    AdLog.info("parent height same as video height. hide top, bottom view.");
                } else {
                    int margin = parentHeight - size.getHeight();
                    int topMargin = margin / 2;
                    int bottomMargin = margin - topMargin;

                    LinearLayout.LayoutParams topLayoutParam = (LinearLayout.LayoutParams) topArea
                            .getLayoutParams();

                    LinearLayout.LayoutParams bottomLayoutParam = (LinearLayout.LayoutParams) bottomArea
                            .getLayoutParams();

                    topLayoutParam.height = topMargin;
                    bottomLayoutParam.height = bottomMargin;

                    if (topArea != null) {
                        topArea.setLayoutParams(topLayoutParam);
                    }

                    if (bottomArea != null) {
                        bottomArea.setLayoutParams(bottomLayoutParam);
                    }

                    if (topArea != null) {
                        topArea.setVisibility(View.VISIBLE);
                    }

                    if (bottomArea != null) {
                        bottomArea.setVisibility(View.VISIBLE);
                    }

                    AdLog.info("parent height : " + parentHeight + ", video Height : " + size.getHeight() + ", top margin : " + topMargin + ", bottom margin : " + bottomMargin);
                }

                // bottomLayout is the middle row between topArea and bottomArea. It takes the full
                // width and exactly the video's height, so the vertical spacers split what
                // remains.
                LinearLayout.LayoutParams videoBottomParam = (LinearLayout.LayoutParams) bottomLayout
                        .getLayoutParams();

                AdLog.info("####################################################################################");
                AdLog.info("BEFORE  Bottom layout width : " + videoBottomParam.width + ", height : " + videoBottomParam.height);
                AdLog.info("SET Bottom layout width : -1, height : " + size.getHeight());
                AdLog.info("####################################################################################");

                LinearLayout.LayoutParams newVideoBottomParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, size.getHeight());
                newVideoBottomParam.weight = 0f;
                newVideoBottomParam.gravity = Gravity.CENTER;

                if (bottomLayout != null) {
                    bottomLayout.setLayoutParams(newVideoBottomParam);
                }

                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) videoContainer
                        .getLayoutParams();

                AdLog.info("BEFORE video layout width : " + param.width + ", height : " + param.height);
                AdLog.info("AFTER  video layout width : " + size.getWidth() + ", height : " + size.getHeight());
                AdLog.info("####################################################################################");

                // videoContainer takes the video's exact pixel size, so overlays positioned inside
                // it line up with the picture and not with the black bars.
                LinearLayout.LayoutParams videoLayoutParam = new LinearLayout.LayoutParams(size.getWidth(), size.getHeight());

                if (videoContainer != null) {
                    videoContainer.setLayoutParams(videoLayoutParam);
                }
            }
        }

    }

    /****
     * 제휴전화 처리 로직
     * @param phoneNumber
     */
    private void handleCallClick(String phoneNumber) {
        // Handles the call action. With no ad it reports an error. Otherwise the call tracking URL
        // is built now, with the current lq and pay values, and pt is added only when the user
        // confirms. The ad is reset before the dialog, so the view is hidden behind it.
        if (adInfo == null) {
            if (listener != null) {
                listener.onAdError("기타 오류", sessionKey);
            }
            resetAdState();
        } else {
            // Captured before resetAdState runs, because the dialog's listener needs this URL
            // after the reset.
            final String callTracking = adInfo.getTrackingUrl(AdInfos.CALL) + getTrackingParams();

            hideLoading();
            resetAdState();

            String dialogTitle = null;
            String dialogMsg = phoneNumber;
            String negativeBtn = "취소";
            String positiveBtn = "통화";
            AlertDialog dialog = null;

            // Only a device reported in service is offered the dial dialog. Any other state shows
            // a one-button notice instead, and dismissing it reports onAdStoped.
            if (serviceState == ServiceState.STATE_IN_SERVICE) {
                final String tmpPhone = phoneNumber;

                dialogTitle = null;
                dialogMsg = phoneNumber;
                negativeBtn = "취소";
                positiveBtn = "통화";

                dialog = CommonUtils.createConfirmDialog(context, dialogTitle,
                        dialogMsg, negativeBtn, positiveBtn,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                if (listener != null) {
                                    listener.onAdStoped(sessionKey);
                                }
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                clickedOut = true;
                                if (listener != null) {
                                    listener.onAdClickThru("Action", sessionKey);
                                }
                                httpClient.request(2000, callTracking + "&pt=" + getCurrentPosition() + "&bratanor=" + "A01");
                                try {
                                    CommonUtils.dialPhone(context, tmpPhone);
                                } catch (Exception callException) {
                                    callException.printStackTrace();

                                    AlertDialog callDialog = CommonUtils.createConfirmDialog(context, null, "전화 기능을 이용할 수 없는 상태입니다.", "확인", null, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            if (listener != null) {
                                                listener.onAdStoped(sessionKey);
                                            }
                                        }
                                    }, null);

                                    callDialog.show();


                                    ((TextView) callDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                                }
                            }
                        });

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();

                            if (listener != null) {
                                listener.onAdStoped(sessionKey);
                            }
                        }

                        return true;
                    }
                });

                dialog.show();

                TextView msg = (TextView) dialog.findViewById(android.R.id.message);
                msg.setGravity(Gravity.CENTER);
            }
            else {
                dialogTitle = null;
                dialogMsg = "전화 기능을 이용할 수 없는 상태입니다.";
                negativeBtn = "확인";
                positiveBtn = null;

                dialog = CommonUtils.createConfirmDialog(context, dialogTitle,
                        dialogMsg, negativeBtn, positiveBtn,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                if (listener != null) {
                                    listener.onAdStoped(sessionKey);
                                }
                            }
                        },
                        null);

                dialog.show();

                TextView msg = (TextView) dialog.findViewById(android.R.id.message);
                msg.setGravity(Gravity.CENTER);
            }
        }
    }

    private void updateTickerButtonLayout() {
        // Re-applies the current ticker's params for the current mode to the button that mode
        // shows: the right button in mode 2 and the left button otherwise. It runs after a
        // rotation gives tickerAd a new size.
        if ((tickerAd != null) && (tickerAd.getTickerList() != null)) {
            if (tickerAd.getTickerList().size() > 0) {
                if (tickerAd.getTickerList().get(tickerIndex) != null) {
                    if (screenMode == 2) {
                        if (rightTickerButton != null) {
                            rightTickerButton.setLayoutParams(tickerAd.getParam(tickerIndex, screenMode));
                        }
                    } else {
                        if (leftTickerButton != null) {
                            leftTickerButton.setLayoutParams(tickerAd.getParam(tickerIndex, screenMode));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the view tree once per instance. A black vertical mainLayout holds topArea, then
     * bottomLayout (leftArea, videoContainer, rightArea side by side), then bottomArea. The
     * player, the action layouts, the skip layout and the spinner all live inside videoContainer.
     * Per-ad buttons are added to it later.
     */
    private void buildLayout() {
        // Define Main Layout Object(s)
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setBackgroundColor(Color.parseColor("#000000"));

        // Layout Params
        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        mainParam.setMargins(0, 0, 0, 0);

        videoContainer = new RelativeLayout(context);

        // Weight 0 keeps the middle row and videoContainer at their own size, so only the weighted
        // spacers share the space that is left over.
        LinearLayout.LayoutParams videoLayoutParam = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        videoLayoutParam.weight = 0f;
        videoLayoutParam.gravity = Gravity.CENTER;

        // Create Margin layout
        topArea = new RelativeLayout(context);
        bottomArea = new RelativeLayout(context);
        leftArea = new RelativeLayout(context);
        rightArea = new RelativeLayout(context);

        // The spacers are zero along their axis with weight 1, so each pair splits the free space
        // evenly until updateVideoLayoutParams gives them explicit sizes.
        LinearLayout.LayoutParams emptyAreaParamTB = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 0);
        emptyAreaParamTB.weight = 1f;
        LinearLayout.LayoutParams emptyAreaParamLR = new LinearLayout.LayoutParams(0,
                LayoutParams.FILL_PARENT);
        emptyAreaParamLR.weight = 1f;

        if (videoView == null) {
            videoView = new VideoPlayerView(context);
        }

        // The player's callbacks drive the ad's lifecycle. Start reveals the UI and sends the
        // first tags, completion and error end the ad, and a size change re-centers the video.
        videoView.setVideoEventListener(new VideoPlayerView.VideoEventListener() {
            @Override
            public void onVideoStarted() {
                AdLog.info("onVideoStarted =============>");
                // Removing the load timeout here is what stops timeoutHandler from ending an ad
                // that did start.
                timeoutHandler.removeMessages(ADREQUEST_TIMEOUT);
                videoPlaying = true;

                try {
                    if (adInfo != null) {
                        // startPlaybackTimer does nothing unless onPrepared has already created
                        // the task and no timer is running, so repeated start events never add a
                        // second timer.
                        startPlaybackTimer();

                        // The impression tag (900) and start tag (1000) are each sent once per ad.
                        // The success of request 900 is what fires onAdVideoStarted for the host,
                        // so an ad with no impression tag never reports started.
                        if (!impressionTagSent) {
                            impressionTagSent = true;

                            if (adInfo.getImpressionTag() != null
                                    && !adInfo.getImpressionTag().equals("")) {
                                httpClient.request(900, adInfo.getImpressionTag() + "&bratanor=" + "A01");
                            }
                        }

                        if (!startTagSent) {
                            startTagSent = true;

                            if (adInfo.getStartTag() != null
                                    && !adInfo.getStartTag().equals("")) {
                                httpClient.request(1000, adInfo.getStartTag() + "&bratanor=" + "A01");
                            }
                        }

                        // hideLoading also cancels the delayed spinner message queued in
                        // onPrepared and makes the buttons clickable again.
                        hideLoading();

                        // Only the layout that matches the ad's action mode becomes visible; any
                        // other mode leaves every action layout hidden.
                        switch (adInfo.getActionMode()) {
                            case AdInfos.ACTION_MODE_EVENT:
                                if (primaryActionLayout != null) {

                                    primaryActionLayout.setVisibility(View.VISIBLE);
                                }
                                break;
                            case AdInfos.ACTION_MODE_MAP:
                                if (secondaryActionLayout != null) {
                                    secondaryActionLayout.setVisibility(View.VISIBLE);
                                }
                                break;
                            case AdInfos.ACTION_MODE_DOWNLOAD:
                                if (tertiaryActionLayout != null) {

                                    tertiaryActionLayout.setVisibility(View.VISIBLE);
                                }
                                break;

                            case AdInfos.ACTION_MODE_CALL:
                                if (callActionLayout != null) {
                                    callActionLayout.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                break;
                        }

                        // The skip layout is shown when either the live skip icon or the
                        // skip-description icon is available, so the disabled placeholder can show
                        // before skipping is allowed.
                        if (adInfo.isAvailable(AdInfos.SKIP) || adInfo.isAvailable(AdInfos.SKIP_DESCRIPTION)) {
                            skipLayout.setVisibility(View.VISIBLE);
                        } else {
                            skipLayout.setVisibility(View.GONE);
                        }

                        if (timedExtensionButton != null) {
                            timedExtensionButton.setVisibility(View.VISIBLE);
                        }

                        if (progressExtensionButton != null) {
                            progressExtensionButton.setVisibility(View.VISIBLE);
                        }

                        if (overlayExtensionButton != null) {
                            AdLog.info("exAction VISIBLE");
                            overlayExtensionButton.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoCompleted(MediaPlayer mp) {
                // The end tag (1400) is sent and the ad is reset right away. The callback for that
                // request then reports onAdVideoComplete and resets again, whether the request
                // succeeds or fails.
                if (videoView != null) {
                    if (videoView.getPlaybackState() == 3) {
                        try {
                            videoView.pause();
                            videoView.stopPlayback();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The flag is cleared before the reset, so onResume and isBratanorAdPlaying treat
                // the ad as finished straight away.
                videoPlaying = false;

                if (adInfo != null) {
                    httpClient.request(1400, adInfo.getEndTag() + "&bratanor=" + "A01");
                }

                resetAdState();
            }

            @Override
            public void onVideoError(MediaPlayer mp, int errorCode) {
                // The player's error code is appended to the error message passed to the host, and
                // the ad is reset.
                if (videoView != null) {
                    videoView.pause();
                }

                if (listener != null) {
                    listener.onAdError("비디오 오류 : " + errorCode, sessionKey);
                }

                resetAdState();
            }

            @Override
            public void onVideoSizeChanged() {
                AdLog.info("onVideoSizeChange()");
                // The player reported new video dimensions, so the spacers and container are
                // recalculated from them.
                updateVideoLayoutParams();
            }
        });

        // The action layouts are created hidden. Only onVideoStarted reveals one, and only for the
        // ad's action mode.
        primaryActionLayout = new LinearLayout(context);
        primaryActionLayout.setVisibility(View.GONE);

        callActionLayout = new LinearLayout(context);
        callActionLayout.setVisibility(View.GONE);

        tertiaryActionLayout = new LinearLayout(context);
        tertiaryActionLayout.setVisibility(View.GONE);

        secondaryActionLayout = new LinearLayout(context);
        secondaryActionLayout.setVisibility(View.GONE);

        skipLayout = new LinearLayout(context);
        skipLayout.setVisibility(View.GONE);

        // Children of the RelativeLayout are drawn in the order they are added. The video is at
        // the bottom, the action and skip layouts sit above it, and the spinner is on top of them;
        // per-ad ticker and extension buttons are added later and land above everything.
        videoContainer.addView(videoView, layoutParamFactory.getVideoParams());
        videoContainer.addView(primaryActionLayout, layoutParamFactory.getActionLayoutParams());
        videoContainer.addView(callActionLayout, layoutParamFactory.getActionLayoutParams());
        videoContainer.addView(tertiaryActionLayout, layoutParamFactory.getActionLayoutParams());
        videoContainer.addView(secondaryActionLayout, layoutParamFactory.getActionLayoutParams());
        videoContainer.addView(skipLayout, layoutParamFactory.getSkipLayoutParams());

        // Button-to-action map: callButton is ACTION_3, secondaryButton ACTION_1, primaryButton
        // ACTION_0, tertiaryButton ACTION_2, and skipButton ACTION_SKIP.
        callButton = new ImageButton(context);
        callButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleActionClick(ACTION_3);
            }
        });

        secondaryButton = new ImageButton(context);
        secondaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleActionClick(ACTION_1);
            }
        });

        primaryButton = new ImageButton(context);
        primaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleActionClick(ACTION_0);
            }
        });

        tertiaryButton = new ImageButton(context);
        tertiaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleActionClick(ACTION_2);
            }
        });

        callActionLayout.addView(callButton, layoutParamFactory.getActionButtonParams());
        tertiaryActionLayout.addView(tertiaryButton, layoutParamFactory.getActionButtonParams());
        secondaryActionLayout.addView(secondaryButton, layoutParamFactory.getActionButtonParams());
        primaryActionLayout.addView(primaryButton, layoutParamFactory.getActionButtonParams());

        skipButton = new ImageButton(context);
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleActionClick(ACTION_SKIP);
            }
        });

        // Has no click listener, so tapping the disabled skip icon does nothing.
        skipDisabledButton = new ImageButton(context);

        skipButton.setVisibility(View.GONE);
        skipDisabledButton.setVisibility(View.GONE);

        tertiaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        callButton.setVisibility(View.GONE);
        primaryButton.setVisibility(View.GONE);

        skipLayout.addView(skipButton, layoutParamFactory.getSkipButtonParams());
        skipLayout.addView(skipDisabledButton, layoutParamFactory.getSkipDisabledButtonParams());

        // loading ProgressBar
        eventHandler.removeMessages(MSG_SHOW_LOADING);
        loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        loadingBar.setVisibility(View.GONE);

        videoContainer.addView(loadingBar, layoutParamFactory.getLoadingParams());

        bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER);

        // bottomLayout is the middle row. It places leftArea, videoContainer and rightArea side by
        // side, while topArea and bottomArea sit above and below it.
        mainLayout.addView(topArea, emptyAreaParamTB);
        bottomLayout.addView(leftArea, emptyAreaParamLR);
        bottomLayout.addView(videoContainer, videoLayoutParam);
        bottomLayout.addView(rightArea, emptyAreaParamLR);

        mainLayout.addView(bottomLayout, videoLayoutParam);
        mainLayout.addView(bottomArea, emptyAreaParamTB);

        addView(mainLayout, mainParam);
    }

    /**
     * Builds the 100 ms task that checks the charge point, the skip timing, the quartiles, the
     * ticker schedule and the extension button timing. Any running timer is cancelled first. A
     * task is created only when none exists, so each start must follow a stopPlaybackTimer, which
     * nulls the task.
     */
    private void createPlaybackTask() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();

            if (progressTimer != null) {
                progressTimer.cancel();
            }
        }

        // After stopPlaybackTimer nulls the task, this builds a new one. Reusing a cancelled
        // TimerTask would make Timer.schedule throw IllegalStateException.
        if (progressTask == null) {
            progressTask = new TimerTask() {

                // run() executes on the Timer's own thread every 100 ms. That is why visible
                // changes go through eventHandler messages or runOnUiThread instead of being made
                // here.
                @Override
                public void run() {
                    try {
                        if (!chargeTagSent) {
                            if (videoView != null) {
                                // Once the position passes chargeTime, the charge request (1900)
                                // is sent a single time. Its success sets charged and fires
                                // onAdVideoProgress.
                                if ((videoView.getCurrentPosition() > chargeTime) && videoView.isPrepared()) {
                                    if (adInfo != null) {
                                        chargeTagSent = true;

                                        if (adInfo.getChargeTag() != null && !adInfo.getChargeTag().equals("")) {
                                            httpClient.request(1900, adInfo.getChargeTag() + "&bratanor=" + "A01");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // With extensions available, the skip moment comes from the extension's skip
                    // show time. Otherwise it comes from the skip icon's show time. In both cases
                    // the message is posted on every tick until the handler sets skipShown.
                    if (adInfo.getExtension().getIsAvailable()) {
                        // Skip
                        if (skipExtensionButton != null) {
                            // An animated skip extension is advanced by one playAnimation call on
                            // every 100 ms tick.
                            if (skipExtensionButton.bitmap != null) {
                                if (skipExtensionButton.bitmap.isAnimated()) {
                                    skipExtensionButton.playAnimation();
                                }
                            }
                        }

                        // The skip message is only posted when the video is prepared and its
                        // position is strictly past the show time.
                        if (skipExtensionButton != null) {
                            if (!skipShown) {
                                try {
                                    if (videoView != null) {
                                        if (videoView.isPrepared()) {
                                            if (adInfo != null) {
                                                if ((videoView.getCurrentPosition() > adInfo.getExtension().getSkipShowTime())) {
                                                    AdLog.info("SKIP BUTTON DISPLAY");
                                                    eventHandler.sendEmptyMessage(SKIP_BUTTON_DISPLAY);
                                                }
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (skipButton != null) {
                            if (!skipShown) {
                                try {
                                    if (videoView != null) {
                                        if (videoView.isPrepared()) {
                                            if (adInfo != null) {
                                                if ((videoView.getCurrentPosition() > adInfo.getIconShowTime(AdInfos.SKIP))) {
                                                    AdLog.info("SKIP BUTTON DISPLAY");
                                                    eventHandler.sendEmptyMessage(SKIP_BUTTON_DISPLAY);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // quartile tracking
                    try {
                        // Each quartile stage needs the one before it. For example, with times of
                        // 7500, 15000 and 22500: at 8000 and state 0, tag 1 (1100) is sent and the
                        // state becomes 1; at 15100 tag 2 (1200) is sent; at 22600 tag 3 (1300).
                        // Each tag therefore goes out at most once per ad.
                        if (videoView != null) {
                            if (videoView.isPrepared()) {
                                if (adInfo != null) {
                                    if ((quartileState == 0) && (videoView.getCurrentPosition() > firstQuartileTime) && (videoView.getCurrentPosition() < midpointTime)) {
                                        if (adInfo != null) {
                                            httpClient.request(1100, adInfo.getQuarterTag(1) + "&bratanor=" + "A01");
                                        }

                                        quartileState = 1;
                                    } else if ((quartileState == 1) && (videoView.getCurrentPosition() > midpointTime) && (videoView.getCurrentPosition() < thirdQuartileTime)) {
                                        if (adInfo != null) {
                                            httpClient.request(1200, adInfo.getQuarterTag(2) + "&bratanor=" + "A01");
                                        }

                                        quartileState = 2;
                                    } else if ((quartileState == 2) && (videoView.getCurrentPosition() > thirdQuartileTime)) {
                                        if (adInfo != null) {
                                            httpClient.request(1300, adInfo.getQuarterTag(3) + "&bratanor=" + "A01");
                                        }

                                        quartileState = 3;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // handle ticker view
                    if (videoView != null) {
                        if (videoView.isPrepared()) {
                            if (adInfo != null)  {
                                if ((tickerAd != null) && (tickerAd.getTickerList() != null)) {
                                    if (tickerAd.getTickerList().get(tickerIndex) != null) {
                                        if (adInfo != null) {
                                            // Tickers follow the position only while it is between
                                            // 1 and the ad duration. For a ticker spanning
                                            // 5000-10000, MSG_SHOW_TICKER is posted each tick
                                            // inside that range until the handler sets
                                            // tickerShowing; once the ticker is showing, reaching
                                            // 10000 posts MSG_NEXT_TICKER.
                                            int duration = Integer.parseInt(adInfo.getAdDuration());
                                            int currentPosition = getCurrentPosition();

                                            if ((currentPosition > 0) && (currentPosition <= duration)) {
                                                int maxCount = tickerAd.getTickerList().size();

                                                if (tickerIndex < maxCount) {
                                                    TickerAdBuilder.TickerItem info = tickerAd.getTickerList().get(tickerIndex);

                                                    // The showing and not-showing branches keep show and
                                                    // advance messages apart. Duplicates posted before
                                                    // the handler updates tickerShowing are absorbed by
                                                    // showTicker's tickerShowing check.
                                                    if (tickerShowing) {
                                                        if (currentPosition >= info.getEndTime()) {
                                                            eventHandler.sendEmptyMessage(MSG_NEXT_TICKER);
                                                        }
                                                    } else {
                                                        if ((currentPosition >= info.getStartTime()) && (currentPosition <= info.getEndTime())) {
                                                            eventHandler.sendEmptyMessage(MSG_SHOW_TICKER);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // The timed extension button receives the current position on every tick while
                    // it is visible.
                    if (timedExtensionButton != null) {
                        if (timedExtensionButton.getVisibility() == View.VISIBLE) {
                            if (videoView != null) {
                                timedExtensionButton.updateProgress(videoView.getCurrentPosition());
                            }
                        }
                    }

                    // The progress extension button receives both the position and the full
                    // duration, so it can draw the elapsed part.
                    if (progressExtensionButton != null) {
                        if (progressExtensionButton.getVisibility() == View.VISIBLE) {
                            if (videoView != null) {
                                progressExtensionButton.updateTimer(videoView.getCurrentPosition(), videoView.getDuration());
                            }
                        }
                    }

                    // List buttons are shown once their showTime has passed and they are not yet
                    // hidden. They are hidden and marked for good once their hideTime has passed,
                    // so a button whose hideTime is not later than its showTime never stays
                    // visible.
                    if (extensionButtons != null) {
                        if (extensionButtons.size() > 0) {
                            if (videoView != null) {
                                for (int i = 0; i < extensionButtons.size(); i++) {
                                    try {
                                        final ExtensionButton mButton = extensionButtons.get(i);

                                        // Visibility is changed through runOnUiThread because this
                                        // loop runs on the Timer thread.
                                        if (mButton.showTime <= videoView.getCurrentPosition()) {
                                            if ((mButton.getVisibility() != View.VISIBLE) && (mButton.hidden == false)) {

                                                ((Activity)context).runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        mButton.setVisibility(View.VISIBLE);

                                                    }

                                                });
                                            }
                                        }

                                        // The hidden flag is set on the UI thread, together with
                                        // the visibility change. The removal pass below only drops
                                        // buttons whose runnable has already run.
                                        if (mButton.hideTime <= videoView.getCurrentPosition()) {
                                            ((Activity)context).runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    mButton.setVisibility(View.GONE);
                                                    mButton.hidden = true;
                                                }

                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                ((Activity)context).runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The loop walks backwards, so removing index i does not
                                        // shift the entries that are still to be checked.
                                        for (int i = extensionButtons.size() - 1; i >= 0; i--) {
                                            if (extensionButtons.get(i).hidden) {
                                                videoContainer.removeView(extensionButtons.get(i));
                                                extensionButtons.remove(i);
                                            }
                                        }
                                    }

                                });
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * Does nothing unless timerRunning is set. Otherwise it cancels and drops both the timer and
     * the task, so the next start needs createPlaybackTask first.
     */
    private void stopPlaybackTimer() {
        if (timerRunning) {
            timerRunning = false;

            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer.purge();
                progressTimer = null;
            }

            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }
        }
    }

    /**
     * Runs the task immediately and then every 100 ms. With no task, or with a timer already
     * running, it does nothing.
     */
    private void startPlaybackTimer() {
        if (progressTask != null) {
            if (!timerRunning) {
                timerRunning = true;
                progressTimer = new Timer();
                progressTimer.schedule(progressTask, 0, 100);
            }
        }
    }

    /**
     * Appends the quartile stage and the charge result; after the midpoint tag and a successful
     * charge, for example, it yields "&lq=2&pay=1". Callers add pt and the fixed suffix
     * themselves.
     */
    private String getTrackingParams() {
        return "&lq=" + String.valueOf(quartileState) + "&pay=" + (charged ? "1" : "0");
    }

    /**
     * Runs on eventHandler for MSG_SHOW_TICKER, and only while the video plays. If a ticker is
     * already showing, it only fixes which button is visible. Otherwise it gives both buttons the
     * current bitmap and their mode-specific params, reveals the one for the current orientation
     * and sets tickerShowing.
     */
    private void showTicker() {
        AdLog.info("handleTickerView");

        if ((tickerAd != null) && (tickerAd.getTickerList() != null)) {
            if (tickerAd.getTickerList().get(tickerIndex) != null) {
                TickerAdBuilder.TickerItem info = tickerAd.getTickerList().get(tickerIndex);

                // This branch is taken after a rotation, when onSizeChanged re-posts
                // MSG_SHOW_TICKER for a ticker that is already up.
                if (tickerShowing) {
                    updateTickerVisibility();
                } else {
                    if (leftTickerButton != null) {
                        leftTickerButton.setBackgroundDrawable(new BitmapDrawable(info.getBitmap()));
                    }

                    if (rightTickerButton != null) {
                        rightTickerButton.setBackgroundDrawable(new BitmapDrawable(info.getBitmap()));
                    }

                    if (leftTickerButton != null) {
                        leftTickerButton.setLayoutParams(tickerAd.getParam(tickerIndex, 1));
                    }

                    if (rightTickerButton != null) {
                        rightTickerButton.setLayoutParams(tickerAd.getParam(tickerIndex, 2));
                    }

                    // Only the button for the current orientation becomes visible; the other keeps
                    // its params so a rotation can swap the two without reloading.
                    if (CommonUtils.getScreenOrientation(context) == 1) {
                        if (leftTickerButton != null) {
                            leftTickerButton.setVisibility(View.VISIBLE);
                            leftTickerButton.refreshDrawableState();
                        }
                    } else {
                        if (rightTickerButton != null) {
                            rightTickerButton.setVisibility(View.VISIBLE);
                            rightTickerButton.refreshDrawableState();
                        }
                    }

                    tickerShowing = true;

                    AdLog.info("ShowTicker!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! in HandleTickerView");
                }
            }
        }
    }

    /**
     * In orientation 2 the right (mode 2) button shows and the left hides; in any other
     * orientation it is the reverse.
     */
    private void updateTickerVisibility() {
        if (CommonUtils.getScreenOrientation(context) == 2) {
            if (leftTickerButton != null) {
                leftTickerButton.setVisibility(View.GONE);
            }

            if (rightTickerButton != null) {
                rightTickerButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (leftTickerButton != null) {
                leftTickerButton.setVisibility(View.VISIBLE);
            }

            if (rightTickerButton != null) {
                rightTickerButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides both buttons and moves to the next ticker. For example, with three tickers, leaving
     * index 2 makes the index 3, which is not below the size of 3, so clearTicker recycles the
     * bitmaps and nulls tickerAd, and ticker checks stop for this ad.
     */
    private void advanceTicker() {
        if (leftTickerButton != null) {
            leftTickerButton.setVisibility(View.GONE);
        }

        if (rightTickerButton != null) {
            rightTickerButton.setVisibility(View.GONE);
        }

        tickerShowing = false;
        tickerIndex++;

        if ((tickerAd != null) && (tickerAd.getTickerList() != null)) {
            if (tickerIndex >= tickerAd.getTickerList().size()) {
                clearTicker();
            }
        }
    }

    /**
     * Handles a ticker tap. It pauses, freezes input and stops the timer, then acts on the ticker
     * that is showing according to its program. tickerClicked makes onResume end the ad after any
     * outside app returns. With no ticker showing, it reports an error and resets.
     */
    private void onTickerClick() {
        AdLog.info("handle Ticker click!!");

        if (videoView != null) {
            if (videoView.getPlaybackState() == 3) {
                videoView.pause();
            }
        }

        setButtonsClickable(false);
        stopPlaybackTimer();

        // Tapping while no ticker is showing, for example just after advanceTicker hid it, falls
        // through to the error branch at the end.
        if ((tickerShowing) && (tickerAd != null) && (tickerAd.getTickerList() != null)) {
            if (tickerAd.getTickerList().get(tickerIndex) != null) {
                final TickerAdBuilder.TickerItem info = tickerAd.getTickerList().get(tickerIndex);

                if (info != null) {
                    String program = info.getProgram();
                    tickerClicked = true;

                    // "download" sends the ticker's tracking URL at once and then opens its target
                    // as a market link. "call" offers a dial dialog. Any other program opens the
                    // tracking URL itself.
                    if (program.equals("download")) {
                        if (listener != null) {
                            listener.onAdClickThru("Brand", sessionKey);
                        }

                        httpClient.request(2000, info.getTrackingUrl() + getTrackingParams() + "&pt=" + getCurrentPosition() + "&bratanor=" + "A01");
                        handleDownloadUrl(info.getTarget().trim());
                    }
                    else if (program.equals("call")) {
                        // In the call branch, tracking is sent only after the user confirms, and
                        // the ad is not reset before the dialog, unlike handleCallClick.
                        final String phoneNumber = info.getTarget();

                        if (serviceState == ServiceState.STATE_IN_SERVICE) {
                            AlertDialog dialog = CommonUtils.createConfirmDialog(context, null, phoneNumber, "취소", "통화",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        if (listener != null) {
                                            listener.onAdStoped(sessionKey);
                                        }
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (listener != null) {
                                            listener.onAdClickThru("Brand", sessionKey);
                                        }
                                        httpClient.request(2000, info.getTrackingUrl() + getTrackingParams() + "&pt=" +  getCurrentPosition() + "&bratanor=" + "A01");
                                        try {
                                            CommonUtils.dialPhone(context, phoneNumber);
                                        } catch (Exception callException) {
                                            callException.printStackTrace();

                                            AlertDialog callDialog = CommonUtils.createConfirmDialog(context, null, "전화 기능을 이용할 수 없는 상태입니다.", "확인", null,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();

                                                        if (listener != null) {
                                                            listener.onAdStoped(sessionKey);
                                                        }
                                                    }
                                                }, null);

                                            callDialog.show();
                                            ((TextView) callDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                                        }
                                    }
                                });

                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        dialog.dismiss();

                                        if (listener != null) {
                                            listener.onAdStoped(sessionKey);
                                        }
                                    }

                                    return true;
                                }
                            });

                            dialog.show();
                            TextView msg = (TextView) dialog.findViewById(android.R.id.message);
                            msg.setGravity(Gravity.CENTER);

                        } else {
                            AlertDialog dialog = CommonUtils.createConfirmDialog(context, null, "전화 기능을 이용할 수 없는 상태입니다.", "확인", null,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        if (listener != null) {
                                            listener.onAdStoped(sessionKey);
                                        }
                                    }
                                },
                                null);

                            dialog.show();
                            TextView msg = (TextView) dialog.findViewById(android.R.id.message);
                            msg.setGravity(Gravity.CENTER);
                        }
                    } else {
                        if (listener != null) {
                            listener.onAdClickThru("Brand", sessionKey);
                        }

                        // The tracking URL is opened directly with lq and pay appended but without
                        // pt.
                        String tickerBtnUrl = info.getTrackingUrl() + getTrackingParams() + "&bratanor=" + "A01";

                        if (CommonUtils.isMultiWindowEnabled((Activity) context)) {
                            CommonUtils.openInMultiWindow(Uri.parse(tickerBtnUrl), (Activity) context);

                            if (listener != null) {
                                listener.onAdStoped(sessionKey);
                            }

                            resetAdState();
                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(tickerBtnUrl));
                            context.startActivity(i);
                        }
                    }
                } else {
                    // Reached when the current ticker entry is missing; the two branches below
                    // cover a null list slot and no ticker showing.
                    if (listener != null) {
                        listener.onAdError("기타 오류", sessionKey);
                    }

                    resetAdState();
                }
            } else {
                if (listener != null) {
                    listener.onAdError("기타 오류", sessionKey);
                }

                resetAdState();
            }
        } else {
            if (listener != null) {
                listener.onAdError("기타 오류", sessionKey);
            }

            resetAdState();
        }
    }

    /**
     * Sends the ad request (1700) once AdRequestParams reports it is ready, and otherwise retries
     * every 100 ms through MSG_REQUEST_AD. Without network permission, it reports an error and
     * resets.
     */
    private void requestAd() {
        // retry until the request parameters are ready
        if (!adRequestParams.isValid()) {
            // The hasMessages guard keeps only one retry queued at a time, so repeated calls while
            // waiting do not stack up retries.
            if (!eventHandler.hasMessages(MSG_REQUEST_AD)) {
                Message msg = new Message();
                msg.what = MSG_REQUEST_AD;
                eventHandler.sendMessageDelayed(msg, 100);
            }
        } else {
            if (context != null) {
                if (CommonUtils.hasNetworkPermissions(context)) {
                    AdLog.info(adRequestParams.getRequestUrl());
                    // sessionKey is cleared so errors reported before the reply carry an empty
                    // key; the parsed ad sets the new key.
                    sessionKey = "";

                    httpClient.request(1700, adRequestParams.getRequestUrl() + "&bratanor=" + "A01");
                } else {
                    if (listener != null) {
                        listener.onAdError("인터넷 연결 퍼미션 오류", sessionKey);
                    }

                    resetAdState();
                }

                // adInfo is cleared here whether or not the request was sent. The 1700 success
                // callback assigns the parsed ad.
                adInfo = null;
            }
        }
    }

    /**
     * Makes the view visible, points the player at the media URL, arms the load timeout and
     * installs the prepared listener that finishes the setup and starts playback. With no ad, no
     * player or no media URL, it reports an error and resets instead.
     */
    private void prepareVideo() {
        AdLog.info("prepareVideo");

        // startAd only calls this in the IDLE state, but adInfo can still be null if a reset ran
        // in between, so it is checked again.
        if (adInfo == null || videoView == null) {
            if (listener != null) {
                listener.onAdError("기타 오류", sessionKey);
            }

            resetAdState();
            return;
        }

        try {
            setVisibility(View.VISIBLE);
            mediaController = new MediaController(context);
            mediaController.setAnchorView(videoView);

            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);

                if (adInfo.getMediaFileUrl() == null) {
                    if (listener != null) {
                        listener.onAdError("기타 오류", sessionKey);
                    }

                    resetAdState();
                } else {
                    // The timeout is armed after setVideoPath. If no start event clears it within
                    // videoTimeout ms, timeoutHandler ends the ad, unless playback has already
                    // moved.
                    videoView.setVideoPath(adInfo.getMediaFileUrl());
                    videoView.requestFocus();

                    // video load timeout
                    timeoutHandler.removeMessages(ADREQUEST_TIMEOUT);
                    Message msg = new Message();
                    msg.what = ADREQUEST_TIMEOUT;
                    timeoutHandler.sendMessageDelayed(msg, videoTimeout);

                    // Everything that needs the real video, such as the screen mode, layout,
                    // charge point and quartile times, is computed here, just before start().
                    videoView.setOnPreparedListener(new VideoPlayerView.OnPreparedListener(){

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            AdLog.info("onPrepared");

                            if (adInfo == null) {
                                if (listener != null) {
                                    listener.onAdError("기타 오류", sessionKey);
                                }

                                resetAdState();
                            } else {
                                // The spinner is shown only if the start event has not arrived
                                // within 500 ms, because hideLoading in onVideoStarted cancels
                                // this message.
                                eventHandler.removeMessages(MSG_SHOW_LOADING);
                                Message msg = new Message();
                                msg.what = MSG_SHOW_LOADING;
                                eventHandler.sendMessageDelayed(msg, 500);
                                // The task is created here and started in onVideoStarted, so
                                // charge and quartile checks run only once playback has begun.
                                createPlaybackTask();

                                if (mp != null) {
                                    AdLog.debug("media width : " + mp.getVideoWidth() +", media height : " + mp.getVideoHeight());

                                    int gcm = CommonUtils.gcd(mp.getVideoWidth(), mp.getVideoHeight());
                                    AdLog.debug("greatest common measure : " + gcm);

                                    // The mode is fixed from the current orientation. The stored
                                    // size for that mode is applied only if onSizeChanged has
                                    // recorded one.
                                    if (CommonUtils.getScreenOrientation(context) == 1) {
                                        screenMode = 1;
                                        videoView.setScreenMode(screenMode);

                                        if ((portWidth > 0) && (portHeight > 0)) {
                                            videoView.setVideoSize(screenMode, portWidth, portHeight);
                                        }
                                    } else {
                                        screenMode = 2;
                                        videoView.setScreenMode(screenMode);

                                        if ((landWidth > 0) && (landHeight > 0)) {
                                            videoView.setVideoSize(screenMode, landWidth, landHeight);
                                        }
                                    }

                                    updateVideoLayoutParams();

                                    int duration = mp.getDuration();

                                    try {
                                        // The charge point is kept at least 500 ms before the end.
                                        // For example, a charge time of 15000 in a 30000 ms video
                                        // stays 15000, while 30000 in the same video becomes
                                        // 29500. If the charge time cannot be parsed, the fallback
                                        // is the charge time minus 1000.
                                        if (adInfo != null && adInfo.getChargeTime() + 500 < duration) {
                                            chargeTime = adInfo.getChargeTime();
                                        } else {
                                            chargeTime = duration - 500;
                                        }

                                        AdLog.info("Duration : " + duration + ", chargetime : " + chargeTime + " / real chargetime : " + adInfo.getChargeTime());
                                    } catch (NumberFormatException e) {
                                        chargeTime = adInfo.getChargeTime() - 1000;
                                    }

                                    // The quartile sequence restarts at 0 for each prepared video,
                                    // since resetAdState does not clear it.
                                    quartileState = 0;

                                    if (adInfo != null) {
                                        firstQuartileTime = adInfo.getQuarterTime(1);
                                        midpointTime = adInfo.getQuarterTime(2);
                                        thirdQuartileTime = adInfo.getQuarterTime(3);
                                    }

                                    // Starting playback leads to onVideoStarted, which clears the
                                    // timeout and starts the timer.
                                    videoView.start();
                                } else {
                                    if (listener != null) {
                                        listener.onAdError("기타 오류", sessionKey);
                                    }

                                    resetAdState();
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onAdError("기타 오류", sessionKey);
            }

            resetAdState();
        }
    }

    /**
     * A delayed spinner message is cancelled because the spinner is shown now, and taps are
     * blocked while it is up.
     */
    private void showLoading() {
        eventHandler.removeMessages(MSG_SHOW_LOADING);
        setButtonsClickable(false);

        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also cancels any delayed spinner, so a later MSG_SHOW_LOADING cannot cover a video that
     * already started.
     */
    private void hideLoading() {
        eventHandler.removeMessages(MSG_SHOW_LOADING);
        setButtonsClickable(true);

        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * The shared end point for every path that ends an ad. It cancels pending requests, spinners
     * and the load timeout, queues the view teardown, drops tickers, stops the timer and the
     * player, and clears the per-ad flags. adState returns to ERROR, so the next initAd is
     * accepted.
     */
    private void resetAdState() {
        AdLog.info("InitializeVideoView!!!!!!!!!!!!!!!!!!!!!!!");

        eventHandler.removeMessages(MSG_REQUEST_AD);
        eventHandler.removeMessages(MSG_SHOW_LOADING);
        timeoutHandler.removeMessages(ADREQUEST_TIMEOUT);
        // Views are torn down by resetViews through the handler, so that work runs on the
        // handler's thread after this method returns.
        eventHandler.sendEmptyMessage(MSG_RESET_VIEWS);

        // Ticker bitmaps are recycled before the player reset, so no later ticker message can show
        // a ticker for the old ad.
        clearTicker();

        setButtonsClickable(false);
        stopPlaybackTimer();

        clickedOut = false;
        pausedByUser = false;
        tickerClicked = false;
        resumeToPlay = false;
        skipDisplayStop = false;

        // Resetting the player drops the current media, so a fresh setVideoPath is needed before
        // the next ad.
        if (videoView != null) {
            videoView.reset();
        }

        videoPlaying = false;
        tickerShowing = false;
        startTagSent = false;
        impressionTagSent = false;
        skipShown = false;
        // quartileState, charged and chargeTagSent are not touched here; onPrepared and the next
        // ad reply reset those.
        adState = AD_STATE_ERROR;
    }

    /**
     * Recycles every ticker bitmap and drops tickerAd, then hides both buttons and sets the index
     * back to 0. With no tickerAd it only resets the index and hides the buttons.
     */
    private void clearTicker() {
        AdLog.info("initializeTicker()");

        if (tickerAd != null) {
            if (tickerAd.getTickerList() != null) {
                for (int i = 0; i < tickerAd.getTickerList().size(); i++) {
                    TickerAdBuilder.TickerItem info = tickerAd.getTickerList().get(i);

                    Bitmap bitmap = info.getBitmap();

                    if (bitmap != null) {
                        bitmap.recycle();
                        AdLog.info(i + " bitmap recycled.");
                    }
                }

                // tickerAd is dropped only after its bitmaps are recycled, so no code later uses a
                // recycled bitmap through it.
                tickerAd = null;
            }
        }

        tickerShowing = false;
        tickerIndex = 0;

        if (leftTickerButton != null) {
            leftTickerButton.setVisibility(View.GONE);
        }

        if (rightTickerButton != null) {
            rightTickerButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every per-ad view, removes the extension buttons for good and makes the whole view
     * INVISIBLE, so it keeps its layout space until prepareVideo shows it again.
     */
    private void resetViews() {
        AdLog.info("-------- Reset views state");

        if (primaryActionLayout != null) {
            primaryActionLayout.setVisibility(View.GONE);
        }

        if (callActionLayout != null) {
            callActionLayout.setVisibility(View.GONE);
        }

        if (tertiaryActionLayout != null) {
            tertiaryActionLayout.setVisibility(View.GONE);
        }

        if (secondaryActionLayout != null) {
            secondaryActionLayout.setVisibility(View.GONE);
        }

        if (skipLayout != null) {
            skipLayout.setVisibility(View.GONE);
        }

        if (skipButton != null) {
            skipButton.setVisibility(View.GONE);
        }

        if (skipDisabledButton != null) {
            // The disabled skip icon is set visible inside the now-hidden skip layout, so it is
            // what appears when the next ad reveals that layout.
            skipDisabledButton.setVisibility(View.VISIBLE);
        }

        if (tertiaryButton != null) {
            tertiaryButton.setVisibility(View.GONE);
        }

        if (secondaryButton != null) {
            secondaryButton.setVisibility(View.GONE);
        }

        if (callButton != null) {
            callButton.setVisibility(View.GONE);
        }

        if (primaryButton != null) {
            primaryButton.setVisibility(View.GONE);
        }

        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }

        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }

        if (leftTickerButton != null) {
            leftTickerButton.setVisibility(View.GONE);
        }

        if (rightTickerButton != null) {
            rightTickerButton.setVisibility(View.GONE);
        }

        // Extension buttons are removed and nulled, so the next ad's addExtensionButtons starts
        // empty and onDraw stops re-placing them.
        if (skipExtensionButton != null) {
            skipExtensionButton.setVisibility(View.GONE);
            videoContainer.removeView(skipExtensionButton);
            skipExtensionButton = null;
        }

        if (timedExtensionButton != null) {
            timedExtensionButton.setVisibility(View.GONE);
            videoContainer.removeView(timedExtensionButton);
            timedExtensionButton = null;
        }

        if (progressExtensionButton != null) {
            progressExtensionButton.setVisibility(View.GONE);
            videoContainer.removeView(progressExtensionButton);
            progressExtensionButton = null;
        }

        if (overlayExtensionButton != null) {
            overlayExtensionButton.setVisibility(View.GONE);
            videoContainer.removeView(overlayExtensionButton);
            overlayExtensionButton = null;
        }

        // After the list buttons are removed from the container the list is cleared, so the timer
        // finds nothing to show.
        if (extensionButtons != null) {
            if (extensionButtons.size() > 0) {
                for (int i = 0; i < extensionButtons.size(); i++) {
                    if (extensionButtons.get(i) != null) {
                        extensionButtons.get(i).setVisibility(View.GONE);
                        videoContainer.removeView(extensionButtons.get(i));
                    }
                }

                extensionButtons.clear();
            }
        }

        // hideLoading here makes the buttons clickable again after resetAdState disabled them,
        // ready for the next ad.
        setVisibility(View.INVISIBLE);
        hideLoading();
        invalidate();
    }

    /**
     * 비디오 현재 재생 위치 반환 함수
     * @return  비디오 재생 위치 (milisec)
     */
    private int getCurrentPosition() {
        // Returns -1 after onDestroy has released the player, and that value then appears as pt=-1
        // in tracking URLs.
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }

        return -1;
    }

    /**
     * SDK 리소스 해제를 위해 호출해야 하는 메소드
     */
    public void onDestroy() {
        // Cancels queued requests, spinners and the load timeout first, so none of them runs
        // against released objects. It then unregisters both phone listeners, stops the timer,
        // stops and resets the player, and releases the player, the requester and the host
        // listener. Child views are removed later through MSG_RELEASE.
        eventHandler.removeMessages(MSG_REQUEST_AD);
        eventHandler.removeMessages(MSG_SHOW_LOADING);
        timeoutHandler.removeMessages(ADREQUEST_TIMEOUT);

        adRequestParams = null;

        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        tManager.listen(serviceStateListener, PhoneStateListener.LISTEN_NONE);

        // The timer is stopped before the player is released, so the task no longer reads the
        // position from a released player.
        stopPlaybackTimer();

        if (videoView != null) {
            try {
                if (videoView.isPrepared()) {
                    videoView.pause();
                    videoView.stopPlayback();
                }

                videoView.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        videoPlaying = false;

        if (videoView != null) {
            videoView.release();
            videoView = null;
        }

        httpClient.release();
        httpClient = null;
        listener = null;

        // removeAllViews runs through the handler, after this method returns.
        eventHandler.sendEmptyMessage(MSG_RELEASE);

        System.gc();
    }

    /**
     * onDraw event listener
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // While the video plays, every extension button's params are recomputed from
        // videoContainer's current size on each draw, so the buttons follow the container after
        // rotation or re-centering.
        if (videoContainer != null) {
            if (videoPlaying) {
                if (skipExtensionButton != null) {
                    skipExtensionButton.setLayoutParams(skipExtensionButton.computeLayoutParams(videoContainer.getWidth(), videoContainer.getHeight()));
                }

                if (timedExtensionButton != null) {
                    timedExtensionButton.setLayoutParams(timedExtensionButton.computeLayoutParams(videoContainer.getWidth(), videoContainer.getHeight()));
                }

                if (overlayExtensionButton != null) {
                    overlayExtensionButton.setLayoutParams(overlayExtensionButton.computeLayoutParams(videoContainer.getWidth(), videoContainer.getHeight()));
                }

                if (progressExtensionButton != null) {
                    progressExtensionButton.setLayoutParams(progressExtensionButton.computeLayoutParams(videoContainer.getWidth(), videoContainer.getHeight()));
                }

                if (extensionButtons != null) {
                    if (extensionButtons.size() > 0) {
                        for (int i = 0; i < extensionButtons.size(); i++) {
                            if (extensionButtons.get(i) != null) {
                                extensionButtons.get(i).setLayoutParams(extensionButtons.get(i).computeLayoutParams(videoContainer.getWidth(), videoContainer.getHeight()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Developer가 AdView의 onPause를 호출하는 메소드 <br/>
     */
    public void onPause() {
        // Called by the host or by the incoming-call listener. It blocks taps, cancels a pending
        // request retry and the load timeout, and stops the timer. A playing video is paused,
        // while a video still loading is stopped and loses its prepared listener, so it cannot
        // start in the background.
        pausedByUser = true;
        setButtonsClickable(false);
        eventHandler.removeMessages(MSG_REQUEST_AD);
        timeoutHandler.removeMessages(ADREQUEST_TIMEOUT);

        stopPlaybackTimer();

        if (videoPlaying) {
            if (videoView != null) {
                if (videoView.getPlaybackState() == 3) {
                    videoView.pause();
                }
            }
        } else {
            // With the prepared listener gone, a preparation still in flight never calls start(),
            // so onResume ends this ad instead of resuming it.
            if (videoView != null) {
                videoView.stopPlayback();
                videoView.setOnPreparedListener((VideoPlayerView.OnPreparedListener) null);
            }
        }
    }

    /**
     * Developer 가 AdView의 onResume을 호출하는 메소드
     */
    public void onResume() {
        // Also called by the call-state listener when a ringing call goes back to idle.
        AdLog.info("onResume BratanorVideoAd");
        // Checks run in priority order: a ticker click ends the ad, then a click-out ends the ad,
        // then a host pause is handled. After a host pause: with resumetoplay false the ad ends.
        // With it true, the ad ends only if skipdisplaystop is true and the skip button had
        // appeared; otherwise playback and the timer resume. If the video never started, the ad
        // that was loading ends, since the pause stopped its loading.
        if (tickerClicked) {
            AdLog.info("mIsTickerClicked");

            if (listener != null) {
                listener.onAdStoped(sessionKey);
            }

            resetAdState();
        } else if (clickedOut) {
            AdLog.info("mIsClickviewerShown");

            if (listener != null) {
                listener.onAdStoped(sessionKey);
            }

            resetAdState();
        } else if (pausedByUser) {
            AdLog.info("mIsOnPauseCalled : " + resumeToPlay + " / " + skipDisplayStop + " / " + videoPlaying + " / " + skipShown);
            if (videoPlaying) {
                if (resumeToPlay) {
                    if (skipDisplayStop & skipShown) {
                        if (listener != null) {
                            listener.onAdStoped(sessionKey);
                        }

                        resetAdState();
                    } else {
                        // onPause's stopPlaybackTimer nulled the task, so it is rebuilt before the
                        // timer restarts from the resumed position.
                        if (videoView != null) {
                            videoView.resumePlayback();
                        }

                        createPlaybackTask();
                        startPlaybackTimer();
                        pausedByUser = false;
                        setButtonsClickable(true);
                    }
                } else {
                    if (listener != null) {
                        listener.onAdStoped(sessionKey);
                    }

                    resetAdState();
                }
            } else if (adState != AD_STATE_ERROR) {
                if (listener != null) {
                    listener.onAdStoped(sessionKey);
                }

                resetAdState();
            }
        }
    }

    /**
     * Screen Orientation Change Event Handler
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Records the first size seen in each orientation, applies the new size to the player and
        // re-centers the video. It also resizes tickers and re-shows a visible ticker for the new
        // orientation. One exact change from 0x0 is dropped entirely, without even the super call.
        AdLog.debug("====================on size changed=============================");

        // ignore a spurious size change event
        if (w == 2560 && h == 960 && oldw == 0 && oldh == 0) {
            AdLog.warn("onSizeChanged height fail");
        }
        else {
            super.onSizeChanged(w, h, oldw, oldh);

            AdLog.debug("w : " + w + ", h : " + h + ", oldw : " + oldw + ", oldh : " + oldh);

            // Only width changes are handled; a change that keeps the same width is logged and
            // ignored.
            if (videoView != null && oldw != w) {
                if (CommonUtils.getScreenOrientation(context) == 1) {
                    screenMode = 1;
                    videoView.setScreenMode(screenMode);

                    // The first size per orientation is kept as the reference that prepareVideo
                    // and ticker building use later.
                    if ((portWidth == -1) && (portHeight == -1)) {
                        portWidth = w;
                        portHeight = h;
                    }
                } else {
                    screenMode = 2;
                    videoView.setScreenMode(screenMode);

                    if ((landWidth == -1) && (landHeight == -1)) {
                        landWidth = w;
                        landHeight = h;
                    }
                }

                videoView.setVideoSize(screenMode, w, h);
                updateVideoLayoutParams();

                if (tickerAd != null) {
                    if (adInfo != null) {
                        if (adInfo.isTickerAvailable()) {
                            // isReady is read before the new size is set, so the ticker button
                            // layout is re-applied only when this mode had no size before.
                            boolean isReady = tickerAd.isReady(screenMode);
                            tickerAd.setScreenSize(screenMode, new CommonUtils.ScreenSize(w, h));

                            if (screenMode == 2) {
                                if (!isReady) {
                                    AdLog.warn("land not ready!! ");
                                    updateTickerButtonLayout();
                                }
                            } else {
                                if (!isReady) {
                                    AdLog.warn("port not ready!! ");
                                    updateTickerButtonLayout();
                                }
                            }
                        }
                    }
                }

                // MSG_SHOW_TICKER is posted again after 100 ms. Because tickerShowing is set,
                // showTicker then only swaps which button is visible for the new orientation.
                if (tickerShowing) {
                    Message msg = new Message();
                    msg.what = MSG_SHOW_TICKER;
                    eventHandler.sendMessageDelayed(msg, 100);
                }
            } else {
                AdLog.warn("Wrong case!!! old width can not same as current width.");
            }
        }
    }

    /**
     * Developer가 광고 슬롯정보가 담긴 JSON String을 전달하여 AdView를 초기화하고 광고요청을 시작하는 메소드 <br/>
     * @param jsonString            광고 슬롯 정보가 담긴 JsonString
     * @param bratanorVideoAdListener  본 광고의 이벤트에 대응하기 위해 App측에서 구현하여 전달하는 Ad Event Listener
     */
    public void initAd(String jsonString, BratanorVideoAdListener bratanorVideoAdListener) {
        // Starts a new ad from the host's JSON. Calls made while the state is LOADING or IDLE are
        // logged and ignored. The listener is stored before any parsing, so parse errors already
        // reach it. adslotid is required; the timing and resume options are optional; protocol,
        // host and path are passed on as they are.
        if (adState == AD_STATE_LOADING || adState == AD_STATE_IDLE) {
            AdLog.warn("BratanorVideoAd Loading...");
        } else {
            this.listener = bratanorVideoAdListener;
            JSONObject mJson = null;

            try {
                // An empty object "{}" is rejected like text that cannot be parsed.
                mJson = new JSONObject(jsonString);

                if (mJson == null || mJson.length() < 1) {
                    if (listener != null) {
                        listener.onAdError("JSON 파싱 오류", sessionKey);
                    }

                    resetAdState();
                    return ;
                }

            } catch (JSONException e) {
                if (listener != null) {
                    listener.onAdError("JSON 파싱 오류", sessionKey);
                }

                resetAdState();
                return ;
            }

            // Missing keys read as empty strings through getJsonString, so optional targeting
            // fields are sent on as "".
            String adslotid = getJsonString(mJson, "adslotid");
            String userdata = getJsonString(mJson, "userdata");
            String category = getJsonString(mJson, "category");
            String age = getJsonString(mJson, "age");
            String gender = getJsonString(mJson, "gender");

            try {
                // For example, a videotimeout of "5000" sets a 5000 ms load timeout, while "abc"
                // throws NumberFormatException, which reports a JSON error and resets.
                if (!getJsonString(mJson, "videotimeout").equals("")) {
                    videoTimeout = Integer.parseInt(getJsonString(mJson, "videotimeout"));
                } else {
                    videoTimeout = DEFAULT_VIDEO_TIMEOUT;
                }

                // Boolean.parseBoolean returns true only for "true" in any case; any other
                // non-empty value counts as false.
                if (!getJsonString(mJson, "resumetoplay").equals("")) {
                    resumeToPlay = Boolean.parseBoolean(getJsonString(mJson, "resumetoplay"));
                } else {
                    resumeToPlay = false;
                }

                if (!getJsonString(mJson, "skipdisplaystop").equals("")) {
                    skipDisplayStop = Boolean.parseBoolean(getJsonString(mJson, "skipdisplaystop"));
                } else {
                    skipDisplayStop = false;
                }

                // The request timeout is set on the HttpConfig class, not on this view's
                // requester, and only when a value is given.
                if (!getJsonString(mJson, "requesttimeout").equals("")) {
                    int reqTimeout = Integer.parseInt(getJsonString(mJson, "requesttimeout"));
                    HttpConfig.setTimeout(reqTimeout);
                }
            } catch (NumberFormatException e) {
                if (listener != null) {
                    listener.onAdError("JSON 파싱 오류", sessionKey);
                }

                resetAdState();
                return ;
            }

            String protocol = getJsonString(mJson, "protocol");
            String host = getJsonString(mJson, "host");
            String path = getJsonString(mJson, "path");

            // The slot id is checked after the options, so a bad option value is reported before a
            // missing slot id.
            if ((adslotid == null) || (adslotid.equals(""))) {
                if (listener != null) {
                    listener.onAdError("adslotid 오류", sessionKey);
                }

                resetAdState();
                return ;
            }

            // adState becomes LOADING only once everything has passed, so any earlier error leaves
            // the view ready for another initAd.
            adRequestParams.setServer(protocol, host, path);
            adRequestParams.setSlot(adslotid, userdata, category, age, gender);
            adState = AD_STATE_LOADING;

            requestAd();
        }
    }

    /**
     * Developer 가 AdView의 재생 상태 정보를 요청하는 랩핑 메소드
     * @return	AdView 광고 재생 중이면 true
     */
    public boolean isBratanorAdPlaying() {
        // True from onVideoStarted until a click, completion, error or reset clears it. It stays
        // true while the host has paused a playing ad, because onPause does not change it.
        return videoPlaying;
    }

    /**
     * Device가 Configuration을 변경(화면 회전 등)하였을때 AdView에 대한 갱신을 요청하는 메소드
     */
    public void onConfigurationChanged() {
        // Only refreshes the player's drawable state; the re-layout after rotation comes from
        // onSizeChanged.
        if (videoView != null) {
            videoView.refreshDrawableState();
        }
    }

    /**
     * Host callbacks, each given the current sessionKey, which is empty until an ad reply has been
     * parsed. The events come from player events, from results of the numbered requests and from
     * dialog choices.
     */
    public interface BratanorVideoAdListener {
        void onAdClickThru(String clickType, String sessionKey);                // AD 클릭시 발생하는 이벤트

        void onAdError(String msg, String sessionKey);                          // AD 에러 발생시 발생하는 이벤트

        void onAdLoaded(String sessionKey);                                     // AD 로드 성공시 발생하는 이벤트

        /**
         * Fired after the skip request (1500) succeeds or fails, or at once when a skip extension
         * has no skip tag.
         */
        void onAdSkiped(String sessionKey);                                     // AD 스킵시 발생하는 이벤트

        void onAdSkippableStateChange(String sessionKey);                       // AD 스킵버튼 출현시 발생하는 이벤트

        /**
         * Fired whenever a click, dialog, back key or resume ends the ad without completing it.
         */
        void onAdStoped(String sessionKey);                                     // AD 재생이 중단되었을때 발생하는 이벤트

        /**
         * Fired after the end tag request (1400) returns, on success and on failure.
         */
        void onAdVideoComplete(String sessionKey);                              // AD 재생이 완료될때 발생하는 이벤트

        void onAdVideoFirstQuartile(String sessionKey);                         // AD 재생이 전체 길이의 1/4만큼 재생되었을때 발생하는 이벤트

        void onAdVideoMidpoint(String sessionKey);                              // AD 재생이 전체 길이의 2/4만큼 재생되었을때 발생하는 이벤트

        void onAdVideoThirdQuartile(String sessionKey);                         // AD 재생이 전체 길이의 3/4만큼 재생되었을때 발생하는 이벤트

        /**
         * Fired on success of the impression request (900), not of the start tag, so it needs an
         * impression tag.
         */
        void onAdVideoStarted(String sessionKey);                               // AD 재생이 시작될때 발생하는 이벤트

        /**
         * Fired on success of the charge request (1900), which is sent once the position passes
         * chargeTime.
         */
        void onAdVideoProgress(String sessionKey);                              // AD 과금 태그 전송 성공시 발생하는 이벤트
    }

    /**
     * Maps 0-100 onto 0.0-1.0; for example, 50 becomes 0.5. Nothing happens after onDestroy,
     * because the player is null by then.
     */
    public void setVolume(int vol) {
        if (videoView != null) {
            float volume = (vol / 100f);
            videoView.setVolume(volume);
        }
    }

    /**
     * Plays a loaded ad, and only in the IDLE state that the 1700 success sets. The spinner is
     * queued for 500 ms, so a video that starts quickly never shows it.
     */
    public void startAd() {
        if (adState == AD_STATE_IDLE) {
            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
                eventHandler.removeMessages(MSG_SHOW_LOADING);
                Message msg = new Message();
                msg.what = MSG_SHOW_LOADING;
                eventHandler.sendMessageDelayed(msg, 500);
            }

            prepareVideo();
        }
    }

    /**
     * Ends the ad without any listener callback. The prepared listener is dropped, so a video
     * still preparing cannot start after the reset.
     */
    public void stopAd() {
        resetAdState();

        if (videoView != null) {
            videoView.setOnPreparedListener((VideoPlayerView.OnPreparedListener) null);
        }
    }

    /**
     * AdService 결과를 받는 콜백
     */
    HttpRequester.RequestCallback requestCallback = new HttpRequester.RequestCallback() {
        // Failures of tracking requests are reported to the ad's error URL as request 1600, each
        // with its own ecd value. Failures of the end and skip requests also finish the ad, and an
        // ad request failure (1700) is turned into a host error. A failure of 1600 itself falls to
        // the default case, so error reports never chain.
        @Override
        public void onRequestError(int instruction, int code, String result) {
            AdLog.info("onRequestError : " + instruction + " / " + code + " / " + result);

            switch (instruction) {
                // The ids are: 900 impression, 1000 start, 1100-1300 quartiles, 1400 end, 1500
                // skip, 1600 error report, 1700 ad request, 1900 charge, and 2000 click tracking.
                case 900:
                    if (adInfo != null) {
                        httpClient.request(1600, adInfo.getErrorUrl() + "&ecd=21&dawin=" + "A01");
                    }
                    break;

                case 1000:
                    if (adInfo != null) {
                        httpClient.request(1600, adInfo.getErrorUrl() + "&ecd=20&dawin=" + "A01");
                    }
                    break;

                case 1100:
                    if (adInfo != null) {
                        httpClient.request(1600, adInfo.getErrorUrl() + "&ecd=30&dawin=" + "A01");
                    }
                    break;

                case 1200:
                    if (adInfo != null) {
                        httpClient.request(1600, adInfo.getErrorUrl() + "&ecd=40&dawin=" + "A01");
                    }
                    break;

                case 1300:
                    if (adInfo != null) {
                        httpClient.request(1600, adInfo.getErrorUrl() + "&ecd=50&dawin=" + "A01");
                    }
                    break;

                // A failed end tag still counts as completion for the host, and the ad is reset.
                case 1400:
                    if (adInfo != null) {
                        httpClient.request(1600, adInfo.getErrorUrl() + "&ecd=60&dawin=" + "A01");
                    }

                    if (listener != null) {
                        listener.onAdVideoComplete(sessionKey);
                    }

                    resetAdState();
                    break;

                // A failed skip tag still reports the skip to the host and resets.
                case 1500:
                    if (adInfo != null) {
                        httpClient.request(1600, adInfo.getErrorUrl() + "&ecd=90&dawin=" + "A01");
                    }

                    if (listener != null) {
                        listener.onAdSkiped(sessionKey);
                    }

                    resetAdState();
                    break;

                case 1900:
                    if (adInfo != null) {
                        httpClient.request(1600, adInfo.getErrorUrl() + "&ecd=70&dawin=" + "A01");
                    }
                    break;

                case 2000:
                    if (adInfo != null) {
                        httpClient.request(1600, adInfo.getErrorUrl() + "&ecd=80&dawin=" + "A01");
                    }
                    break;

                // For the ad request, code -100 is a connection error and -200 an XML error; the
                // success path also sends that code for non-XML replies. Code 204 means no ad, and
                // anything else is a server error. Each reports to the host and resets. adInfo was
                // cleared when the request was sent, so the error-URL reports here usually have no
                // ad to use.
                case 1700:
                    if (code == -100) {
                        // Internet Connection Error

                        hideLoading();

                        if (listener != null) {
                            listener.onAdError("인터넷 연결 오류", sessionKey);
                        }

                        resetAdState();
                    } else {
                        hideLoading();

                        if (listener != null) {
                            if (code == -200) {
                                // XML Parsing Error
                                listener.onAdError("xml 파싱 오류", sessionKey);

                                if (adInfo != null) {
                                    httpClient.request(1600, adInfo.getErrorUrl() + "&ecd=11&dawin=" + "A01");
                                }
                            } else if (code == 204) {
                                // No Ad Slot Data
                                if (listener != null) {
                                    listener.onAdError("광고 없음", sessionKey);
                                }
                            } else {
                                // Server Side Error
                                if (adInfo != null) {
                                    httpClient.request(1600, adInfo.getErrorUrl() + "&ecd=10&dawin=" + "A01");
                                }

                                listener.onAdError("서버 연결 오류", sessionKey);
                            }
                        }

                        resetAdState();
                    }
                    break;

                default:
                    break;
            }
        }

        // Handles successful requests. Most ids only notify the host. End and skip also reset the
        // ad, charge sets charged, and the ad request parses the reply and prepares the ad. Ids
        // not listed, such as 2000 and 1600, need no action.
        @Override
        public void onRequestSuccess(int instruction, HttpResponse result, String extractString) {
            AdLog.info("onRequestSuccess : " + instruction);
            switch (instruction) {
                // Success of request 900, the impression tag, is what the host sees as the video
                // starting.
                case 900:
                    if (listener != null) {
                        listener.onAdVideoStarted(sessionKey);
                    }
                    break;

                case 1100:
                    if (listener != null) {
                        listener.onAdVideoFirstQuartile(sessionKey);
                    }
                    break;

                case 1200:
                    if (listener != null) {
                        listener.onAdVideoMidpoint(sessionKey);
                    }
                    break;

                case 1300:
                    if (listener != null) {
                        listener.onAdVideoThirdQuartile(sessionKey);
                    }
                    break;

                case 1400:
                    if (listener != null) {
                        listener.onAdVideoComplete(sessionKey);
                    }

                    resetAdState();
                    break;

                case 1500:
                    if (listener != null) {
                        listener.onAdSkiped(sessionKey);
                    }

                    resetAdState();
                    break;

                // pay=1 is reported in tracking URLs from here on, until the next ad reply
                // arrives.
                case 1900:
                    charged = true;

                    if (listener != null) {
                        listener.onAdVideoProgress(sessionKey);
                    }
                    break;

                case 1700:
                    AdLog.info("Request ad info receive success!!");
                    chargeTagSent = false;
                    charged = false;

                    try {
                        // Compares only the part before ";", so "text/xml; charset=utf-8" matches
                        // "text/xml". A missing Content-Type header throws, and the catch below
                        // reports an SDK error.
                        String mimeType = result.getFirstHeader("Content-Type").getValue().split(";")[0].trim();

                        if (mimeType.equals("text/xml")) {
                            AdLog.info("mimeType = " + mimeType);
                            AdLog.info(extractString);
                            AdXmlParser parser = new AdXmlParser(extractString);
                            adInfo = parser.parse();

                            // A parser that returns no ad, or one that flags a parsing problem,
                            // ends the request as a receive error.
                            if (adInfo == null || adInfo.isParsingProblemOccured()) {
                                hideLoading();

                                if (listener != null) {
                                    listener.onAdError("광고 수신 오류", sessionKey);
                                }

                                resetAdState();
                            } else if  (adInfo != null) {
                                String adId = adInfo.getAdId();

                                // An ad id that is null, empty or "-1" means the server had no ad
                                // for this slot.
                                if ((adId == null) || adId.equals("-1") || adId.equals("")) {
                                    if (listener != null) {
                                        listener.onAdError("광고 없음", sessionKey);
                                    }

                                    resetAdState();
                                    hideLoading();
                                } else {
                                    // The state becomes IDLE and onAdLoaded fires before icons,
                                    // tickers and extension buttons are set up below, so a startAd
                                    // call made inside onAdLoaded runs before those exist.
                                    sessionKey = adInfo.getSessionKey();
                                    adState = AD_STATE_IDLE;

                                    if (listener != null) {
                                        listener.onAdLoaded(sessionKey);
                                    }

                                    AdLog.info("Action mode : " + adInfo.getActionMode());

                                    // An animated extension bitmap is loaded now, before any
                                    // button is bound to it.
                                    if (adInfo.getExtension().getExtensionBitmap().isAnimated()) {
                                        adInfo.getExtension().getExtensionBitmap().load(context);
                                    }

                                    if (adInfo != null) {
                                        if (adInfo.isTickerAvailable()) {
                                            downloadTickerImages(adInfo.getTickerList());
                                        }
                                    }

                                    // Ticker downloads start before icon loading, but both run on
                                    // their own; tickerAd only appears once every ticker bitmap
                                    // has arrived.
                                    loadActionButtonIcons(adInfo.getActionMode());

                                    try {
                                        if (adInfo != null) {
                                            if (adInfo.isTickerAvailable()) {
                                                setupTickerButtons(adInfo.getTickerList());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (adInfo.getExtension().getIsAvailable()) {
                                        addExtensionButtons(adInfo.getExtension().getExtensionInfo(), adInfo.getExtension().getExtensionBitmap());
                                    }
                                }
                            }
                        } else {
                            // A reply that isn't XML is routed through the error path with code
                            // -200, so the host sees an XML error.
                            onRequestError(instruction, -200, "xml 파싱 오류");
                        }
                    } catch (Exception e) {
                        // Any exception while handling the reply, from headers, parsing or button
                        // setup, reports an SDK error and resets.
                        if (listener != null) {
                            listener.onAdError("SDK 오류", sessionKey);
                        }

                        resetAdState();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles only the load timeout armed in prepareVideo. If playback has already moved past 0,
     * the ad is left to run. Otherwise the prepared listener is dropped, so a late preparation
     * cannot start, and the host gets a delay error before the ad is reset.
     */
    private Handler timeoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == ADREQUEST_TIMEOUT) {
                AdLog.info("AD_FINISH_AD_REQUEST_TIMEOUT");

                // A position above 0 means the video is playing even though the start event has
                // not cleared the timeout yet.
                if (videoView != null && videoView.getCurrentPosition() > 0) {
                    AdLog.info("AD_FINISH_AD_REQUEST_TIMEOUT /  getCurrentPosition = " + videoView.getCurrentPosition());
                } else {
                    if (videoView != null) {
                        videoView.setOnPreparedListener((VideoPlayerView.OnPreparedListener) null);
                    }

                    if (listener != null) {
                        listener.onAdError("동영상 수신 지연", sessionKey);
                    }

                    resetAdState();
                }
            }
        }
    };

    /**
     * 응용의 동작과 관련된 처리를 위한 핸들러
     */
    private Handler eventHandler = new Handler() {
        // Bound to the looper of the thread that built the view. Messages from the Timer thread,
        // from resetAdState and from onSizeChanged therefore all touch views on that thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SKIP_BUTTON_DISPLAY:
                    // Extension ads show their skip extension, hide the timed countdown button and
                    // fire onAdSkippableStateChange. Plain ads swap the disabled skip icon for the
                    // live skip button without a callback.
                    if (adInfo.getExtension().getIsAvailable()) {
                        if (skipExtensionButton != null) {
                            skipExtensionButton.setVisibility(View.VISIBLE);
                        }

                        if (timedExtensionButton != null) {
                            timedExtensionButton.setVisibility(View.GONE);
                        }

                        if (listener != null) {
                            listener.onAdSkippableStateChange(sessionKey);
                        }
                    } else {
                        if (skipButton != null) {
                            skipButton.setVisibility(View.VISIBLE);
                        }

                        if (skipDisabledButton != null) {
                            skipDisabledButton.setVisibility(View.GONE);
                        }
                    }

                    // Once skipShown is set the timer stops posting, and any copies of this
                    // message already queued just repeat the same visibility changes.
                    skipShown = true;
                    break;

                // Tickers are only shown while the video plays, so a message that arrives after a
                // pause or reset does nothing.
                case MSG_SHOW_TICKER:
                    if (videoPlaying) {
                        showTicker();
                    }
                    break;

                case MSG_NEXT_TICKER:
                    advanceTicker();
                    break;

                case MSG_RESET_VIEWS:
                    resetViews();
                    break;

                case MSG_SHOW_LOADING:
                    showLoading();
                    break;

                // Removing the children finishes onDestroy. It runs on this thread, after the
                // player and requester have already been released.
                case MSG_RELEASE:
                    try {
                        removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case MSG_REQUEST_AD:
                    requestAd();
                    break;

                default:
                    break;
            }
        }
    };

}
