/*
 * Shows the exit popup: a dialog-style screen with an end-of-service ad image plus confirm and
 * cancel buttons. onCreate reads whether the caller asked for a full shutdown and picks the end
 * zapping at location "04" from the application's "end" zappings. It then sets the title and loads
 * the image from local storage or else from its URL, logging a view. Confirm either closes all
 * activities or broadcasts a terminate result over LocalBroadcastManager, cancel just closes, and
 * tapping the image logs a click, hands the ad to HouseHomeBannerListener and closes. Every exit
 * goes through the overridden finish, which drops the transition animation.
 */
package com.tordenix.android.dmb.ads.house;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tordenix.android.dmb.core.TrackerManager;
import com.tordenix.android.dmb.core.ZappingImageManager;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.core.model.ZappingCampaign;
import com.tordenix.android.dmb.core.model.Zappings;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.MainEventListResponse;
import com.tordenix.android.dmb.ui.HomeActivity;
import com.tordenix.android.dmb.ui.MemberBasedActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.FileNotFoundException;

/**
 * 종료 팝업 광고 Activity
 */
public class HouseEndingPopupAdActivity extends MemberBasedActivity implements View.OnClickListener {

    private static final String TAG = "HouseEndingPopupAdActivity";

    private Zapping mCurrentEndZapping;
    /**
     * Stays 0 when no end zapping is found; it feeds image loading and both log entries.
     */
    private long mZappingSeq;
    private String mZappingUrl;

    /**
     * LocalBroadCast Manager Object
     */
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * 전체 종료 여부 Flag
     */
    private boolean isHomeActivityCall;

    private HouseHomeBannerListener mTordenixHomeEventBannerListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.LOGD(TAG, "onCreate()");

        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);        // Dialog 타이틀 안보이게..
        // noinspection deprecation
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.activity_end_ad);

        TextView tvPopupTitle = (TextView) findViewById(R.id.alertTitle);

        // True selects the exit title and, on confirm, closing all activities; false selects the
        // service-exit title and the web-service callback action.
        isHomeActivityCall = getIntent().getBooleanExtra(HouseAdSettings.EXTRA_HOUSE_ALL_CLOSE, false);

        mCurrentEndZapping = getEndZapping();
        if (mCurrentEndZapping != null) {
            mZappingSeq = mCurrentEndZapping.getSeq();
            mZappingUrl = mCurrentEndZapping.getImg_url();
        }

        if (isHomeActivityCall) {
            tvPopupTitle.setText(R.string.alert_title_exit_adrra);
        } else {
            tvPopupTitle.setText(R.string.msg_service_exit);
        }

        // Layout xml 파일에 Button 이 2개 존재하므로 해당 Button 이 Touch Event 였을 때 콜백 처리해 줄 Listener 등록
        findViewById(R.id.btn_finish).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Broadcast Manager 얻어오기
        try {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

            // noinspection ConstantConditions
            findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_finish).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_cancel).setBackgroundResource(R.drawable.btn_dialog_cancel);
            ((Button) findViewById(R.id.btn_cancel)).setText(getString(R.string.btn_cancel));
        } catch (Exception e) {
            // The error callback carries code 2; if the manager was not yet assigned, sendCallback
            // sends nothing. onCancelRequest finishes the activity, yet onCreate still goes on to
            // load the image and create the listener below.
            LogUtils.LOGE(TAG, "onCreate() occurred Excpetion", e);

            // 예외 발생시 에러 Callback 전송 후 취소 처리
            sendCallback(HouseAdSettings.RES_HOUSE_AD_ERROR, 2L);
            onCancelRequest();
        }

        loadEndingImage();


        // Used only by the image tap in onClick.
        mTordenixHomeEventBannerListener = new HouseHomeBannerListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.LOGD(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        LogUtils.LOGD(TAG, "onResume()");
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtils.LOGD(TAG, "onPause()");
        super.onPause();
    }


    /**
     * Tries the stored image for mZappingSeq first, and a FileNotFoundException falls back to
     * loading img_url over the network; the tap listener is attached only when one of these loads
     * is started. The view tracker event and the "H"/"V" view log are sent whether or not an image
     * was found.
     */
    private void loadEndingImage() {
        ImageView imAds = (ImageView) findViewById(R.id.ending_view);
        try {
            // With no end zapping, mZappingSeq is 0 and still passes this check.
            if (mZappingSeq >= 0) {
                ZappingImageManager.loadZappingImage(imAds, mZappingSeq, true, false);
                imAds.setOnClickListener(this);
            }
        } catch (FileNotFoundException e) {
            LogUtils.LOGE(TAG, "", e);
            if (mZappingUrl != null) {
                String endingImgUrl = HttpRequestWorker.getImageUrl(mZappingUrl);
                LogUtils.LOGD(TAG, "mZappingUrl : " + mZappingUrl);
                GlideImageLoader.loadBaseImage(this, endingImgUrl, imAds);
                imAds.setOnClickListener(this);
            }
        }

        TrackerManager.getInstance(HouseEndingPopupAdActivity.this, getApplication()).sendTracker(
                getString(R.string.google_category_sdmb),
                getString(R.string.google_action_sdmb_home_end),
                "tordenix_" + getString(R.string.google_nable_sdmb_view_img));


        Thread lTheadBannerLog = new Thread(new HomeActivity.BannerLogRunnable(HouseEndingPopupAdActivity.this, null,
                String.valueOf(mZappingSeq), "H", "V"));
        lTheadBannerLog.setDaemon(true);
        lTheadBannerLog.start();
    }

    /**
     * onDestroy
     */
    @Override
    protected void onDestroy() {
        LogUtils.LOGD(TAG, "onDestroy()");
        super.onDestroy();
    }

    /**
     * 터치 이벤트 로그 출력 후 기본 처리
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.LOGD(TAG, "dispatchTouchEvent()");

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        LogUtils.LOGD(TAG, "onClick()");
        if (view == null) {
            return;
        }

        int lViewId = view.getId();

        /** Layout xml 파일의 Button 2개 중 "확인" ACTION 이 발생한 경우 */
        if (lViewId == R.id.btn_finish) {
            onFinishRequest();
        }
        /** Layout xml 파일의 Button 2개 중 "취소" ACTION 이 발생한 경우 */
        else if (lViewId == R.id.btn_cancel) {
            onCancelRequest();
        } else if (lViewId == R.id.ending_view) {

            TrackerManager.getInstance(HouseEndingPopupAdActivity.this, getApplication()).sendTracker(
                    getString(R.string.google_category_sdmb),
                    getString(R.string.google_action_sdmb_home_end),
                    "tordenix_" + getString(R.string.google_nable_sdmb_click_img));


            Thread lTheadBannerLog = new Thread(new HomeActivity.BannerLogRunnable(HouseEndingPopupAdActivity.this, null,
                    String.valueOf(mZappingSeq), "H", "C"));
            lTheadBannerLog.setDaemon(true);
            lTheadBannerLog.start();

            // The zapping's tag, link, channel and type are copied into a MainEventListResponse.Ad
            // so the shared banner listener can act on it; the listener receives no zapping.
            MainEventListResponse.Ad ad = new MainEventListResponse.Ad();
            ad.setBnr_tag(mCurrentEndZapping.getBnr_tag());
            ad.setLink_url(mCurrentEndZapping.getLink_url());
            ad.setChannel_id(mCurrentEndZapping.getChannel_id());
            ad.setBnr_type(mCurrentEndZapping.getBnr_type());
            ad.setBnr_tag(mCurrentEndZapping.getBnr_tag());


            //광고 클릭시는 광고 종료 처리
            mTordenixHomeEventBannerListener.onClickEventBannerAction(null, ad);
            // A tap on the ad also closes the popup, without sending any callback.
            finish();
        }
    }

    /**
     * 광고 종료에 대한 사용자 액션 처리
     */
    private void onFinishRequest() {
        LogUtils.LOGD(TAG, "onFinishRequest()");
        findViewById(R.id.parentPanel).setVisibility(View.INVISIBLE);
        this.finish();

        // finish runs first. A full-shutdown request then closes all activities; otherwise a
        // terminate status (2) with code 0 is broadcast, and because isHomeActivityCall is false
        // here it always goes out under the web-service action.
        if (this.isHomeActivityCall) {
            closeAllActivities();
        } else {
            // 사용자에 의한 종료 ACTION 발생시 HOUSE AD CALLBACK 전송
            sendCallback(HouseAdSettings.RES_HOUSE_AD_TERMINATE, 0L);
        }
    }

    /**
     * 광고 종료에 대한 사용자 액션 취소 처리
     */
    private void onCancelRequest() {
        LogUtils.LOGD(TAG, "onCancelRequest()");
        findViewById(R.id.parentPanel).setVisibility(View.INVISIBLE);
        finish();
    }

    /**
     * onBackPressed
     */
    @Override
    public void onBackPressed() {
        LogUtils.LOGD(TAG, "onBackPressed()");
        super.onBackPressed();
    }

    /**
     * finish
     */
    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition for every path that calls this
        // finish.
        overridePendingTransition(0, 0);
    }

    /**
     * 함수명 : sendCallback
     * 설명 : 광고 결과 상태와 코드를 LocalBroadcast 로 전달한다.
     */
    private void sendCallback(int pStatus, long code) {
        LogUtils.LOGD(TAG, "sendCallback()");

        try {
            if (mLocalBroadcastManager != null) {
                Intent lIntent = new Intent();

                // The action tells receivers which flow opened the popup: the web-service action
                // when no full shutdown was requested, the common action otherwise.
                if (this.isHomeActivityCall == false) {
                    lIntent.setAction(HouseAdSettings.ACTION_HOUSE_AD_WEB_SERVICE_CALLBACK);
                } else {
                    lIntent.setAction(HouseAdSettings.ACTION_HOUSE_AD_CALLBACK);
                }

                /** 전면 팝업 광고 아님 */
                lIntent.putExtra(HouseAdSettings.RES_HOUSE_AD_IS_FRONT_POPUP_AD, false);

                lIntent.putExtra(HouseAdSettings.RES_HOUSE_AD_STATUS, pStatus);
                lIntent.putExtra(HouseAdSettings.RES_HOUSE_AD_CODE, code);

                mLocalBroadcastManager.sendBroadcast(lIntent);
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "sendCallback() occurred Exception!", e);
        } catch (Throwable e) {
            LogUtils.LOGE(TAG, "sendCallback() occurred Error!", e);
        }
    }

    private ZappingCampaign getTargetZappingCampaign(Zappings zappings) {
        if (zappings != null) {
            return zappings.getTargetLocZappingCampaign("04");
        }

        return null;
    }

    private Zappings getZappings(String type) {
        // Zappings are returned only once the "zapping_img_download" flag is set; otherwise null.
        if (!SharedPref.getBoolean(getApplicationContext(), "zapping_img_download")) {
            return null;
        } else {
            return ((SmartDMBApplication) getApplicationContext()).getZappings(type);
        }
    }


    /**
     * Returns the end zapping at location "04", or null. When getZappings yields null the lookup
     * throws, and that exception is logged and turned into null like any other.
     */
    private Zapping getEndZapping() {
        try {
            Zappings zappings = getZappings("end");
            ZappingCampaign endLocCampaign = getTargetZappingCampaign(zappings);

            Zapping ending = zappings.getTargetLocZapping("04");
            if (ending != null) {
                return ending;
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }

        return null;
    }

}
