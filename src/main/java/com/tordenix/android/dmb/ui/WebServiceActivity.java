/*
 * Shows a pager of web service tabs built from the app-wide service list and tracks which tab is
 * selected. init() attaches the ServiceWebFragment and picks the starting tab from the launch
 * extras. onResume() then moves the pager to that tab, and setLoaded() opens any pending push URL
 * once the page has loaded. Switching tabs or pausing sends a viewing-time log for the tab being
 * left. The "gs_video" tab also switches between portrait and a landscape full-screen player,
 * using an orientation sensor to pick the landscape direction. onSaveInstanceState() and
 * onCreate() carry the launch extras across process recreation.
 */
package com.tordenix.android.dmb.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.core.listener.ServiceMsgListener;
import com.tordenix.android.dmb.core.listener.ServiceWebActionListener;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.AppServiceListResponse;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.dialog.ServiceWebViewDialog;
import com.tordenix.android.dmb.ui.dialog.WebViewDialog;
import com.tordenix.android.dmb.ui.slide.ServiceWebFragment;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WebServiceActivity extends DMBActivity implements OnClickListener,
        ServiceWebActionListener, ServiceWebFragment.WebPageLoadedListener {


    private String TAG = getLOGTAG();
    private ServiceWebFragment fragment;
    /**
     * True while the landscape player layout is shown; onBackPressed() then leaves full screen
     * instead of navigating.
     */
    private boolean fullscreen;
    private ServiceWebViewDialog mServiceWebViewDialog;
    /**
     * URL to open once the start tab's page has loaded; it is consumed by setLoaded() and cleared
     * in onPause(), so it loads at most once.
     */
    private String mPushUrl;
    private ServiceMsgListener mServiceMsgListener;
    /**
     * Currently selected service entry; null until the first tab selection reaches
     * onServiceAction().
     */
    private AppServiceListResponse.Data mSelectDataRespones = null;
    /**
     * Time when viewing of the current tab began, in milliseconds; 0 means no running period, so
     * sendPlayLog() skips it.
     */
    private long lLogStart;
    private SensorManager mSensorManager;
    private List<Dialog> mCustomAlertDialogStack = new ArrayList<>();
    /**
     * Pager index to jump to on the next onResume(); -1 means no jump is pending.
     */
    private int nServiceStartTabIndex = -1;
    private Handler mHandler = new Handler();
    /**
     * Roll value (values[2]) from the orientation sensor; a negative value selects the reversed
     * landscape layout.
     */
    private int nOrientationData = 0;
    public static final String SELECTED_TAG = "SELECT_TAG";
    public static final String SELECTED_TAG_URL = "SELECT_TAG_URL";

    /**
     * Index 1 ("gs_video") is the tag that gets the portrait/landscape player handling throughout
     * this class.
     */
    public static String[] SERVICE_MENU_TAG = {
            "youtube",
            "gs_video",
    };
    private Dialog mExitDialog;
    private ArrayList<AppServiceListResponse.Data> mDatas;

    /**
     * 복구 발동 여부
     */
    private boolean isRestoredActivity = false;
    /**
     * Extras recovered from a saved state; they are written again on the next save so they survive
     * repeated recreation.
     */
    private Intent mRestoredIntent = null;

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(WebServiceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isRestoredActivity = false;
        mRestoredIntent = null;
        // Restore only when the saved bundle holds the flag written by onSaveInstanceState(); a
        // fresh launch leaves both fields reset.
        if (savedInstanceState != null) {
            LogUtils.LOGD(TAG, "onCreate() :: savedInstanceState is NOT Null!");

            Bundle savedActivityBundle = savedInstanceState.getParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME");
            if (savedActivityBundle != null) {
                isRestoredActivity = savedActivityBundle.getBoolean("SDMB_ACTIVITY_isRestoredActivity", false);
                LogUtils.LOGD(TAG, "onCreate() :: isRestoredActivity - " + isRestoredActivity);
                if (isRestoredActivity) {
                    clearBackStack(null);
                    Bundle deepOriginBundle = savedActivityBundle.getBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME");
                    if (deepOriginBundle != null) {
                        mRestoredIntent = new Intent();
                        mRestoredIntent.putExtras(deepOriginBundle);
                    }
                }
            }
        }
        // init() still reads getIntent(), not mRestoredIntent, to choose the start tab.
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void init() {
        setContentView(R.layout.activity_web_service);

        mServiceMsgListener = new ServiceMsgListener(this);

        // The progress view is optional in the layout, so it is looked up and hidden only if it
        // exists.
        if (findViewById(R.id.gift_pb) != null) findViewById(R.id.gift_pb).setVisibility(View.GONE);

        findViewById(R.id.btn_sevice_info).setOnClickListener(this);
        findViewById(R.id.btn_sevice_notice).setOnClickListener(this);

        AppServiceListResponse appServiceListResponse = SmartDMBApplication.toApplication(this).getAppServiceListResponse();
        // Without a service list nothing else is set up, including the fragment and the close
        // button, so later calls that use fragment find it null.
        if (appServiceListResponse != null) {

            if (appServiceListResponse.getServiceWebService() != null) {
                mDatas = appServiceListResponse.getServiceWebService().getData();
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // mDatas may still be null here if the response has no web service section.
            fragment = new ServiceWebFragment(this, mDatas, this, this);
            transaction.replace(R.id.service_web_content_fragment, fragment);
            transaction.commit();

            findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            // Requires the launch intent to carry extras; getExtras() returning null would throw
            // here.
            checkServiceStartTabIndex(getIntent().getExtras().getString(SELECTED_TAG), getIntent().getExtras().getString(SELECTED_TAG_URL));
        }
    }

    /**
     * 서비스 tag 체크
     *
     * @param tag
     */
    public boolean checkServiceStartTabIndex(String tag, String url) {
        LogUtils.LOGD(TAG, "checkServiceStartTabIndex tag:" + tag + ",url :" + url);
        if (null != mDatas) {
            for (int i = 0; i < mDatas.size(); i++) {
                // Only the first entry whose tag matches is used; it becomes the selected data
                // through onServiceAction() before the index and push URL are stored.
                if (mDatas.get(i).getTag().equals(tag)) {
                    onServiceAction(-1, 0, i, mDatas.get(i));
                    nServiceStartTabIndex = i;
                    fragment.setnPageSelectedIndex(i);
                    mPushUrl = url;
                    return true;
                }
            }
        }
        return false;
    }

    public void goServiceWebTag() {
        LogUtils.LOGD(TAG, "goServiceWebTag()");
        try {
            // 서비스 탭 이동
            if (fragment != null && nServiceStartTabIndex > -1) {
                if (fragment.getViewPager() != null) {
                    fragment.getViewPager().setCurrentItem(nServiceStartTabIndex);
                }

                if (fragment.getSlidingTabLayout() != null) {
                    fragment.getSlidingTabLayout().setSelectedTextSize(nServiceStartTabIndex);
                }
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onResume Exception:", e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores a flag plus the launch extras in a nested bundle; onCreate() looks for exactly
        // these keys.
        super.onSaveInstanceState(outState);

        // 복구 시 재활용할 수 있도록 당시 인텐트의 extras를 담아둠
        Bundle deepBundle = new Bundle();
        deepBundle.putBoolean("SDMB_ACTIVITY_isRestoredActivity", true);
        // After a restore the recovered extras are preferred, so the original launch data is kept
        // even though the current intent differs.
        Intent restoredIntent = mRestoredIntent != null ? mRestoredIntent : getIntent();
        if (restoredIntent != null && restoredIntent.getExtras() != null) {
            deepBundle.putBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME", restoredIntent.getExtras());
        }
        outState.putParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME", deepBundle);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 권한 동의 여부 확인
        if (EasyPermissions.hasMarshmallow()) {
            if (EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS)) {
                lLogStart = System.currentTimeMillis();

                goServiceWebTag();
            }
        } else {
            lLogStart = System.currentTimeMillis();

            goServiceWebTag();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the viewing period of the current tab; the log is sent only if it lasted more
        // than 1500 ms (see sendPlayLog()).
        if (mSelectDataRespones != null) {
            sendPlayLog(mSelectDataRespones.getLogid(), lLogStart);
        }
        lLogStart = 0;

        // Clearing the pending index and push URL keeps a later resume from jumping tabs or
        // reloading the push page again.
        nServiceStartTabIndex = -1;

        mPushUrl = null;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Each dismiss is wrapped separately so one failing dialog does not stop the rest from
        // closing.
        for (int i = 0; i < mCustomAlertDialogStack.size(); i++) {
            try {
                mCustomAlertDialogStack.get(i).dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        fragment = null;

        // Unregisters the orientation listener if it was registered.
        setSensorManager(false);

        if (mCustomAlertDialogStack != null) {
            for (int i = 0; i < mCustomAlertDialogStack.size(); i++) {
                try {
                    mCustomAlertDialogStack.get(i).dismiss();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.LOGD(TAG, "onBackPressed()" + fullscreen);
        // In portrait the back key walks the current tab's WebView history; with no history left
        // the activity finishes.
        if (fullscreen == false) {
            try {
                // Any missing fragment, adapter, pager or WebView raises NullPointerException,
                // which is caught below and treated as finish.
                WebView webview = fragment.getServicePagerFragmentAdapter().getWebview(fragment.getViewPager().getCurrentItem());
                if (webview.canGoBack()) {
                    webview.goBack();

                    // Leaving a page also closes the gs_video player and forces portrait.
                    setGs_Content_data(false, null);

                } else {
                    finish();
                }

            } catch (NullPointerException npe) {
                LogUtils.LOGE(TAG, "onBackPressed NullPointerException");
                finish();
            }
        } else {
            fullscreen = false;
            fragment.setLandcapeLayout(fullscreen, fullscreen);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.LOGD(TAG, "onConfigurationChanged " + newConfig.orientation);

        // Set from orientation first; for a gs_video tab the branch below also toggles the window
        // full-screen flag and title bar.
        fullscreen = Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation;

        if (fragment != null) {
            if (mSelectDataRespones != null
                    && mSelectDataRespones.getTag().equals(SERVICE_MENU_TAG[1])) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //가로 보기
                    fullscreen = true;
                    //fullscreen이면 타이틀 없음
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    findViewById(R.id.web_service_title_layout).setVisibility(View.GONE);
                    // Example: a roll of -80 gives isReverse true, and a roll of 45 gives false.
                    boolean isReverse = (nOrientationData < 0) ? true : false;
                    fragment.setLandcapeLayout(true, isReverse);
                } else {
                    fullscreen = false;
                    //세로 보기

                    // fullscreen 해제
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    findViewById(R.id.web_service_title_layout).setVisibility(View.VISIBLE);
                    fragment.setLandcapeLayout(fullscreen, false);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result from a started activity closes this screen, whatever the request or result
        // code.
        finish();
    }

    @Override
    public void onClick(View v) {
        // The previous dialog is closed first, so only one help or notice dialog is open at a
        // time.
        if (v.getId() == R.id.btn_sevice_info) {
            setServicePopupClose();

            mServiceWebViewDialog = new ServiceWebViewDialog(this);
            // Relies on the button being hidden when the selected entry has no "help" button;
            // otherwise getAction() would be called on null.
            mServiceWebViewDialog.setLoadUrl(mSelectDataRespones.getService_btn("help").getAction());
            mServiceWebViewDialog.show();

        } else if (v.getId() == R.id.btn_sevice_notice) {
            setServicePopupClose();

            mServiceWebViewDialog = new ServiceWebViewDialog(this);
            mServiceWebViewDialog.setLoadUrl(mSelectDataRespones.getService_btn("notice").getAction());
            mServiceWebViewDialog.show();
        }
    }

    @Override
    public void onServiceAction(int nType, int arg1, int arg2, Object obj) {

        // Dispatches on arg1; case 0 carries a selected Data entry and case 2 carries a Boolean,
        // and nType is not read.
        LogUtils.LOGD(TAG, "onServiceAction nType : " + arg1 + ",arg1 :" + arg2 + ", obj :" + obj);

        switch (arg1) {
            case 0:
                if (obj instanceof AppServiceListResponse.Data) {
                    // The previous entry is kept so its viewing time can be logged against the old
                    // tab after the switch.
                    AppServiceListResponse.Data previousData = mSelectDataRespones;
                    mSelectDataRespones = (AppServiceListResponse.Data) obj;

                    ((TextView) findViewById(R.id.tab_title)).setText(mSelectDataRespones.getTitle());

                    // The help and notice controls follow the selected entry: each is hidden when
                    // that entry defines no matching button.
                    if (mSelectDataRespones.getService_btn("help") == null) {
                        findViewById(R.id.btn_sevice_info).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.btn_sevice_info).setVisibility(View.VISIBLE);
                    }

                    if (mSelectDataRespones.getService_btn("notice") == null) {
                        findViewById(R.id.btn_sevice_notice_layout).setVisibility(View.GONE);
                    } else {

                        ((Button) findViewById(R.id.btn_sevice_notice)).setText(mSelectDataRespones.getService_btn("notice").getTitle());

                        findViewById(R.id.btn_sevice_notice_layout).setVisibility(View.VISIBLE);

                    }

                    // gs_video returns early without logging the previous tab or restarting the
                    // timer, so that period continues into the gs_video tab.
                    if (mSelectDataRespones.getTag().equals(SERVICE_MENU_TAG[1])) {
                        setGs_Content_data(false, null);

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        return;

                    } else {
                        setGs_Content_data(false, null);

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        setSensorManager(false);

                        if (previousData != null) {
                            // Example: if the previous tab began 5000 ms ago, a log covering those
                            // 5 s is sent and the timer restarts for the new tab.
                            sendPlayLog(previousData.getLogid(), lLogStart);
                        }
                        lLogStart = System.currentTimeMillis();

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                break;

            case 2:

                if (obj instanceof Boolean) {
                    // A false value forces portrait, then allows sensor rotation 1.5 s later if
                    // the current page is deep enough in its history.
                    if (!((Boolean) obj).booleanValue()) {

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        // Index of the current entry in the current tab's WebView back/forward
                        // history.
                        int position = fragment.getServicePagerFragmentAdapter().getWebview(fragment.getViewPager().getCurrentItem()).copyBackForwardList().getCurrentIndex();
                        int limiter = 0;

                        // Tags containing "lol" need history index 1 or more; other tags pass at
                        // index 0, since their limiter is -1.
                        boolean isLOL = mSelectDataRespones.getTag().contains("lol");
                        if (!isLOL) {
                            limiter = -1;
                        }

                        if (position > limiter) {
                            // Removing a pending rotation first means only the latest request
                            // fires, 1500 ms after the last call.
                            mHandler.removeCallbacks(runnable);
                            mHandler.postDelayed(runnable, 1500L);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Unlocks sensor-driven rotation; setGs_Content_data() cancels it before it runs.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    };

    private SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ORIENTATION:
                    // Only the roll component is kept; onConfigurationChanged() reads its sign.
                    nOrientationData = (int) event.values[2];
                    break;

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * true registers the orientation listener at normal rate, and false unregisters it if a
     * SensorManager was ever obtained.
     */
    private void setSensorManager(boolean isOn) {
        // 회전 방향 감지 센서
        if (isOn) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

            Sensor orientation = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION);

            mSensorManager.registerListener(mSensorEventListener, orientation,
                    SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            if (mSensorManager != null) mSensorManager.unregisterListener(mSensorEventListener);
        }
    }

    /**
     * Sends one log of start and end times for a tab view, formatted by DateUtils.
     */
    private void sendPlayLog(final String logid, final long startDt) {
        LogUtils.LOGD(TAG, "sendPlayLog  logid : " + logid + ",startDt :" + startDt);

        // Example: startDt 0 (no period running) or a view of 1200 ms sends nothing, and a view of
        // 2000 ms sends the log.
        if (startDt > 0) {
            if (System.currentTimeMillis() - startDt > 1500) {
                // The HTTP request runs on a new thread, off the thread that called this method.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        new HttpRequestWorker().service_webview_log(WebServiceActivity.this, logid, DateUtils.getFormatLongTime(startDt), DateUtils.getFormatLongTime(System.currentTimeMillis()));
                    }
                }).start();
            }
        }
    }


    /**
     * Dismisses and forgets the open help/notice dialog, if any.
     */
    public void setServicePopupClose() {

        if (mServiceWebViewDialog != null) {
            mServiceWebViewDialog.dismiss();
            mServiceWebViewDialog = null;
        }
    }

    /**
     * Only acts when the selected entry is gs_video: a URL turns the sensor on and starts the
     * player, and null stops both.
     */
    public void setGs_Content_data(boolean fullscreen, String sGsUrl) {
        LogUtils.LOGD(TAG, "setGs_Content_data isView : " + fullscreen + ",sGsUrl :" + sGsUrl);

        // Reads the selected entry without a null check, so callers must run after a tab has been
        // selected.
        if (mSelectDataRespones.getTag().equals(SERVICE_MENU_TAG[1])) {
            if (fragment != null) {
                if (sGsUrl != null) {
                    setSensorManager(true);
                    fragment.setGsPlayerData(fullscreen, sGsUrl);
                } else {
                    setSensorManager(false);
                    fragment.setGsPlayerData(fullscreen, null);
                }
            }

            if (!fullscreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Cancels any delayed switch to sensor rotation queued by onServiceAction() case 2.
            mHandler.removeCallbacks(runnable);

        }

    }

    /**
     * gs_video 서비스 뒤로 가기
     */
    public void setServiceBack() {
        LogUtils.LOGD(TAG, "setServiceBack()");

        // Unlike setGs_Content_data(), this checks for a null selection before reading the tag.
        if (mSelectDataRespones != null && mSelectDataRespones.getTag().equals("gs_video")) {

            setGs_Content_data(false, null);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setGsCall() {
        LogUtils.LOGD(TAG, "setGsCall()");

        // Passes the order request on to the fragment; fragment is null before init() attaches it
        // and after onDestroy().
        fragment.setGsOrderCall();
    }

    public void setGsMobile() {
        LogUtils.LOGD(TAG, "setGsMobile()");

        fragment.setGsOrderMobile();
    }

    /**
     * 상세 정보 다이얼로그 표시
     *
     * @param data
     */
    public void setServiceDetail(final String data) {
        LogUtils.LOGD(TAG, "setServiceDetail() data : " + data);

        // Posting to mHandler, created with the activity, builds and shows the dialog on that
        // thread whatever thread calls this.
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                // A null URL shows nothing.
                if (data != null) {

                    WebViewDialog mWebViewDialog = new WebViewDialog(WebServiceActivity.this);

                    mWebViewDialog.setLoadUrl(data);
                    mWebViewDialog.setTitleText(getString(R.string.gs_dialog_detail_title));
                    mWebViewDialog.setTitleColor("#000000");
                    mWebViewDialog.show();
                }
            }
        });


    }

    /**
     * Service > 선택한 Push가 Service에 있는지 확인
     *
     * @param context
     * @return tag 일치 여부
     */
    public static boolean isSupportedTag(Context context, String tag) {
        // Static check against the app-wide list, so it can run without this activity;
        // TextUtils.equals also matches when both tags are null.
        AppServiceListResponse appServiceListResponse = SmartDMBApplication.toApplication(context).getAppServiceListResponse();
        if (appServiceListResponse != null) {

            ArrayList<AppServiceListResponse.Data> datas = null;
            if (appServiceListResponse.getServiceWebService() != null) {
                datas = appServiceListResponse.getServiceWebService().getData();
            }

            if (datas != null) {
                for (AppServiceListResponse.Data data : datas) {
                    if (data != null && TextUtils.equals(data.getTag(), tag)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void setLoaded(String url) {
        LogUtils.LOGD(TAG, "setLoaded url : " + url);

        try {
            if (fragment != null) {
                WebView webview = fragment.getServicePagerFragmentAdapter().getWebview(fragment.getViewPager().getCurrentItem());

                // When the tab's own start page finishes loading, its history is cleared, so back
                // from there finishes instead of going further back.
                if (TextUtils.equals(mDatas.get(fragment.getViewPager().getCurrentItem()).getService_action(), url)) {
                    webview.clearHistory();
                }

                // The pending push page is loaded on top of the start page after the start page
                // loads, then cleared so it opens only once.
                if (mPushUrl != null) {
                    webview.loadUrl(mPushUrl);
                    mPushUrl = null;
                }
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "loaded Exception :", e);
        }
    }
}
