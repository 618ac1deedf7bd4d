/*
 * Shows an interstitial ad in a transparent, untitled activity that has finish and cancel buttons,
 * and reports the outcome by local broadcast. onCreate builds the loader into the viewGapping
 * container and starts the load. The loader's callbacks then either broadcast success and swap the
 * loading indicator for the ad view, or broadcast an error and close the activity. The finish
 * button closes this activity and calls closeAllActivities. Cancel, back, the ad's CLOSED event
 * and a failed load only close this activity. The loader is paused, resumed and destroyed along
 * with the activity.
 */
package com.tordenix.android.dmb.ads.adrra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mocoplex.adlib.AdError;
import com.tordenix.android.dmb.ui.MemberBasedActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.LogUtils;

import kr.co.gapping.GappingAdListener;
import kr.co.gapping.GappingConstans;
import kr.co.gapping.GappingLoader;

public class AdrraPopupActivity extends MemberBasedActivity implements GappingAdListener, View.OnClickListener {

    /**
     * Set during field initialisation, using the overridden getLOGTAG.
     */
    private String TAG = getLOGTAG();

    private GappingLoader mGappingLoader;
    private LocalBroadcastManager mLocalBroadcastManager;

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(AdrraPopupActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.activity_exit_adrra);
        TextView tvTitle = (TextView) findViewById(R.id.alertTitle);
        tvTitle.setText(R.string.alert_title_exit_adrra);
        findViewById(R.id.btn_finish).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        try {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

            // Any exception in this block, such as a missing view, goes to onAdrraFail(-10), which
            // closes the activity and broadcasts an error. mLocalBroadcastManager is assigned
            // first so that this broadcast can still be sent.
            mGappingLoader = new GappingLoader(this, this, (FrameLayout) findViewById(R.id.viewGapping));

            findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
            findViewById(R.id.titleDivider).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_finish).setVisibility(View.VISIBLE);

            mGappingLoader.setCloseButton(true);
            mGappingLoader.loadAd(AdrraSettings.INTERSTITIAL_APP_KEY, GappingConstans.GappingType.INTERSTITIAL);
            mGappingLoader.mediaMute(false);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Exception", e);
            onAdrraFail(AdrraSettings.OCCURRED_UNEXPECTED_EXCEPTION);
        }
    }

    /**
     * Closes the activity before broadcasting, so listeners get RES_ADRRA_AD_ERROR with errcode
     * while the activity is already finishing.
     */
    public void onAdrraFail(int errcode) {
        onCancelRequest();
        sendCallback(AdrraSettings.RES_ADRRA_AD_ERROR, errcode);
    }

    /**
     * Returns null for a null context. The cast throws ClassCastException if the application
     * object is not a SmartDMBApplication.
     */
    public SmartDMBApplication getSmartDMBApplication(Context context) {
        return (context != null) ? (SmartDMBApplication) context.getApplicationContext() : null;
    }

    @Override
    public void onClick(View v) {
        LogUtils.LOGD(TAG, "onClick v:" + v);
        if (v != null) {
            switch (v.getId()) {
                case R.id.btn_finish:
                    onFinishRequest();
                    break;
                case R.id.btn_cancel:
                    onCancelRequest();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The finish button is the only path that also closes the other activities.
     */
    private void onFinishRequest() {
        finish();
        closeAllActivities();
    }

    /**
     * Hides the panel before finish(), so nothing stays visible during teardown.
     */
    private void onCancelRequest() {
        findViewById(R.id.parentPanel).setVisibility(View.INVISIBLE);
        finish();
    }

    @Override
    public void onBackPressed() {
        LogUtils.LOGD(TAG, "onBackPressed");
        onCancelRequest();
    }

    @Override
    protected void onPause() {
        LogUtils.LOGD(TAG, "onPause");

        if (mGappingLoader != null) mGappingLoader.onPause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtils.LOGD(TAG, "onResume");

        super.onResume();

        // Zero animations disable the transition; finish() does the same when the activity closes.
        overridePendingTransition(0, 0);

        // On resume this calls resumeAd rather than the loader's onResume, while onPause calls the
        // loader's onPause.
        if (mGappingLoader != null) mGappingLoader.resumeAd();

    }

    @Override
    protected void onDestroy() {
        LogUtils.LOGD(TAG, "onDestroy");

        if (mGappingLoader != null) {
            mGappingLoader.destroyAd();
            mGappingLoader = null;
        }

        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onFailedToReceiveAd(AdError e) {

        // The error's code and message are read without a null check.
        LogUtils.LOGE(TAG, "mGappingAdListener - AdError code: " + e.getErrorCode() + ", msg :" + e.getErrorMessage());
        onAdrraFail(e.getErrorCode());
    }

    @Override
    public void onReceiveAd() {
        LogUtils.LOGD(TAG, "mGappingAdListener -onReceiveAd() ");
        // Success is broadcast before the loading indicator is swapped for the ad container.
        sendCallback(AdrraSettings.RES_ADRRA_AD_SUCCESS, AdrraSettings.SUCCESS_ADRRA_MEDIA_AD);

        View v = findViewById(R.id.pb_loading_adrra);
        if (v != null) v.setVisibility(View.GONE);

        v = findViewById(R.id.viewGapping);
        if (v != null) v.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChangeStatus(GappingConstans.AdStatus adstatus) {
        LogUtils.LOGD(TAG, "mGappingAdListener -onChangeStatus() ");
    }

    @Override
    public void onReceivedInteraction(String data) {
        LogUtils.LOGD(TAG, "mGappingAdListener -onReceivedInteraction() ");
    }

    @Override
    public void onReceiveEvent(GappingConstans.AdEvent adevent) {
        LogUtils.LOGD(TAG, "mGappingAdListener -onReceiveEvent() ");

        try {
            // Only the CLOSED event is handled, and it closes the activity like cancel; other
            // events are ignored.
            if (adevent == GappingConstans.AdEvent.CLOSED) {
                onCancelRequest();
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
    }

    /**
     * Broadcasts the type extra, fixed at 14, together with status and code. For example, an
     * onCreate failure sends status 0 with code -10. Nothing is sent if the broadcast manager was
     * never obtained. Throwable is also caught, so a callback can never crash the activity.
     */
    private void sendCallback(int pStatus, int pCode) {
        LogUtils.LOGD(TAG, "sendCallback()");
        try {
            if (mLocalBroadcastManager != null) {
                Intent intent = new Intent();
                intent.setAction(AdrraSettings.ACTION_ADRRA_AD_CALLBACK);
                intent.putExtra(AdrraSettings.RES_ADRRA_AD_TYPE, 14);
                intent.putExtra(AdrraSettings.RES_ADRRA_AD_STATUS, pStatus);
                intent.putExtra(AdrraSettings.RES_ADRRA_AD_CODE, pCode);

                mLocalBroadcastManager.sendBroadcast(intent);
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "sendCallback() occurred Exception!", e);
        } catch (Throwable t) {
            LogUtils.LOGE(TAG, "sendCallback() occurred Error!", t);
        }
    }
}
