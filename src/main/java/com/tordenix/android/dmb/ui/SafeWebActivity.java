/*
 * Full-screen web page for the safe channel, loading the URL saved in SharedPref under
 * disasterUrl. The in-page back button and the system back key both walk the web history first;
 * only close, or back at the first page, leaves. Each pause takes transient audio focus and
 * pauses, stops and reloads the page, while onDestroy gives up focus and destroys the web view.
 */
package com.tordenix.android.dmb.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.webkit.WebViewUtil;

public class SafeWebActivity extends BaseFragmentActivity {

    private static final String TAG = LogUtils.makeLogTag(SafeWebActivity.class);

    private WebView mWebView;

    /**
     * Ignores every focus change; the one instance matters because onDestroy must abandon focus
     * with the same listener onPause requested it with.
     */
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    public SafeWebActivity() {
        Log.d(TAG, "WebViewDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_webview);
        View giftProgress = findViewById(R.id.gift_pb);

        // The layout's gift progress bar, if present, is hidden because this screen does not use
        // it.
        if (giftProgress != null) {
            giftProgress.setVisibility(View.GONE);
        }


        mWebView = (WebView) findViewById(R.id.webview);
        // The helper is given the back button and loading view along with the web view, with null
        // for its last argument.
        WebViewUtil.initDefaultWebView(this, mWebView, findViewById(R.id.btn_back), findViewById(R.id.loading_webview), null);
        WebViewUtil.initDefaultWebviewSettings(mWebView);
        mWebView.loadUrl(SharedPref.getString(this, "disasterUrl"));

        TextView titleTv = (TextView) findViewById(R.id.tab_title);
        titleTv.setText(getString(R.string.safe_channel_name));

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first page this button does nothing; only close exits.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        if (EasyPermissions.hasMarshmallow()) {
            EasyPermissions.hasPermissions(SafeWebActivity.this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested on every pause with AUDIOFOCUS_GAIN_TRANSIENT on the music stream.
        am.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        try {
            if (mWebView != null) {
                mWebView.onPause();
                mWebView.stopLoading();
                mWebView.reload();
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onPause WebView  Exception :", e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mAudioFocusListener);
        // Nulled after destroy so the checks in onBackPressed and the lifecycle methods skip the
        // destroyed view.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
