/*
 * Opens a single web page in a WebView, preferring the push URL extra and falling back to the
 * channel URL extra. Cookies, including third-party ones on API 21 and above, are enabled before
 * loading. WebView resume, pause and destroy follow the activity lifecycle, and the back key walks
 * WebView history before closing the screen.
 */
package com.tordenix.android.dmb.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.fsn.cauly.tracker.CaulyTrackerBuilder;
import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.webkit.WebViewUtil;

public class ZumHomeWebActivity extends BaseFragmentActivity  {

    private static final String TAG = LogUtils.makeLogTag(ZumHomeWebActivity.class);
    public static final String SELECT_ZUM_CHANNEL_URL = "SELECT_ZUM_CHANNEL_URL";
    public static final String SELECT_PUSH_ZUM_URL = "SELECT_PUSH_ZUM_URL";

    private WebView mWebView;
    private String mSelectZumChannelUrl;


    public ZumHomeWebActivity(){
        Log.d(TAG, "ZumHomeWebActivity");
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zumweb);
        // Requires launch extras; TextUtils.isEmpty treats a missing and an empty push URL alike,
        // so either falls back to the channel URL.
        mSelectZumChannelUrl = getIntent().getExtras().getString(SELECT_PUSH_ZUM_URL);
        if(TextUtils.isEmpty(mSelectZumChannelUrl)){
            mSelectZumChannelUrl=  getIntent().getExtras().getString(SELECT_ZUM_CHANNEL_URL);
        }

        mWebView = (WebView) findViewById(R.id.webview);

        // 쿠키 허용 (API 21 이상은 서드파티 쿠키도 허용)
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // setAcceptThirdPartyCookies exists only from Lollipop (API 21).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        WebViewUtil.initZumDefaultWebView(this, mWebView, findViewById(R.id.btn_back), findViewById(R.id.loading_webview), null, null);
        WebViewUtil.initZumDefaultWebviewSettings(mWebView);
        mWebView.loadUrl(mSelectZumChannelUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (EasyPermissions.hasMarshmallow()) {
            boolean hasPermissions = EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
        }
        // Resuming and pausing the WebView alongside the activity pauses and restarts its
        // processing while the screen is hidden.
        if (mWebView != null) mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) mWebView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // After destroy the field is nulled, so onBackPressed() then falls through to the
            // default behaviour.
            mWebView.destroy();
            mWebView = null;
        }

        try {
            // Any exception from closing the tracker session is printed and swallowed, so
            // destruction still completes.
            CaulyTrackerBuilder.getTrackerInstance().closeSession();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null) {
            // Steps back through page history first; only with none left does the activity close.
            if (mWebView.canGoBack())
                mWebView.goBack();
            else
                super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
